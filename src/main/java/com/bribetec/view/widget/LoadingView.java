/*
 * A centred column with a spinner and a text line. It covers content while loading, then switches
 * to a tappable message on failure or empty data. setLoadingStatus picks one of three states and
 * always makes the view visible again; hide removes it from layout.
 */
package com.bribetec.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Overlay of a list or detail screen: 0 loading, 1 failed (tap to retry), 2 no data (tap to reload).
 * hide() takes it away once the data is shown.
 */
public class LoadingView extends LinearLayout {
    public interface OnRetryListener {
        void onRetry();
    }

    OnRetryListener retryListener;
    private final ProgressBar progress;
    private final TextView tip;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Being clickable, the overlay takes taps, so views beneath it do not get them.
        setClickable(true);
        if (getBackground() == null) setBackgroundColor(Color.WHITE);
        progress = new ProgressBar(context);
        tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setPadding(0, 20, 0, 20);
        addView(progress);
        addView(tip);
        setLoadingStatus(0);
    }

    public void setRetryClickListener(OnRetryListener listener) {
        retryListener = listener;
    }

    public void setLoadingStatus(int status) {
        setVisibility(VISIBLE);
        progress.setVisibility(status == 0 ? VISIBLE : GONE);
        tip.setText(status == 0 ? "正在加载..." : status == 1 ? "加载失败，点击重试" : "暂无数据，点击刷新");
        // A tap action is attached only for statuses 1 and 2, and only if a retry listener is
        // already set. The listener must therefore be set before the status is chosen.
        tip.setOnClickListener(status == 0 || retryListener == null ? null
                : status == 1 ? new LoadingViewRetryListener(this) : new LoadingViewReloadListener(this));
    }

    public void hide() {
        setVisibility(GONE);
    }
}
