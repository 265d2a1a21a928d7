/*
 * Closes the share list, then hands shareToPlatform a platform label: index 0 passes the first
 * label, and any other index passes the second.
 */
package com.bribetec.view.ui.activity;

import android.app.Dialog;

import com.bribetec.view.widget.ListDialog;

class NewsShareQQListener implements ListDialog.ItemClickCallback {
    final NewsDetailActivity activity;
    final ListDialog listDialog;

    NewsShareQQListener(NewsDetailActivity activity, ListDialog listDialog) {
        this.activity = activity;
        this.listDialog = listDialog;
    }

    @Override
    public void onItemChosen(int which, Dialog dialog) {
        listDialog.dismiss();
        activity.shareToPlatform(which == 0 ? "QQ好友" : "QQ空间");
    }
}
