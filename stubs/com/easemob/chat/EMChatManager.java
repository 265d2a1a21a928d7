// Stand-in for the EaseMob chat SDK: the chat session. No chat server: sign-in accepts any user name,
// conversations are kept in memory per user, and callbacks arrive on the main looper.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Hashtable<String, EMConversation>> conversationsByUser = new HashMap<>();
    private final List<EMEventListener> eventListeners = new ArrayList<>();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private EMChatOptions options = new EMChatOptions();
    private String currentUser, nick;

    public static EMChatManager getInstance() {
        return instance;
    }

    /**
     * The password is ignored and any non-empty user name signs in, whereas the EaseMob SDK checks
     * the name and password with its chat server and reports an error when they are wrong.
     */
    public void login(final String user, String password, final EMCallBack callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (user == null || user.length() == 0) {
                    if (callback != null) callback.onError(1, "用户名不能为空");
                    return;
                }
                currentUser = user;
                for (EMConnectionListener l : new ArrayList<>(connectionListeners)) l.onConnected();
                if (callback != null) callback.onSuccess();
            }
        });
    }

    public void logout(final EMCallBack callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean wasIn = currentUser != null;
                currentUser = null;
                nick = null;
                if (wasIn) for (EMConnectionListener l : new ArrayList<>(connectionListeners)) l.onDisconnected(0);
                if (callback != null) callback.onSuccess();
            }
        });
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /** Conversations already live in memory for each user, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /**
     * Only keeps the nick in memory until logout clears it, whereas the EaseMob SDK sends it to
     * the chat server for use in push notifications.
     */
    public boolean updateCurrentUserNick(String nick) {
        if (currentUser == null) return false;
        this.nick = nick;
        return true;
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    public void setChatOptions(EMChatOptions options) {
        this.options = options;
    }

    /** The signed-in user's conversations (empty when nobody is signed in). */
    public Hashtable<String, EMConversation> getAllConversations() {
        if (currentUser == null) return new Hashtable<>();
        Hashtable<String, EMConversation> map = conversationsByUser.get(currentUser);
        if (map == null) conversationsByUser.put(currentUser, map = new Hashtable<>());
        return map;
    }

    /** An existing conversation, or a new one that joins the list with its first message. */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        EMConversation c = getAllConversations().get(id);
        return c != null ? c : new EMConversation(id, type);
    }

    void messageAdded(EMConversation c, EMMessage message, boolean incoming) {
        if (currentUser != null) getAllConversations().put(c.getUserName(), c);
        notifyEvent(incoming ? new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message)
                : new EMNotifierEvent(EMNotifierEvent.Event.EventConversationListChanged, c));
    }

    public int getUnreadMsgsCount() {
        int n = 0;
        for (EMConversation c : getAllConversations().values()) n += c.getUnreadMsgCount();
        return n;
    }

    public void registerEventListener(EMEventListener listener) {
        if (!eventListeners.contains(listener)) eventListeners.add(listener);
    }

    public void unregisterEventListener(EMEventListener listener) {
        eventListeners.remove(listener);
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    void notifyEvent(EMNotifierEvent event) {
        for (EMEventListener l : new ArrayList<>(eventListeners)) l.onEvent(event);
    }
}
