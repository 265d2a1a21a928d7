/*
 * Adds indicator views to a TabWidget and routes each click to the selection listener, passing the
 * tab's index and a focus request.
 */
package com.bribetec.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabWidget;

/** TabWidget that reports a tapped tab to its TabSelectionListener. */
public class ImprovedTabWidget extends TabWidget {
    public interface TabSelectionListener {
        void onTabSelected(int tab, boolean requestFocus);
    }

    TabSelectionListener selectionListener;

    public ImprovedTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // The index is captured at add time, so it matches the tab's position only while tabs are
        // appended at the end.
        final int tab = getTabCount() - 1;
        child.setOnClickListener(v -> {
            if (selectionListener != null) selectionListener.onTabSelected(tab, true);
        });
    }
}
