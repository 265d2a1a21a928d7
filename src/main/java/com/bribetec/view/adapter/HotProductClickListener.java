package com.bribetec.view.adapter;

import android.view.View;

import com.bribetec.view.MyApplication;

class HotProductClickListener implements View.OnClickListener {

    private final HotProductAdapter adapter;

    HotProductClickListener(HotProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        MyApplication.openVipPage(adapter.context);
    }
}
