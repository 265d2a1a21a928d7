/*
 * On click, closes GiftsDetailActivity's exchange popup and hides its contentLayout along with it.
 */
package com.bribetec.view.ui.activity;

import android.view.View;

class GiftsPopupDismissListener implements View.OnClickListener {
    final GiftsDetailActivity activity;

    GiftsPopupDismissListener(GiftsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exchangePopup.dismiss();
        activity.contentLayout.setVisibility(View.GONE);
    }
}
