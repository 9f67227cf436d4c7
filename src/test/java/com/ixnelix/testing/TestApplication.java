/*
 * Resets the static state that the Parse SDK and the database helper keep within the JVM, then
 * starts the real app, so each Robolectric test begins as if in a fresh process. onCreate grants
 * the permissions first, then tears Parse down by reflection and releases every database helper,
 * and only after that runs the app's own onCreate. beforeTest wires a newly set-up tracking
 * service so that binding to it returns that service's binder.
 */
package com.ixnelix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageManager;

import com.ixnelix.android.Application;
import com.ixnelix.android.service.CardioMonitoringService;
import com.ixnelix.framework.db.DatabaseHelperFactory;

import org.robolectric.Robolectric;
import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The app's Application for tests (robolectric.properties). Robolectric starts a new Application
 * for each test in one JVM, where the Parse SDK and the database helper keep static state: this
 * clears them first, as a new process would, then starts the app as it is. Robolectric runs no
 * services by itself: as the system would, a bindService of the tracking service reaches one. The
 * permissions in the manifest are granted before the app starts, as at install with the user's
 * consent.
 */
public class TestApplication extends Application implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
        // setupService creates the service and runs its onCreate, and its onBind(null) binder
        // becomes the answer to any bindService naming this component, so every test binds to a
        // fresh instance.
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, CardioMonitoringService.class),
                Robolectric.setupService(CardioMonitoringService.class).onBind(null));
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }

    @Override
    public void onCreate() {
        try {
            // The permissions are read from the package's requestedPermissions, so the list
            // granted follows the manifest.
            shadowOf(this).grantPermissions(getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
            // Parse's members are looked up by exact name with access checks turned off; if one is
            // renamed or missing, the lookup throws, and the test fails through the
            // IllegalStateException below.
            Class<?> parse = Class.forName("com.parse.Parse");
            Method isInitialized = parse.getDeclaredMethod("isInitialized");
            Method destroy = parse.getDeclaredMethod("destroy");
            isInitialized.setAccessible(true);
            destroy.setAccessible(true);
            if ((Boolean) isInitialized.invoke(null)) {
                // The old command cache can't be shut down outside its process: drop it unclosed.
                Field queue = parse.getDeclaredField("eventuallyQueue");
                queue.setAccessible(true);
                queue.set(null, null);
                destroy.invoke(null);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Releases repeatedly until getHelper gives null instead of only once, so no helper from
        // an earlier test survives.
        while (DatabaseHelperFactory.getHelper() != null) {
            DatabaseHelperFactory.releaseHelper();
        }
        // Runs last, so the app starts with neither the previous test's Parse state nor its
        // database helper.
        super.onCreate();
    }
}
