// Stand-in for the EaseMob chat UI module: network check, same as NetworkUtils.isNetworkConnected.
package com.easemob.chatuidemo.utils;

import android.content.Context;

public class a_2 {
    public static boolean a(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }
}
