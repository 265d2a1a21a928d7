/*
 * Reports a chat connect attempt by passing true or false to a on a_2.a(). On success it also
 * calls q, but only when o returns true.
 */
package com.bribetec.view.ui.activity;

import com.easemob.EMCallBack;

final class ChatConnectCallback implements EMCallBack {
    ChatConnectCallback() {
    }


    @Override
    public void onSuccess() {
        com.easemob.c.a.a_2.a().a(true);
        if (com.easemob.c.a.a_2.a().o()) {
            com.easemob.c.a.a_2.a().q();
        }

    }

    @Override
    public void onProgress(int i, String s) {
    }

    @Override
    public void onError(int i, String s) {
        com.easemob.c.a.a_2.a().a(false);
    }
}
