/*
 * Creates the SQLite file and its three tables through ORMLite the first time the file is made.
 * Afterwards it hands out the DAOs for sessions, RR intervals and locations.
 */
package com.ixnelix.framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixnelix.framework.db.entity.CardioItemEntity;
import com.ixnelix.framework.db.entity.LocationEntity;
import com.ixnelix.framework.db.entity.SessionEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The recordings database. The DAOs are raw, as callers use them with Long as well as Integer
 * ids.
 */
@SuppressWarnings("rawtypes")
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "ixnelix.db";
    /**
     * The platform calls onUpgrade when this number is higher than the one stored in the file.
     */
    private static final int DATABASE_VERSION = 1;

    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Sessions come first, then the interval and location tables whose session_id column
            // holds a session id.
            TableUtils.createTable(connectionSource, SessionEntity.class);
            TableUtils.createTable(connectionSource, CardioItemEntity.class);
            TableUtils.createTable(connectionSource, LocationEntity.class);
        } catch (SQLException e) {
            // onCreate cannot throw a checked exception, so a failed create surfaces as an
            // unchecked one.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public BaseDaoImpl getSessionDao() throws SQLException {
        // Throws SQLException if ORMLite cannot build the DAO from the entity's annotations.
        return getDao(SessionEntity.class);
    }

    public BaseDaoImpl getCardioItemDao() throws SQLException {
        return getDao(CardioItemEntity.class);
    }

    public BaseDaoImpl getLocationDao() throws SQLException {
        return getDao(LocationEntity.class);
    }
}
