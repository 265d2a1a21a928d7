/*
 * Background thread whose run method calls q on the object returned by a_2.a().
 */
package com.bribetec.view.ui.activity;

class ChatConnectThread extends Thread {
    final MainActivity activity;

    ChatConnectThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        com.easemob.c.a.a_2.a().q();
    }
}
