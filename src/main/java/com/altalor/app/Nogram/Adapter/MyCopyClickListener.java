/*
 * Opens the copy dialog for a message the user sent, tagged "my", when its row is tapped. It then
 * attaches a MyCopyResultListener that reaches the adapter and row holder through this listener
 * once the dialog reports a result.
 */
package com.altalor.app.Nogram.Adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.Dialog.Dialogcopy;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_chat;

class MyCopyClickListener implements View.OnClickListener {
    final Adapter_nogram_chat adapter;
    final RecyclerView.ViewHolder holder;
    final Datamodel_nogram_chat chat;

    MyCopyClickListener(Adapter_nogram_chat adapter, Datamodel_nogram_chat chat, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.chat = chat;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // The sender's name comes from the adapter's userName, not from the message's own username
        // as in the "other" variant.
        Dialogcopy dialogcopy = new Dialogcopy(adapter.context, adapter.socket, "my",
                chat.getIdchat(), chat.getMessage(), adapter.userName, chat.getSender(), chat.getReceiver(),
                chat.getMilitime(), chat.getUrl(), chat.getType(), chat.getLink());
        dialogcopy.show();
        dialogcopy.setDialogResult(new MyCopyResultListener(this));

    }
}
