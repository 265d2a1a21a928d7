/*
 * Builds the in-memory contact map from a list of usernames fetched by the chat SDK. Each username
 * becomes a User with a sort letter, and then four fixed entries keyed item_new_friends,
 * item_groups, item_chatroom and item_robots are added with localized nicknames. The map is handed
 * to MyApplication, and its values are written through d_2. Finally b(true) is reported and q runs
 * if n returns true; an error reports b(false).
 */
package com.bribetec.view.ui.activity;

import android.content.Context;

import com.easemob.EMValueCallBack;
import com.easemob.chatuidemo.domain.User;
import com.bribetec.view.MyApplication;
import com.bribetec.view.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ContactsLoadCallback implements EMValueCallBack {
    ContactsLoadCallback() {
    }

    @Override
    public void onSuccess(Object result) {
        saveContacts((List) result);
    }

    public void saveContacts(List<String> usernames) {
        Context context = com.easemob.c.a.a_2.a().b();
        Map userlist = new HashMap();

        for (String username : usernames) {
            User user = new User();
            user.setUsername(username);
            MainActivity.setSortLetter(username, user);
            // Keys are usernames, so a duplicate name keeps only its last User, and a user whose
            // name equals one of the fixed keys is replaced by that entry below.
            userlist.put(username, user);
        }

        User userItem1 = new User();
        userItem1.setUsername("item_new_friends");
        // The fixed entries take their nicknames from string resources loaded through the context
        // that a_2.a().b() returns.
        userItem1.setNick(context.getString(R.string.Application_and_notify));
        userlist.put("item_new_friends", userItem1);
        User groupUser = new User();
        String str2 = context.getString(R.string.group_chat);
        groupUser.setUsername("item_groups");
        groupUser.setNick(str2);
        groupUser.a("");
        userlist.put("item_groups", groupUser);
        User chatRoomItem = new User();
        String changeChatRoom = context.getString(R.string.chat_room);
        chatRoomItem.setUsername("item_chatroom");
        chatRoomItem.setNick(changeChatRoom);
        chatRoomItem.a("");
        userlist.put("item_chatroom", chatRoomItem);
        User robotItem = new User();
        String strRobots = context.getString(R.string.robot_chat);
        robotItem.setUsername("item_robots");
        robotItem.setNick(strRobots);
        robotItem.a("");
        userlist.put("item_robots", robotItem);
        MyApplication.getInstance().setContacts(userlist);
        com.easemob.chatuidemo.b.d_2 dao = new com.easemob.chatuidemo.b.d_2(context);
        dao.a(new ArrayList(userlist.values()));
        com.easemob.c.a.a_2.a().b(true);
        if (com.easemob.c.a.a_2.a().n()) {
            com.easemob.c.a.a_2.a().q();
        }

    }

    @Override
    public void onError(int i, String s) {
        com.easemob.c.a.a_2.a().b(false);
    }
}
