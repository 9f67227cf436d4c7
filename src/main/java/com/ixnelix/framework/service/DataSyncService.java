/*
 * Synchronizes recorded sessions between the local ORMLite database and the Parse backend as a
 * foreground IntentService. Each intent is handled on the worker thread: onHandleIntent checks for
 * a logged-in Parse user, raises the shared syncing flag, broadcasts a start action and hands a
 * SyncCallback to SyncHelper. The callback either uploads a session's heart-rate and location
 * samples as numbered chunk objects, resuming after the newest stored chunk, or downloads remote
 * chunks into local rows. In both cases it marks the session COMPLETED and fills in an end
 * timestamp. Progress is shown on notification 70001, which is also the foreground notification,
 * and observers can follow the static syncing flag.
 */
package com.ixnelix.framework.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;
import android.util.Pair;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ixnelix.android.sync.SyncException;
import com.ixnelix.android.sync.ormlite.SyncHelper;
import com.ixnelix.android.tools.rx.RxProperty;
import com.ixnelix.framework.db.DatabaseHelper;
import com.ixnelix.framework.db.DatabaseHelperFactory;
import com.ixnelix.framework.db.entity.CardioItemEntity;
import com.ixnelix.framework.db.entity.LocationEntity;
import com.ixnelix.framework.db.entity.SessionEntity;
import com.ixnelix.framework.hrv.R;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Observable;

public class DataSyncService extends IntentService {

    private static final String tag = DataSyncService.class.getSimpleName();

    private DatabaseHelper databaseHelper = null;

    /**
     * Static, so every instance and every observer share one flag. It is true from
     * startForegroundSync until stopForegroundSync, and writes are guarded by the flag's own
     * monitor.
     */
    private static final RxProperty<Boolean> syncingState = new RxProperty<>(false);

    /**
     * Exposes the flag as an observable, so UI code can react to a running sync without binding to
     * the service.
     */
    public static Observable<Boolean> observeSyncing() {
        return syncingState.observe();
    }

    /**
     * Built in onCreate and reused for both the foreground notification and the progress updates,
     * so it is null until the service has been created.
     */
    private NotificationCompat.Builder notificationBuilder = null;

    private NotificationManagerCompat notificationManager = null;

    /**
     * Connects SyncHelper to local storage and Parse. total is set once per sync from the two item
     * lists, and processed grows with each uploaded or downloaded session to drive the progress
     * bar. A new instance is built for each handled intent, so the counts start at zero on every
     * run.
     */
    private class SyncCallback implements SyncHelper.SyncCallback<SessionEntity> {

        private int total = 0;
        private int processed = 0;

        @Override
        public void onItemsToSync(List<Pair<SessionEntity, ParseObject>> newItems, List<Pair<SessionEntity, ParseObject>> updatedItems) {
            total = newItems.size() + updatedItems.size();
        }

        private void updateNotification(int total, int processed) {
            // Doubles both numbers and adds one so the bar sits halfway into the current item. For
            // total 4 and processed 1, this sets max 8 and progress 3, which is 37.5 percent.
            notificationBuilder.setProgress(2 * total, 2 * processed + 1, false);
            // Reusing id 70001 replaces the foreground notification instead of posting a second
            // one.
            notificationManager.notify(70001, notificationBuilder.build());
        }

