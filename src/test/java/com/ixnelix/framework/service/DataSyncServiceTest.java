/*
 * Runs DataSyncService once per sync() call as an IntentService under Robolectric, passing the
 * current user's id and a sync_date of 0, and returns the broadcasts it sent. The first test
 * uploads a local session with three cardio items and checks the server objects. It then deletes
 * the local database to act as a fresh install, syncs the header back, and finally marks it
 * deleted and syncs again. The second test ends the user's session token on the server and expects
 * a failed sync that asks for logout.
 */
package com.ixnelix.framework.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.ixnelix.framework.db.DatabaseHelperFactory;
import com.ixnelix.framework.db.entity.CardioItemEntity;
import com.ixnelix.framework.db.entity.SessionEntity;
import com.ixnelix.testing.Servers;
import com.j256.ormlite.dao.Dao;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataSyncServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs one sync as the history list starts it; answers the broadcasts it sent. */
    private List<Intent> sync() {
        // Clearing first makes the returned list hold only this sync's broadcasts, so index 0 is
        // the start and index 1 the outcome.
        shadowOf(app).clearBroadcastIntents();
        Intent intent = new Intent(app, DataSyncService.class)
                .putExtra("user_id", ParseUser.getCurrentUser().getObjectId()).putExtra("sync_date", 0L);
        // handleIntent runs the service's work on the test thread, so the sync has finished when
        // this returns.
        DataSyncService service = Robolectric.buildIntentService(DataSyncService.class, intent)
                .create().handleIntent().get();
        // The progress notification is gone when the sync ends.
        ShadowService shadow = shadowOf(service);
        assertTrue(shadow.isForegroundStopped() && shadow.getNotificationShouldRemoved());
        return shadowOf(app).getBroadcastIntents();
    }

    @SuppressWarnings("unchecked")
    private static Dao<SessionEntity, Long> sessions() throws Exception {
        return DatabaseHelperFactory.getHelper().getSessionDao();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recordingGoesUpAndComesDownAsHeaderOnAFreshInstall() throws Exception {
        String userId = Servers.signIn(Servers.newEmail()).getObjectId();
        SessionEntity recording = new SessionEntity();
        recording.setName("Morning");
        // The expected endDate is this start plus the last item's t: 1_700_000_000_000 + 2400 =
        // 1_700_000_002_400.
        recording.setStartTimestamp(1_700_000_000_000L);
        recording.setCreationDate(new Date(recording.getStartTimestamp()));
        recording.setSyncUserId(userId);
        sessions().create(recording);
        Dao<CardioItemEntity, Integer> items = DatabaseHelperFactory.getHelper().getCardioItemDao();
        // Each pair is rr and t, with t the running sum of the intervals: 800, 1610, 2400.
        for (int[] rrAndT : new int[][] {{800, 800}, {810, 1610}, {790, 2400}}) {
            CardioItemEntity item = new CardioItemEntity();
            item.setRr(rrAndT[0]);
            item.setT(rrAndT[1]);
            item.setSession(recording);
            items.create(item);
        }

        List<Intent> sent = sync();
        assertEquals("net.flytrack.action.SYNC_STARTED", sent.get(0).getAction());
        assertEquals("net.flytrack.action.SYNC_COMPLETED", sent.get(1).getAction());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("app.last_sync_timestamp-" + userId, 0) > 0);
        // Reloads the row so the syncId that the service wrote becomes visible on this object.
        sessions().refresh(recording);
        ParseObject remote = ParseQuery.getQuery("CardioSession").get(recording.getSyncId());
        assertEquals("Morning", remote.getString("name"));
        assertEquals(1_700_000_002_400L, remote.getLong("endDate"));
        ParseObject chunk = ParseQuery.getQuery("CardioDataChunk").whereEqualTo("sessionId", remote.getObjectId()).getFirst();
        assertEquals("[800,810,790]", chunk.getJSONArray("rrs").toString());
        assertEquals("[800,1610,2400]", chunk.getJSONArray("times").toString());

        // A fresh install of the same user.
        while (DatabaseHelperFactory.getHelper() != null) {
            DatabaseHelperFactory.releaseHelper();
        }
        app.deleteDatabase("ixnelix.db");
        DatabaseHelperFactory.initialize(app);
        sync();
        SessionEntity header = sessions().queryForAll().get(0);
        assertEquals(remote.getObjectId(), header.getSyncId());
        // The row pulled down from the server carries HEADER status, not the status of a locally
        // recorded session.
        assertEquals(SessionEntity.SyncStatus.HEADER, header.getSyncStatus());
        assertEquals("Morning", header.getName());

        // Deleted there, the server's object is flagged.
        header.setDeleted(true);
        // The deleted flag and a fresh sync date are saved together before the third sync.
        header.setSyncDate(new Date());
        sessions().update(header);
        sync();
        assertTrue(ParseQuery.getQuery("CardioSession").get(remote.getObjectId()).getBoolean("deleted"));
    }

    @Test
    public void revokedSessionAsksForLogout() throws Exception {
        ParseUser user = Servers.signIn(Servers.newEmail());
        // A POST to the server's logout endpoint with the user's token ends that session on the
        // server while the client still holds the token.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:1337/parse/logout").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("X-Parse-Application-Id", "com.ixnelix.android.lite");
        c.setRequestProperty("X-Parse-Client-Key", "ixnelix-client-key");
        c.setRequestProperty("X-Parse-Session-Token", user.getSessionToken());
        assertEquals(200, c.getResponseCode());

        // Index 1 is the broadcast that follows SYNC_STARTED.
        Intent failed = sync().get(1);
        assertEquals("net.flytrack.action.SYNC_FAILED", failed.getAction());
        assertTrue(failed.getBooleanExtra("logout_required", false));
    }
}
