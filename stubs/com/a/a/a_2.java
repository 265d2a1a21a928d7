// Stand-in for the payment plug-in: no purchase is ever made. It answers "cancel" (unpaid) both as
// its return value and as onActivityResult(REQUEST_CODE, RESULT_OK, data with EXTRA_RESULT) on the
// calling activity; only a test's own setPaidForTest(true) makes it answer "success".
package com.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class a_2 {
    public static final int REQUEST_CODE = 10;
    public static final String EXTRA_RESULT = "pay_result";
    private static boolean paidForTest;

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static String a(final Activity activity, String order, String mode) {
        final String result = paidForTest ? "success" : "cancel";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return result;
    }
}
