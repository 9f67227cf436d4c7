/*
 * Provides the session-history screen on top of the generic history fragment. It builds the
 * session adapters and handles list actions: open, rename through the info dialog, soft delete and
 * share. It also drives synchronisation with the server. Database work runs in Bolts background
 * tasks, and the results are applied on the UI thread through continueWith with
 * UI_THREAD_EXECUTOR. A session in HEADER status holds only its metadata locally. Opening it first
 * checks that the server is reachable, then downloads its chunks from Parse with
 * importSessionData, reloads the list and hands the session to onSessionSelected.
 */
package com.ixnelix.framework.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;

import bolts.Continuation;
import bolts.Task;

import com.ixnelix.android.sync.ormlite.SyncEntity;
import com.ixnelix.android.tools.CommonTools;
import com.ixnelix.android.tools.PreferenceHelper;
import com.ixnelix.android.tools.ReachabilityTest;
import com.ixnelix.framework.MainActivityBase;
import com.ixnelix.framework.db.DatabaseHelperFactory;
import com.ixnelix.framework.db.entity.CardioItemEntity;
import com.ixnelix.framework.db.entity.LocationEntity;
import com.ixnelix.framework.db.entity.SessionEntity;
import com.ixnelix.framework.dialog.MeasurementInfoDialog;
import com.ixnelix.framework.hrv.R;
import com.ixnelix.framework.service.DataSyncService;
import com.ixnelix.framework.tools.ConfigurationConstants;
import com.ixnelix.framework.tools.analytics.AnalyticsHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class HistoryFragmentBase extends AbstractHistoryFragment {
    static final String TAG = HistoryFragmentBase.class.getSimpleName();
    /**
     * Assigned by createArrayAdapter and used by rename, delete and share, so those actions rely
     * on the base class having created the adapter first.
     */
    private SessionsArrayAdapter sessionsAdapter = null;

    /**
     * Non-null only while a header download started by openSession is pending. Cancelling sets it
     * to null, and the later continuations test it so that a cancelled download does not open the
     * session.
     */
    ProgressDialog progressDialog = null;

    private PreferenceHelper preferenceHelper;
    /**
     * Read once in onCreate and used to build the per-user key of the last-sync timestamp in
     * hasUnsyncedChanges.
     */
    private String userId = null;

    /**
     * Mirrors the value pushed by DataSyncService.observeSyncing. It stops a second service start
     * and makes the refresh menu item show a toast instead.
     */
    private boolean syncInProgress = false;
    /**
     * Held from onAttach to onDetach so the sync observer can be released.
     */
    private Subscription syncSubscription = null;

    protected AnalyticsHelper analyticsHelper;

    /**
     * Without a context the service cannot be started, so only the local list is reloaded. While a
     * sync is already running nothing is done, because its end triggers reloadItems through the
     * subscription made in onAttach.
     */
    private void startDataSync(Context context) {

        if (context == null) {
            reloadItems();
            return;
        }

        if (!syncInProgress) {
            Intent i = new Intent(context, DataSyncService.class)
                    .putExtra("user_id", ParseUser.getCurrentUser().getObjectId())
                    .putExtra("sync_date", 0L);
            // From Android O on, a background app may not start a plain service, so
            // startForegroundService is used there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(i);
            } else {
                context.startService(i);
            }
        }
    }

    /**
     * Applies the new name and description to the entity at once so the DAO update writes them. If
     * the update fails, the old values are put back. On success it shows a toast and refreshes the
     * list. Under SYNC_ON_MODIFIED, and only while no recording is running, it also queues the
     * session for upload with saveEventually.
     */
    private void renameSession(final SessionEntity session, String name, String description) {
        final String oldName = session.getName();
        final String oldDescription = session.getDescription();

        session.setName(name);
        session.setDescription(description);

        Task.callInBackground(new Callable<SessionEntity>() {
            @Override
            public SessionEntity call() throws Exception {
                DatabaseHelperFactory.getHelper().getSessionDao().update(session);
                return session;
            }
        }).continueWith(new Continuation<SessionEntity, Object>() {
            @Override
            public Object then(Task<SessionEntity> task) {

                // Rolls back the in-memory entity so the list does not show a name that was never
                // stored.
                if (task.isFaulted()) {
                    session.setName(oldName);
                    session.setDescription(oldDescription);
                } else if (task.isCompleted()) {
                    CommonTools.showToast(getActivity(), R.string.session_renamed, Toast.LENGTH_SHORT);
                    sessionsAdapter.notifyDataSetChanged();
                    if (getSyncStrategy() == SyncStrategy.SYNC_ON_MODIFIED) {
                        if (!MainActivityBase.recordingInProgress) {
                            SyncEntity.toParseObject(session).saveEventually();
                        }
                    }
                    analyticsHelper.trackEvent("session_renamed", "Recording renamed by user");
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    /**
     * Runs on a background thread from openSession, and any Parse, SQL or JSON error propagates to
     * that task. The status is set to COMPLETED only at the very end, so a failed import leaves
     * the session in HEADER and a retry goes through the cleanup below.
     */
    final void importSessionData(SessionEntity session) throws ParseException, SQLException, JSONException {
        BaseDaoImpl locationDao = DatabaseHelperFactory.getHelper().getLocationDao();
        BaseDaoImpl cardioItemDao = DatabaseHelperFactory.getHelper().getCardioItemDao();
        BaseDaoImpl sessionDao = DatabaseHelperFactory.getHelper().getSessionDao();

        // check if there is any data brought earlier, e.g. data header
        if (session.getId() != null && session.getSyncStatus() == SessionEntity.SyncStatus.HEADER) {
            // delete previously inserted data chunks

            // first delete cardio chunks
            {
                // Rows left by an earlier, interrupted import are removed by session_id, so that a
                // retry does not store every cardio and location item twice.
                DeleteBuilder deleteBuilder = cardioItemDao.deleteBuilder();
                deleteBuilder.where().eq("session_id", session.getId());
                deleteBuilder.delete();
            }

            // then delete location chunks
            {
                DeleteBuilder deleteBuilder = locationDao.deleteBuilder();
                deleteBuilder.where().eq("session_id", session.getId());
                deleteBuilder.delete();
            }
        }

        // store session to database
        sessionDao.createOrUpdate(session);

        //download data items and store into the local database
        List<ParseObject> cardioChunks = ParseQuery.getQuery("CardioDataChunk")
                .whereEqualTo("sessionId", session.getSyncId())
                .orderByAscending("number")
                .find();
        // t keeps the largest item time, in milliseconds after the creation time, seen in either
        // chunk list.
        long t = 0;
        // Chunks arrive ordered by their "number" field. The rrs and times arrays are read with
        // the same index, so a times array shorter than rrs makes getLong throw and fails the
        // whole import.
        for (ParseObject parseObject : cardioChunks) {
            JSONArray rrs = parseObject.getJSONArray("rrs");
            JSONArray times = parseObject.getJSONArray("times");
            for (int i = 0; i < rrs.length(); i++) {
                CardioItemEntity item = new CardioItemEntity();
                item.setRr(rrs.getInt(i));
                // Heart rate comes from the RR interval in milliseconds: an rr of 800 gives 60000
                // / 800 = 75 bpm.
                item.setBpm(Math.round(60000F / item.getRr()));
                item.setT(times.getLong(i));
                item.setSession(session);
                cardioItemDao.create(item);
                // Keeps the largest offset seen, which later sets the end time when the session
                // has none.
                if (item.getT() > t) {
                    t = item.getT();
                }
            }
        }
        //download data items and store into the local database
        List<ParseObject> locationChunks = ParseQuery.getQuery("LocationDataChunk")
                .whereEqualTo("sessionId", session.getSyncId())
                .orderByAscending("number")
                .find();
        // The length of lat drives the loop. The lon and times arrays are read at the same index,
        // and the four optional arrays may hold JSON nulls.
        for (ParseObject parseObject : locationChunks) {
            JSONArray lats = parseObject.getJSONArray("lat");
            JSONArray lons = parseObject.getJSONArray("lon");
            JSONArray alts = parseObject.getJSONArray("alt");
            JSONArray accs = parseObject.getJSONArray("acc");
            JSONArray vels = parseObject.getJSONArray("vel");
            JSONArray beas = parseObject.getJSONArray("bea");
            JSONArray times = parseObject.getJSONArray("times");
            for (int i = 0; i < lats.length(); i++) {
                LocationEntity item = new LocationEntity();
                item.setLatitude(lats.getDouble(i));
                item.setLongitude(lons.getDouble(i));
                // A JSON null means the value was not recorded, so the setter is skipped and the
                // entity keeps its default.
                if (!alts.isNull(i)) {
                    item.setAltitude(alts.getDouble(i));
                }
                if (!accs.isNull(i)) {
                    item.setAccuracy((float) accs.getDouble(i));
                }
                if (!vels.isNull(i)) {
                    item.setVelocity((float) vels.getDouble(i));
                }
                if (!beas.isNull(i)) {
                    item.setBearing((float) beas.getDouble(i));
                }
                item.setT(times.getLong(i));
                item.setSession(session);
                locationDao.create(item);
                if (item.getT() > t) {
                    t = item.getT();
                }
            }
        }
        // fill in a missing end timestamp
        if (session.getEndTimestamp() == null || session.getEndTimestamp() == 0) {
            // The end time is the creation time plus the largest item offset. For example, a
            // creation time of 1,000,000 ms and a largest t of 90,000 give 1,090,000. With no
            // items, t stays 0 and the end time equals the creation time.
            session.setEndTimestamp(t + session.getCreationDate().getTime());
        }
        // With COMPLETED stored, openSession opens this session directly next time instead of
        // downloading it again.
        session.setSyncStatus(SessionEntity.SyncStatus.COMPLETED);
        // store session to database
        sessionDao.createOrUpdate(session);
    }

    @Override
    protected AbstractEndlessAdapter createEndlessAdapter(Context context, SelectableArrayAdapter originalAdapter) {
        return new SessionsEndlessAdapter(originalAdapter);
    }

    @Override
    protected SelectableArrayAdapter createArrayAdapter(Context context, List datasource) {
        // Kept so that the selection, removals and change notifications can be reached later.
        sessionsAdapter = new SessionsArrayAdapter(getActivity(), datasource);
        return sessionsAdapter;
    }

    @Override
    protected void configureSearchView(SearchView searchView) {
        // Reaches the SearchView's inner text field through the appcompat id to restyle it; the
        // hint text is fixed here rather than taken from resources.
        EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);
        editText.setTextColor(Color.WHITE);
        editText.setHint("Search in history");
        editText.setHintTextColor(Color.GRAY);
        searchView.setOnQueryTextListener(this);
    }

    /**
     * Called on the UI thread once a session's data is local: either directly from openSession, or
     * after a successful header download that was not cancelled.
     */
    protected abstract void onSessionSelected(SessionEntity entity);

    @Override
    protected void deleteItem(Object item) {
        deleteSession((SessionEntity) item);
    }

    /**
     * Share is handled here only when an item is selected. The action mode closes only if sharing
     * succeeded, so a session that cannot be shared stays selected. All other items, and share
     * with nothing selected, go to the base class.
     */
    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.menu_share_session) {
            analyticsHelper.trackEvent("menu_share_session_clicked", "Click on Share Session (menu)");
            int selectedPosition = sessionsAdapter.getSelectedPosition();
            if (selectedPosition >= 0) {
                boolean shared = shareSession(selectedPosition);
                if (shared) {
                    mode.finish();
                }
                return true;
            }
        }


        return super.onActionItemClicked(mode, item);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Only non-empty queries are tracked, so clearing the search field logs no event.
        if (!TextUtils.isEmpty(query)) {
            analyticsHelper.trackEvent("history_search", "History search event");
        }
        return super.onQueryTextChange(query);
    }

    /**
     * Host and port come from preferences, with resource defaults. The port goes through
     * Integer.parseInt, so a non-numeric stored value throws before any task is created. The
     * returned task is completed by the ReachabilityTest callback with TRUE or FALSE.
     */
    @Override
    protected Task<Boolean> checkServerReachable() {
        final Task<Boolean>.TaskCompletionSource tcs = Task.create();
        String host = preferenceHelper.getString(ConfigurationConstants.KEY_SERVICE_HOST, getString(R.string.default_service_host));
        int port = Integer.parseInt(preferenceHelper.getString(ConfigurationConstants.KEY_SERVICE_PORT, getString(R.string.default_service_port)));
        new ReachabilityTest(requireContext(), host, port, new ReachabilityTest.Callback() {
            @Override
            public void onReachable() {
                tcs.setResult(Boolean.TRUE);
            }

            @Override
            public void onUnreachable() {
                tcs.setResult(Boolean.FALSE);
            }
        }).execute();
        return tcs.getTask();
    }

    /**
     * Soft delete: the row stays in the database with deleted set and a fresh sync date, rather
     * than being removed. It is removed from the adapter only after the update succeeds; on
     * failure a toast is shown and the list is unchanged.
     */
    protected void deleteSession(final SessionEntity session) {
        Task.callInBackground(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                BaseDaoImpl sessionDao = DatabaseHelperFactory.getHelper().getSessionDao();
                session.setDeleted(true);
                session.setSyncDate(new Date());
                return sessionDao.update(session);
            }
        }).continueWith(new Continuation<Integer, Object>() {
            @Override
            public Object then(Task<Integer> task) throws Exception {
                if (task.isFaulted()) {
                    CommonTools.showToast(getActivity(), R.string.failed_to_romove_session, Toast.LENGTH_SHORT);
                } else {
                    analyticsHelper.trackEvent("session_deleted", "Recording deleted by user");
                    CommonTools.showToast(getActivity(), R.string.item_removed, Toast.LENGTH_SHORT);
                    sessionsAdapter.remove(session);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);


    }

    @Override
    protected void onItemInfoRequested(Object item) {
        showSessionInfo((SessionEntity) item);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.sessions_history_action_mode, menu);
        return super.onCreateActionMode(mode, menu);
    }

    /**
     * No sync is started while a recording is running; the list is just reloaded from the local
     * database.
     */
    @Override
    protected void performSync() {
        if (!MainActivityBase.recordingInProgress) {
            startDataSync(getActivity());
        } else {
            reloadItems();
        }
    }

    /**
     * Refreshes the entity from the database before showing the dialog, so it shows the stored
     * name and description. The dialog's callback feeds the edited values into renameSession.
     */
    protected void showSessionInfo(final SessionEntity session) {
        Task.callInBackground(new Callable<SessionEntity>() {
            @Override
            public SessionEntity call() throws Exception {
                DatabaseHelperFactory.getHelper().getSessionDao().refresh(session);

                return session;
            }
        }).continueWith(new Continuation<SessionEntity, Object>() {
            @Override
            public Object then(Task<SessionEntity> task) {
                if (task.isFaulted()) {
                    CommonTools.showToast(getActivity(), "Operation failed due to database error.", Toast.LENGTH_SHORT);
                } else if (task.isCompleted()) {
                    final SessionEntity session = task.getResult();
                    MeasurementInfoDialog dialog = MeasurementInfoDialog.newInstance(session.getName(), session.getDescription());
                    dialog.setCallback(new MeasurementInfoDialog.Callback() {
                        @Override
                        public void onInfoEntered(String name, String description) {
                            renameSession(session, name, description);
                        }
                    });
                    dialog.show(getChildFragmentManager(), "dlg_measurement_info");
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    protected void onItemClick(Object item) {
        openSession((SessionEntity) item);
    }

    /**
     * Sharing needs a sync id, because the shared link is built from it. Without one it shows a
     * toast and returns false, which keeps the caller's action mode open. If the session has no
     * name, a default label is used.
     */
    public boolean shareSession(int position) {
        SessionEntity item = sessionsAdapter.getItem(position);

        if (item.getSyncId() == null) {
            CommonTools.showToast(getActivity(), "You should upload this to PulseVault first.", Toast.LENGTH_SHORT);
            return false;
        }

        String sessionName = "My heart rate data:";
        if (item.getName() != null) {
            sessionName = item.getName();
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                sessionName + " \nhttp://recordings.example/view.php?sessionId=" + item.getSyncId() + " by PulseVault");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);

        analyticsHelper.trackEvent("share_session_initiated",
                "Initiated share session");

        return true;
    }

    /**
     * Reads the "sync.strategy" preference, defaulting to SYNC_ON_DEMAND. Any other stored string
     * defers to the base class's strategy.
     */
    @Override
    protected SyncStrategy getSyncStrategy() {
        String strategy = preferenceHelper.getString("sync.strategy", "SYNC_ON_DEMAND");
        if ("SYNC_ON_START".equals(strategy)) {
            return SyncStrategy.SYNC_ON_START;
        } else
        if ("SYNC_ON_DEMAND".equals(strategy)) {
            return SyncStrategy.SYNC_ON_DEMAND;
        } else
        if ("SYNC_ON_MODIFIED".equals(strategy)) {
            return SyncStrategy.SYNC_ON_MODIFIED;
        } else
            return super.getSyncStrategy();
    }

    /**
     * Sessions not in HEADER status open at once. For HEADER sessions the chain is: progress
     * dialog, reachability check, background import, then reload and open on the UI thread.
     */
    protected void openSession(final SessionEntity entity) {
        if (entity.getSyncStatus() == SessionEntity.SyncStatus.HEADER) {

            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Downloading data...");
            // Cancelling only drops the dialog reference. A download already under way still
            // finishes, but the null reference stops the session from being opened.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            });
            progressDialog.show();

            checkServerReachable().continueWith(new Continuation<Boolean, Object>() {
                @Override
                public Object then(Task<Boolean> task) {
                    // A faulted reachability check is handled like an unreachable server: a toast
                    // is shown and the dialog closed.
                    if (task.isFaulted()) {
                        if (getActivity() != null) {
                            CommonTools.showToast(getActivity(), "Unable to connect our server.", Toast.LENGTH_SHORT);
                        }
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    } else if (progressDialog != null) {
                        // This branch is reached only while the dialog still exists, so a cancel
                        // made before the check returns does nothing further.
                        if (task.getResult()) {
                            if (getActivity() != null) {
                                Task.callInBackground(new Callable<Object>() {
                                    @Override
                                    public Object call() throws ParseException, SQLException, JSONException {
                                        importSessionData(entity);
                                        return null;
                                    }
                                }).continueWith(new Continuation<Object, Object>() {
                                    @Override
                                    public Object then(Task<Object> task) {
                                        if (task.isFaulted()) {
                                            if (getActivity() != null) {
                                                CommonTools.showToast(getActivity(), "Failed to download data.", Toast.LENGTH_SHORT);
                                            }
                                        } else if (task.isCompleted()) {
                                            // The list is reloaded even after a cancel so it shows
                                            // the now-completed status. Only an uncancelled
                                            // download opens the session.
                                            reloadItems();
                                            if (progressDialog != null) {
                                                onSessionSelected(entity);
                                            }
                                        }

                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                            progressDialog = null;
                                        }

                                        return null;
                                    }
                                }, Task.UI_THREAD_EXECUTOR);
                            }
                        } else {
                            if (getActivity() != null) {
                                CommonTools.showToast(getActivity(), "Unable to connect our server.", Toast.LENGTH_SHORT);
                            }
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        }
                    }

                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);


        } else {
            onSessionSelected(entity);
        }
    }

    /**
     * Counts the current user's sessions whose sync_timestamp is later than the stored last-sync
     * time for this user. With no stored time the default 0 is used, so any such session with a
     * timestamp after the epoch counts. A database error is reported as no changes.
     */
    @Override
    protected boolean hasUnsyncedChanges() {
        try {
            long lastSyncTimestamp = preferenceHelper.getLong("app.last_sync_timestamp-" + this.userId, 0L);
            BaseDaoImpl sessionDao = DatabaseHelperFactory.getHelper().getSessionDao();
            long count = sessionDao.queryBuilder().where()
                    .eq("sync_user_id", ParseUser.getCurrentUser().getObjectId())
                    .and().gt("sync_timestamp", new Date(lastSyncTimestamp)).countOf();
            return count > 0;
        } catch (SQLException sqle) {
            return false;
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Sync-state changes are delivered on the main thread because they touch the refresh
        // layout. Each time syncing stops, the list is reloaded to show what the service stored.
        syncSubscription = DataSyncService.observeSyncing()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean syncing) {
                        syncInProgress = syncing;
                        swipeRefreshLayout.setRefreshing(syncing);
                        if (!syncing) {
                            reloadItems();
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers are created here, so the methods that use them depend on onCreate having
        // run.
        preferenceHelper = new PreferenceHelper(getActivity(), true);
        analyticsHelper = new AnalyticsHelper(getActivity());

        // The current Parse user's id is read once here, and hasUnsyncedChanges keys the stored
        // sync time by it.
        userId = ParseUser.getCurrentUser().getObjectId();
    }

    @Override
    public void onDetach() {
        // Releasing the subscription stops sync events from reaching views and the reload after
        // the fragment detaches.
        if (syncSubscription != null) {
            syncSubscription.unsubscribe();
            syncSubscription = null;
        }
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // A manual refresh is refused while a sync is running or a recording is in progress;
        // otherwise the item goes on to the base class. During a recording the local list is still
        // reloaded.
        if (item.getItemId() == R.id.menu_refresh) {
            analyticsHelper.trackEvent("menu_sync_clicked", "Menu Sync clicked");
            if (syncInProgress) {
                CommonTools.showToast(getActivity(), "Synchronization is in progress...", Toast.LENGTH_SHORT);
                return true;
            }
            if (MainActivityBase.recordingInProgress) {
                CommonTools.showToast(getActivity(), "Cannot synchronize data when there is an ongoing recording.", Toast.LENGTH_SHORT);
                reloadItems();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

}
