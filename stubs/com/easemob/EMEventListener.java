// Stand-in for the EaseMob chat SDK: receives chat events (new message, conversation list changed).
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
