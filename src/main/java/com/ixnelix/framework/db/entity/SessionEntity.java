/*
 * Stores a recording's header in the sessions table and copies it to and from a Parse object
 * through its SyncEntity overrides. writeFields and readFields map the same keys both ways, with a
 * null field standing for an absent key. startDate is the exception, as it is always present.
 */
package com.ixnelix.framework.db.entity;

import com.ixnelix.android.sync.ormlite.SyncEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.parse.ParseObject;

import java.util.Date;

/**
 * A recording's header. Its RR intervals and locations are CardioItemEntity and LocationEntity
 * rows that point at it; t in them counts milliseconds from the start. On the server it is a
 * CardioSession object whose chunks point at it by "sessionId".
 */
@DatabaseTable(tableName = "sessions")
public class SessionEntity extends SyncEntity {

    /**
     * A Long here, unlike the Integer ids of the interval and location rows; null until the row is
     * inserted.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private Long id;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "description")
    private String description;

    /**
     * An indexed primitive, so every session has a start. endTimestamp is boxed and stays null
     * until an end is set.
     */
    @DatabaseField(columnName = "start_timestamp", index = true)
    private long startTimestamp;

    @DatabaseField(columnName = "end_timestamp")
    private Long endTimestamp;

    @DatabaseField(columnName = "creation_date")
    private Date creationDate;

    @DatabaseField(columnName = "flavor")
    private String flavor;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public Long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(Long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    @Override
    protected String getParseClassName() {
        return "CardioSession";
    }

    @Override
    protected void writeFields(ParseObject object) {
        putOrRemove(object, "name", name);
        putOrRemove(object, "description", description);
        // Always written, since a primitive cannot be null.
        object.put("startDate", startTimestamp);
        putOrRemove(object, "endDate", endTimestamp);
        putOrRemove(object, "creationDate", creationDate);
        putOrRemove(object, "flavor", flavor);
    }

    /** Parse takes no null values: a missing one is removed from the object. */
    private static void putOrRemove(ParseObject object, String key, Object value) {
        if (value != null) {
            object.put(key, value);
        } else {
            object.remove(key);
        }
    }

    @Override
    protected void readFields(ParseObject object) {
        // getString yields null for a missing key, so a field that writeFields removed reads back
        // as null.
        name = object.getString("name");
        description = object.getString("description");
        // A missing startDate reads as 0.
        startTimestamp = object.getLong("startDate");
        // getLong gives 0 for a missing key, so the has check keeps a missing end as null rather
        // than 0.
        endTimestamp = object.has("endDate") ? object.getLong("endDate") : null;
        // Without a stored creationDate, the time Parse created the object is used.
        creationDate = object.has("creationDate") ? object.getDate("creationDate") : object.getCreatedAt();
        flavor = object.getString("flavor");
    }
}
