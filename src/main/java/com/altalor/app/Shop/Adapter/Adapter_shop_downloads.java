/*
 * Lists downloadable files with their product and file names and lets the user fetch each one
 * through the system DownloadManager. A tap builds a request from the row's URL, titles it with
 * the download name and shows a notification while it runs and after it completes. It saves the
 * file into the public Downloads folder under that same name, queues the request and shows a
 * success toast. The id that enqueue returns is not kept, so this adapter does not track progress.
 */
package com.altalor.app.Shop.Adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.Helper.ColoredToast;
import com.altalor.app.R;
import com.altalor.app.Shop.Datamodel.Datamodel_shop_downloads;

import java.util.List;

/**
 * The customer's downloadable files; a row's download action hands the file to DownloadManager.
 */
public class Adapter_shop_downloads extends RecyclerView.Adapter<Adapter_shop_downloads.viewholder> {
    List<Datamodel_shop_downloads> items;
    Context context;

    public Adapter_shop_downloads(Context context, List<Datamodel_shop_downloads> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(viewholder holder, int position) {
        // Captured by the listener. Each bind sets a fresh listener, so a recycled row downloads
        // the item it currently shows.
        final Datamodel_shop_downloads item = items.get(position);
        holder.product.setText(item.getProduct_name());
        holder.name.setText(item.getDownload_name());
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(item.getDownload_url()));
                request.setTitle(item.getDownload_name());
                request.setDescription("در حال دانلود");
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The file name comes straight from getDownload_name, so that value must be usable
                // as a file name in the Downloads folder.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, item.getDownload_name());
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // The toast confirms only that the request was queued; the download itself runs in
                // the system service and may still fail.
                manager.enqueue(request);
                ColoredToast.success(context, "در حال دانلود فایل ...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_item_downloads, parent, false);
        return new viewholder(view);
    }

    public class viewholder extends RecyclerView.ViewHolder {
        TextView product, name, download;
        public viewholder(View itemView) {
            super(itemView);
            product = itemView.findViewById(R.id.product_download);
            name = itemView.findViewById(R.id.name_download);
            download = itemView.findViewById(R.id.btn_download_file);
        }
    }
}
