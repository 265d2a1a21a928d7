// Stand-in for the EaseMob chat UI module: chat notification settings, kept in SharedPreferences (all on at first).
package com.easemob.chatuidemo;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.c.b.e_2;

public class l extends e_2 {
    private final SharedPreferences prefs;

    public l(Context context) {
        prefs = context.getSharedPreferences("chat_settings", Context.MODE_PRIVATE);
    }

    @Override
    public boolean a() {
        return prefs.getBoolean("notification", true);
    }

    @Override
    public boolean b() {
        return prefs.getBoolean("sound", true);
    }

    @Override
    public boolean c() {
        return prefs.getBoolean("vibrate", true);
    }

    @Override
    public void a(boolean on) {
        prefs.edit().putBoolean("notification", on).apply();
    }

    @Override
    public void b(boolean on) {
        prefs.edit().putBoolean("sound", on).apply();
    }

    @Override
    public void c(boolean on) {
        prefs.edit().putBoolean("vibrate", on).apply();
    }
}
