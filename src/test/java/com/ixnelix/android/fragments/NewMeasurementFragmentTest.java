/*
 * Drives the Measurement tab of the running main activity under Robolectric, with a signed-in
 * server user and a HeartRateStrap. It checks that connecting shows the device's data, that start
 * and stop enclose one stored session, that beat and time limits end a recording on their own, and
 * that a dropped link is reconnected. Each test that sets a limit opens the duration dialog before
 * connecting, because the connection itself starts a recording when auto start is on. All helpers
 * share one activity and move the main looper's clock through idle, so delayed posts and timers
 * fire only when a test calls idle or click.
 */
package com.ixnelix.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixnelix.android.MainActivity;
import com.ixnelix.android.lite.R;
import com.ixnelix.framework.MainActivityBase;
import com.ixnelix.framework.db.DatabaseHelperFactory;
import com.ixnelix.framework.db.entity.SessionEntity;
import com.ixnelix.testing.HeartRateStrap;
import com.ixnelix.testing.Servers;
import com.j256.ormlite.dao.GenericRawResults;
import com.parse.ParseUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Recording from the strap stand-in through the Measurement tab of the running app. */
@RunWith(RobolectricTestRunner.class)
public class NewMeasurementFragmentTest {

    /**
     * Used to read default shared preferences and to reach the NotificationManager shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ParseUser user;
    private HeartRateStrap strap;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // A fresh email for each test keeps sessions from other tests out of the sync_user_id
        // queries in session() and in the first test.
        user = Servers.signIn(Servers.newEmail());
        // The name and the battery value 87 come back on screen as "Chest strap" and "Battery:
        // 87%", and in preferences as "87%".
        strap = new HeartRateStrap("Chest strap", 87);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what the activity posted during setup, so every test starts from a settled screen.
        idle(0);
    }

    @Test
    public void recordsTheStrapIntoANewSessionOfTheUserUntilStop() throws Exception {
        // Limit index 0 with auto start off leaves recording to the start button, so the first
        // reading of 72 only updates the screen.
        AlertDialog settings = openDurationDialog();
        ((Spinner) settings.findViewById(R.id.limit_by)).setSelection(0);
        ((CheckBox) settings.findViewById(R.id.auto_start_measurement)).setChecked(false);
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        connect();
        strap.send(72);
        idle(1);
        assertEquals("Chest strap", text(R.id.hrm_device_name));
        assertEquals("Ready", text(R.id.hr_monitor_status));
        assertEquals("Battery: 87%", text(R.id.hrm_battery));
        assertEquals("72", text(R.id.heart_rate));
        assertEquals("87%", PreferenceManager.getDefaultSharedPreferences(app)
                .getString("device.last_device_battery_level", null));
        assertFalse(MainActivityBase.recordingInProgress);

        click(R.id.start_session_button);
        assertTrue(ongoingNotificationShown());
        assertTrue(MainActivityBase.recordingInProgress);
        // Each send gives a heart rate and then RR intervals in ms. The three intervals 800, 810
        // and 790 give the count 3, and their times are running sums: 800, 800+810=1610,
        // 1610+790=2400.
        strap.send(75, 800, 810);
        strap.send(76, 790);
        idle(1);
        assertEquals("Heart beats collected: 3", text(R.id.rrCount));
        assertTrue(text(R.id.time_elapsed).startsWith("Time elapsed"));

        click(R.id.stop_session_button);
        assertFalse(MainActivityBase.recordingInProgress);
        assertFalse(ongoingNotificationShown());
        // The query matches both the user and the "lite" flavor, so exactly one row shows that one
        // start and stop stored one session.
        List<SessionEntity> sessions = DatabaseHelperFactory.getHelper().getSessionDao()
                .queryForFieldValues(Map.<String, Object>of("sync_user_id", user.getObjectId(), "flavor", "lite"));
        assertEquals(1, sessions.size());
        SessionEntity session = sessions.get(0);
        assertTrue(session.getEndTimestamp() >= session.getStartTimestamp());
        assertEquals("[800/800, 810/1610, 790/2400]", intervals(session));

        // A notification with this id stays posted after stop, even though none carries the
        // ongoing flag any more.
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(777));
    }

    @Test
    public void aBeatLimitEndsTheRecordingThatTheConnectionStarted() throws Exception {
        AlertDialog settings = openDurationDialog();
        ((Spinner) settings.findViewById(R.id.limit_by)).setSelection(2); // by beats, 100
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The recording starts inside connect(), and the disabled count_limit field in a newly
        // opened dialog shows the limit is locked while recording.
        connect(); // auto start is on by default
        assertTrue(MainActivityBase.recordingInProgress);
        assertFalse(openDurationDialog().findViewById(R.id.count_limit).isEnabled());

        // Sixty sends of two intervals each give 120 beats, so exactly 100 stored rows proves the
        // limit cut the recording rather than keeping all 120.
        for (int i = 0; i < 60; i++) strap.send(70, 850, 860);
        idle(0);
        assertFalse(MainActivityBase.recordingInProgress);
        assertEquals(100, intervals(session()).split(",").length);
        assertFalse(ongoingNotificationShown());
    }

    @Test
    public void aCustomTimeLimitEndsTheRecordingOnTime() throws Exception {
        AlertDialog settings = openDurationDialog();
        ((Spinner) settings.findViewById(R.id.limit_by)).setSelection(3);
        ((EditText) settings.findViewById(R.id.custom_time_limit)).setText("2");
        ((CheckBox) settings.findViewById(R.id.auto_start_measurement)).setChecked(false);
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        connect();
        click(R.id.start_session_button);

        // After 119 seconds the recording is still running, and one more second ends it, so the
        // entered "2" ends it at the 120-second mark.
        idle(119);
        assertTrue(MainActivityBase.recordingInProgress);
        idle(1);
        assertFalse(MainActivityBase.recordingInProgress);
        assertTrue(session().getEndTimestamp() != null);
    }

    @Test
    public void reconnectsWhenTheStrapDropsTheLink() {
        connect();
        // No connect click follows, so the reading of 64 shown after one more second proves the
        // app restored the link by itself.
        strap.dropLink();
        idle(0);
        strap.send(64);
        idle(1);
        assertEquals("Ready", text(R.id.hr_monitor_status));
        assertEquals("64", text(R.id.heart_rate));
    }

    private boolean ongoingNotificationShown() {
        // Any posted notification with FLAG_ONGOING_EVENT set counts, whatever its id.
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            if ((n.flags & Notification.FLAG_ONGOING_EVENT) != 0) return true;
        }
        return false;
    }

    private AlertDialog openDurationDialog() {
        click(R.id.duration_settings_button);
        // The click has already idled, so the latest dialog is the one this button opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void connect() {
        click(R.id.connect_hr_monitor_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle(0);
    }

    private SessionEntity session() throws Exception {
        // Takes the user's first session, so callers rely on there being exactly one.
        return (SessionEntity) DatabaseHelperFactory.getHelper().getSessionDao()
                .queryForEq("sync_user_id", user.getObjectId()).get(0);
    }

    /** "rr/t" of the session's intervals in order. */
    private String intervals(SessionEntity session) throws Exception {
        // Ordering by t makes the string follow recording order, for example "[800/800, 810/1610,
        // 790/2400]".
        GenericRawResults<String[]> rows = DatabaseHelperFactory.getHelper().getCardioItemDao().queryRaw(
                "select rr, t from cardio_items where session_id = ? order by t", String.valueOf(session.getId()));
        List<String> items = new ArrayList<>();
        for (String[] row : rows) items.add(row[0] + "/" + row[1]);
        return items.toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    private void idle(int seconds) {
        // Advances the paused main looper's clock by the given seconds and runs everything due by
        // then, so idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
