/*
 * Lists job posts as rows showing title and date, with alternating background shades. Tapping a
 * row opens More_job and passes every field of that Datamodel_job as Intent extras. Rows are
 * inflated from item_jobs, and each bind resets the click target and the colour for the row's
 * current position.
 */
package com.altalor.app.Job;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.R;

import java.util.List;

public class Adapter_job extends RecyclerView.Adapter<Adapter_job.viewholder> {

    Context context;
    List<Datamodel_job> joblist;

    /**
     * Keeps the caller's list itself. Items added to it appear only once the adapter is notified.
     */
    public Adapter_job(Context applicationContext, List<Datamodel_job> joblist_pass) {
        this.context=applicationContext;
        this.joblist=joblist_pass;
    }

    @Override
    public int getItemCount() {
        return joblist.size();
    }

    @Override
    public void onBindViewHolder(viewholder holder, final int position) {
        final Datamodel_job datamodel_job = joblist.get(position);
        holder.title.setText(datamodel_job.getTitle());
        holder.date.setText(datamodel_job.getDate());

        // Set on every bind. A recycled row's listener is replaced, and it captures the item now
        // at that position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, More_job.class);
                // The extra keys differ from the getters in places: the post URL goes under "url"
                // and the category id under "catid".
                intent.putExtra("id",datamodel_job.getId());
                intent.putExtra("title",datamodel_job.getTitle());
                intent.putExtra("content",datamodel_job.getContent());
                intent.putExtra("category",datamodel_job.getCategory());
                intent.putExtra("date",datamodel_job.getDate());
                intent.putExtra("url",datamodel_job.getUrl_post());
                intent.putExtra("catid",datamodel_job.getId_category());
                intent.putExtra("author",datamodel_job.getAuthor());


                // Starts the activity from the constructor's Context rather than from the clicked
                // view.
                context.startActivity(intent);


            }
        });

        // Even positions get the darker shade and odd ones the lighter. For example, position 3
        // gives 3 % 2 = 1, so the row is set to #f8f8f8. Both cases set a colour, so a recycled
        // row never keeps its old shade.
        int a = position%2;
        switch (a){
            case 0:
                holder.itemView.setBackgroundColor(Color.parseColor("#eaeaea"));

                break;
            case 1:
                holder.itemView.setBackgroundColor(Color.parseColor("#f8f8f8"));

                break;

        }

    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_jobs,parent,false);
       return new viewholder(view);
    }


    /**
     * Looks up the title and date text views once per inflated row.
     */
    public class viewholder extends RecyclerView.ViewHolder {
        TextView title;
        TextView date;

        public viewholder(View itemView) {
            super(itemView);
            title=(TextView)itemView.findViewById(R.id.txt_title);
            date=(TextView)itemView.findViewById(R.id.txt_date);
        }


    }
}
