/*
 * Shows a grid of media thumbnails and opens a post screen when one is tapped. onCreateViewHolder
 * inflates one cell per holder. onBindViewHolder loads the entry's image through Glide, shows a
 * play badge for videos and attaches a click listener that copies the entry's fields into the
 * launching intent. The adapter stores the caller's list without copying it, so the caller must
 * notify the adapter after changing that list.
 */
package com.altalor.app.Nogram.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_myimage;
import com.altalor.app.Nogram.Nogram_post;
import com.altalor.app.R;

import java.util.List;

public class Adapter_nogram_myimages extends RecyclerView.Adapter<Adapter_nogram_myimages.viewholder>{

    Context context;
    List<Datamodel_nogram_myimage> items;

    public Adapter_nogram_myimages(Context context, List<Datamodel_nogram_myimage> items){
        this.context=context;
        this.items=items;
    }
    @Override
    public long getItemId(int position){
        // The row id is just the index, so it identifies a position rather than an entry.
        return position;
    }
    @Override
    public int getItemCount(){
        return items.size();
    }

    @Override
    public void onBindViewHolder(Adapter_nogram_myimages.viewholder holder, int position) {

        Datamodel_nogram_myimage item=items.get(position);

        Glide.with(context)
                .load(item.getImage())
                .thumbnail(0.25f)
                .centerCrop()
                .into(holder.thumbnail);

        // Only "image" and "video" change the badge; any other type leaves the visibility the
        // reused holder last had.
        if(item.getType().equals("image")){
            holder.playIcon.setVisibility(View.GONE);
        }
        else if (item.getType().equals("video")){
            holder.playIcon.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post screen gets the entry only through these six extras, so a field added
                // to the model must be added here too.
                Intent i=new Intent(context, Nogram_post.class);
                i.putExtra("id",item.getId());
                i.putExtra("userid",item.getUserid());
                i.putExtra("image",item.getImage());
                i.putExtra("date",item.getDate());
                i.putExtra("time",item.getTime());
                i.putExtra("type",item.getType());
                context.startActivity(i);
            }
        });
    }

    @Override
    public Adapter_nogram_myimages.viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v= LayoutInflater.from(context)
                .inflate(R.layout.item_myimages,parent,false);

        viewholder myholder=new viewholder(v);
        return myholder;
    }

    public class viewholder extends RecyclerView.ViewHolder {

        ImageView thumbnail, playIcon;

        public viewholder(View itemView) {
            super(itemView);

            thumbnail=(ImageView)itemView.findViewById(R.id.thumbnail);
            playIcon = (ImageView)itemView.findViewById(R.id.play);
        }
    }
}
