/*
 * Handles a tap on a broker row's VIP icon by opening the VIP page through MyApplication, using
 * the context held by the owning BrokerAdapter.
 */
package com.bribetec.view.adapter;

import android.view.View;

import com.bribetec.view.MyApplication;

class BrokerVipClickListener implements View.OnClickListener {

    private final BrokerAdapter adapter;

    BrokerVipClickListener(BrokerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        MyApplication.openVipPage(adapter.context);
    }
}
