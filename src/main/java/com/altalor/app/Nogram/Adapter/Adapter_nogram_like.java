/*
 * Renders a post's activity notifications, either likes or comments, in the follow-request row
 * layout, showing the actor, a text and a small post image. Binding also emits socket events
 * marking likes, or comments and replies, as seen by the signed-in user. These events go out on
 * every bind, including when a row scrolls back into view. Tapping opens the post and finishes the
 * current Activity.
 */
package com.altalor.app.Nogram.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_myimage;
import com.altalor.app.Nogram.Nogram_post;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;

import io.socket.client.Socket;

import java.util.List;

public class Adapter_nogram_like extends RecyclerView.Adapter<Adapter_nogram_like.viewholder> implements Base_url {

    public Adapter_nogram_like(Context context, List<Datamodel_nogram_myimage> likes, Socket sckt) {
        this.context = context;
        this.items = likes;
        this.socket = sckt;
    }

    Context context;
    List<Datamodel_nogram_myimage> items;
    /**
     * The socket comes from the caller and is used only to emit the seen events during bind.
     */
    Socket socket;

    public class viewholder extends RecyclerView.ViewHolder {

        Button rejectButton, acceptButton;
        ImageView postImage, userImage;
        TextView userName, contentText;
        LinearLayout userLayout;

        public viewholder(View view) {
            super(view);

            postImage = view.findViewById(R.id.img_post);
            userImage = view.findViewById(R.id.img_user);
            userName = view.findViewById(R.id.txt_user);
            contentText = view.findViewById(R.id.txt_name);
            rejectButton = view.findViewById(R.id.btn_reject);
            acceptButton = view.findViewById(R.id.btn_accept);
            userLayout = view.findViewById(R.id.lyr_user);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull viewholder holder, int position) {
        Datamodel_nogram_myimage data = items.get(position);

        Hawk.init(context).build();
        String me = Hawk.get("userid");

        // The shared follow-request layout carries accept and reject buttons; both are hidden
        // because these rows take no action.
        holder.rejectButton.setVisibility(View.GONE);
        holder.acceptButton.setVisibility(View.GONE);

        // New params re-anchor the user block between the avatar and the post image and center it
        // vertically, replacing the rules it had before.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp.addRule(RelativeLayout.END_OF, R.id.img_user);
        lp.addRule(RelativeLayout.START_OF, R.id.img_post);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        holder.userLayout.setLayoutParams(lp);

        holder.userName.setText(data.getUsername());

        // Content of "null" marks a like: the Persian line says the user liked the post, and a
        // Viewlike event is sent for me.
        if (data.getContent().equals("null")) {
            holder.contentText.setText("پست را لایک کرده است");
            socket.emit("Viewlike", me);
        } else {
            // Any other content is comment or reply text, shown as is and followed by both
            // Viewcomment and Viewreply events for me.
            holder.contentText.setText(data.getContent());
            socket.emit("Viewcomment", me);
            socket.emit("Viewreply", me);
        }

        String pulluserimage = data.getUserimage();
        // A "null" or empty picture falls back to the bundled user icon.
        if (pulluserimage.equals("null") || pulluserimage.isEmpty()) {
            holder.userImage.setImageResource(R.mipmap.user);
        } else {
            Glide.with(context)
                    .load(pulluserimage)
                    .into(holder.userImage);
        }

        // The post image is requested at 48 by 48 pixels rather than at full size.
        Glide.with(context)
                .load(data.getImage())
                .override(48, 48)
                .into(holder.postImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the post with the same extras as the media grid, then finishes this
                // Activity, so the context must be one.
                Intent intent = new Intent(context, Nogram_post.class);
                intent.putExtra("id", data.getId());
                intent.putExtra("userid", data.getUserid());
                intent.putExtra("image", data.getImage());
                intent.putExtra("date", data.getDate());
                intent.putExtra("time", data.getTime());
                intent.putExtra("type", data.getType());
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });
    }

    @NonNull
    @Override
    public Adapter_nogram_like.viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // item_nogram_follow_request is reused here, which is why bind hides its buttons and
        // resets the user block's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_nogram_follow_request, parent, false);
        viewholder viewHolder = new viewholder(view);
        return viewHolder;
    }
}
