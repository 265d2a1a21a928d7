/*
 * Opens the system messages screen after zeroing both stored news counters, so MainActivity's
 * unread refresh and the hidden badge both show nothing unread.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;

import com.bribetec.view.util.SharedPrefs;

class ClearNewsClickListener implements View.OnClickListener {

    final ChatAllHistoryActivity activity;

    ClearNewsClickListener(ChatAllHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SharedPrefs.put(activity, "sysNewsCount", 0);
        SharedPrefs.put(activity, "localNewsCount", 0);
        // Runs after the counters are reset so the refresh reads zeros.
        MainActivity.instance.refreshUnreadCount();
        activity.noticeUnreadView.setVisibility(View.GONE);
        activity.startActivity(new Intent(activity,
            SystemMessagesActivity.class));
    }
}
