/*
 * Group-chat version of the "other" copy click. It opens Dialogcopy_group with the "other" tag,
 * the adapter's socket, and the message's username, sender, receiver, creator, timestamp, url,
 * type and link. It then attaches an OtherCopyGroupResultListener that reaches back through this
 * listener.
 */
package com.altalor.app.Nogram.Adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.Dialog.Dialogcopy_group;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_chat;

class OtherCopyGroupClickListener implements View.OnClickListener {
    final Adapter_nogram_chat adapter;
    final RecyclerView.ViewHolder holder;
    final Datamodel_nogram_chat chat;

    OtherCopyGroupClickListener(Adapter_nogram_chat adapter, Datamodel_nogram_chat chat, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.chat = chat;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The name comes from the message itself, and the group creator is passed just before the
        // timestamp.
        Dialogcopy_group dialogcopyGroup = new Dialogcopy_group(adapter.context, adapter.socket, "other",
                chat.getIdchat(), chat.getMessage(), chat.getUsername(), chat.getSender(), chat.getReceiver(), chat.getCreator(), chat.getMilitime(),
                chat.getUrl(), chat.getType(), chat.getLink());
        dialogcopyGroup.show();
        dialogcopyGroup.setDialogResult(new OtherCopyGroupResultListener(this));

    }
}
