/*
 * Opens the VIP page through MyApplication.openVipPage using the ProductAdapter's context,
 * whichever view was clicked.
 */
package com.bribetec.view.adapter;

import android.view.View;

import com.bribetec.view.MyApplication;

class VipClickListener implements View.OnClickListener{
    final ProductAdapter adapter;
    VipClickListener(ProductAdapter productadapter){
        adapter = productadapter;
    }

    @Override
    public void onClick(View v) {

        MyApplication.openVipPage(adapter.context);
    }

}
