/*
 * Turns the fragment's queued messages into loads. Message 1 is a pull-to-refresh that restarts at
 * page 1, and message 2 loads the next page; other codes are ignored.
 */
package com.bribetec.view.ui.fragment;

import android.os.Handler;
import android.os.Message;

class LoadHandler extends Handler {

    final NearlyProductFragment fragment;

    LoadHandler(NearlyProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                fragment.isRefreshing = true;
                // Setting the view type to 1 restarts paging, since loadProducts sends it as
                // pageIndex.
                fragment.adapter.setViewType(1);
                fragment.loadProducts();
                break;
            case 2:
                fragment.isLoadingMore = true;
                fragment.loadProducts();
                break;
            default:
                break;
        }
    }
}
