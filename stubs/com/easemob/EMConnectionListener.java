// Stand-in for the EaseMob chat SDK: told when the chat session connects or drops.
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
