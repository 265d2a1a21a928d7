/*
 * After the first global layout, copies the measured height of the list's header content into
 * headerHeight, then unregisters itself so it runs only once.
 */
package com.bribetec.view.widget;

import android.view.ViewTreeObserver;

class XListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView list;

    XListViewLayoutListener(XListView list) {
        this.list = list;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        list.headerHeight =list.headerContent.getHeight();
        list.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
