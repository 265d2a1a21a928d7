// Stand-in for the EaseMob chat SDK: contact manager; keeps the blacklist in memory.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    private static final EMContactManager instance = new EMContactManager();
    private final List<String> blackList = new ArrayList<>();

    public static EMContactManager getInstance() {
        return instance;
    }

    public void saveBlackList(List<String> names) {
        blackList.clear();
        blackList.addAll(names);
    }

    /** No one removes contacts in the stand-in chat, so the listener is never called. */
    public void setContactListener(EMContactListener listener) {
    }

    /** The contacts are the users the signed-in user has single chats with. */
    public void asyncGetAllContactsFromServer(final EMValueCallBack<List<String>> callback) {
        final List<String> names = new ArrayList<>();
        for (EMConversation c : EMChatManager.getInstance().getAllConversations().values()) {
            if (!c.isGroup()) names.add(c.getUserName());
        }
        answer(callback, names);
    }

    public void asyncGetBlackListFromServer(EMValueCallBack<List<String>> callback) {
        answer(callback, new ArrayList<>(blackList));
    }

    private void answer(final EMValueCallBack<List<String>> callback, final List<String> value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(value);
            }
        });
    }
}
