/*
 * Binds a list of Datamodel_comment entries to item_comment rows. The name and date go into text
 * views, the avatar is loaded by Glide, and the comment body is rendered as HTML in a WebView. The
 * adapter keeps the caller's list reference, and getItemCount reads its current size. Changes to
 * that list therefore show only after the caller notifies the adapter. Each bind reconfigures the
 * row's WebView and reloads its content, because recycled rows keep the previous comment's page
 * until then.
 */
package com.altalor.app.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altalor.app.Datamodel.Datamodel_comment;
import com.altalor.app.R;

import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class Adapter_comment extends RecyclerView.Adapter<Adapter_comment.viewholder> {
    Context context;
    List<Datamodel_comment> comments;

    public Adapter_comment(Context context, List<Datamodel_comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getItemCount() {
        // Reads the size live from the shared list, so the row count follows the caller's list.
        return comments.size();
    }


    @Override
    public void onBindViewHolder(final viewholder holder, final int position) {
        // position comes from RecyclerView and is always within 0 to size minus 1 of the same
        // list.
        Datamodel_comment datamodel_comment = comments.get(position);
        holder.nameView.setText(datamodel_comment.getName());
        holder.dateView.setText(datamodel_comment.getDate());
        Glide.with(context).load(datamodel_comment.getAvatar()).into(holder.avatarView);

        // Settings are applied on every bind, not once per holder, so each recycled row gets them
        // again before its content loads.
        holder.contentView.getSettings().setLoadsImagesAutomatically(true); //auto load img
        holder.contentView.setHorizontalScrollBarEnabled(false);//disable horizontal scroll bar in a webview
        holder.contentView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//allow window
        holder.contentView.setScrollbarFadingEnabled(true);
        holder.contentView.getSettings().setDomStorageEnabled(true);//enable DOM storage
        holder.contentView.setVerticalScrollBarEnabled(false);

        String mimeType = "text/html";
        String encoding = "utf-8";
        // Wraps the comment in a style block that loads a font from the app's assets. The block
        // sets 13px justified text with line height 2.5, scales images to full width with rounded
        // corners and removes link underlines. The comment itself is placed in a right-to-left div
        // and inserted as markup, so any HTML in the comment is rendered.
        String html = "<style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/IRANSansWeb(FaNum).ttf\")}body,* {font-family: MyFont; line-height: 2.5;font-size: 13px;text-align: justify;}img{ width:100%; height:auto; border-radius :8px;}a {text-decoration: none;}</style><div style=\"direction:rtl\">" + datamodel_comment.getContent() + "</div>";
        // Loads the wrapped markup as text/html in utf-8 with no history URL, replacing whatever
        // the recycled WebView showed before.
        holder.contentView.loadDataWithBaseURL("", html, mimeType, encoding, null);
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_comment, parent, false);
        return new viewholder(view);
    }

    /**
     * Holds the four row views found once per inflated item_comment layout, so binding avoids
     * repeated view lookups.
     */
    public class viewholder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView dateView;
        ImageView avatarView;
        WebView contentView;

        public viewholder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name_comment);
            dateView = (TextView) itemView.findViewById(R.id.date_comment);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar_comment);
            contentView = (WebView) itemView.findViewById(R.id.webview_comment);
        }
    }
}
