/*
 * Binds Datamodel_post entries to post_scroll rows that show only the title, category term and
 * image. The image is loaded with Glide. Tapping a row starts More_Post with the same nine extras
 * that Adapter_post sends, so both lists open a post the same way. The adapter keeps the caller's
 * list reference, and its item count follows that list.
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
public class Adapter_scroll_posts extends RecyclerView.Adapter<Adapter_scroll_posts.viewholder> {
    Context context;
    List<Datamodel_post> posts;

    public Adapter_scroll_posts(Context context, List<Datamodel_post> posts) {
        this.context = context;
        this.posts = posts;
    }

    @Override
    public int getItemCount() {
        // The row count is read from the shared list at each call.
        return posts.size();
    }

    @Override
    public void onBindViewHolder(final viewholder holder, final int position) {

        // final so the click listener can capture this row's post.
        final Datamodel_post post = posts.get(position);

        holder.titleView.setText(post.getTitle());
        holder.categoryView.setText(post.getTerm());
        Glide.with(this.context).load(post.getImagepost()).into(holder.imageView);


        // The listener is replaced on every bind, so a recycled row opens the post it currently
        // displays.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends content, view, date and url as well, even though this row does not display
                // them, because More_Post reads the post from these extras.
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
        View view = inflater.inflate(R.layout.post_scroll, parent, false);
        return new viewholder(view);
    }

    /**
     * Keeps the three views found once in each inflated post_scroll layout.
     */
    public class viewholder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView categoryView;
        ImageView imageView;

        public viewholder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_post);
            categoryView = itemView.findViewById(R.id.txt_category);
            imageView = itemView.findViewById(R.id.image_post);
        }
    }
}
