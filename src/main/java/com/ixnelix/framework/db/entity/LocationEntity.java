/*
 * Maps one row of the locations table through ORMLite, linked to its session by session_id.
 * Setters fill a row before it is written; t is the only field read back through a getter.
 */
package com.ixnelix.framework.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One location fix of a recording, t in ms from the start. Altitude, accuracy, velocity and
 * bearing may be missing.
 */
@DatabaseTable(tableName = "locations")
public class LocationEntity {

    @DatabaseField(columnName = "_id", generatedId = true)
    private Integer id;

    /**
     * Latitude and longitude are primitives and always stored, as 0 if never set.
     */
    @DatabaseField(columnName = "lat")
    private double latitude;

    @DatabaseField(columnName = "lon")
    private double longitude;

    /**
     * Boxed types let a missing reading be stored as SQL NULL instead of 0.
     */
    @DatabaseField(columnName = "alt")
    private Double altitude;

    @DatabaseField(columnName = "acc")
    private Float accuracy;

    @DatabaseField(columnName = "vel")
    private Float velocity;

    @DatabaseField(columnName = "bea")
    private Float bearing;

    @DatabaseField(columnName = "t", index = true)
    private long t;

    /**
     * Only the session's id is stored in this column.
     */
    @DatabaseField(columnName = "session_id", foreign = true, index = true)
    private SessionEntity session;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public void setAccuracy(Float accuracy) {
        this.accuracy = accuracy;
    }

    public void setVelocity(Float velocity) {
        this.velocity = velocity;
    }

    public void setBearing(Float bearing) {
        this.bearing = bearing;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public void setSession(SessionEntity session) {
        this.session = session;
    }
}
