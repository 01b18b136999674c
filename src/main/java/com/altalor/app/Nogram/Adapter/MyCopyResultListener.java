/*
 * Handles the one-to-one copy dialog's result for a message the user sent. Only "delete" acts on
 * the list; any other string is ignored.
 */
package com.altalor.app.Nogram.Adapter;

import com.altalor.app.Dialog.Dialogcopy;

class MyCopyResultListener implements Dialogcopy.OnMyDialogResult {
    final MyCopyClickListener clickListener;

    MyCopyResultListener(MyCopyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void finish(String result) {

        if (result.equals("delete")) {
            // The holder's current adapter position picks the chatList entry, and
            // notifyDataSetChanged then redraws every row.
            clickListener.adapter.chatList.remove(clickListener.holder.getAdapterPosition());
            clickListener.adapter.notifyDataSetChanged();

        }
    }
}
