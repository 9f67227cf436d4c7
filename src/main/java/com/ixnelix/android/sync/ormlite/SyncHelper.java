/*
 * Runs sync in stages: it collects the user's local rows, pages in all their remote objects, and
 * sorts each row and object into new or updated items, marking the ones to upload. The callback
 * sees both lists, and then each pair is handled in turn: an upload is saved and its row takes the
 * object's id and updatedAt, and any other pair is stored either as a header or after a full
 * download. Any exception becomes a SyncException that stops the run part way, and pairs handled
 * before it keep their results. setUserId must be called before sync.
 */
package com.ixnelix.android.sync.ormlite;

import android.util.Pair;

import com.ixnelix.android.sync.SyncException;
import com.ixnelix.android.tools.PreferenceHelper;
import com.ixnelix.framework.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * Syncs one user's rows of an entity class with their Parse objects. A row's sync date is the
 * updatedAt of its object when they last matched, or the time of a later local change (a
 * deletion): the later side wins.
 */
public class SyncHelper<T extends SyncEntity> {

    /**
     * What a sync does with each entity's data; the helper moves the headers and stores the rows.
     */
    public interface SyncCallback<T> {

        /**
         * Called first. newItems exist on one side only (never uploaded, or new on the server),
         * updatedItems on both with one side changed.
         */
        void onItemsToSync(List<Pair<T, ParseObject>> newItems, List<Pair<T, ParseObject>> updatedItems);

        /**
         * Uploads the item's data. remoteItem carries the local header and has no objectId when it
         * was never saved; the helper saves it afterwards.
         */
        void uploadItem(T item, ParseObject remoteItem) throws ParseException, JSONException;

        /**
         * Downloads the item's data into the database. item carries the server's header and, when
         * it is stored already, its id; the helper updates its row afterwards.
         */
        void downloadItem(T item, ParseObject remoteItem) throws ParseException, SQLException, JSONException;

        /** Called last, after a sync without failure. */
        void onSyncCompleted();
    }

    /**
     * A page shorter than this means the last page has been read.
     */
    private static final int PAGE_SIZE = 1000;

    private final DatabaseHelper databaseHelper;
    /**
     * The same id filters the local rows, the remote query and the last-sync preference key.
     */
    private String userId;

    public SyncHelper(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Local rows never uploaded or changed since their sync date go up; objects new or newer on
     * the server come down, as HEADER rows when headersOnly is set, else in full through the
     * callback. Deletions travel as the "deleted" flag.
     */
    public void sync(Class<T> entityClass, boolean headersOnly, SyncCallback<T> callback) throws SyncException {
        try {
            Dao<T, ?> dao = databaseHelper.getDao(entityClass);
            List<Pair<T, ParseObject>> newItems = new ArrayList<>();
            List<Pair<T, ParseObject>> updatedItems = new ArrayList<>();
            // Membership is tested with the same Pair instances that went into the lists, so
            // contains finds exactly the pairs marked for upload.
            Set<Pair<T, ParseObject>> uploads = new HashSet<>();

            Map<String, T> uploaded = new HashMap<>();
            // A row that was never uploaded and is deleted is skipped altogether, since there is
            // nothing to tell the server.
            for (T row : dao.queryForEq("sync_user_id", userId)) {
                if (row.getSyncId() != null) {
                    uploaded.put(row.getSyncId(), row);
                } else if (!row.isDeleted()) {
                    Pair<T, ParseObject> pair = Pair.create(row, SyncEntity.toParseObject(row));
                    newItems.add(pair);
                    uploads.add(pair);
                }
            }

            // The entity class needs a no-argument constructor; if reflection fails here, the
            // failure becomes a SyncException.
            String className = entityClass.getDeclaredConstructor().newInstance().getParseClassName();
            List<ParseObject> remoteItems = new ArrayList<>();
            List<ParseObject> page;
            do {
                // skip is the number fetched so far, and ordering by createdAt keeps the pages
                // from overlapping; 2500 objects take pages of 1000, 1000 and 500. Exactly 2000
                // takes a third, empty query.
                page = ParseQuery.getQuery(className)
                        .whereEqualTo("user", ParseObject.createWithoutData(ParseUser.class, userId))
                        .orderByAscending("createdAt")
                        .setSkip(remoteItems.size())
                        .setLimit(PAGE_SIZE)
                        .find();
                remoteItems.addAll(page);
            } while (page.size() == PAGE_SIZE);

            for (ParseObject remoteItem : remoteItems) {
                T row = uploaded.get(remoteItem.getObjectId());
                if (row == null) {
                    // A server object with no local row comes down only if it isn't deleted.
                    if (!remoteItem.getBoolean("deleted")) {
                        T item = entityClass.getDeclaredConstructor().newInstance();
                        item.readFrom(remoteItem, userId);
                        newItems.add(Pair.create(item, remoteItem));
                    }
                } else if (row.getSyncDate() != null && row.getSyncDate().after(remoteItem.getUpdatedAt())) {
                    row.writeTo(remoteItem);
                    Pair<T, ParseObject> pair = Pair.create(row, remoteItem);
                    updatedItems.add(pair);
                    uploads.add(pair);
                } else if (row.getSyncDate() == null || row.getSyncDate().before(remoteItem.getUpdatedAt())) {
                    row.readFrom(remoteItem, userId);
                    updatedItems.add(Pair.create(row, remoteItem));
                }
            }

            // This is called before anything is transferred, with the final lists.
            callback.onItemsToSync(newItems, updatedItems);

            List<Pair<T, ParseObject>> all = new ArrayList<>(newItems);
            all.addAll(updatedItems);
            for (Pair<T, ParseObject> pair : all) {
                T item = pair.first;
                ParseObject remoteItem = pair.second;
                if (uploads.contains(pair)) {
                    // A deleted row only passes its flag on.
                    if (!item.isDeleted()) {
                        // A deleted row skips uploadItem, and only its header is saved.
                        callback.uploadItem(item, remoteItem);
                    }
                    // save assigns an objectId to a new object and a fresh updatedAt, and the row
                    // copies both so that the next sync finds them equal.
                    remoteItem.save();
                    item.setSyncId(remoteItem.getObjectId());
                    item.setSyncDate(remoteItem.getUpdatedAt());
                    dao.update(item);
                } else if (headersOnly || item.isDeleted()) {
                    // A row new here holds only the header; a stored row keeps its data and status.
                    if (item.getSyncStatus() == null) {
                        item.setSyncStatus(SyncEntity.SyncStatus.HEADER);
                    }
                    dao.createOrUpdate(item);
                } else {
                    // The download runs first so that the callback can change the row before it is
                    // stored.
                    callback.downloadItem(item, remoteItem);
                    dao.createOrUpdate(item);
                }
            }

            // The time is written per user, and only after every pair has been handled.
            new PreferenceHelper(databaseHelper.getContext(), true)
                    .putLong("app.last_sync_timestamp-" + userId, System.currentTimeMillis());
            callback.onSyncCompleted();
        } catch (Exception e) {
            throw new SyncException(e);
        }
    }
}
