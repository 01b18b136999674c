/*
 * Lists incoming follow requests for the logged-in user, whose id is read from Hawk under
 * "userid". Each row shows the username, an optional name and picture, and opens the profile on
 * tap. Depending on the request's privacy value, a row either reports itself as seen or offers
 * accept and reject. Both decisions go over the shared Socket and then restart the hosting
 * Activity so the list loads again, which requires the context to be an Activity.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_users;
import com.altalor.app.Nogram.Nogram_profile;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;

import io.socket.client.Socket;

import java.util.List;

public class Adapter_nogram_follow_request extends RecyclerView.Adapter<Adapter_nogram_follow_request.viewholder> implements Base_url {
    Context context;
    List<Datamodel_nogram_users> users;
    Socket socket;

    public Adapter_nogram_follow_request(Context context, List<Datamodel_nogram_users>users,Socket socket){
        this.context=context;
        this.users=users;
        this.socket=socket;
    }
    @Override
    public viewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_nogram_follow_request,viewGroup,false);
        viewholder viewholder = new viewholder(view);
        return viewholder;
    }

    @Override
    public int getItemCount() {
        // No filtering happens here, so rows map one to one onto the given list.
        return users.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(final viewholder holder, int i) {
        final Datamodel_nogram_users user=users.get(i);
        Hawk.init(context).build();
        String myuserid=Hawk.get("userid");
        final String userid=user.getUserid();
        // The layout's post image is hidden on every row.
        holder.postImage.setVisibility(View.GONE);
        holder.usernameText.setText(user.getUsername());
        String name=user.getName();
        // The string "null" or an empty name hides the name line. It is shown again explicitly
        // because a recycled holder may have hidden it.
        if (name.equals("null")||name.isEmpty()){
            holder.nameText.setVisibility(View.GONE);
        } else {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(name);
        }

        String image=user.getImage();
        if (image.equals("null")||image.isEmpty()){
            // Falls back to the bundled default avatar when there is no picture.
            holder.userImage.setImageResource(R.mipmap.user);
        } else {
            Glide.with(context).load(image).into(holder.userImage);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Nogram_profile.class);
                intent.putExtra("userid", user.getUserid());
                intent.putExtra("tab_id", "1");
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });

        String def=user.getPrivacy();
        // Privacy "1" hides both buttons and emits "Viewfollow" with the requester's id first and
        // the logged-in id second. This happens on every bind of the row, including re-binds after
        // scrolling.
        if (def.equals("1")){
            holder.rejectButton.setVisibility(View.GONE);
            holder.acceptButton.setVisibility(View.GONE);
            socket.emit("Viewfollow", userid, myuserid);
        } else {
            holder.rejectButton.setVisibility(View.VISIBLE);
            holder.acceptButton.setVisibility(View.VISIBLE);
            holder.rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rejecting emits the requester's id and then the logged-in id. It then
                    // relaunches this Activity with its own intent and no transition animation, so
                    // the list reloads from scratch.
                    socket.emit("Deletefollower", userid, myuserid);
                    ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(0, 0);
                    context.startActivity(((Activity) context).getIntent());
                    ((Activity) context).overridePendingTransition(0, 0);
                }
            });
            holder.acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Accepting follows the same restart sequence as rejecting; only the event
                    // name differs.
                    socket.emit("Acceptfollow", userid, myuserid);
                    ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(0, 0);
                    context.startActivity(((Activity) context).getIntent());
                    ((Activity) context).overridePendingTransition(0, 0);
                }
            });
        }
    }
    public class viewholder extends RecyclerView.ViewHolder{
        ImageView postImage,userImage;
        TextView usernameText,nameText;
        Button rejectButton,acceptButton;
        public viewholder(View itemView) {
            super(itemView);
            postImage=itemView.findViewById(R.id.img_post);
            userImage=itemView.findViewById(R.id.img_user);
            usernameText=itemView.findViewById(R.id.txt_user);
            nameText=itemView.findViewById(R.id.txt_name);
            rejectButton=itemView.findViewById(R.id.btn_reject);
            acceptButton=itemView.findViewById(R.id.btn_accept);
        }
    }
}
