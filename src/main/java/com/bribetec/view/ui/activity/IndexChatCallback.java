package com.bribetec.view.ui.activity;

import com.easemob.EMCallBack;

/**
 * Forwards the chat login result to IndexActivity's callbackHandler as message 1 on success and 2
 * on error, which IndexMessageHandler turns into saving or resetting the login.
 */
class IndexChatCallback implements EMCallBack {
    final IndexActivity activity;

    IndexChatCallback(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // Posting a message makes the follow-up run on the handler's own thread.
        activity.callbackHandler.sendEmptyMessage(1);
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onError(int code, String message) {
        activity.callbackHandler.sendEmptyMessage(2);
    }

}
