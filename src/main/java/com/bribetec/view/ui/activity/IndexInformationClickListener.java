/*
 * Opens InformationActivity, with no extras, when the attached view is clicked.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;

class IndexInformationClickListener implements View.OnClickListener {
    final IndexActivity activity;

    IndexInformationClickListener(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, InformationActivity.class));
    }
}
