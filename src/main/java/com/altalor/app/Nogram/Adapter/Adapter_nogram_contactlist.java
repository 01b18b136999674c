/*
 * Backs a RecyclerView of contacts that can be searched by name or phone. Each row shows a picture
 * or a coloured initial, plus an action button chosen by the user's privacy value. The constructor
 * copies the given list into filteredUsers, which getItemCount and onBindViewHolder read, and
 * filteruser rebuilds that copy and refreshes the list. Tapping a row opens Nogram_profile and
 * finishes the host, so the context passed in must be an Activity. Follow taps go out over the
 * shared Socket, while invite taps hand an SMS to a messaging app.
 */
package com.altalor.app.Nogram.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.Telephony;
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

public class Adapter_nogram_contactlist extends RecyclerView.Adapter<Adapter_nogram_contactlist.viewholder>implements Base_url {
    Context context;
    List<Datamodel_nogram_users> users;
    /**
     * Rows actually shown. This is a separate copy of users, so entries added to users later
     * appear only after filteruser rebuilds it.
     */
    List<Datamodel_nogram_users> filteredUsers;
    Socket socket;
    /**
     * Palette for the initial badges, filled by initColors right before a colour is picked.
     */
    ArrayList<String> colors;

    public Adapter_nogram_contactlist(Context context, List<Datamodel_nogram_users>users,Socket socket){
        this.context=context;
        this.users=users;
        this.socket=socket;
        this.filteredUsers = new ArrayList<>(users);
    }
    /**
     * Rebuilds the 23-entry palette from scratch on every call, and onBindViewHolder calls it on
     * each bind that needs a badge.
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
     * Keeps users whose phone contains the lower-cased query or whose lower-cased name contains
     * it. The phone itself is not lower-cased. For example, "Ali" becomes "ali" and matches the
     * name "Alice", while "912" matches any phone holding those digits. An empty query restores
     * every user.
     */
    public void filteruser(String query) {

        query = query.toLowerCase();
        if (query.isEmpty()) {
            filteredUsers = new ArrayList<>(users);
        } else {
            filteredUsers = new ArrayList<>();
            for ( int i=0; i<users.size(); i++) {
                String name = users.get(i).getName();
                if (users.get(i).getPhone().contains(query) || name.toLowerCase().contains(query)) {
                    filteredUsers.add(users.get(i));
                }
            }
        }
        // A full refresh is used because the whole filtered list is replaced, not single items.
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

        // The position doubles as the id, so a user's id changes whenever the filter changes.
        return i;
    }
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(final viewholder holder, int i) {
        final Datamodel_nogram_users user=filteredUsers.get(i);
        // Hawk is set up on every bind before the logged-in user's id is read from the "userid"
        // key.
        Hawk.init(context).build();
        final String myid=Hawk.get("userid");
        final String userId=user.getUserid();

        holder.usernameText.setText(user.getName());
        holder.nameText.setText(user.getPhone());
        String image = user.getImage();
        // Both the literal string "null" and an empty value mean there is no picture. In that case
        // the row shows the name's first character on a round badge, which fails if the name is
        // empty.
        if (image.equals("null")||image.isEmpty()){
            holder.profileImage.setVisibility(View.GONE);
            holder.iconText.setVisibility(View.VISIBLE);
                initColors();
                Random random = new Random();
                // A fresh random pick is made on each bind, so a recycled or refreshed row can
                // change colour. The bound is the palette size, giving indexes 0 to 22.
                int index = random.nextInt(colors.size());
                String randomString = colors.get(index);
            holder.iconText.setText(user.getName().substring(0,1));
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor(randomString));
            // The large radius fully rounds the badge corners.
            shape.setCornerRadius(100);
            holder.iconText.setBackground(shape);
        } else {
            holder.iconText.setVisibility(View.GONE);
            holder.profileImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(image).into(holder.profileImage);
        }
        // Rows whose id is the string "null" get no click handler. The handler is cleared
        // explicitly because holders are recycled from rows that had one.
        if (!userId.equals("null")){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the profile with tab_id "1" and then finishes the current screen, so
                    // back does not return here.
                    Intent intent = new Intent(context, Nogram_profile.class);
                    intent.putExtra("userid", userId);
                    intent.putExtra("tab_id", "1");
                    context.startActivity(intent);
                    ((Activity)context).finish();
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }

        String def = user.getPrivacy();
        // Privacy "ok" means the user can be followed, so the button is styled as Follow.
        if (def.equals("ok")) {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setText(context.getResources().getString(R.string.follow));
            holder.followButton.setBackground(context.getResources().getDrawable(R.drawable.border_follow));
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the logged-in id first and the target id second. Hiding the button
                    // stops a second request from this row until it is bound again.
                    socket.emit("Requestfollower", myid,userId);
                    holder.followButton.setVisibility(View.GONE);
                }
            });
        }else if (def.equals("error")){
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setText(context.getResources().getString(R.string.invite));
            holder.followButton.setBackground(context.getResources().getDrawable(R.drawable.border_card));
            context.getResources().getString(R.string.invite_to_nogram);
            String invitationMessage = "با نصب اپلیکیشن زیر به شبکه اجتماعی نمونه بپیوندید:\n\n" + "https://app-download.example/app.apk";
           holder.followButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("IntentReset")
                @Override
                public void onClick(View view) {
                    // From API 19 the text goes out as ACTION_SEND with the phone as address. It
                    // is aimed at the default SMS app when one exists, and otherwise at any app
                    // that takes plain text.
                    if (Build.VERSION.SDK_INT >= 19) {
                        String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra("address" ,new String(user.getPhone()));
                        sendIntent.putExtra(Intent.EXTRA_TEXT, invitationMessage);
                        if (defaultSmsPackage != null) {
                            sendIntent.setPackage(defaultSmsPackage);
                        }
                        context.startActivity(sendIntent);
                    } else {
                        // On older devices the fallback uses the SMS MIME type with address and
                        // sms_body extras instead.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setType("vnd.android-dir/mms-sms");
                        intent.putExtra("address", new String(user.getPhone()));
                        intent.putExtra("sms_body", invitationMessage);
                        context.startActivity(intent);
                    }
                }
            });
        }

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
