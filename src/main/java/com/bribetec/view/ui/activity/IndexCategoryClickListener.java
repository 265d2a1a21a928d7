/*
 * Opens EightClassifyActivity when the attached view is clicked.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;

class IndexCategoryClickListener implements View.OnClickListener {
    final IndexActivity activity;

    IndexCategoryClickListener(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, EightClassifyActivity.class);
        // An empty typeId is passed rather than none, so the extra is present on this intent.
        intent.putExtra("typeId", "");
        activity.startActivity(intent);
    }
}
