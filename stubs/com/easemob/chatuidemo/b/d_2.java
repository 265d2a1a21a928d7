// Stand-in for the EaseMob chat UI module: contact store, kept in SharedPreferences (user name -> nick).
package com.easemob.chatuidemo.b;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class d_2 {
    private final SharedPreferences prefs;

    public d_2(Context context) {
        prefs = context.getSharedPreferences("chat_contacts", Context.MODE_PRIVATE);
    }

    /** Replaces the stored contacts with these. */
    public void a(List<User> users) {
        SharedPreferences.Editor editor = prefs.edit().clear();
        for (User u : users) editor.putString(u.getUsername(), u.getNick() == null ? "" : u.getNick());
        editor.apply();
    }

    /** The stored contacts by user name. */
    public Map<String, User> b() {
        Map<String, User> users = new HashMap<>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            User u = new User();
            u.setUsername(e.getKey());
            u.setNick((String) e.getValue());
            users.put(e.getKey(), u);
        }
        return users;
    }
}
