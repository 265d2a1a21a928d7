// Stand-in for the EaseMob chat UI module: network check, same as NetworkUtils.isNetworkConnected.
package com.easemob.chatuidemo.utils;

import android.content.Context;

public class NetWorkUtil {
    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }
}
