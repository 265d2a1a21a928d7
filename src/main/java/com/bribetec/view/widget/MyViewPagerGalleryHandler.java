/*
 * Moves a gallery forward by one item per message by calling its onScroll and then onKeyDown with
 * the right D-pad key; the message content is ignored.
 */
package com.bribetec.view.widget;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

class MyViewPagerGalleryHandler extends Handler{
    final MyViewPagerGallery gallery;

    MyViewPagerGalleryHandler(MyViewPagerGallery gallery)
    {
        super();
        this.gallery = gallery;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        gallery.onScroll(null, null, 1, 0);
        gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,null);
    }
}
