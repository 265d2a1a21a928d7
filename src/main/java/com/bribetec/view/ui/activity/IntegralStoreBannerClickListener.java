/*
 * Opens WebViewActivity for the store notice and takes the URL from the tag of the clicked view.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;

class IntegralStoreBannerClickListener implements View.OnClickListener {
    final IntegralStoreActivity activity;

    IntegralStoreBannerClickListener(final IntegralStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // The clicked view must carry a non-null tag, because toString is called on it.
        intent.putExtra("url", v.getTag().toString());
        intent.putExtra("titleName", "商城公告");
        activity.startActivity(intent);
    }
}
