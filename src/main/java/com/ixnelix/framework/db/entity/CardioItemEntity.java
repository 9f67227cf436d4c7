/*
 * ORMLite maps each field to the column named in its annotation. Rows are read back by session and
 * ordered by t.
 */
package com.ixnelix.framework.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One RR interval of a recording: rr in ms, the beat rate it gives, and t in ms from the start.
 */
@DatabaseTable(tableName = "cardio_items")
public class CardioItemEntity {

    /**
     * Null until ORMLite inserts the row and fills in the generated id.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private Integer id;

    @DatabaseField(columnName = "rr")
    private int rr;

    @DatabaseField(columnName = "bpm")
    private int bpm;

    /**
     * Indexed because reads sort by it.
     */
    @DatabaseField(columnName = "t", index = true)
    private long t;

    /**
     * ORMLite stores only the session's id in session_id. A loaded item's session has its id but
     * not its other fields unless refreshed.
     */
    @DatabaseField(columnName = "session_id", foreign = true, index = true)
    private SessionEntity session;

    public int getRr() {
        return rr;
    }

    public void setRr(int rr) {
        this.rr = rr;
    }

    public void setBpm(int bpm) {
        this.bpm = bpm;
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
