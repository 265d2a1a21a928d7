// Stand-in for the EaseMob chat UI module: the app's chat helper (contacts in memory, session end).
package com.easemob.chatuidemo;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.c.a.a_2;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.b.d_2;
import com.easemob.chatuidemo.domain.User;

import java.util.Map;

public class ChatHelper {
    private Context context;
    private Map<String, User> contactList;

    public void init(Context context) {
        this.context = context;
        a_2.a().init(context, new l(context));
    }

    /** The contacts in memory, read from the contact store the first time. */
    public Map<String, User> loadContacts() {
        if (contactList == null) contactList = new d_2(context).b();
        return contactList;
    }

    public void setContactList(Map<String, User> contactList) {
        this.contactList = contactList;
    }

    public String getCurrentUsername() {
        return EMChatManager.getInstance().getCurrentUser();
    }

    public void addContact(String username) {
        User user = new User();
        user.setUsername(username);
        loadContacts().put(username, user);
    }

    public void removeContact(String username) {
        loadContacts().remove(username);
    }

    /** Every caller uses this to end the chat session: signs out and drops the contacts in memory. */
    public void login(EMCallBack callback) {
        contactList = null;
        EMChatManager.getInstance().logout(callback);
    }
}
