/*
 * Hosts tabs whose pages are activity windows. Each TabSpec pairs an indicator view with an
 * Intent. Selecting a tab asks the LocalActivityManager to start that activity under the tab's
 * tag, then puts its decor view into the content frame. setup must run first, after the layout
 * with the platform tabs and tabcontent ids is inflated, because addTab and setCurrentTab use the
 * widget and frame it looks up.
 */
package com.bribetec.view.widget;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Tab host whose tabs are activities of a LocalActivityManager; its ImprovedTabWidget and keys are handled by the TabHost* helpers. */
public class ImprovedTabHost extends FrameLayout {
    View currentView;
    boolean ready;
    private final List<TabSpec> tabs = new ArrayList<>();
    private int currentTab = -1;
    private LocalActivityManager activityManager;
    private ImprovedTabWidget tabWidget;
    private FrameLayout tabContent;

    public ImprovedTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(LocalActivityManager activityManager) {
        this.activityManager = activityManager;
        tabWidget = (ImprovedTabWidget) findViewById(android.R.id.tabs);
        tabContent = (FrameLayout) findViewById(android.R.id.tabcontent);
        tabWidget.selectionListener = new TabHostSelectionListener(this);
        tabWidget.setOnKeyListener(new TabHostKeyListener(this));
        // Posting defers the runnable to a later turn of the UI thread's message queue instead of
        // running it inside setup.
        post(new TabHostReadyRunnable(this));
    }

    public TabSpec newTabSpec(String tag) {
        return new TabSpec(tag);
    }

    public void addTab(TabSpec spec) {
        tabWidget.addView(spec.indicator);
        tabs.add(spec);
        // The first tab added becomes the current one; later additions leave the selection alone.
        if (currentTab == -1) setCurrentTab(0);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Starts (or resumes) the tab's activity and shows its window in the content frame, hiding the previous one. */
    public void setCurrentTab(int index) {
        // Out-of-range indices and re-selecting the current tab return early, so a repeated tap
        // does not call startActivity again.
        if (index < 0 || index >= tabs.size() || index == currentTab) return;
        if (currentView != null) currentView.setVisibility(View.GONE);
        TabSpec spec = tabs.get(index);
        View view = activityManager.startActivity(spec.tag, spec.intent).getDecorView();
        // If the manager returns a different window than this tab showed before, the old one is
        // removed. This way each tab keeps at most one view in the frame.
        if (spec.view != null && spec.view != view) tabContent.removeView(spec.view);
        // A window still attached to another parent is detached first, because a view can have
        // only one parent.
        if (view.getParent() != tabContent) {
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            tabContent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        view.setVisibility(View.VISIBLE);
        // Recording the view lets the next switch hide it and notice a replaced window.
        spec.view = currentView = view;
        currentTab = index;
        // Keeps the widget's highlighted indicator in step with the shown page.
        tabWidget.setCurrentTab(index);
    }

    /**
     * Builder for one tab. The tag keys the activity in the manager, addTab adds the indicator to
     * the widget, and view is filled in when the tab is first shown.
     */
    public static class TabSpec {
        final String tag;
        View indicator;
        Intent intent;
        View view;

        TabSpec(String tag) {
            this.tag = tag;
        }

        public TabSpec setIndicator(View indicator) {
            this.indicator = indicator;
            return this;
        }

        public TabSpec setContent(Intent intent) {
            this.intent = intent;
            return this;
        }
    }
}
