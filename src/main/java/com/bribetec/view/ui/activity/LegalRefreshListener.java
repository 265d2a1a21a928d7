/*
 * Pull-to-refresh hook that schedules LegalRefreshRunnable on the activity's handler after a 1000
 * ms delay instead of reloading at once.
 */
package com.bribetec.view.ui.activity;

import com.bribetec.view.widget.PullToRefreshView;

class LegalRefreshListener implements PullToRefreshView.OnHeaderRefreshListener {
    final LegalConsultingActivity activity;

    LegalRefreshListener(final LegalConsultingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        activity.handler.postDelayed(new LegalRefreshRunnable(this), 1000L);
    }
}
