// Stand-in for Umeng's update agent: an update is offered only when the System property umeng.update.version names
// a version other than the installed one; the dialog reports the button (5 update, 7 not now) to the dialog listener.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class UmengUpdateAgent {
    static UmengDialogButtonListener listener;

    public static void setDialogListener(UmengDialogButtonListener l) {
        listener = l;
    }

    public static void forceUpdate(Context context) {
        String latest = System.getProperty("umeng.update.version"), installed = null;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        if (latest == null || latest.equals(installed)) return;
        DialogInterface.OnClickListener report = (d, which) -> {
            if (listener != null) listener.onClick(which == DialogInterface.BUTTON_POSITIVE ? 5 : 7);
        };
        new AlertDialog.Builder(context).setTitle("发现新版本 " + latest).setCancelable(false)
                .setPositiveButton("立即更新", report).setNegativeButton("以后再说", report).show();
    }
}
