/*
 * Receives the block list fetched from the chat SDK and saves it through EMContactManager. It then
 * reports the outcome by passing true, or false on error, to c on a_2.a().
 */
package com.bribetec.view.ui.activity;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMContactManager;

import java.util.List;

final class BlackListCallback implements EMValueCallBack {
    BlackListCallback() {
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast without a check, so a result that is not a list throws
        // ClassCastException here.
        saveBlackList2((List<String>) result);
    }

    public void saveBlackList2(List<String> blackList) {
        EMContactManager.getInstance().saveBlackList(blackList);
        com.easemob.c.a.a_2.a().c(true);
    }

    @Override
    public void onError(int i, String s) {
        com.easemob.c.a.a_2.a().c(false);
    }
}
