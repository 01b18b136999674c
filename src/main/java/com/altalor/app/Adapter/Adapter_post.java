/*
 * Binds Datamodel_post entries to item_post rows showing the title, category term, view count,
 * date and image. The image is loaded with Glide. Tapping a row starts More_Post with nine fields
 * of that post as intent extras, under the keys id, title, image, content, category, view, date,
 * url and catid. The receiving screen has to read the same keys. The adapter keeps the caller's
 * list reference, so list changes need an adapter notify before they show.
 */
package com.altalor.app.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altalor.app.Activity.More_Post;
import com.altalor.app.Datamodel.Datamodel_post;
import com.altalor.app.R;

import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class Adapter_post extends RecyclerView.Adapter<Adapter_post.viewholder> {
    Context context;
    List<Datamodel_post> posts;

    public Adapter_post(Context context, List<Datamodel_post> posts) {
        this.context = context;
        this.posts = posts;
    }

    @Override
    public int getItemCount() {
        // The row count is taken from the shared list at call time.
        return posts.size();
    }

    @Override
    public void onBindViewHolder(final viewholder holder, final int position) {

        // Declared final so the click listener below can capture the post bound to this row.
        final Datamodel_post post = posts.get(position);

        holder.titleView.setText(post.getTitle());
        holder.categoryView.setText(post.getTerm());
        holder.viewCountView.setText(post.getView());
        holder.dateView.setText(post.getDate());
        // Glide loads the post image from the constructor's context into the row's ImageView.
        Glide.with(this.context).load(post.getImagepost()).into(holder.imageView);


        // A new listener is set on every bind, so a recycled row always opens the post it
        // currently shows rather than an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes fields beyond those shown in the row, including content, url and catid,
                // so More_Post gets the post's data from these extras.
                Intent more_post = new Intent(context, More_Post.class);
                more_post.putExtra("id", post.getId());
                more_post.putExtra("title", post.getTitle());
                more_post.putExtra("image", post.getImagepost());
                more_post.putExtra("content", post.getContent());
                more_post.putExtra("category", post.getTerm());
                more_post.putExtra("view", post.getView());
                more_post.putExtra("date", post.getDate());
                more_post.putExtra("url", post.getUrl_post());
                more_post.putExtra("catid", post.getId_category());
                context.startActivity(more_post);
            }
        });
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_post, parent, false);
        return new viewholder(view);
    }

    /**
     * Caches the row views looked up once in each inflated item_post layout.
     */
    public class viewholder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView categoryView;
        TextView viewCountView;
        TextView dateView;
        ImageView imageView;

        public viewholder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_title);
            categoryView = itemView.findViewById(R.id.txt_category);
            viewCountView = itemView.findViewById(R.id.txt_view);
            dateView = itemView.findViewById(R.id.txt_date);
            imageView = itemView.findViewById(R.id.image_post);
            ImageView iconCategory = itemView.findViewById(R.id.icon_category);
            ImageView iconView = itemView.findViewById(R.id.icon_view);
            ImageView iconDate = itemView.findViewById(R.id.icon_date);
        }
    }
}
