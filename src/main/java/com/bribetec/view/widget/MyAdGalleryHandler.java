/*
 * Advances an auto-scrolling ad gallery by one item per message by simulating a scroll and a right
 * D-pad key press on it. When the gallery's context, which must be an Activity, is finishing, auto
 * scroll is stopped.
 */
package com.bribetec.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

class MyAdGalleryHandler extends Handler{
    final MyAdGallery gallery;

    MyAdGalleryHandler(MyAdGallery gallery)
    {
        super();
        this.gallery = gallery;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        gallery.onScroll(null, null, 1, 0);
        gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,null);
        Context c = gallery.getContext();
        if (((Activity) c).isFinishing()) {
            Log.d("Tovan", toString()+"is stoped!");
            gallery.stopAutoScroll();
        }
    }
}
