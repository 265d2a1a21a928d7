/*
 * Click handler that AttentionProductAdapter attaches to each row's VIP badge; a click passes the
 * adapter's context to MyApplication.openVipPage.
 */
package com.bribetec.view.adapter;

import android.view.View;

import com.bribetec.view.MyApplication;

class AttentionClickListener implements View.OnClickListener {

    private final AttentionProductAdapter adapter;

    AttentionClickListener(AttentionProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        MyApplication.openVipPage(adapter.context);
    }
}
