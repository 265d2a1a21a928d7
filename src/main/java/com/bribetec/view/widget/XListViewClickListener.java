/*
 * Click handler that starts the XListView's load-more action on each click.
 */
package com.bribetec.view.widget;

import android.view.View;

class XListViewClickListener implements View.OnClickListener {
    final XListView list;

    XListViewClickListener(XListView list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.startLoadMore();
    }
}
