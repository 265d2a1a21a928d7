// Stand-in for Umeng's update agent: there is never an update, so no update dialog shows and the
// dialog button listener is never called.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void setDialogListener(UmengDialogButtonListener listener) {
    }

    public static void forceUpdate(Context context) {
    }
}
