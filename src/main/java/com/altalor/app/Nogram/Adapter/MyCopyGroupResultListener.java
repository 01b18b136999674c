/*
 * Handles the group copy dialog's result. Only the exact string "delete" acts on the list; any
 * other result leaves it unchanged.
 */
package com.altalor.app.Nogram.Adapter;

import com.altalor.app.Dialog.Dialogcopy_group;

class MyCopyGroupResultListener implements Dialogcopy_group.OnMyDialogResult{
    final MyCopyGroupClickListener clickListener;

    MyCopyGroupResultListener(MyCopyGroupClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void finish(String result) {

        if (result.equals("delete")) {
            // The row position is read from the holder when the result arrives, not at click time,
            // so earlier list shifts are taken into account.
            clickListener.adapter.chatList.remove(clickListener.holder.getAdapterPosition());
            clickListener.adapter.notifyDataSetChanged();

        }
    }
}
