/*
 * Click handler that passes the context held by a PersAdapter to MyApplication.openVipPage
 * whenever its view is clicked.
 */
package com.bribetec.view.adapter;

import android.view.View;

import com.bribetec.view.MyApplication;

class AdapterClickListener implements View.OnClickListener {

    private final PersAdapter adapter;

    AdapterClickListener(PersAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        MyApplication.openVipPage(adapter.context);
    }
}
