/*
 * Binds group chat messages that carry media to thumbnail rows and picks the picture source for
 * each message. A url other than the literal text "null" is loaded directly. Otherwise an image's
 * link is loaded, or a frame is taken from a video's link. Video rows also show a play icon.
 * Tapping a row reopens the group chat screen aimed at that message and finishes the current
 * Activity, so the context passed in must be an Activity.
 */
package com.altalor.app.Nogram.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_chat;
import com.altalor.app.Nogram.Nogram_chat_group;
import com.altalor.app.R;

import java.util.HashMap;
import java.util.List;

public class Adapter_nogram_groupimages extends RecyclerView.Adapter<Adapter_nogram_groupimages.viewholder> {

    public Adapter_nogram_groupimages(Context context, List<Datamodel_nogram_chat> chat, String username, String grpimg) {
        this.context = context;
        this.chats = chat;
        this.userName = username;
        this.groupImage = grpimg;
    }

    Context context;
    List<Datamodel_nogram_chat> chats;
    /**
     * userName and groupImage are not shown in rows; they are only forwarded as extras when a row
     * is tapped.
     */
    String userName, groupImage;

    public class viewholder extends RecyclerView.ViewHolder {

        ImageView thumbnail, playIcon;

        public viewholder(View view) {
            super(view);

            thumbnail = view.findViewById(R.id.thumbnail);
            playIcon = view.findViewById(R.id.play);
        }
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the slot rather than the message and changes
        // when items shift.
        return position;
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    @Override
    public void onBindViewHolder(@NonNull viewholder holder, int position) {
        Datamodel_nogram_chat chat = chats.get(position);

        // Any type other than "image" is treated as video here, so it gets the play icon and the
        // frame-extraction path.
        if (chat.getType().equals("image")) {
            // Visibility is set in both branches because holders are recycled and would otherwise
            // keep the previous row's icon state.
            holder.playIcon.setVisibility(View.GONE);
            if (!chat.getUrl().equals("null")) {
                Glide.with(context)
                        .load(chat.getUrl())
                        .centerCrop()
                        .into(holder.thumbnail);
            } else {
                // With no url the link is loaded but decoded at only 5 by 5 pixels, then scaled by
                // centerCrop to fill the thumbnail.
                Glide.with(context)
                        .load(chat.getLink())
                        .override(5, 5)
                        .centerCrop()
                        .into(holder.thumbnail);
            }
        } else {
            holder.playIcon.setVisibility(View.VISIBLE);

            if (!chat.getUrl().equals("null")) {
                Glide.with(context)
                        .load(chat.getUrl())
                        .centerCrop()
                        .into(holder.thumbnail);
            } else {
                // Frame extraction runs synchronously inside the bind call and reads the video
                // from the link with an empty header map.
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                Bitmap image;
                try {
                    media.setDataSource(chat.getLink(), new HashMap<String, String>());

                    // frame at one second, in microseconds
                    long duration = 1000000;
                    image = media.getFrameAtTime(duration);
                } finally {
                    // Release runs whether or not extraction succeeded. A failure from
                    // setDataSource or getFrameAtTime still leaves this method as an exception,
                    // while errors from release itself are dropped.
                    try {
                        media.release();
                    } catch (Exception ignored) {
                    }
                }
                Glide.with(context)
                        .load(image)
                        .override(5, 5)
                        .centerCrop()
                        .into(holder.thumbnail);
            }

        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message id goes in as positionpost, next to the receiver as userid and the
                // fixed profile value mygroup.
                Intent intent = new Intent(context, Nogram_chat_group.class);
                intent.putExtra("userid", chat.getReceiver());
                intent.putExtra("username",userName);
                intent.putExtra("image",groupImage);
                intent.putExtra("profile", "mygroup");
                intent.putExtra("positionpost", chat.getIdchat());
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_myimages, parent, false);
        viewholder viewHolder = new viewholder(view);
        return viewHolder;
    }
}
