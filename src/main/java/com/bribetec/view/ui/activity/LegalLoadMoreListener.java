/*
 * Moves LegalConsultingActivity on to the next list page when the list asks for more.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.AutoLoadListView;

class LegalLoadMoreListener implements AutoLoadListView.OnLoadMoreListener {


    final LegalConsultingActivity activity;

    LegalLoadMoreListener(final LegalConsultingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        //加载更多
        if (!activity.loadingMore) {
            activity.loadingMore = true;
            activity.page++;
            activity.loadMore();
        }
    }
}
