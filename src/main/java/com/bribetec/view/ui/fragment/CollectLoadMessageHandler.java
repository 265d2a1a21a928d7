/*
 * Turns messages posted to the collect fragment's handler into loads: what 1 flags a refresh and
 * reloads from scratch, and what 2 asks for the next page unless one is already being fetched.
 */
package com.bribetec.view.ui.fragment;

import android.os.Handler;
import android.os.Message;

class CollectLoadMessageHandler extends Handler {
    final ProductCollectFragment fragment;

    CollectLoadMessageHandler(ProductCollectFragment collectFragment) {
        this.fragment = collectFragment;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                fragment.isRefreshing = true;
                fragment.loadData();
                break;
            case 2:
                if (!fragment.isLoadingMore) {
                    fragment.isLoadingMore = true;
                    // The page is raised before the request, and CollectNextPageHandler steps it
                    // back whenever no page gets added.
                    fragment.curPage += 1;
                    fragment.loadMore();
                } else {
                    return;
                }
                break;
        }
    }
}
