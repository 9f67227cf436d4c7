/*
 * Robolectric tests of the app's shell: where the splash screen sends a user, the main screen's
 * tabs and menu, the news web view, settings, the about dialog, sign-out paths and notifications.
 * Most tests sign in through Servers before building MainActivity, because a MainActivity built
 * with no current Parse user starts LoginActivity instead. Started activities are read with
 * getNextStartedActivity, which hands each intent out once.
 */
package com.ixnelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixnelix.android.fragments.BlogFragment;
import com.ixnelix.android.lite.R;
import com.ixnelix.android.screen.login.LoginActivity;
import com.ixnelix.framework.SettingsActivity;
import com.ixnelix.testing.Servers;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds and sets up a new splash screen and returns the intent it started, so the route
     * follows whichever Parse user is current at the time of the call.
     */
    private Intent startFromSplash() {
        return shadowOf(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()).getNextStartedActivity();
    }

    /**
     * Signing in must come before setup; a MainActivity built with no user sends itself to
     * LoginActivity, as the end of the tab test shows.
     */
    private MainActivity signedInMain() throws Exception {
        Servers.signIn(Servers.newEmail());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startRoutesByTheSignedInUserAndCreatesTheChannels() throws Exception {
        // Logging out first means the splash sees no current user and must route to LoginActivity.
        ParseUser.logOut();
        assertEquals(LoginActivity.class.getName(), startFromSplash().getComponent().getClassName());
        Servers.signIn(Servers.newEmail());
        assertEquals(MainActivity.class.getName(), startFromSplash().getComponent().getClassName());
        // Back from the screen it opened closes the app: the splash stays out of the back stack.
        assertTrue((context.getPackageManager().getActivityInfo(new ComponentName(context, SplashScreenActivity.class), 0)
                .flags & ActivityInfo.FLAG_NO_HISTORY) != 0);
        // Three notification channels exist once the app and splash screen have started.
        assertEquals(3, context.getSystemService(NotificationManager.class).getNotificationChannels().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measures
    public void mainScreenShowsHistoryOfThreeTabsAndSendsTheSignedOutToLogin() throws Exception {
        MainActivity signedIn = signedInMain();
        ViewPager pager = signedIn.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        TabLayout tabs = signedIn.findViewById(R.id.tabs);
        // Child 1 of each tab view is read as its label.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // each label whole on one line (the default screen is 320 dp wide)
            assertEquals(1, ((TextView) tabs.getTabAt(i).view.getChildAt(1)).getLineCount());
        }
        assertEquals("History", pager.getAdapter().getPageTitle(pager.getCurrentItem()));

        // After signing out, a newly built MainActivity immediately starts LoginActivity.
        ParseUser.logOut();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newsLoadsTheBlogOpensOtherHostsInACustomTabAndWalksBackThroughItsHistory() throws Exception {
        MainActivity main = signedInMain();
        BlogFragment blog = null;
        // The blog fragment is found by type among the activity's fragments. If none is there,
        // blog stays null and the test fails at getWebView.
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BlogFragment) {
                blog = (BlogFragment) fragment;
            }
        }
        WebView webView = blog.getWebView();
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://blog.pulsejournal.example", shadow.getLastLoadedUrl());

        // shouldOverrideUrlLoading returns true for a link to another host and starts an
        // ACTION_VIEW intent for it. A link on the blog's own host returns false and stays in the
        // web view.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://other.example/page"));
        Intent customTab = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, customTab.getAction());
        assertEquals("https://other.example/page", customTab.getDataString());
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://blog.pulsejournal.example/post"));

        // onPageStarted is called as if a post were opened. With canGoBack true, Back calls goBack
        // once and keeps the activity; with it false, Back finishes the activity.
        shadow.getWebViewClient().onPageStarted(webView, "https://blog.pulsejournal.example/post", null);
        shadow.setCanGoBack(true);
        main.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(main.isFinishing());
        shadow.setCanGoBack(false);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void settingsShowValuesAndSendTheMeasurementSystemToTheUser() throws Exception {
        MainActivity main = signedInMain();
        // The settings item starts SettingsActivity. Building it from that intent passes on any
        // extras the intent carries.
        shadowOf(main).clickMenuItem(R.id.menu_settings);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        // The preference screen is a framework PreferenceFragment placed in android.R.id.content,
        // so it is looked up through getFragmentManager rather than the support manager.
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("127.0.0.1", fragment.findPreference("app.service_host").getSummary().toString());
        ListPreference system = (ListPreference) fragment.findPreference("app.preferred_measurement_system");
        // The list preference shows the label of its value as its summary: Metric before setValue,
        // and Imperial after it.
        assertEquals("Metric", system.getSummary().toString());
        system.setValue("IMPERIAL");
        assertEquals("Imperial", system.getSummary().toString());
        // queued with saveEventually: the server's copy gets it
        String userId = ParseUser.getCurrentUser().getObjectId();
        // Polls the server's copy of the user for up to 15 s, idling the main looper and sleeping
        // 200 ms between tries. The value is checked before the deadline, so a read that succeeds
        // on the last try still passes.
        for (long end = System.currentTimeMillis() + 15_000; ; Thread.sleep(200)) {
            ShadowLooper.idleMainLooper();
            if ("IMPERIAL".equals(ParseUser.getQuery().get(userId).getString("unitSystem"))) break;
            assertTrue("unitSystem did not reach the server", System.currentTimeMillis() < end);
        }
    }

    @Test
    public void aboutShowsBothTexts() throws Exception {
        MainActivity main = signedInMain();
        shadowOf(main).clickMenuItem(R.id.menu_about);
        // The about item opens a dialog. The latest dialog is taken to be that one, and its legal
        // and info texts are checked for fixed phrases.
        android.app.Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) about.findViewById(R.id.legal_text)).getText().toString().contains("not a medical device"));
        assertTrue(((TextView) about.findViewById(R.id.info_text)).getText().toString().contains("heart rate variability"));
    }

    @Test
    public void logoutAndAForcedSyncFailureEndOnTheLoginScreen() throws Exception {
        // The controller is built before signing in but set up after, so the activity is created
        // with a user.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        Servers.signIn(Servers.newEmail());
        MainActivity main = controller.setup().get();
        // A sync-failed broadcast without logout_required starts nothing. With logout_required set
        // to true, the user is signed out and LoginActivity opens.
        main.sendBroadcast(new Intent("net.flytrack.action.SYNC_FAILED"));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(main).getNextStartedActivity());
        main.sendBroadcast(new Intent("net.flytrack.action.SYNC_FAILED").putExtra("logout_required", true));
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(ParseUser.getCurrentUser());

        // The logout menu item takes the same path: LoginActivity starts and no user remains.
        main = signedInMain();
        shadowOf(main).clickMenuItem(R.id.menu_logout);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(ParseUser.getCurrentUser());
    }

    @Test
    public void completionNotificationOpensItsSessionAndIsCancelled() throws Exception {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Notification 777 is posted first, so the test can see MainActivity cancel it when opened
        // with notification_id 777.
        manager.notify(777, new Notification());
        Servers.signIn(Servers.newEmail());
        Intent intent = new Intent(context, MainActivity.class).putExtra("notification_id", 777).putExtra("session_id", 5L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertNull(shadowOf(manager).getNotification(777));
        // The session_id extra, 5, is passed on to SessionDetailsActivity under its own extra key.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(SessionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(5L, details.getLongExtra("com.ixnelix.android.extra.SESSION_ID", -1));
    }

    @Test
    public void aParsePushPostsANotification() {
        // The push intent carries its JSON payload, with alert and title, in the com.parse.Data
        // extra. onReceive is called directly and must post exactly one notification.
        Intent push = new Intent("com.parse.push.intent.RECEIVE").setPackage(context.getPackageName())
                .putExtra("com.parse.Data", "{\"alert\":\"New article\",\"title\":\"News\"}");
        new ParsePushReceiver().onReceive(context, push);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
