/*
 * Turns a list of Datamodel_category items into tappable title rows. onCreateViewHolder inflates
 * item_category_video. onBindViewHolder writes the title and sets a click listener that captures
 * that row's item. Every bind reads the list reference given to the constructor.
 */
package com.altalor.app.Video.Adapter_video;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.Datamodel.Datamodel_category;
import com.altalor.app.R;
import com.altalor.app.Video.Video_videolist;

import java.util.List;

/**
 * Sub-category rows of the video hub. Tapping a row opens Video_videolist with the category
 * "id" and its name as "title".
 */
public class Adapter_category_video extends RecyclerView.Adapter<Adapter_category_video.viewholder> {

    Context context;
    /**
     * Held by reference; changes made by the owner show only after the adapter is notified.
     */
    List<Datamodel_category> categorylist;

    public Adapter_category_video(Context context, List<Datamodel_category> categorylist_pass) {
        this.context = context;
        this.categorylist = categorylist_pass;
    }

    @Override
    public int getItemCount() {
        return categorylist.size();
    }

    @Override
    public void onBindViewHolder(viewholder holder, final int position) {
        // The item is captured at bind time, so a tap opens the category the row showed when it
        // was last bound.
        final Datamodel_category datamodel_category = categorylist.get(position);
        holder.title.setText(datamodel_category.getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Video_videolist.class);
                intent.putExtra("id", datamodel_category.getId());
                intent.putExtra("title", datamodel_category.getTitle());
                // Started without a new-task flag, so context must be an Activity, or Android
                // refuses the start.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_video, parent, false);
        return new viewholder(view);
    }

    public class viewholder extends RecyclerView.ViewHolder {
        TextView title;

        public viewholder(View itemView) {
            super(itemView);
            // The row layout must contain txt_title, or title is null and every bind fails.
            title = (TextView) itemView.findViewById(R.id.txt_title);
        }
    }
}
