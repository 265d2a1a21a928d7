/*
 * Caches the start-up ad once its image download ends. On success it saves the image path together
 * with the ad's type and target in shared preferences, and on failure it clears the saved image
 * path. IndexAdResponseHandler creates it and supplies these values from the server reply.
 */
package com.bribetec.view.ui.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.bribetec.view.util.SharedPrefs;

class IndexAdImageLoadListener extends SimpleImageLoadingListener {
    final IndexAdResponseHandler handler;
    final String content;
    final String type;
    final String target;

    IndexAdImageLoadListener(IndexAdResponseHandler handler, String content, String type, String target) {
        this.handler = handler;
        this.content = content;
        this.type = type;
        this.target = target;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        SharedPrefs.put(handler.activity, "topAdImage", content);
        //存储指令
        SharedPrefs.put(handler.activity, "topWelcomeAdUrl", type + "," + target);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);
        // The saved type and target entry is left as it was; only the image entry is cleared.
        SharedPrefs.put(handler.activity, "topAdImage", "");
    }

}
