/*
 * Shows one post's comments as RecyclerView rows, each with author name, date, an avatar loaded
 * through Glide, and the comment body rendered as styled HTML in a WebView. The adapter reads only
 * the list it was given. onCreateViewHolder inflates item_comment. The viewholder looks up the
 * four views once, and onBindViewHolder fills them from the item at the given position.
 */
package com.altalor.app.Job;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altalor.app.R;

import java.util.List;

public class Adapter_comment_job extends RecyclerView.Adapter<Adapter_comment_job.viewholder> {

    Context context;
    /**
     * Held by reference, so getItemCount and onBindViewHolder see any later change to the caller's
     * list.
     */
    List<Datamodel_comment_job> commentlist;
    public Adapter_comment_job(Context applicationContext, List<Datamodel_comment_job> commentlist_pass) {
        this.context=applicationContext;
        this.commentlist=commentlist_pass;
    }

    @Override
    public int getItemCount() {
        return commentlist.size();
    }

    @Override
    public void onBindViewHolder(viewholder holder, final int position) {

        // A missing position throws, because get is bounded by getItemCount, which reads the same
        // list.
        final Datamodel_comment_job datamodel_comment_job = commentlist.get(position);
        holder.name.setText(datamodel_comment_job.getName());
        holder.date.setText(datamodel_comment_job.getDate());

        // Uses the Context passed to the constructor, which Comment_job supplies as the
        // application context.
        Glide.with(context)
                .load(datamodel_comment_job.getAvatar())
                .into(holder.avatar);


        // These settings run on every bind, so a recycled WebView gets the same configuration each
        // time its row is filled.
        holder.webview.getSettings().setLoadsImagesAutomatically(true);
        holder.webview.setHorizontalScrollBarEnabled(false);
        holder.webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        holder.webview.setScrollbarFadingEnabled(true);
        holder.webview.getSettings().setDomStorageEnabled(true);
        holder.webview.setVerticalScrollBarEnabled(false);
        // getContent() is inserted as markup inside a right-to-left div. Its tags render under the
        // preceding style block: a bundled asset font, 13px justified text at line height 2.5, and
        // images scaled to full width with rounded corners.
        holder.webview .loadDataWithBaseURL("","<style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/IRANSansWeb(FaNum).ttf\")}body,* {font-family: MyFont; line-height: 2.5;font-size: 13px;text-align: justify;}img{ width:100%; height:auto; border-radius :8px;}a {text-decoration: none;}</style><div style=\"direction:rtl\">" + datamodel_comment_job.getContent()+ "</div>", "text/html", "utf-8", null);

    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_comment,parent,false);
        return new viewholder(view);
    }


    /**
     * Caches the row's views so each bind avoids repeated findViewById lookups.
     */
    public class viewholder extends RecyclerView.ViewHolder {
        TextView name;
        TextView date;
        ImageView avatar;
        WebView webview;


        public viewholder(View itemView) {
         super(itemView);
            name=(TextView)itemView.findViewById(R.id.name_comment);
            date=(TextView)itemView.findViewById(R.id.date_comment);
            avatar=(ImageView)itemView.findViewById(R.id.avatar_comment);
            webview=(WebView)itemView.findViewById(R.id.webview_comment);
        }

    }
}
