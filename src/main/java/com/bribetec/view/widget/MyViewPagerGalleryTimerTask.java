/*
 * Timer task that hands each tick to the gallery's handler as message 1, so the scroll work runs
 * on the handler's thread instead of the timer thread.
 */
package com.bribetec.view.widget;

import java.util.TimerTask;

class MyViewPagerGalleryTimerTask extends TimerTask {
    final MyViewPagerGallery gallery;

    MyViewPagerGalleryTimerTask(MyViewPagerGallery gallery)
    {
        super();
        this.gallery = gallery;
    }

    @Override
    public void run() {
        gallery.handler.sendMessage(gallery.handler.obtainMessage(1));
    }
}
