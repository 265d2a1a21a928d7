// Stand-in for the EaseMob chat SDK: told when the signed-in user is removed from others' contacts.
package com.easemob.chat;

import java.util.List;

public interface EMContactListener {
    void onContactDeleted(List<String> usernames);
}
