/*
 * Lists a group chat's files with their names and sizes. Tapping a row reopens the group chat at
 * that message. Files with a local copy take their size from the file on disk. Remote-only files
 * get their size on a background thread, which posts it back only if the row's tag still holds the
 * same url. The tap starts Nogram_chat_group with the chat's receiver, the adapter's username and
 * image, and the message id, and then finishes the current activity.
 */
package com.altalor.app.Nogram.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_chat;
import com.altalor.app.Nogram.Nogram_chat_group;
import com.altalor.app.R;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class Adapter_nogram_groupfiles extends RecyclerView.Adapter<Adapter_nogram_groupfiles.viewholder> {
    Context context;
    List<Datamodel_nogram_chat> chats;
    String username, image;
    public Adapter_nogram_groupfiles(Context context, List<Datamodel_nogram_chat> chats, String username, String image) {
        this.context = context;
        this.chats = chats;
        this.username = username;
        this.image = image;
    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_nogram_filelist, parent, false);
        return new viewholder(view);
    }
    public class viewholder extends RecyclerView.ViewHolder{
        TextView fileNameText, fileSizeText;
        public viewholder(@NonNull View itemView) {
            super(itemView);
            fileNameText=itemView.findViewById(R.id.txt_file);
            fileSizeText=itemView.findViewById(R.id.txt_size);
        }
    }
    @Override
    public int getItemCount() {
        return chats.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull viewholder holder, int position) {
        Datamodel_nogram_chat chat=chats.get(position);
        String fileurl, filelink;
        fileurl=chat.getUrl();
        filelink=chat.getLink();
        String mName, mSize;
        // A link of "null" means the file was not downloaded, so only the remote url exists. The
        // name is taken after the last slash, and the size comes from the response's
        // Content-Length, asked for off the UI thread.
        if (filelink.equals("null")){
            int lastslash=fileurl.lastIndexOf('/');
            mName=fileurl.substring(lastslash+1);
            holder.fileNameText.setText(mName);
            holder.fileSizeText.setText("");
            // Tags the row with its url so that a size fetched for an earlier binding of this
            // recycled row is not shown.
            holder.fileSizeText.setTag(fileurl);
            new Thread(() -> {
            try {
                URL url=new URL(fileurl);
                // The connection is wrapped by Firebase Performance for network monitoring, and
                // only its headers are read here.
                URLConnection urlConnection=(URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                // Integer division to KB; an unknown length of -1 becomes 0.
                long size=(long) ((urlConnection.getContentLength()/1024));
                if (urlConnection instanceof HttpURLConnection) {
                    ((HttpURLConnection) urlConnection).disconnect();
                }
                long size2=(long) ((size/1024));
                // Sizes over 1 MB show in MB, others in KB. For example, 3,500,000 bytes → 3417 KB
                // → 3 → "3MB", while 1,500,000 bytes → 1464 KB → 1 → "1464KB".
                String remoteSize = size2>1 ? String.valueOf(size2)+"MB" : String.valueOf(size)+"KB";
                // post runs the update on the UI thread, where the tag check skips rows now bound
                // to another url.
                holder.fileSizeText.post(() -> {
                    if (fileurl.equals(holder.fileSizeText.getTag())) {
                        holder.fileSizeText.setText(remoteSize);
                    }
                });
            } catch (IOException e) {
                // On a network failure the size stays blank.
                e.printStackTrace();
            }
            }).start();
        }else{
            int lastslash=filelink.lastIndexOf("/");
            mName=filelink.substring(lastslash+1);
            holder.fileNameText.setText(mName);
            // File.length returns 0 for a missing file, which shows as "0KB"; the same MB/KB rule
            // as the remote branch applies.
            long mfilesize=new File(filelink).length()/1024;
            long lastsize=mfilesize/1024;
            if (lastsize>1){
                mSize=String.valueOf(lastsize)+"MB";
            }else{
                mSize=String.valueOf(mfilesize)+"KB";
            }
            // Clearing the tag stops a fetch still running from an earlier remote binding from
            // overwriting this local size.
            holder.fileSizeText.setTag(null);
            holder.fileSizeText.setText(mSize);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "userid" extra carries the chat's receiver, and "positionpost" carries the
                // message id.
                Intent intent=new Intent(context, Nogram_chat_group.class);
                intent.putExtra("userid", chat.getReceiver());
                intent.putExtra("username",username);
                intent.putExtra("image", image);
                intent.putExtra("profile","mygroup");
                intent.putExtra("positionpost", chat.getIdchat());
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });
    }
}