        /**
         * Uploads one session. A never-saved remote object is saved first to get an id; otherwise
         * the newest cardio and location chunks are fetched. Only samples newer than those chunks
         * are then appended, and finally the end timestamp, sync date and COMPLETED status are
         * written to the local row.
         */
        @Override
        public void uploadItem(SessionEntity item, ParseObject remoteItem) throws ParseException, JSONException {
            // Database errors are passed on unchecked, since this callback does not declare SQLException.
            try {
                // The post-increment shows the bar for this item before counting it, so the first
                // upload reports progress 1 out of 2*total.
                updateNotification(total, processed++);

                Dao<CardioItemEntity, Integer> cardioItemDao = DatabaseHelperFactory.getHelper().getCardioItemDao();
                Dao<LocationEntity, Integer> locationDao = DatabaseHelperFactory.getHelper().getLocationDao();

                ParseObject latestLocationDataChunk = null;
                ParseObject latestCardioDataChunk = null;
                // Without an object id, the session has never reached the server. Saving it first
                // yields the id that the chunks store in sessionId. No chunks can exist yet, so
                // both latest chunks stay null.
                if (remoteItem.getObjectId() == null) {
                    remoteItem.save();
                } else {
                    // Sorting descending by number with a limit of 1 fetches only the newest
                    // chunk. That chunk may still have room, and its last time marks where the
                    // upload resumes.
                    List<ParseObject> cardioChunks = ParseQuery.getQuery("CardioDataChunk")
                            .orderByDescending("number")
                            .whereEqualTo("sessionId", remoteItem.getObjectId())
                            .setLimit(1)
                            .find();
                    if (cardioChunks != null && !cardioChunks.isEmpty()) {
                        latestCardioDataChunk = cardioChunks.get(0);
                    }

                    List<ParseObject> locationChunks = ParseQuery.getQuery("LocationDataChunk")
                            .orderByDescending("number")
                            .whereEqualTo("sessionId", remoteItem.getObjectId())
                            .setLimit(1)
                            .find();
                    if (locationChunks != null && !locationChunks.isEmpty()) {
                        latestLocationDataChunk = locationChunks.get(0);
                    }
                }

                // Sets the resume point: only samples with t above it are selected. For a chunk of
                // size 2500, the last entry of its times array, at index 2499, is read. An empty
                // chunk falls back to its timestamp field, and with no chunk the value stays 0, so
                // every sample is selected.
                long cardioLastTimestamp = 0;
                if (latestCardioDataChunk != null) {
                    int size = latestCardioDataChunk.getInt("size");
                    if (size > 0) {
                        cardioLastTimestamp = latestCardioDataChunk.getJSONArray("times").getLong(size - 1);
                    } else {
                        cardioLastTimestamp = latestCardioDataChunk.getLong("timestamp");
                    }
                }

                // Raw string rows come back in id order, which keeps insertion order. Column 0 is
                // the id and is used only for ordering; column 1 is rr and column 2 is t.
                GenericRawResults<String[]> cardioItems = cardioItemDao.queryBuilder().selectColumns("_id", "rr", "t")
                        .orderBy("_id", true).where().eq("session_id", item.getId()).and()
                        .gt("t", cardioLastTimestamp).queryRaw();
                // The finally block closes the raw result cursor even when a save or a parse
                // throws.
                try {
                    Iterator<String[]> iterator = cardioItems.iterator();
                    // New chunks are numbered after the resumed one.
                    int chunkCounter = latestCardioDataChunk != null ? latestCardioDataChunk.getInt("number") : 0;
                    // A do-while runs at least once, so the resumed chunk, or one new empty chunk,
                    // is saved even when no newer samples exist.
                    do {
                        ParseObject cardioDataChunk;
                        // The resumed chunk is filled first and then cleared, so later passes
                        // create fresh chunks.
                        if (latestCardioDataChunk != null) {
                            cardioDataChunk = latestCardioDataChunk;
                            latestCardioDataChunk = null;
                        } else {
                            cardioDataChunk = ParseObject.create("CardioDataChunk");
                            chunkCounter++;
                            cardioDataChunk.put("number", chunkCounter);
                            cardioDataChunk.put("size", 0);
                        }
                        int chunkItemCount = cardioDataChunk.getInt("size");
                        List<Long> times = new ArrayList<Long>(3000);
                        List<Integer> rrs = new ArrayList<Integer>(3000);
                        // Starting at the chunk's current size caps each chunk at 3000 samples. A
                        // resumed chunk of 2500 takes at most 500 more; if it was number 4, the
                        // next pass opens chunk number 5.
                        for (int i = chunkItemCount; i < 3000 && iterator.hasNext(); i++) {
                            if (iterator.hasNext()) {
                                // rr, timestamp
                                String[] object = iterator.next();
                                // The raw query returns strings, which are parsed here. A
                                // non-numeric value throws NumberFormatException, which reaches
                                // the outer catch.
                                Integer rr = Integer.valueOf(object[1]);
                                Long timestamp = Long.valueOf(object[2]);
                                rrs.add(rr);
                                times.add(timestamp);
                            }
                        }

                        cardioDataChunk.put("sessionId", remoteItem.getObjectId());
                        // addAll appends to the array fields, so a resumed chunk keeps its earlier
                        // samples with the new ones after them.
                        cardioDataChunk.addAll("rrs", rrs);
                        cardioDataChunk.addAll("times", times);
                        cardioDataChunk.put("full", true);
                        // The size counts old plus new samples, and it is what the next upload
                        // reads to find the last time.
                        cardioDataChunk.put("size", times.size() + chunkItemCount);
                        cardioDataChunk.save();
                    } while (iterator.hasNext());
                } finally {
                    cardioItems.close();
                }

                // Applies the same resume rule as the cardio samples, using the newest location
                // chunk.
                long locationLastTimestamp = 0;
                if (latestLocationDataChunk != null) {
                    int size = latestLocationDataChunk.getInt("size");
                    if (size > 0) {
                        locationLastTimestamp = latestLocationDataChunk.getJSONArray("times").getLong(size - 1);
                    } else {
                        locationLastTimestamp = latestLocationDataChunk.getLong("timestamp");
                    }
                }

                // Columns 1 to 6 are lat, lon, alt, acc, vel and bea, and column 7 is t, matching
                // the indexes read below.
                GenericRawResults<String[]> locationItems = locationDao.queryBuilder()
                        .selectColumns("_id", "lat", "lon", "alt", "acc", "vel", "bea", "t").orderBy("_id", true).where()
                        .eq("session_id", item.getId()).and().gt("t", locationLastTimestamp).queryRaw();
                try {
                    Iterator<String[]> iterator = locationItems.iterator();
                    // Numbering continues as for cardio chunks, but location chunks hold at most
                    // 500 samples each.
                    int chunkCounter = latestLocationDataChunk != null ? latestLocationDataChunk.getInt("number") : 0;
                    do {
                        ParseObject locationDataChunk;
                        if (latestLocationDataChunk != null) {
                            locationDataChunk = latestLocationDataChunk;
                            latestLocationDataChunk = null;
                        } else {
                            locationDataChunk = ParseObject.create("LocationDataChunk");
                            chunkCounter++;
                            locationDataChunk.put("number", chunkCounter);
                            locationDataChunk.put("size", 0);
                        }
                        int chunkItemCount = locationDataChunk.getInt("size");
                        List<Long> times = new ArrayList<Long>(500);
                        List<Double> latitudes = new ArrayList<Double>(500);
                        List<Double> longitudes = new ArrayList<Double>(500);
                        List<Double> accuracy = new ArrayList<Double>(500);
                        List<Double> altitudes = new ArrayList<Double>(500);
                        List<Double> velocity = new ArrayList<Double>(500);
                        List<Double> bearing = new ArrayList<Double>(500);
                        for (int i = chunkItemCount; i < 500 && iterator.hasNext(); i++) {
                            if (iterator.hasNext()) {
                                // lat, lon, alt, acc, vel, bea, timestamp
                                String[] object = iterator.next();
                                Double lat = Double.valueOf(object[1]);
                                Double lon = Double.valueOf(object[2]);
                                // Optional columns may be null in a row. A null is still added, so
                                // each array keeps one entry per sample and index i lines up
                                // across all of them.
                                Double alt = object[3] != null ? Double.valueOf(object[3]) : null;
                                Double acc = object[4] != null ? Double.valueOf(object[4]) : null;
                                Double vel = object[5] != null ? Double.valueOf(object[5]) : null;
                                Double bea = object[6] != null ? Double.valueOf(object[6]) : null;
                                Long timestamp = Long.valueOf(object[7]);
                                latitudes.add(lat);
                                longitudes.add(lon);
                                altitudes.add(alt);
                                accuracy.add(acc);
                                velocity.add(vel);
                                bearing.add(bea);
                                times.add(timestamp);
                            }
                        }

                        locationDataChunk.put("sessionId", remoteItem.getObjectId());
                        locationDataChunk.addAll("lat", latitudes);
                        locationDataChunk.addAll("lon", longitudes);
                        locationDataChunk.addAll("vel", velocity);
                        locationDataChunk.addAll("acc", accuracy);
                        locationDataChunk.addAll("alt", altitudes);
                        locationDataChunk.addAll("bea", bearing);
                        locationDataChunk.addAll("times", times);
                        locationDataChunk.put("full", true);
                        locationDataChunk.put("size", times.size() + chunkItemCount);
                        locationDataChunk.save();
                    } while (iterator.hasNext());
                } finally {
                    locationItems.close();
                }

                // The t values read here are added to the start timestamp below, so they are
                // offsets from the session start. A session with no cardio rows leaves both at 0.
                CardioItemEntity firstCardioItem = cardioItemDao.queryBuilder().orderBy("_id", false).where()
                        .eq("session_id", item.getId()).queryForFirst();

                CardioItemEntity lastCardioItem = cardioItemDao.queryBuilder().orderBy("_id", false).where()
                        .eq("session_id", item.getId()).queryForFirst();

                long t1 = 0;
                if (firstCardioItem != null) {
                    t1 = firstCardioItem.getT();
                }
                long t2 = 0;
                if (lastCardioItem != null) {
                    t2 = lastCardioItem.getT();
                }
                // Taking the larger of the two offsets keeps the end from coming before either
                // sample. With start 1,000,000 and times 0 and 5,400,000, the end is 6,400,000.
                item.setEndTimestamp(item.getStartTimestamp() + (t2 > t1 ? t2 : t1));


                // An end date already set on the server is kept; only a missing or zero value is
                // filled in.
                if (!remoteItem.has("endDate") || remoteItem.getLong("endDate") == 0) {
                    remoteItem.put("endDate", item.getEndTimestamp());
                }
                item.setSyncDate(remoteItem.getUpdatedAt());
                item.setSyncStatus(SessionEntity.SyncStatus.COMPLETED);

                // The session row is written only after both chunk streams are saved. If a step
                // fails partway, the row does not get COMPLETED status, and the remote chunks
                // found on the next run mark where the upload resumes.
                BaseDaoImpl<SessionEntity, Integer> sessionDao = DatabaseHelperFactory.getHelper().getSessionDao();
                sessionDao.update(item);
            } catch (Throwable thrown) {
                // Every throwable, including SQLException, leaves unchanged through the generic
                // helper.
                throw rethrowUnchecked(thrown);
            }
        }

