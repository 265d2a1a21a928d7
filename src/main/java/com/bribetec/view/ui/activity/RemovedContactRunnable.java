/*
 * Runs after contacts are removed. If ChatActivity.a is set and the removed list contains its i()
 * value, it shows that value with the have_you_removed text and finishes ChatActivity.a. It then
 * refreshes MainActivity.instance's unread count and reloads the history conversations when that
 * screen exists.
 */
package com.bribetec.view.ui.activity;

import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.bribetec.view.R;

import java.util.List;

class RemovedContactRunnable implements Runnable{
        final List removedUsers;
        final MainActivity.ContactListener holder;

        RemovedContactRunnable(MainActivity.ContactListener holder, List removedUsers) {
            this.holder = holder;
            this.removedUsers = removedUsers;
        }

        @Override
        public void run() {
            String removedText = holder.mainActivity.getResources().getString(R.string.have_you_removed);
            if (ChatActivity.a != null && removedUsers.contains(ChatActivity.a.i())) {
                Toast.makeText(holder.mainActivity, ChatActivity.a.i() + removedText, Toast.LENGTH_SHORT).show();
                ChatActivity.a.finish();
            }

            // MainActivity.instance must be non-null when this runs.
            MainActivity.instance.refreshUnreadCount();
            if (ChatAllHistoryActivity.activeInstance != null) {
                ChatAllHistoryActivity.activeInstance.loadConversations("MainActivity");
            }
        }
}
