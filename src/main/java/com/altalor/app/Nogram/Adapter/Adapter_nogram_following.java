/*
 * Shows a searchable list of users, each row with a photo or a coloured initial, a tap target that
 * opens that user's profile, and an unfollow button. The adapter keeps the full list in users and
 * shows only filteredUsers, which filteruser rebuilds and which every count and bind reads.
 * Unfollowing sends a "Deletefollowing" socket event and then restarts the host activity so the
 * list reloads. The context is cast to Activity in both click handlers, so it must be one.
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

public class Adapter_nogram_following extends RecyclerView.Adapter<Adapter_nogram_following.viewholder> implements Base_url {
    Context context;
    List<Datamodel_nogram_users> users;
    /**
     * Separate list from users; getItemCount and onBindViewHolder read only this one, so positions
     * refer to the filtered order.
     */
    List<Datamodel_nogram_users> filteredUsers;
    Socket socket;
    /**
     * Null until the first row without an image is bound, because only that branch calls
     * initColors.
     */
    ArrayList<String> item_color_code;

    public Adapter_nogram_following(Context context, List<Datamodel_nogram_users> users, Socket socket) {
        this.context = context;
        this.users = users;
        this.socket = socket;
        // Copying means filtering never adds or removes entries in the caller's list.
        this.filteredUsers = new ArrayList<>(users);

    }


    /**
     * Builds a new list of 23 hex colour strings on each call, replacing the previous one.
     */
    void initColors() {
        item_color_code = new ArrayList<>();
        item_color_code.add("#17b513");
        item_color_code.add("#565541");
        item_color_code.add("#f5213c");
        item_color_code.add("#9d56cd");
        item_color_code.add("#8940e8");
        item_color_code.add("#158b64");
        item_color_code.add("#c04a5c");
        item_color_code.add("#d32a4a");
        item_color_code.add("#4bce27");
        item_color_code.add("#789704");
        item_color_code.add("#2980b9");
        item_color_code.add("#58037a");
        item_color_code.add("#030f86");
        item_color_code.add("#d35400");
        item_color_code.add("#16a085");
        item_color_code.add("#8e1539");
        item_color_code.add("#ec16b3");
        item_color_code.add("#98884c");
        item_color_code.add("#5e2833");
        item_color_code.add("#525a25");
        item_color_code.add("#f39c12");
        item_color_code.add("#03aba9");
        item_color_code.add("#fe335e");

    }

    /**
     * Case-insensitive substring match on username or name, e.g. query "An" becomes "an" and keeps
     * a user named "dana"; an empty query restores every user, and query, username and name must
     * not be null or toLowerCase throws.
     */
    public void filteruser(String query) {
        query = query.toLowerCase();
        if (query.isEmpty()) {
            // Show the original list when the query is empty
            filteredUsers = new ArrayList<>(users);
        } else {
            // Filter the list based on the query
            filteredUsers = new ArrayList<>();
            for (int i = 0; i < users.size(); i++) {
                String username = users.get(i).getUsername().toLowerCase();
                String name = users.get(i).getName().toLowerCase();

                if (username.contains(query) || name.contains(query)) {
                    filteredUsers.add(users.get(i));
                }
            }
        }

        // A full refresh is needed because the filtered list can shrink or grow anywhere.
        notifyDataSetChanged(); // Update the RecyclerView display
    }

    @Override
    public int getItemCount() {
        return filteredUsers.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so a row's id changes whenever the filter changes.
        return position;
    }

    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onBindViewHolder(viewholder holder, int position) {
        Datamodel_nogram_users users = filteredUsers.get(position);
        Hawk.init(context).build();
        // Read on every bind and captured by the unfollow listener below as the follower's id.
        String me_userid = Hawk.get("userid");
        String id = users.getUserid();
        holder.textView_username.setText(users.getUsername());
        String name = users.getName();
        // The literal text "null" is treated the same as an empty name, so the name line is
        // hidden.
        if (!name.equals("null") && !name.isEmpty()) {
            holder.textView_name.setVisibility(View.VISIBLE);
            holder.textView_name.setText(name);
        } else {
            holder.textView_name.setVisibility(View.GONE);
        }

        String url = users.getImage();
        if (!url.equals("null") && !url.isEmpty()) {
            holder.textView_icon.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load(url).into(holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.textView_icon.setVisibility(View.VISIBLE);
            // The palette is rebuilt and a random index from 0 to 22 is drawn each time, so the
            // same user can get a different colour on each rebind.
            initColors();
            Random r = new Random();
            int i1 = r.nextInt(item_color_code.size());
            String code = item_color_code.get(i1);

            // Takes the first character of the username, which therefore must not be empty.
            holder.textView_icon.setText(users.getUsername().substring(0, 1));
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(code));
            // A radius of 100 pixels turns the background into a rounded badge.
            gradientDrawable.setCornerRadius(100f);
            holder.textView_icon.setBackground(gradientDrawable);
        }


        // Passes tab_id "1" with the userid to the profile screen and closes the current screen.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, Nogram_profile.class);
            intent.putExtra("userid", users.getUserid());
            intent.putExtra("tab_id", "1");
            context.startActivity(intent);
            ((Activity) context).finish();
        });
        ///////////// follow unsfollow
        holder.button_follow.setText(context.getResources().getString(R.string.unfollow));
        // The button is set to the unfollow label and border style on every row, with no check of
        // follow state.
        holder.button_follow.setBackground(context.getResources().getDrawable(R.drawable.border_card));
        holder.button_follow.setVisibility(View.VISIBLE);

        holder.button_follow.setOnClickListener(view -> {
            // Sends the current user's id first and the listed user's id second; the activity is
            // then finished and restarted from its own intent with transitions set to zero, so the
            // refresh shows no animation.
            socket.emit("Deletefollowing", me_userid, id);
            ((Activity) context).finish();
            ((Activity) context).overridePendingTransition(0, 0);
            context.startActivity(((Activity) context).getIntent());
            ((Activity) context).overridePendingTransition(0, 0);
        });


    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets the parent supply layout params while RecyclerView does the attaching
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_nogram_searchuser, parent, false);
        viewholder viewholder = new viewholder(view);
        return viewholder;
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets values on
     * them.
     */
    public class viewholder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView_username;
        TextView textView_name;
        TextView textView_icon;
        Button button_follow;

        public viewholder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_user);
            textView_username = itemView.findViewById(R.id.txt_user);
            textView_name = itemView.findViewById(R.id.txt_name);
            textView_icon = itemView.findViewById(R.id.txt_icon);
            button_follow = itemView.findViewById(R.id.btn_follow);
        }
    }
}
