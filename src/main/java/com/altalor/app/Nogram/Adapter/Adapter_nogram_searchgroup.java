/*
 * Shows chat groups that match a search query and opens the chosen group's chat. The adapter keeps
 * the full list it was given and a separate filtered copy. filteruser rebuilds the copy from the
 * full list and refreshes, while getItemCount and onBindViewHolder read only the copy. Each row
 * shows the group's image or, when it has none, its first letter on a randomly colored circle.
 * Tapping a row starts the group chat and finishes the host, so the context passed in must be an
 * Activity.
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
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_listchatgroup;
import com.altalor.app.Nogram.Nogram_chat_group;
import com.altalor.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Adapter_nogram_searchgroup extends RecyclerView.Adapter<Adapter_nogram_searchgroup.viewholder>{

    Context context;
    List<Datamodel_nogram_listchatgroup> items;
    List<Datamodel_nogram_listchatgroup> filteredItems;
    /**
     * Palette for letter icons, rebuilt by initColors before each pick.
     */
    ArrayList <String> colors;

    public Adapter_nogram_searchgroup(Context context, List<Datamodel_nogram_listchatgroup> items){
        this.context=context;
        this.items=items;
        // The filtered copy starts with every item, so the full list shows before any query; later
        // changes to items appear only after filteruser runs.
        filteredItems=new ArrayList<>(items);
    }
    @Override
    public long getItemId(int position){
        return position;
    }
    @Override
    public int getItemCount(){
        return filteredItems.size();
    }

    /**
     * Fills the 23-entry palette afresh on each call, replacing the previous list.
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

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(Adapter_nogram_searchgroup.viewholder holder, int position) {

        Datamodel_nogram_listchatgroup item=filteredItems.get(position);

        // The shared row layout has a follow button that this screen never shows.
        holder.btnFollow.setVisibility(View.GONE);
        holder.textUser.setText(item.getName());
        holder.textName.setText(item.getIdname());

        String image=item.getImage();

        // Both the literal text "null" and an empty string count as no image and fall back to the
        // letter icon.
        if(!image.equals("null") && !image.isEmpty()) {

            holder.textIcon.setVisibility(View.GONE);
            holder.imageUser.setVisibility(View.VISIBLE);
            Glide
                    .with(context)
                    .load(image)
                    .into(holder.imageUser);
        } else {
            holder.imageUser.setVisibility(View.GONE);
            holder.textIcon.setVisibility(View.VISIBLE);
            initColors();
            Random random = new Random();
            // nextInt(23) yields 0 to 22, so any palette entry can be picked. The color is drawn
            // again on each bind, so a row may change color when scrolled back into view.
            int randomIndex = random.nextInt(colors.size());
            String randomColor = colors.get(randomIndex);

            // The letter is the first of the name shown above; it must be non-empty or substring
            // throws.
            holder.textIcon.setText(item.getName().substring(0, 1));

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(randomColor));
            // The radius is in pixels; 100 rounds any icon up to 200 pixels square into a circle.
            drawable.setCornerRadius(100);

            holder.textIcon.setBackground(drawable);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // The listener captures the item and image from this bind, so the tap opens
                    // the group shown in this row at that moment.
                    Intent i = new Intent(context, Nogram_chat_group.class);
                    i.putExtra("userid", item.getIdgroup());
                    i.putExtra("username", item.getName());
                    i.putExtra("image", image);
                    // These are fixed values: the chat screen receives "search" as profile and the
                    // string "null", not a null reference, as positionpost.
                    i.putExtra("profile", "search");
                    i.putExtra("positionpost", "null");
                    context.startActivity(i);
                    ((Activity) context).finish();
            }
        });
    }

    @Override
    public Adapter_nogram_searchgroup.viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v= LayoutInflater.from(context)
                .inflate(R.layout.item_nogram_searchuser,parent,false);

        viewholder myholder=new viewholder(v);
        return myholder;
    }

    /**
     * Matching is a case-insensitive substring test on idname or name. For example, the query "Ab"
     * becomes "ab", and a group named "Cabin" matches. An empty query restores every item. Both
     * sides are lowercased in the default locale.
     */
    public void filteruser(String querry) {

        String input = querry.toLowerCase();
        if (input.isEmpty()) {

            filteredItems = new ArrayList<>(items);

        } else {

            filteredItems=new ArrayList<>();

            for(int i=0;i<items.size();i++) {

                String translite=items.get(i).getIdname();
                String translite1=items.get(i).getName();

                if (translite.toLowerCase().contains(input) || translite1.toLowerCase().contains(input)){
                    filteredItems.add(items.get(i));
                }
            }
        }
        // Each call replaces the whole filtered list, so a full refresh redraws every row.
        notifyDataSetChanged();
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
