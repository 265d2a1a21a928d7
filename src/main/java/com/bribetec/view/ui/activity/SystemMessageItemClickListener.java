/*
 * Opens the screen for a tapped system message. ImageViewer.buildIntent builds an intent from the
 * message's type and id, and the listener starts it unless the intent's system extra equals
 * action. When the intent carries a MySpread extra, action is set to usercenter before the start.
 */
package com.bribetec.view.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bribetec.view.util.ImageViewer;

class SystemMessageItemClickListener implements AdapterView.OnItemClickListener {
    final SystemMessagesActivity activity;

    SystemMessageItemClickListener(SystemMessagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long arg3) {
        Intent intent = ImageViewer.buildIntent(this.activity,
                this.activity.adapter.getMessage(position).getType(),
                this.activity.adapter.getMessage(position).getId());
        // A null intent from buildIntent ends the tap with nothing started.
        if (intent != null) {
            String action = intent.getStringExtra("system");
            if (action == null || !action.equals("action")) {
                String action1 = intent.getStringExtra("MySpread");
                if (action1 != null) {
                    intent.putExtra("action", "usercenter");
                }
                this.activity.startActivity(intent);
            }
        }
    }
}
