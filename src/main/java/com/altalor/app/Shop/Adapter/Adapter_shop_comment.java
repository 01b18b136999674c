/*
 * Binds product reviews to rows of shop_item_comment. Each bind copies the name and date as text,
 * converts the rating string to a float for the RatingBar and renders the review body from HTML.
 * The adapter holds the list it is given and reads it by position, so changes to that list show
 * only after the adapter is notified.
 */
package com.altalor.app.Shop.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.R;
import com.altalor.app.Shop.Datamodel.Datamodel_shop_comment;

import java.util.List;

/**
 * One row per product review: name, date, rating and the review text (HTML).
 */
public class Adapter_shop_comment extends RecyclerView.Adapter<Adapter_shop_comment.viewholder> {
    Context context;
    List<Datamodel_shop_comment> comments;

    public Adapter_shop_comment(Context context, List<Datamodel_shop_comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(viewholder holder, int position) {
        Datamodel_shop_comment comment = comments.get(position);
        holder.nameView.setText(comment.getName());
        holder.dateView.setText(comment.getDate());
        // The rating must be a numeric string such as "4" or "4.5", because Float.parseFloat
        // throws on anything else, including null.
        holder.ratingView.setRating(Float.parseFloat(comment.getRating()));
        // Html.fromHtml turns markup into styled text, so a body like "<p>ok</p>" shows as ok
        // rather than with its tags.
        holder.contentView.setText(Html.fromHtml(comment.getContent()));
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_item_comment, parent, false);
        return new viewholder(view);
    }

    public class viewholder extends RecyclerView.ViewHolder {
        TextView nameView, dateView, contentView;
        RatingBar ratingView;

        public viewholder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_comment);
            dateView = itemView.findViewById(R.id.date_comment);
            ratingView = itemView.findViewById(R.id.rating_comment);
            contentView = itemView.findViewById(R.id.content_comment);
        }
    }
}
