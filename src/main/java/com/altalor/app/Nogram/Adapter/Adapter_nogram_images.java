/*
 * Shows media posts as thumbnails with the poster's name and picture, and opens the post screen on
 * tap. Each row loads the media as a bitmap with a low-resolution preview and marks videos with a
 * play icon. A tap passes the post fields as extras and leaves the current Activity open.
 */
package com.altalor.app.Nogram.Adapter;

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
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_myimage;
import com.altalor.app.Nogram.Nogram_post;
import com.altalor.app.R;

import java.util.List;

public class Adapter_nogram_images extends RecyclerView.Adapter<Adapter_nogram_images.viewholder> {

    public Adapter_nogram_images(Context context, List<Datamodel_nogram_myimage> images) {
        this.context = context;
        this.images = images;
    }

    Context context;
    List<Datamodel_nogram_myimage> images;

    public class viewholder extends RecyclerView.ViewHolder {

        ImageView thumbnail, playIcon, userImage;
        TextView userName;

        public viewholder(View view) {
            super(view);

            thumbnail = view.findViewById(R.id.thumbnail);
            playIcon = view.findViewById(R.id.play);
            userImage = view.findViewById(R.id.imageuser);
            userName = view.findViewById(R.id.textuser);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(@NonNull viewholder holder, int position) {
        Datamodel_nogram_myimage media = images.get(position);

        // asBitmap loads a still bitmap; thumbnail(0.1f) first shows a copy at a tenth of the
        // target size until the full load finishes.
        Glide.with(context)
                .asBitmap()
                .load(media.getImage())
                .thumbnail(0.1f)
                .centerCrop()
                .into(holder.thumbnail);

        // Only "image" and "video" set the icon; any other type keeps whatever visibility the
        // recycled holder had before.
        if (media.getType().equals("image")) {
            holder.playIcon.setVisibility(View.GONE);
        } else if (media.getType().equals("video")) {
            holder.playIcon.setVisibility(View.VISIBLE);
        }

        holder.userName.setText(media.getUsername());
        // The user picture is loaded with no fallback for a missing value.
        Glide.with(context).load(media.getUserimage()).into(holder.userImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post screen receives id, owner, image, date, time and type, all taken from
                // this row's model when it was bound.
                Intent intent = new Intent(context, Nogram_post.class);
                intent.putExtra("id", media.getId());
                intent.putExtra("userid", media.getUserid());
                intent.putExtra("image", media.getImage());
                intent.putExtra("date", media.getDate());
                intent.putExtra("time", media.getTime());
                intent.putExtra("type", media.getType());
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public Adapter_nogram_images.viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_images, parent, false);
        viewholder viewHolder = new viewholder(view);
        return viewHolder;
    }
}
