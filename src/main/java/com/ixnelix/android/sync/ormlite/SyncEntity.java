/*
 * Base class for rows synced with Parse: ORMLite stores these header columns next to the
 * subclass's own, and the header travels both ways through writeTo and readFrom, which hand the
 * subclass fields to writeFields and readFields. A null syncId is what marks a row as never
 * uploaded, and toParseObject chooses a new object or a pointer by it. writeTo and readFrom are
 * package-private, for use by SyncHelper in the same package.
 */
package com.ixnelix.android.sync.ormlite;

import com.j256.ormlite.field.DatabaseField;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.Date;

/**
 * The fields that sync keeps on a local row: the Parse objectId, the owner, the time of the last
 * change or sync, the sync status and the deleted flag. On the server the owner is the pointer
 * "user" and the flag is "deleted"; a subclass names its Parse class and maps its own fields.
 */
public abstract class SyncEntity {

    /**
     * HEADER: only the header is stored, its data is still on the server. COMPLETED: the row and
     * its data match the server.
     */
    public enum SyncStatus {
        HEADER,
        COMPLETED
    }

    @DatabaseField(columnName = "sync_id", index = true)
    private String syncId;

    /**
     * SyncHelper selects a user's rows by this column.
     */
    @DatabaseField(columnName = "sync_user_id", index = true)
    private String syncUserId;

    /**
     * The column name differs from the field name, so queries have to use "sync_timestamp".
     */
    @DatabaseField(columnName = "sync_timestamp")
    private Date syncDate;

    /**
     * This stays null until a sync sets it; SyncHelper takes a null to mean a row that isn't
     * stored yet and marks it HEADER.
     */
    @DatabaseField(columnName = "sync_status")
    private SyncStatus syncStatus;

    /**
     * Deletion is only this flag: the row stays in the table and the flag is sent to the server.
     */
    @DatabaseField(columnName = "deleted")
    private boolean deleted;

    public String getSyncId() {
        return syncId;
    }

    public void setSyncId(String syncId) {
        this.syncId = syncId;
    }

    public void setSyncUserId(String syncUserId) {
        this.syncUserId = syncUserId;
    }

    public Date getSyncDate() {
        return syncDate;
    }

    public void setSyncDate(Date syncDate) {
        this.syncDate = syncDate;
    }

    public SyncStatus getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(SyncStatus syncStatus) {
        this.syncStatus = syncStatus;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    protected abstract String getParseClassName();

    /** Puts the subclass's own fields into object. */
    protected abstract void writeFields(ParseObject object);

    /** Reads the subclass's own fields from a fetched object. */
    protected abstract void readFields(ParseObject object);

    /**
     * The entity as a Parse object: a new one when it was never uploaded, else a pointer to its
     * object that carries the local values.
     */
    public static ParseObject toParseObject(SyncEntity entity) {
        // A pointer made by createWithoutData holds only the objectId, so saving it sends just the
        // values that writeTo puts.
        ParseObject object = entity.syncId == null
                ? ParseObject.create(entity.getParseClassName())
                : ParseObject.createWithoutData(entity.getParseClassName(), entity.syncId);
        entity.writeTo(object);
        return object;
    }

    void writeTo(ParseObject object) {
        // With no owner id, no "user" pointer is written and the object keeps whatever owner it
        // already has.
        if (syncUserId != null) {
            object.put("user", ParseObject.createWithoutData(ParseUser.class, syncUserId));
        }
        // The flag is written on every upload, so a deletion reaches the server even though the
        // subclass data isn't uploaded.
        object.put("deleted", deleted);
        writeFields(object);
    }

    /** Takes the header of a fetched object; the sync date becomes its updatedAt. */
    void readFrom(ParseObject object, String userId) {
        // The header is overwritten, including the owner, but syncStatus is left as it was.
        syncId = object.getObjectId();
        syncUserId = userId;
        // Using the server's updatedAt means the next sync finds the dates equal and leaves the
        // row alone.
        syncDate = object.getUpdatedAt();
        deleted = object.getBoolean("deleted");
        readFields(object);
    }
}
