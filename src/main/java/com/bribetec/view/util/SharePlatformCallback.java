/*
 * Receives the row chosen in the share dialog and shares the stored content to the matching
 * platform through ShareHelper.
 */
package com.bribetec.view.util;

import android.app.Dialog;

import com.bribetec.view.widget.ListDialog;

class SharePlatformCallback implements ListDialog.ItemClickCallback {
    final ShareHelper helper;
    final String title, text, imageUrl, url, taskType;

    SharePlatformCallback(ShareHelper helper, String title, String text, String imageUrl, String url, String taskType) {
        this.helper = helper;
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.url = url;
        this.taskType = taskType;
    }

    @Override
    public void onItemChosen(int position, Dialog dialog) {
        // The dialog closes before sharing starts. position indexes ShareUtil.PLATFORMS, so the
        // dialog rows must follow that array's order, as ShareUtil builds them from it.
        dialog.dismiss();
        helper.share(ShareUtil.PLATFORMS[position], title, text, imageUrl, url, taskType);
    }
}
