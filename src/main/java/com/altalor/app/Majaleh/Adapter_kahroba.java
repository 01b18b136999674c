/*
 * Binds a list of Datamodel_kahroba entries to grid cells. Each cell shows the entry's title and
 * an image that Glide loads. Tapping a cell opens Kahroba_majale and passes the entry's id, title,
 * url and name as extras. The adapter reads straight from the list it was given, so code that
 * fills that list later must call notifyDataSetChanged for the grid to update.
 */
package com.altalor.app.Majaleh;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altalor.app.R;

import java.util.List;

public class Adapter_kahroba extends RecyclerView.Adapter<Adapter_kahroba.viewholder> {

    Context context;
    /**
     * Kept by reference: its size is the item count, and each bound position indexes into it.
     */
    List<Datamodel_kahroba> items;

    public Adapter_kahroba(Context context, List<Datamodel_kahroba> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell itself; parent is passed only
        // so the layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.item_kahroba, parent, false);
        return new viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewholder holder, int position) {
        // Final so the click listener can capture it. Each bind sets a fresh listener, so a
        // recycled cell opens the entry it now shows.
        final Datamodel_kahroba item = items.get(position);

        holder.titleView.setText(item.getTitle());
        Glide.with(context).load(item.getImage()).into(holder.imageView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Kahroba_majale.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("title", item.getTitle());
                intent.putExtra("url", item.getUrl());
                intent.putExtra("name", item.getName());
                // Required because the context may be an application context, which the activities
                // here pass, and starting an activity from a non-activity context needs a new
                // task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    public class viewholder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView imageView;

        public viewholder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.txt_majale);
            imageView = itemView.findViewById(R.id.img_majale);
        }

    }
}
