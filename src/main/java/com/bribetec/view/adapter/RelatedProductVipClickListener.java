/*
 * Handles a tap on a related product's VIP icon by opening the VIP page through MyApplication,
 * using the context of the owning RelatedProductAdapter.
 */
package com.bribetec.view.adapter;

import android.view.View;

import com.bribetec.view.MyApplication;

class RelatedProductVipClickListener implements View.OnClickListener {

    private final RelatedProductAdapter adapter;

    RelatedProductVipClickListener(RelatedProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        MyApplication.openVipPage(adapter.context);
    }
}
