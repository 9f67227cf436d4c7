/*
 * Turns each event into a Parse analytics call with a description dimension and, once setUserId
 * has run, a userId dimension. The id is static, so all instances and the static track method
 * share it. The context parameter is not used.
 */
package com.ixnelix.framework.tools.analytics;

import android.content.Context;
import android.content.Intent;

import com.parse.ParseAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the app's events on to Parse analytics, tagged with the signed-in user's id once known.
 */
public class AnalyticsHelper {

    private static String userId = null;

    public AnalyticsHelper(Context context) {
    }

    public void setUserId(String userId) {
        AnalyticsHelper.userId = userId;
    }

    public void trackIntent(Intent intent) {
        // Intents without an action are not tracked.
        if (intent != null && intent.getAction() != null) {
            track("intent", intent.getAction());
        }
    }

    public void trackEvent(String name, String description) {
        track(name, description);
    }

    public static void track(String name, String description) {
        Map<String, String> dimensions = new HashMap<>();
        dimensions.put("description", description);
        if (userId != null) {
            dimensions.put("userId", userId);
        }
        ParseAnalytics.trackEventInBackground(name, dimensions);
    }
}
