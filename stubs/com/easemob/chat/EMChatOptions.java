// Stand-in for the EaseMob chat SDK: notification options of the chat session.
package com.easemob.chat;

public class EMChatOptions {
    boolean notificationEnable = true, noticeBySound = true, noticedByVibrate = true;

    public void setNotificationEnable(boolean enable) {
        notificationEnable = enable;
    }

    public void setNoticeBySound(boolean enable) {
        noticeBySound = enable;
    }

    public void setNoticedByVibrate(boolean enable) {
        noticedByVibrate = enable;
    }
}
