/*
 * Shares one ORMLite helper across the app through static synchronized methods. It counts
 * initialize and releaseHelper calls, so the helper is dropped only when the count returns to
 * zero.
 */
package com.ixnelix.framework.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * Holds the app's one DatabaseHelper for those who use it: each initialize is one user and each
 * releaseHelper gives one up. getHelper is null before the first initialize and after the last
 * user is gone.
 */
public final class DatabaseHelperFactory {

    private static DatabaseHelper helper = null;
    private static int users = 0;

    private DatabaseHelperFactory() {
    }

    public static synchronized void initialize(Context context) {
        // Uses the application context so the helper keeps no activity alive. OpenHelperManager
        // keeps its own count, matched one to one by releaseHelper.
        helper = OpenHelperManager.getHelper(context.getApplicationContext(), DatabaseHelper.class);
        users++;
    }

    public static synchronized DatabaseHelper getHelper() {
        return helper;
    }

    public static synchronized void releaseHelper() {
        if (users > 0) {
            OpenHelperManager.releaseHelper();
            // For example, two initializes and one release leave users at 1 and the helper set;
            // the second release sets it to null.
            if (--users == 0) {
                helper = null;
            }
        }
    }
}
