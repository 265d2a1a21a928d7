// Obfuscated name of UIL 1.9.5 ImageLoader: a() and each a(...) hand on to the real ImageLoader singleton.
package com.d.a.b;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    public static d_2 a() {
        return INSTANCE;
    }

    private static com.nostra13.universalimageloader.core.ImageLoader real() {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    public void a(String uri, ImageView view, DisplayImageOptions options) {
        real().displayImage(uri, view, options);
    }

    public void a(String uri, ImageView view, DisplayImageOptions options, ImageLoadingListener listener) {
        real().displayImage(uri, view, options, listener);
    }

    public void a(String uri, DisplayImageOptions options, ImageLoadingListener listener) {
        real().loadImage(uri, options, listener);
    }

    public Bitmap a(String uri) {
        return real().loadImageSync(uri);
    }
}
