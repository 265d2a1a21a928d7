package com.bribetec.view.util;

import android.content.Context;

import com.bribetec.view.widget.ListDialog;

/** Share sheet: the user picks a platform in a ListDialog and ShareHelper shares to it. */
public class ShareUtil {
    static final String[] PLATFORMS = {"微信好友", "微信朋友圈", "QQ好友", "QQ空间", "新浪微博"};
    public static String shareType = "";
    /** Text added after the shared content. */
    public static String shareExtra = "";

    public static void share(Context context, String title, String subtitle, String content, String imageUrl,
            String url, String taskType, boolean flag) {
        String text = (subtitle.equals("") ? "" : subtitle + "\n") + content + shareExtra;
        ListDialog dialog = new ListDialog(context, "分享到", PLATFORMS);
        dialog.setCallback(new SharePlatformCallback(new ShareHelper(context), title, text, imageUrl, url, taskType));
        dialog.show();
    }
}