        /**
         * The cast to T is unchecked and erased, so the original exception is thrown as it is. T
         * is inferred as RuntimeException at the call site, which lets checked exceptions pass
         * through a method that does not declare them. The RuntimeException return type exists
         * only so callers can write throw.
         */
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Stores one remote session locally. The session row is created or updated, its existing
         * samples are replaced by those in the remote chunks read in number order, and a missing
         * end timestamp is computed and saved back to the server.
         */
        @Override
        public void downloadItem(SessionEntity item, ParseObject remoteItem)
                throws ParseException, SQLException, JSONException {
            // This is a pre-increment, so with total 4 the first download already reports progress
            // 3 out of 8.
            updateNotification(total, ++processed);

            Dao<SessionEntity, Integer> sessionDao = DatabaseHelperFactory.getHelper().getSessionDao();
            Dao<LocationEntity, Integer> locationDao = DatabaseHelperFactory.getHelper().getLocationDao();
            Dao<CardioItemEntity, Integer> cardioItemDao = DatabaseHelperFactory.getHelper().getCardioItemDao();
            // isUpdated is true when the row already existed. Its old samples are then deleted, so
            // reinserting every chunk below does not duplicate them.
            boolean updated = sessionDao.createOrUpdate(item).isUpdated();
            if (updated) {
                DeleteBuilder<CardioItemEntity, Integer> deleteBuilder = cardioItemDao.deleteBuilder();
                deleteBuilder.where().eq("session_id", item.getId());
                deleteBuilder.delete();
                DeleteBuilder<LocationEntity, Integer> locationDeleteBuilder = locationDao.deleteBuilder();
                locationDeleteBuilder.where().eq("session_id", item.getId());
                locationDeleteBuilder.delete();
            }
            // Ascending number order inserts samples in the order they were recorded, so local ids
            // follow time order, which the id-ordered upload queries rely on.
            List<ParseObject> cardioDataChunks = ParseQuery.getQuery("CardioDataChunk")
                    .whereEqualTo("sessionId", remoteItem.getObjectId())
                    .orderByAscending("number")
                    .find();
            // Tracks the largest t, relative to the creation time, across both sample kinds.
            long lastTimestamp = 0;
            for (ParseObject cardioDataChunk : cardioDataChunks) {
                JSONArray jsonRRs = cardioDataChunk.getJSONArray("rrs");
                JSONArray jsonTimes = cardioDataChunk.getJSONArray("times");
                // rrs and times are parallel arrays; index i in one belongs with index i in the
                // other.
                for (int i = 0; i < jsonRRs.length(); i++) {
                    CardioItemEntity cardioItem = new CardioItemEntity();
                    cardioItem.setRr(jsonRRs.getInt(i));
                    // An rr of 800 ms gives round(60000 / 800) = 75.
                    cardioItem.setBpm(Math.round(60000f / cardioItem.getRr()));
                    cardioItem.setT(jsonTimes.getLong(i));
                    cardioItem.setSession(item);
                    cardioItemDao.create(cardioItem);

                    if (cardioItem.getT() > lastTimestamp) {
                        lastTimestamp = cardioItem.getT();
                    }
                }
            }
            List<ParseObject> locationDataChunks = ParseQuery.getQuery("LocationDataChunk")
                    .whereEqualTo("sessionId", remoteItem.getObjectId())
                    .orderByAscending("number")
                    .find();
            for (ParseObject locationDataChunk : locationDataChunks) {
                JSONArray jsonLat = locationDataChunk.getJSONArray("lat");
                JSONArray jsonLon = locationDataChunk.getJSONArray("lon");
                JSONArray jsonAlt = locationDataChunk.getJSONArray("alt");
                JSONArray jsonAcc = locationDataChunk.getJSONArray("acc");
                JSONArray jsonVel = locationDataChunk.getJSONArray("vel");
                JSONArray jsonBea = locationDataChunk.getJSONArray("bea");
                JSONArray jsonTimes = locationDataChunk.getJSONArray("times");
                // The loop stops at the shorter of lat and lon. Optional arrays may be absent or
                // hold null entries; in that case the field is left unset on the entity.
                for (int i = 0; i < Math.min(jsonLat.length(), jsonLon.length()); i++) {
                    LocationEntity location = new LocationEntity();
                    location.setLatitude(jsonLat.getDouble(i));
                    location.setLongitude(jsonLon.getDouble(i));
                    if (jsonAlt != null && !jsonAlt.isNull(i))
                        location.setAltitude(jsonAlt.getDouble(i));
                    if (jsonAcc != null && !jsonAcc.isNull(i))
                        location.setAccuracy((float) jsonAcc.getDouble(i));
                    if (jsonVel != null && !jsonVel.isNull(i))
                        location.setVelocity((float) jsonVel.getDouble(i));
                    if (jsonBea != null && !jsonBea.isNull(i))
                        location.setBearing((float) jsonBea.getDouble(i));
                    location.setT(jsonTimes.getLong(i));
                    location.setSession(item);
                    locationDao.create(location);

                    if (location.getT() > lastTimestamp) {
                        lastTimestamp = location.getT();
                    }
                }
            }
            // Only an unset end is computed, as the creation time plus the largest sample offset,
            // and it is then saved to the server. With creation at 1,000,000 and a largest t of
            // 3,600,000, the end is 4,600,000.
            if (item.getEndTimestamp() == null || item.getEndTimestamp() == 0) {
                item.setEndTimestamp(lastTimestamp + item.getCreationDate().getTime());
                remoteItem.put("endDate", item.getEndTimestamp());
                remoteItem.save();
                item.setSyncDate(remoteItem.getUpdatedAt());
            }
            item.setSyncStatus(SessionEntity.SyncStatus.COMPLETED);
        }

