/*
 * Switches between two top bars of IndexActivity as the list scrolls. Once the scroll distance
 * reaches the threshold given at construction, firstTopLayout3 shows and firstTopLayout hides;
 * below it, the reverse.
 */
package com.bribetec.view.ui.activity;

import android.view.View;
import android.widget.AbsListView;

class IndexScrollListener implements android.widget.AbsListView.OnScrollListener {
    final IndexActivity activity;
    final int threshold;

    IndexScrollListener(IndexActivity activity, int threshold) {
        this.activity = activity;
        this.threshold = threshold;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        //获取当前滑动距离
        if (activity.getScrollDistance() >= this.threshold) {
            // The check is inclusive: with threshold 200, a distance of exactly 200 already shows
            // this bar.
            activity.firstTopLayout3.setVisibility(View.VISIBLE);
            activity.firstTopLayout.setVisibility(View.GONE);
        } else {
            activity.firstTopLayout3.setVisibility(View.GONE);
            activity.firstTopLayout.setVisibility(View.VISIBLE);
        }
    }

}
