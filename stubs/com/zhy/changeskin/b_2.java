// Stand-in for the ChangeSkin library's SkinManager (obfuscated b): loads no skin; changeSkin answers
// onStart, then onComplete if the skin file exists, else onError, on the main thread.
package com.zhy.changeskin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zhy.changeskin.b.a_2;

import java.io.File;
import java.io.FileNotFoundException;

public class b_2 {
    private static final b_2 instance = new b_2();

    public static b_2 a() {
        return instance;
    }

    /** changeSkin(skinPath, skinPackage, callback) */
    public void a(final String path, String pkg, final a_2 callback) {
        callback.a();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (new File(path).isFile()) callback.b();
                else callback.a(new FileNotFoundException(path));
            }
        });
    }

    /** register(Activity) */
    public void b(Activity activity) {
    }

    /** unregister(Activity) */
    public void c(Activity activity) {
    }
}
