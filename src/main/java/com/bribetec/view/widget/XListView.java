/*
 * Extends a ListView with a pull-down header row and a load-more footer that starts on a tap or a
 * scroll, both reporting to one listener. onTouchEvent turns downward drags at the top into header
 * height and, on release past the full height, starts a refresh. onScrollStateChanged and the
 * footer's click start a load-more, which is refused while a refresh runs or after showNoMoreData.
 * The owner clears the running states with stopRefresh and stopLoadMore.
 */
package com.bribetec.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down header (row 0, an XListViewHeader) that refreshes and a footer that loads
 * more when tapped or when a scroll stops at the bottom.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final XListViewHeader header;
    private final TextView footer;
    View headerContent;
    int headerHeight;
    private OnXListViewListener listener;
    private boolean refreshOn, loadOn, refreshing, loading, noMore;
    private float lastY;
    private int pulled;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new XListViewHeader(context);
        headerContent = ((ViewGroup) header.getChildAt(0)).getChildAt(0);
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 30, 0, 30);
        footer.setOnClickListener(new XListViewClickListener(this));
        getViewTreeObserver().addOnGlobalLayoutListener(new XListViewLayoutListener(this));
        setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        refreshOn = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        loadOn = enable;
        // The footer is added only the first time loading is enabled. Disabling later stops loads
        // but leaves the footer in place.
        if (enable && getFooterViewsCount() == 0) addFooterView(footer, null, false);
        footer.setText("查看更多");
    }

    public void setXListViewListener(OnXListViewListener listener) {
        this.listener = listener;
    }

    private int full() {
        // The full pull height is headerHeight once it is above zero, otherwise 60 dp (120 px at
        // density 2).
        return headerHeight > 0 ? headerHeight : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void pullTo(int h) {
        pulled = Math.max(0, h);
        header.setVisiableHeight(pulled);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) lastY = e.getRawY();
        else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = e.getRawY() - lastY;
            lastY = e.getRawY();
            // Upward moves pass too while the header is pulled, so dragging back up shrinks it.
            if (refreshOn && !refreshing && getFirstVisiblePosition() == 0 && (dy > 0 || pulled > 0)) {
                // Finger travel is divided by 1.8 as resistance, so a 90 px move adds 50 px of
                // header.
                pullTo(pulled + (int) (dy / 1.8f));
                header.setState(pulled > full() ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
                // Keeps row 0 pinned while the header changes, and consuming the event stops the
                // list from scrolling.
                setSelection(0);
                return true;
            }
        } else if (pulled > 0 && !refreshing) {
            if (pulled > full() && listener != null) {
                refreshing = true;
                header.setState(XListViewHeader.STATE_REFRESHING);
                pullTo(full());
                listener.onRefresh();
            } else {
                pullTo(0);
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // getCount includes the header and any footer, so with both present at least one data row
        // is needed. The last row must be visible when scrolling stops.
        if (state == SCROLL_STATE_IDLE && getCount() > getHeaderViewsCount() + 1 && getLastVisiblePosition() >= getCount() - 1) startLoadMore();
    }

    void startLoadMore() {
        if (loadOn && !loading && !noMore && !refreshing && listener != null) {
            loading = true;
            footer.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    public void stopRefresh() {
        refreshing = false;
        // A refresh clears noMore, so loading more is allowed again for the fresh data.
        noMore = false;
        header.setState(XListViewHeader.STATE_NORMAL);
        pullTo(0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText(noMore ? "没有更多了" : "查看更多");
    }

    public void showNoMoreData() {
        noMore = true;
        footer.setText("没有更多了");
    }
}
