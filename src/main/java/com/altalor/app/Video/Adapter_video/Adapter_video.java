/*
 * Binds Datamodel_video items into cards and opens the detail screen. onCreateViewHolder inflates
 * whatever layout the field currently holds. onBindViewHolder fills title, author and time, loads
 * the thumbnail with Glide, and makes the whole card tappable. Adapter_scroll_video reuses all of
 * this by changing only the layout field.
 */
package com.altalor.app.Video.Adapter_video;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altalor.app.R;
import com.altalor.app.Video.Datamodel_video.Datamodel_video;
import com.altalor.app.Video.More_video;

import java.util.List;

/**
 * Video cards for the two-column grids. Tapping a card opens More_video with the ten extras it
 * reads. The list is held by reference, and context must be an Activity (no new-task flag).
 */
public class Adapter_video extends RecyclerView.Adapter<Adapter_video.viewholder> {

    Context context;
    List<Datamodel_video> videolist;
    /**
     * Defaults to the grid card; subclasses replace it in their constructor, and every layout used
     * must contain the four view ids that viewholder looks up.
     */
    int layout = R.layout.item_video;

    public Adapter_video(Context context, List<Datamodel_video> videolist_pass) {
        this.context = context;
        this.videolist = videolist_pass;
    }

    @Override
    public int getItemCount() {
        return videolist.size();
    }

    @Override
    public void onBindViewHolder(viewholder holder, final int position) {
        final Datamodel_video datamodel_video = videolist.get(position);
        holder.title.setText(datamodel_video.getTitle());
        // The author goes into the view field named teacher, and is sent below as the "teacher"
        // extra.
        holder.teacher.setText(datamodel_video.getAuthor());
        holder.time.setText(datamodel_video.getTime());
        // Glide loads the thumbnail asynchronously and, on a recycled holder, replaces any load
        // still pending for this ImageView.
        Glide.with(context).load(datamodel_video.getImage()).into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every extra comes from the item captured at bind time; More_video reads them by
                // these exact keys, so renaming one here loses that value there.
                Intent intent = new Intent(context, More_video.class);
                intent.putExtra("id", datamodel_video.getId());
                intent.putExtra("title", datamodel_video.getTitle());
                intent.putExtra("category", datamodel_video.getCategory());
                intent.putExtra("teacher", datamodel_video.getAuthor());
                intent.putExtra("view", datamodel_video.getView());
                intent.putExtra("time", datamodel_video.getTime());
                intent.putExtra("content", datamodel_video.getContent());
                intent.putExtra("video", datamodel_video.getVideo());
                // catid comes from getId_category, separate from the "category" extra above.
                intent.putExtra("catid", datamodel_video.getId_category());
                intent.putExtra("url", datamodel_video.getUrl_post());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The field is read at creation time, so a value a subclass set in its constructor is used
        // for every card.
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new viewholder(view);
    }

    public class viewholder extends RecyclerView.ViewHolder {
        TextView title;
        TextView teacher;
        TextView time;
        ImageView image;

        public viewholder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.txt_title);
            teacher = (TextView) itemView.findViewById(R.id.txt_user);
            time = (TextView) itemView.findViewById(R.id.txt_time);
            image = (ImageView) itemView.findViewById(R.id.image_video);
        }
    }
}
