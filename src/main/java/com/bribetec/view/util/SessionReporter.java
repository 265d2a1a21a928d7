package com.bribetec.view.util;

import android.content.Context;
import android.util.Log;

/** Reports the app session (user and city) once the home data is bound; analytics goes to the log. */
public class SessionReporter {
    private final Context context;

    public SessionReporter(Context context) {
        this.context = context;
    }

    public void report() {
        Log.i("session", "userId=" + SharedPrefs.getString(context, "userId", "")
                + " cityId=" + SharedPrefs.getString(context, "IndexCityId", ""));
    }
}
