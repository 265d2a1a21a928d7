/*
 * Applies a tab selection from the tab widget to the host's current tab. When the widget asks for
 * focus, it then moves focus into that tab's content.
 */
package com.bribetec.view.widget;

import android.view.View;

class TabHostSelectionListener implements ImprovedTabWidget.TabSelectionListener {
    final ImprovedTabHost host;

    TabHostSelectionListener(ImprovedTabHost host) {
        this.host = host;
    }

    @Override
    public void onTabSelected(int tab, boolean requestFocus) {
        this.host.setCurrentTab(tab);
        if (requestFocus) {
            this.host.currentView.requestFocus(View.FOCUS_FORWARD);
        }
    }
}
