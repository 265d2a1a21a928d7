/*
 * Reads and writes single values in the private "config" preference file. Every method goes
 * through prefs. The put, get, setValue and getValue overloads only forward to the typed methods,
 * except put for boolean, which writes directly.
 */
package com.bribetec.view.util;

import android.content.Context;
import android.content.SharedPreferences;

/** App settings, all in one preference file; every put/get form below reads and writes the same keys. */
public class SharedPrefs {
    private static final String FILE = "config";

    private static SharedPreferences prefs(Context context) {
        // The file is opened on each call, and MODE_PRIVATE limits it to this app.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread, and its boolean result is not
        // checked.
        prefs(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    /**
     * A missing key returns defValue. A key stored as another type, such as a String under the
     * same name, makes SharedPreferences throw ClassCastException.
     */
    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static void put(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static void put(Context context, String key, boolean value) {
        // This is the only method that writes a boolean.
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static String get(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }

    public static int get(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }

    public static boolean get(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    public static void setValue(Context context, String key, String value) {
        putString(context, key, value);
    }

    public static String getValue(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }
}
