/*
 * Shows the logged-in user's followers in a searchable list. Each row has a username, an optional
 * name, a picture or coloured initial, and a remove button. The constructor keeps a copy of the
 * list in filteredUsers, which filteruser rebuilds by username or name and which drives the count
 * and binding. Tapping a row opens Nogram_profile and finishes the host. Removing a follower emits
 * over the shared Socket and restarts the host Activity to reload the list, so the context must be
 * an Activity.
 */
package com.altalor.app.Nogram.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Adapter_nogram_followers extends RecyclerView.Adapter<Adapter_nogram_followers.viewholder> implements Base_url {
    Context context;
    List<Datamodel_nogram_users> users;
    /**
     * Rows actually shown. This is a copy of users, replaced wholesale by filteruser.
     */
    List<Datamodel_nogram_users> filteredUsers;
    Socket socket;
    /**
     * Badge palette, rebuilt by initColors before each colour pick.
     */
    ArrayList<String> colors;

    public Adapter_nogram_followers(Context context, List<Datamodel_nogram_users>users, Socket socket){
        this.context=context;
        this.users=users;
        this.socket=socket;
        this.filteredUsers=new ArrayList<>(users);
    }
    /**
     * Recreates the same 23 colours on every call, so the list is never empty when nextInt uses
     * its size.
     */
    void initColors(){
        colors=new ArrayList<>();
        colors.add("#17b513");
        colors.add("#565541");
        colors.add("#f5213c");
        colors.add("#9d56cd");
        colors.add("#8940e8");
        colors.add("#158b64");
        colors.add("#c04a5c");
        colors.add("#d32a4a");
        colors.add("#4bce27");
        colors.add("#789704");
        colors.add("#2980b9");
        colors.add("#58037a");
        colors.add("#030f86");
        colors.add("#d35400");
        colors.add("#16a085");
        colors.add("#8e1539");
        colors.add("#ec16b3");
        colors.add("#98884c");
        colors.add("#5e2833");
        colors.add("#525a25");
        colors.add("#f39c12");
        colors.add("#03aba9");
        colors.add("#fe335e");
    }
    /**
     * Both username and name are lower-cased before matching. For example, "Sam" becomes "sam" and
     * matches the username "sam_k" or the name "Samira". An empty query shows every follower
     * again.
     */
    public void filteruser(String query) {
        query = query.toLowerCase();
        if (query.isEmpty()) {
            filteredUsers = new ArrayList<>(users);
        } else {
            filteredUsers = new ArrayList<>();
            for (int i=0; i<users.size(); i++) {
                String username = users.get(i).getUsername();
                String name = users.get(i).getName();
                if (username.toLowerCase().contains(query) || name.toLowerCase().contains(query)) {
                    filteredUsers.add(users.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }
    @Override
    public viewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_nogram_searchuser,viewGroup,false);
        viewholder viewholder = new viewholder(view);
        return viewholder;
    }

    @Override
    public int getItemCount() {
        return filteredUsers.size();
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids follow the current filter, not the user.
        return i;
    }
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(final viewholder holder, int i) {
        final Datamodel_nogram_users user=filteredUsers.get(i);
        Hawk.init(context).build();
        String myuserid=Hawk.get("userid");
        final String userid=user.getUserid();

        holder.usernameText.setText(user.getUsername());
        String name=user.getName();
        // The string "null" or an empty name hides the name line. The else branch re-shows it for
        // recycled holders.
        if (name.equals("null")||name.isEmpty()){
            holder.nameText.setVisibility(View.GONE);
        } else {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(name);
        }
        String image=user.getImage();
        // With no picture, the row shows the username's first character on a randomly coloured
        // round badge. The colour is picked anew on each bind, and an empty username would fail
        // here.
        if (image.equals("null")||image.isEmpty()){
            holder.profileImage.setVisibility(View.GONE);
            holder.iconText.setVisibility(View.VISIBLE);
            initColors();
            Random random = new Random();
            int index = random.nextInt(colors.size());
            String randomString = colors.get(index);
            holder.iconText.setText(user.getUsername().substring(0,1));
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor(randomString));
            shape.setCornerRadius(100);
            holder.iconText.setBackground(shape);
        } else {
            holder.iconText.setVisibility(View.GONE);
            holder.profileImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(image).into(holder.profileImage);
        }
        // Opens the profile with tab_id "1" and finishes this screen.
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

        // Every row gets the same remove button. Its text, background and visibility are set on
        // each bind so a recycled holder keeps no earlier state.
        holder.followButton.setText(context.getResources().getString(R.string.remove_follow));
        holder.followButton.setBackground(context.getResources().getDrawable(R.drawable.border_card));
        holder.followButton.setVisibility(View.VISIBLE);
        holder.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emits the follower's id first and the logged-in id second, the same event and
                // order the request list uses for rejection. It then relaunches this Activity
                // without animation so the list reloads.
                socket.emit("Deletefollower", userid, myuserid);
                ((Activity)context).finish();
                ((Activity)context).overridePendingTransition(0, 0);
                context.startActivity(((Activity)context).getIntent());
                ((Activity)context).overridePendingTransition(0, 0);

            }
        });
    }
    public class viewholder extends RecyclerView.ViewHolder{
        ImageView profileImage;
        TextView usernameText,nameText,iconText;
        Button followButton;
        public viewholder(View itemView) {
            super(itemView);
            profileImage=itemView.findViewById(R.id.img_user);
            usernameText=itemView.findViewById(R.id.txt_user);
            nameText=itemView.findViewById(R.id.txt_name);
            followButton=itemView.findViewById(R.id.btn_follow);
            iconText=itemView.findViewById(R.id.txt_icon);
        }
    }
}
