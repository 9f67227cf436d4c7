/*
 * Wraps one SharedPreferences chosen at construction. Getters pass the caller's default through,
 * and every setter commits one value with apply, which updates memory at once and writes to disk
 * in the background. SyncHelper records the last sync time through the default file.
 */
package com.ixnelix.android.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Typed access to the app's settings. With defaultPreferences set it works on the same file as
 * the settings screen.
 */
public class PreferenceHelper {

    private final SharedPreferences preferences;

    public PreferenceHelper(Context context, boolean defaultPreferences) {
        preferences = defaultPreferences
                ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // This returns null when the key is absent.
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * With storeDefault set, a missing value is written as defValue.
     */
    public boolean getBoolean(String key, boolean defValue, boolean storeDefault) {
        // The contains check means that a stored value, even one equal to the default, is never
        // rewritten; apply has already updated memory, so the read below returns defValue.
        if (storeDefault && !preferences.contains(key)) {
            putBoolean(key, defValue);
        }
        return preferences.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        // apply reports no result, so a failed disk write goes unnoticed here.
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
