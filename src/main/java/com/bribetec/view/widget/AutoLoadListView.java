/*
 * Extends ListView with a text footer and an automatic next-page request. The owner sets the
 * footer state with setFootviewType after each load. onScroll fires the listener once per LOADING
 * state when the end is reached, and a click on a RETRY footer fires it at once. asked is the
 * shared guard that keeps one request open at a time.
 */
package com.bribetec.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView that asks its listener for the next page when the last row shows and the footer says
 * LOADING. A RETRY footer asks again when tapped.
 */
public class AutoLoadListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
    public enum FootViewType { LOADING, NOMOR, RETRY }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final TextView footer;
    private FootViewType type;
    private OnLoadMoreListener listener;
    /**
     * Set when a request is sent and cleared by every setFootviewType, so the owner must report
     * each result before another request can go out.
     */
    private boolean asked;

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 30, 0, 30);
        footer.setOnClickListener(this);
        setOnScrollListener(this);
    }

    public void setLoadNotifyer(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setFootviewType(FootViewType type) {
        this.type = type;
        asked = false;
        // The footer is added on the first call only and kept after that. Until then the list has
        // no footer and type is null, so no request is made.
        if (getFooterViewsCount() == 0) addFooterView(footer, null, false);
        footer.setText(type == FootViewType.LOADING ? "正在加载..." : type == FootViewType.NOMOR ? "没有更多了" : "加载失败，点击重试");
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if (type == FootViewType.LOADING && !asked && listener != null
                && total > getHeaderViewsCount() + 1 && first + visible >= total) {
            asked = true;
            listener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
    }

    @Override
    public void onClick(View v) {
        if (type == FootViewType.RETRY) {
            // Switching to LOADING clears asked. Setting it again right away stops onScroll from
            // sending a second request for the same retry.
            setFootviewType(FootViewType.LOADING);
            if (listener != null) {
                asked = true;
                listener.onLoadMore();
            }
        }
    }
}
