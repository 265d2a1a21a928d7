package com.bribetec.view.adapter;

import android.view.View;

import com.bribetec.view.MyApplication;

class HotProductClickListener2 implements View.OnClickListener {

    private final HotProductAdapter2 adapter;

    HotProductClickListener2(HotProductAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Opens the VIP page with the adapter's context, regardless of which row was tapped.
        MyApplication.openVipPage(adapter.context);
    }
}
