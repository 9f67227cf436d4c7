package com.ixnelix.framework.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * Holds the app's one DatabaseHelper: null before initialize and after releaseHelper.
 */
public final class DatabaseHelperFactory {

    private static DatabaseHelper helper = null;

    private DatabaseHelperFactory() {
    }

    public static synchronized void initialize(Context context) {
        // Another Application instance (each Robolectric test has its own) gets a helper of its own.
        if (helper != null && helper.getContext() != context.getApplicationContext()) {
            releaseHelper();
        }
        if (helper == null) {
            helper = OpenHelperManager.getHelper(context.getApplicationContext(), DatabaseHelper.class);
        }
    }

    public static synchronized DatabaseHelper getHelper() {
        return helper;
    }

    public static synchronized void releaseHelper() {
        if (helper != null) {
            OpenHelperManager.releaseHelper();
            helper = null;
        }
    }
}
