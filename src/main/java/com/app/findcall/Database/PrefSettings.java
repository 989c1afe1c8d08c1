/*
 * Static helpers that read and write single boolean and int settings in the default
 * SharedPreferences of the given context. The key is whatever string the caller passes. Each write
 * goes through apply(), which updates the in-memory values at once and writes to disk later, so a
 * load right after a save in the same process already sees the new value.
 */
package com.app.findcall.Database;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default SharedPreferences under string-resource keys.
 */
public class PrefSettings {

    public static void save(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean loadBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void saveInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    // 0 when nothing has been saved yet.
    public static int loadInt(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }
}