        @Override
        public void onSyncCompleted() {
            // Drops the foreground notification once SyncHelper reports completion. The syncing
            // flag stays true until stopForegroundSync runs in onHandleIntent.
            stopForeground(true);
        }
    }

    public DataSyncService() {
        // The name is passed to IntentService, which uses it for its worker thread.
        super("data_sync");
    }

    private void startForegroundSync() {
        // Switches the bar to indeterminate until the callback knows the total, posts the
        // foreground notification again, and then raises the shared flag.
        notificationBuilder.setProgress(0, 0, true);
        startForeground(70001, notificationBuilder.build());
        synchronized (syncingState) {
            syncingState.set(true);
        }
    }

    private void stopForegroundSync() {
        stopForeground(true);
        synchronized (syncingState) {
            syncingState.set(false);
        }
    }

    /**
     * Prepares the shared database helper, initializing it on first use, and builds the
     * notification before any intent arrives, because onStartCommand already needs the builder.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (DatabaseHelperFactory.getHelper() == null) {
            DatabaseHelperFactory.initialize(this);
        }
        databaseHelper = DatabaseHelperFactory.getHelper();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.service_notification_channel_id));
        builder.setSmallIcon(R.drawable.img_ixnelix_notext_small);
        builder.setContentTitle("Synchronization in progress...");
        builder.setProgress(0, 0, true);
        this.notificationBuilder = builder;

        notificationManager = NotificationManagerCompat.from(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started through startForegroundService, the service goes foreground at once, before the
        // worker thread takes the intent.
        startForeground(70001, notificationBuilder.build());
        // The superclass queues the intent for onHandleIntent on the worker thread and returns its
        // own restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs one full sync per intent on the worker thread. It broadcasts SYNC_STARTED and then
     * SYNC_COMPLETED on success, or SYNC_FAILED when SyncHelper throws SyncException.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Do nothing if current user is not set.
        ParseUser currentUser = ParseUser.getCurrentUser();
        // Without a logged-in user, the method returns before the sync starts, so no broadcasts
        // are sent.
        if (currentUser == null) {
            return;
        }

        // Raised before any broadcast, so observers already see the flag as true while
        // SYNC_STARTED is handled.
        startForegroundSync();

        String userId = ParseUser.getCurrentUser().getObjectId();

        // A new helper is created for each intent and scoped to the current user's id.
        SyncHelper<SessionEntity> syncHelper = new SyncHelper<SessionEntity>(databaseHelper);
        syncHelper.setUserId(userId);

        // The same timestamp is sent with the start and completion broadcasts, so receivers can
        // pair them.
        long timestamp = System.currentTimeMillis();
        try {
            sendBroadcast(new Intent("net.flytrack.action.SYNC_STARTED")
                    .putExtra("sync_date", timestamp)
                    .putExtra("user_id", userId)
            );
            syncHelper.sync(SessionEntity.class, true, new SyncCallback());
            sendBroadcast(new Intent("net.flytrack.action.SYNC_COMPLETED")
                    .putExtra("sync_date", timestamp)
                    .putExtra("user_id", userId)
            );
        } catch (SyncException e) {
            Log.e(tag, "onHandleIntent() sync failed with exception", e);

            Intent intentSyncFailed = new Intent("net.flytrack.action.SYNC_FAILED")
                    .putExtra("user_id", userId);

            // When the cause is a Parse invalid-session-token error, the failure broadcast also
            // carries logout_required set to true.
            final Throwable cause = e.getCause();
            if (cause instanceof ParseException) {
                if (((ParseException) cause).getCode() == ParseException.INVALID_SESSION_TOKEN) {
                    intentSyncFailed.putExtra("logout_required", true);
                }
            }

            sendBroadcast(intentSyncFailed);
        }

        // Reached after success and after a handled SyncException, clearing both the flag and the
        // notification.
        stopForegroundSync();
    }

}
