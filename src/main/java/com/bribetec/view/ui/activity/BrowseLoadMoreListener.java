package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.AutoLoadListView;

class BrowseLoadMoreListener implements AutoLoadListView.OnLoadMoreListener {
    final MyBrowse activity;

    BrowseLoadMoreListener(MyBrowse activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // loadMore sends currentPage as it stands, so the page is raised first.
        if (!activity.loadingMore) {
            activity.loadingMore = true;
            activity.currentPage++;
            activity.loadMore();
        }
    }
}
