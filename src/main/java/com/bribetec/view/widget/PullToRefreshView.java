/*
 * Wraps one scrollable child between a header bar and a footer bar that it creates itself. A
 * vertical drag past the child's top or bottom becomes a refresh or a load-more.
 * onInterceptTouchEvent decides when to take over a drag. onTouchEvent sizes the bar from half the
 * drag and, on release, calls the matching listener. The busy flag blocks new pulls until
 * finishLoadMore or onHeaderRefreshComplete clears it and collapses both bars.
 */
package com.bribetec.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical layout around one list or scroll view. Pulling down at its top refreshes, pulling up at
 * its bottom loads more; finish() starts a header refresh without a pull; the owner ends either with
 * onHeaderRefreshComplete() or finishLoadMore().
 */
public class PullToRefreshView extends LinearLayout {
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    private TextView header, footer;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private boolean headerOn = true, footerOn = true, busy;
    private View loadingView;
    private float startY;
    private int pull;
    private final int slop, full;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        full = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated content gets height 0 and weight 1, so it fills whatever space the bars
        // leave.
        LayoutParams lp = (LayoutParams) getChildAt(0).getLayoutParams();
        lp.height = 0;
        lp.weight = 1;
        // The header goes in at index 0 and the footer is appended, so the content ends up at
        // index 1, which the touch code reads.
        header = bar(0);
        footer = bar(-1);
    }

    private TextView bar(int index) {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER);
        addView(t, index, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return t;
    }

    private void show(TextView bar, int height, String text) {
        // Negative heights from a reversed drag are clamped to 0, so the bar simply collapses.
        bar.getLayoutParams().height = Math.max(0, height);
        bar.setText(text);
        bar.requestLayout();
    }

    public void setEnablePullTorefresh(boolean enable) {
        headerOn = enable;
    }

    public void setEnablePullLoadMoreDataStatus(boolean enable) {
        footerOn = enable;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    /** A view shown while a pull refresh runs. */
    public void setLoadingView(View view) {
        loadingView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        View content = getChildAt(1);
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            startY = e.getY();
            pull = 0;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && !busy && content != null) {
            float dy = e.getY() - startY;
            // A pull starts only once the drag passes the touch slop and the content can scroll no
            // further that way; the direction's flag and listener must also be set. The mode then
            // stays until the next down event or the end of the gesture.
            if (dy > slop && headerOn && headerListener != null && !content.canScrollVertically(-1)) pull = 1;
            else if (dy < -slop && footerOn && footerListener != null && !content.canScrollVertically(1)) pull = 2;
        }
        // Returning true takes the rest of the gesture from the content and hands it to
        // onTouchEvent.
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (pull == 0) return super.onTouchEvent(e);
        // The bar height is half the drag. With full at 60 dp on a density-2 screen (120 px), a
        // 300 px drag gives 150 px and counts as ready.
        int h = (int) ((pull == 1 ? e.getY() - startY : startY - e.getY()) / 2);
        boolean ready = h > full;
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            if (pull == 1) show(header, h, ready ? "松开刷新" : "下拉刷新");
            else show(footer, h, ready ? "松开加载更多" : "上拉加载更多");
        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            // Releasing short of full, or a cancelled gesture, collapses the bars without calling
            // any listener.
            if (!ready || e.getAction() == MotionEvent.ACTION_CANCEL) {
                finishLoadMore();
            } else if (pull == 1) {
                finish();
            } else {
                // busy stops onInterceptTouchEvent from starting another pull until finishLoadMore
                // runs.
                busy = true;
                show(footer, full, "正在加载...");
                footerListener.onFooterRefresh(this);
            }
            pull = 0;
        }
        return true;
    }

    /** Starts a header refresh as a pull does (an owner's first load or reload). */
    public void finish() {
        // A header listener must be set before calling, since it is invoked directly here.
        busy = true;
        show(header, full, "正在刷新...");
        if (loadingView != null) loadingView.setVisibility(VISIBLE);
        headerListener.onHeaderRefresh(this);
    }

    public void onHeaderRefreshComplete() {
        finishLoadMore();
    }

    /** Ends a header refresh or a footer load, whichever runs. */
    public void finishLoadMore() {
        // Both bars are cleared whichever operation ran, so either end method closes either
        // operation.
        busy = false;
        show(header, 0, "");
        show(footer, 0, "");
        if (loadingView != null) loadingView.setVisibility(GONE);
    }
}
