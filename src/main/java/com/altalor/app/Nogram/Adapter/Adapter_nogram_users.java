/*
 * Lists users inside a Dialogusers dialog, and tapping one opens a one-to-one chat with that user
 * and closes the dialog. There is no filtering, so the count and binding read the given list
 * directly. Binding sets visibility in two passes. The display-name check first chooses between
 * the avatar view and a colored letter icon. Then the image check can switch back to the avatar
 * when an image exists, or put a placeholder into the avatar view.
 */
package com.altalor.app.Nogram.Adapter;

import android.annotation.SuppressLint;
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
import com.altalor.app.Dialog.Dialogusers;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_users;
import com.altalor.app.Nogram.Nogram_chat;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Adapter_nogram_users extends RecyclerView.Adapter<Adapter_nogram_users.viewholder> implements Base_url {

    Dialogusers dialog;
    Context context;
    List<Datamodel_nogram_users> items;
    /**
     * Palette for letter icons, rebuilt by initColors before each pick.
     */
    ArrayList <String> colors;

    /**
     * The dialog reference is kept only so a tap can dismiss it after starting the chat.
     */
    public Adapter_nogram_users(Context context, List<Datamodel_nogram_users> items, Dialogusers dialog){
        this.context=context;
        this.items=items;
        this.dialog=dialog;
    }
    @Override
    public long getItemId(int position){
        return position;
    }
    @Override
    public int getItemCount(){
        return items.size();
    }

    /**
     * Fills the 23-entry palette afresh on each call.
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

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(viewholder holder, int position) {

        Datamodel_nogram_users item=items.get(position);
        Hawk.init(context).build();

        String userid=item.getUserid();

        holder.textUser.setText(item.getUsername());

        String name=item.getName();

        // This first pass keys on the display name. With a name, the avatar view is shown; without
        // one, the name line hides and the letter icon appears.
        if(!name.equals("null") && !name.isEmpty()) {

            holder.textName.setVisibility(View.VISIBLE);
            holder.textName.setText(name);
            holder.textIcon.setVisibility(View.GONE);
            holder.imageUser.setVisibility(View.VISIBLE);

        } else {
            holder.textName.setVisibility(View.GONE);
            holder.imageUser.setVisibility(View.GONE);
            holder.textIcon.setVisibility(View.VISIBLE);
            initColors();
            Random random = new Random();
            // The color is drawn again on each bind from indexes 0 to 22, so a row's color can
            // change when it is rebound.
            int randomIndex = random.nextInt(colors.size());
            String randomColor = colors.get(randomIndex);

            // The letter comes from the username, which must be non-empty or substring throws.
            holder.textIcon.setText(item.getUsername().substring(0, 1));

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(randomColor));
            drawable.setCornerRadius(100);

            holder.textIcon.setBackground(drawable);
        }

        String image=item.getImage();

        // The second pass overrides the first. For example, with name "null" and a real image, the
        // letter icon set above is hidden again and the photo shows.
        if(!image.equals("null") && !image.isEmpty()) {

            holder.textIcon.setVisibility(View.GONE);
            holder.imageUser.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(image)
                    .into(holder.imageUser);
        }  else {

            // With a name but no image, the visible avatar view shows the placeholder. With
            // neither, it stays hidden and the letter icon remains.
            holder.imageUser.setImageResource(R.mipmap.user);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        // The chat starts before the dialog is dismissed. The extras carry the
                        // user id, username and image captured at bind time, with "my" as the
                        // profile value.
                        Intent i=new Intent(context, Nogram_chat.class);
                        i.putExtra("userid",userid);
                        i.putExtra("username",item.getUsername());
                        i.putExtra("image",image);
                        i.putExtra("profile","my");
                        context.startActivity(i);
                        dialog.dismiss();
            }
        });

        // The shared row layout's follow button is never shown here.
        holder.btnFollow.setVisibility(View.GONE);
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v= LayoutInflater.from(context)
                .inflate(R.layout.item_nogram_searchuser,parent,false);

        viewholder myholder=new viewholder(v);
        return myholder;
    }

    public class viewholder extends RecyclerView.ViewHolder {

        ImageView imageUser;
        TextView textUser, textName, textIcon;
        Button btnFollow;

        public viewholder(View itemView) {
            super(itemView);

            imageUser = (ImageView)itemView.findViewById(R.id.img_user);
            textUser = (TextView)itemView.findViewById(R.id.txt_user);
            textName = (TextView)itemView.findViewById(R.id.txt_name);
            textIcon = (TextView)itemView.findViewById(R.id.txt_icon);
            btnFollow = (Button)itemView.findViewById(R.id.btn_follow);
        }
    }
}
