package com.bribetec.view.ui.activity;

import android.content.DialogInterface;

/**
 * A cancelled refresh makes showDetail ignore the late reply.
 */
class NewsDetailCancelListener implements DialogInterface.OnCancelListener {
    final NewsDetailActivity activity;

    NewsDetailCancelListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.loadPending = false;
    }
}
