/*
 * Non-instantiable static wrapper passing each event name and description to
 * AnalyticsHelper.track.
 */
package com.ixnelix.android;

import com.ixnelix.framework.tools.analytics.AnalyticsHelper;

public final class Analytics {

    private Analytics() {
    }

    public static void logEvent(String name, String description) {
        AnalyticsHelper.track(name, description);
    }
}
