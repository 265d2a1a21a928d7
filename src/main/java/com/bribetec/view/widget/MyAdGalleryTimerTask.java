/*
 * Runs on the timer thread and posts message 1 to the gallery's handler, so each scroll step
 * happens on the handler's thread.
 */
package com.bribetec.view.widget;

import java.util.TimerTask;

class MyAdGalleryTimerTask extends TimerTask {
    final MyAdGallery gallery;

    MyAdGalleryTimerTask(MyAdGallery gallery)
    {
        super();
        this.gallery = gallery;
    }

    @Override
    public void run() {
        gallery.handler.sendMessage(gallery.handler.obtainMessage(1));
    }
}
