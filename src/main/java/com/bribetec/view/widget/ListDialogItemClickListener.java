/*
 * Forwards a row tap in a ListDialog's list to that dialog's callback, passing the row position
 * and the dialog so the receiver can dismiss it.
 */
package com.bribetec.view.widget;

import android.view.View;
import android.widget.AdapterView;

class ListDialogItemClickListener implements AdapterView.OnItemClickListener{
    final ListDialog dialog;

    ListDialogItemClickListener(ListDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        dialog.callback.onItemChosen(position,dialog);
    }
}
