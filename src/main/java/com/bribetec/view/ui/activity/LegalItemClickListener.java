/*
 * Opens LegalIntroduceActivity for the tapped list row and passes that row's id as the legalId
 * extra.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LegalItemClickListener implements AdapterView.OnItemClickListener {
    final LegalConsultingActivity activity;

    LegalItemClickListener(final LegalConsultingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        Intent intent = new Intent(activity, LegalIntroduceActivity.class);
        // The position is looked up through the adapter, so it has to match the adapter's current
        // contents.
        intent.putExtra("legalId", activity.adapter.getLegal(position).getId());
        activity.startActivity(intent);
    }
}
