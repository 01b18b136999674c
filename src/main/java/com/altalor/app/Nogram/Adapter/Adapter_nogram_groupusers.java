/*
 * Lists group members with an avatar or a colored initial, marks the admin, and lets only the
 * admin remove others. Each bind reads the signed-in user id from Hawk storage and compares it
 * with the admin id and the row's user id. These three ids decide the admin badge and whether a
 * long press opens a removal dialog. Confirming removes the row locally, refreshes the whole list,
 * and emits Removefromgroup on the shared socket with the group id and the user id.
 */
package com.altalor.app.Nogram.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class Adapter_nogram_groupusers extends RecyclerView.Adapter<Adapter_nogram_groupusers.viewholder> implements Base_url {

    public Adapter_nogram_groupusers(Context context, List<Datamodel_nogram_users> users, String admin, String secret, Socket sckt) {
        this.context = context;
        this.users = users;
        this.adminId = admin;
        this.groupId = secret;
        this.socket = sckt;
    }

    /**
     * Rebuilds the 23-entry palette of hex strings on each call; bind calls it only for rows
     * without an image.
     */
    void initColors() {
        colors = new ArrayList<>();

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

    Socket socket;
    ArrayList<String> colors;
    Context context;
    List<Datamodel_nogram_users> users;
    /**
     * groupId is stored from the constructor's secret argument and is only sent with the removal
     * event.
     */
    String adminId, groupId;

    public class viewholder extends RecyclerView.ViewHolder {
        ImageView userImage;
        TextView userName, fullName, iconText;
        Button followButton;

        public viewholder(View view) {
            super(view);
            userImage = view.findViewById(R.id.img_user);
            userName = view.findViewById(R.id.txt_user);
            fullName = view.findViewById(R.id.txt_name);
            iconText = view.findViewById(R.id.txt_icon);
            followButton = view.findViewById(R.id.btn_follow);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull viewholder holder, int position) {
        Datamodel_nogram_users user = users.get(position);

        // Hawk is initialized on every bind before the read; a userid must be stored, since
        // me.equals below fails on null.
        Hawk.init(context).build();
        String me = Hawk.get("userid");

        String userId = user.getUserid();
        holder.userName.setText(user.getUsername());

        // The literal text "null" marks a missing display name, and the name view is hidden for
        // it.
        if (user.getName().equals("null")) holder.fullName.setVisibility(View.GONE);
        else {
            holder.fullName.setVisibility(View.VISIBLE);
            holder.fullName.setText(user.getName());
        }

        // A missing image, either "null" or empty, switches the row to a text initial on a colored
        // rounded background.
        if (user.getImage().equals("null") || user.getImage().isEmpty()) {
            holder.userImage.setVisibility(View.GONE);
            holder.iconText.setVisibility(View.VISIBLE);

            initColors();
            String colorCode;
            // nextInt(23) gives an index from 0 to 22, drawn again on each bind, so the same
            // user's color can change when the row is rebound.
            int randomColor = new Random().nextInt(colors.size());
            colorCode = colors.get(randomColor);

            String iText = user.getUsername();
            // Takes the first character of the username, which must be non-empty or substring
            // throws.
            holder.iconText.setText(iText.substring(0, 1));

            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor(colorCode));
            // A 100 pixel corner radius rounds the background; a square view up to 200 pixels wide
            // becomes a circle.
            shape.setCornerRadius(100);

            holder.iconText.setBackground(shape);

        } else {
            holder.iconText.setVisibility(View.GONE);
            holder.userImage.setVisibility(View.VISIBLE);

            Glide.with(context)
                    .load(user.getImage())
                    .into(holder.userImage);
        }

        // Only the admin's row shows the button, relabelled with the admin string; it works as a
        // badge, and no click handler is set here.
        if (adminId.equals(userId)) {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setText(context.getResources().getString(R.string.admin_group));
        } else holder.followButton.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the member's profile on tab_id 1 and finishes the host, which must be an
                // Activity for the cast.
                Intent intent = new Intent(context, Nogram_profile.class);
                intent.putExtra("userid", userId);
                intent.putExtra("tab_id", "1");
                context.startActivity(intent);
                ((Activity) context).finish();
            }
        });

        // The long press is armed only when the viewer is the admin and the row is someone else,
        // so the admin cannot remove themselves.
        if (me.equals(adminId) && !me.equals(userId)) holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                // The Persian message asks whether to remove this user from the group;
                // setCancelable(false) leaves only the two buttons to close it.
                alert.setMessage("آیا قصد دارید " + user.getUsername() + " را از گروه حذف کنید؟").setCancelable(false)
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                // The position is read when the positive button is pressed, not at
                                // bind time, so it matches the row's current place in the list.
                                users.remove(holder.getAdapterPosition());
                                notifyDataSetChanged();
                                socket.emit("Removefromgroup", groupId, userId);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
                return true;
            }
        });
        else holder.itemView.setOnLongClickListener(null);
    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_nogram_searchuser, parent, false);
        viewholder viewHolder = new viewholder(view);
        return viewHolder;
    }
}
