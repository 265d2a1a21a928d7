// Stand-in for the EaseMob chat SDK: log helper.
package com.easemob.util;

import android.util.Log;

public class e_2 {
    public static void a(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.d(tag, msg);
    }
}
