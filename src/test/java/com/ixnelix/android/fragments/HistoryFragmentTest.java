/*
 * Tests the History list on the main screen, using sessions written straight into the local
 * database as a recording or a sync would leave them. Each test signs in and stores rows with
 * record() or header(); open() then builds MainActivity and waits until the list has loaded, since
 * loading runs off the main thread. Rows are reached through row() and the long-press menu through
 * act(), while waitFor() polls a condition and idles the main looper. The static recording flag is
 * cleared after each test because it outlives the test that sets it.
 */
package com.ixnelix.android.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;

import com.ixnelix.android.MainActivity;
import com.ixnelix.android.SessionDetailsActivity;
import com.ixnelix.android.lite.R;
import com.ixnelix.android.tools.CommonTools;
import com.ixnelix.android.tools.PreferenceHelper;
import com.ixnelix.framework.MainActivityBase;
import com.ixnelix.framework.db.DatabaseHelperFactory;
import com.ixnelix.framework.db.entity.CardioItemEntity;
import com.ixnelix.framework.db.entity.SessionEntity;
import com.ixnelix.framework.service.DataSyncService;
import com.ixnelix.framework.tools.ConfigurationConstants;
import com.ixnelix.testing.Servers;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.function.BooleanSupplier;

/** The History tab of the main screen, on rows as a recording or a sync leaves them. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    private static final long T0 = 1_700_000_000_000L;
    private MainActivity activity;
    private ListView list;

    @Before
    public void signIn() throws Exception {
        // record() reads the current user's object id, so signing in must come first.
        Servers.signIn(Servers.newEmail());
    }

    @After
    public void stopRecording() {
        MainActivityBase.recordingInProgress = false;
    }

    /** A recording of n beats alternating 800 and 850 ms, started i minutes after T0. */
    private SessionEntity record(String name, int i, int n) throws Exception {
        SessionEntity s = new SessionEntity();
        s.setName(name);
        s.setSyncUserId(ParseUser.getCurrentUser().getObjectId());
        s.setStartTimestamp(T0 + i * 60_000L);
        // The end time assumes the 825 ms average of the alternating beats, giving a duration of n
        // * 825 ms. With n = 0 the session has no beats.
        s.setEndTimestamp(T0 + i * 60_000L + n * 825L);
        s.setCreationDate(new Date(T0 + i * 60_000L));
        DatabaseHelperFactory.getHelper().getSessionDao().create(s);
        // t accumulates the intervals, so each beat's t is its end: 800, 1650, 2450, 3300.
        for (int k = 0, t = 0; k < n; k++) {
            CardioItemEntity c = new CardioItemEntity();
            c.setRr(k % 2 == 0 ? 800 : 850);
            c.setT(t += c.getRr());
            c.setSession(s);
            DatabaseHelperFactory.getHelper().getCardioItemDao().create(c);
        }
        return s;
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.sessionList);
        // Returns once the first rows arrive. If none arrive within 15 s, the assertions that
        // follow fail instead.
        waitFor(() -> list.getCount() > 0);
    }

    /**
     * Polls every 20 ms for up to 15 s, idling the main looper on each pass. It returns quietly on
     * timeout or interrupt, leaving the test's next assertion to fail.
     */
    private static void waitFor(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 15_000; ; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean() || System.currentTimeMillis() > end) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private View row(int position) {
        // A ListView's children are only the rows on screen, so the position is made relative to
        // the first visible one. A row that is off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Long-presses a row and picks an item of the action mode's menu. */
    private void act(int position, int itemId) {
        // The long press opens the contextual action bar. Its menu is found by searching that bar
        // for an ActionMenuView, and the item is run by its id.
        row(position).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        menuOf(R.id.action_context_bar).performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private android.view.Menu menuOf(int barId) {
        return find(activity.findViewById(barId), ActionMenuView.class).getMenu();
    }

    private static <T> T find(View v, Class<T> type) {
        // Searches depth-first, parent before children, and returns the first view of the type or
        // null.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private SessionEntity stored(SessionEntity s) throws Exception {
        // Reads the row again from the database, so the check sees what was saved rather than the
        // test's own object.
        return (SessionEntity) DatabaseHelperFactory.getHelper().getSessionDao().queryForId(s.getId());
    }

    @Test
    public void listsNewestFirstWithComputedCirclesAndPages() throws Exception {
        // This makes 25 sessions. The unnamed one, at minute 24, is newest and lists first; the 24
        // walks follow from Walk 23 down to Walk 0.
        SessionEntity unnamed = record(null, 24, 200);
        for (int i = 0; i < 24; i++) record("Walk " + i, i, 4);
        open();
        assertEquals(20, list.getCount());
        View first = row(0);
        // An unnamed session is titled with the default name followed by its id.
        assertEquals(activity.getString(R.string.dafault_measurement_name) + " #" + unnamed.getId(), text(first, R.id.item_title));
        assertEquals(DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT).format(new Date(T0 + 24 * 60_000L)),
                text(first, R.id.item_date));
        assertEquals("Duration: " + CommonTools.formatDuration(200 * 825L), text(first, R.id.item_extra));
        // The stress and HRV circles show ? until their values are computed, so the test waits for
        // both.
        waitFor(() -> !text(row(0), R.id.average_stress).equals("?") && !text(row(0), R.id.hrv).equals("?"));
        assertEquals("73", text(row(0), R.id.average_stress)); // 60000 / 825 ms
        assertEquals("78", text(row(0), R.id.hrv)); // 20 ln(RMSSD 50)
        assertEquals("Walk 23", text(row(1), R.id.item_title));

        // Only a first page of 20 rows is loaded. Selecting the 20th row makes the list load the
        // remaining 5, the oldest of which is Walk 0.
        list.setSelection(19);
        waitFor(() -> list.getCount() == 25);
        assertEquals("Walk 0", ((SessionEntity) list.getItemAtPosition(24)).getName());
    }

    @Test
    public void searchShowsOnlyMatchingNamesOfTheUser() throws Exception {
        record("Morning run", 0, 4);
        record("Evening walk", 1, 4);
        SessionEntity other = record("Morning swim", 2, 4);
        other.setSyncUserId("someone-else");
        DatabaseHelperFactory.getHelper().getSessionDao().update(other);
        open();
        // The session carrying another user's sync id is left out, so only two of the three are
        // listed.
        assertEquals(2, list.getCount());
        android.view.MenuItem search = menuOf(R.id.action_bar).findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(" morning ", false);
        // The query is padded with spaces and in lower case, yet it matches Morning run alone and
        // not the other user's Morning swim.
        waitFor(() -> list.getCount() == 1);
        assertEquals("Morning run", ((SessionEntity) list.getItemAtPosition(0)).getName());
    }

    @Test
    public void tapOpensSessionDetails() throws Exception {
        SessionEntity s = record("Run", 0, 4);
        open();
        // Tapping a fully stored session opens its details directly, carrying its id.
        list.performItemClick(row(0), 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SessionDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals((long) s.getId(), started.getLongExtra("com.ixnelix.android.extra.SESSION_ID", -1));
    }

    /**
     * Builds a session as a sync leaves it before download: status HEADER, no end time, no beats,
     * and a sync id made of s, the row id and the user id. One cardio chunk, with intervals 800
     * and 850 ending at 800 and 1650 ms, and one location chunk with a single point are saved to
     * the server under that sync id.
     */
    private SessionEntity header() throws Exception {
        ParseObject chunk = new ParseObject("CardioDataChunk");
        SessionEntity s = record("Synced", 0, 0);
        s.setSyncId("s" + s.getId() + ParseUser.getCurrentUser().getObjectId());
        s.setSyncStatus(SessionEntity.SyncStatus.HEADER);
        s.setEndTimestamp(null);
        DatabaseHelperFactory.getHelper().getSessionDao().update(s);
        chunk.put("sessionId", s.getSyncId());
        chunk.put("number", 0);
        chunk.put("rrs", new JSONArray(Arrays.asList(800, 850)));
        chunk.put("times", new JSONArray(Arrays.asList(800, 1650)));
        chunk.save();
        ParseObject place = new ParseObject("LocationDataChunk");
        place.put("sessionId", s.getSyncId());
        place.put("number", 0);
        for (String key : new String[] {"lat", "lon", "alt", "acc", "vel"}) {
            place.put(key, new JSONArray(Arrays.asList(5)));
        }
        place.put("bea", new JSONArray(Arrays.asList(90)));
        place.put("times", new JSONArray(Arrays.asList(1200)));
        place.save();
        return s;
    }

    @Test
    public void tapOnHeaderRowDownloadsThenOpens() throws Exception {
        SessionEntity s = header();
        // a beat left by an import that failed midway
        CardioItemEntity left = new CardioItemEntity();
        left.setRr(800);
        left.setT(800);
        left.setSession(s);
        DatabaseHelperFactory.getHelper().getCardioItemDao().create(left);
        open();
        list.performItemClick(row(0), 0, 0);
        // A tap on a header row downloads the session first, and the details screen starts only
        // after that, so the test waits for the started intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SessionDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // After the download the row is COMPLETED and its end is the start plus the last chunk
        // time, T0 + 1650. It holds exactly the two downloaded beats, so the leftover beat is not
        // kept alongside them.
        assertEquals(SessionEntity.SyncStatus.COMPLETED, stored(s).getSyncStatus());
        assertEquals(T0 + 1650, (long) stored(s).getEndTimestamp());
        assertEquals(2, DatabaseHelperFactory.getHelper().getCardioItemDao().queryForEq("session_id", s.getId()).size());
        // queryRaw returns columns as strings, so the stored accuracy and bearing read 5 and 90.
        String[] place = (String[]) DatabaseHelperFactory.getHelper().getLocationDao().queryBuilder()
                .selectColumns("acc", "bea").where().eq("session_id", s.getId()).queryRaw().getFirstResult();
        assertEquals("5 90", place[0] + " " + place[1]);
    }

    @Test
    public void unreachableServerShowsToastAndOpensNothing() throws Exception {
        header();
        // Setting the service port to 1 makes the download fail to connect.
        new PreferenceHelper(RuntimeEnvironment.getApplication(), true).putString(ConfigurationConstants.KEY_SERVICE_PORT, "1");
        open();
        list.performItemClick(row(0), 0, 0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unable to connect our server.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void renameKeepsTheNewName() throws Exception {
        SessionEntity s = record("Run", 0, 4);
        open();
        // Rename opens a dialog with a name field. The positive button saves the name, after which
        // the row, the stored entity and a toast all show the change.
        act(0, R.id.menu_rename);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.measurement_name)).setText("Long run");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Long run".equals(text(row(0), R.id.item_title)));
        assertEquals("Long run", stored(s).getName());
        assertEquals(activity.getString(R.string.session_renamed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteHidesTheRowAndFlagsIt() throws Exception {
        SessionEntity s = record("Run", 0, 4);
        record("Walk", 1, 4);
        open();
        // The list is newest first: Walk, at minute 1, is row 0 and Run is row 1, so this deletes
        // Run.
        act(1, R.id.menu_delete);
        waitFor(() -> list.getCount() == 1);
        assertEquals("Walk", ((SessionEntity) list.getItemAtPosition(0)).getName());
        // Deleting only flags the session; it stays in the database and drops out of the list.
        assertTrue(stored(s).isDeleted());
    }

    @Test
    public void shareSendsTheLinkOnlyForUploadedRecordings() throws Exception {
        SessionEntity s = record("Run", 0, 4);
        record("Local", 1, 4);
        s.setSyncId("abc123");
        DatabaseHelperFactory.getHelper().getSessionDao().update(s);
        open();
        // Row 0 is Local, which has no sync id, so sharing it shows a toast and starts nothing.
        // Row 1 is Run, whose sync id goes into the shared text.
        act(0, R.id.menu_share_session);
        assertEquals("You should upload this to PulseVault first.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        act(1, R.id.menu_share_session);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("sessionId=abc123"));
    }

    /** Whether DataSyncService was among the services started since the last call. */
    private boolean syncStarted() {
        boolean found = false;
        // Drains every queued started service, so the next call sees only services started after
        // this one.
        for (Intent i; (i = shadowOf(activity).getNextStartedService()) != null; ) {
            found |= DataSyncService.class.getName().equals(i.getComponent().getClassName());
        }
        return found;
    }

    @Test
    public void refreshStartsSyncButDuringRecordingOnlyReloads() throws Exception {
        record("Run", 0, 4);
        open();
        // Opening the list with the default strategy starts no sync. The refresh item does start
        // one, unless a recording is in progress, in which case it only shows a toast.
        assertFalse(syncStarted());
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        assertTrue(syncStarted());
        MainActivityBase.recordingInProgress = true;
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        assertEquals("Cannot synchronize data when there is an ongoing recording.", ShadowToast.getTextOfLatestToast());
        assertFalse(syncStarted());
    }

    @Test
    public void syncOnStartSyncsWhenTheListOpens() throws Exception {
        // With sync.strategy set to SYNC_ON_START before the activity is built, opening the list
        // starts a sync.
        new PreferenceHelper(RuntimeEnvironment.getApplication(), true).putString("sync.strategy", "SYNC_ON_START");
        record("Run", 0, 4);
        open();
        assertTrue(syncStarted());
    }
}
