/*
 * Supplies pages of sessions for the endless list. Each call returns at most pageSize sessions
 * starting at offset, newest start time first. Results are limited to the current user's sessions
 * that are not marked deleted and, when a search text is given, to those whose name contains it.
 */
package com.ixnelix.framework.fragment;

import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.ixnelix.framework.db.DatabaseHelperFactory;
import com.ixnelix.framework.db.entity.SessionEntity;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.parse.ParseUser;

import java.sql.SQLException;
import java.util.List;

public class SessionsEndlessAdapter extends AbstractEndlessAdapter<SessionEntity> {

    /**
     * Captured once at construction from the logged-in Parse user, so queries keep using it even
     * if the current user changes later.
     */
    private String userId = null;

    public SessionsEndlessAdapter(ArrayAdapter<SessionEntity> adapter) {
        super(adapter);
        userId = ParseUser.getCurrentUser().getObjectId();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<SessionEntity> querySessions(String searchQuery, int offset, int pageSize) throws SQLException {
        QueryBuilder<SessionEntity, Long> qb = DatabaseHelperFactory.getHelper()
                .getSessionDao()
                .queryBuilder()
                .limit(Long.valueOf(pageSize))
                .offset(Long.valueOf(offset));
        qb = qb.orderBy("start_timestamp", false);
        // TextUtils.isEmpty covers both null and "", and either one skips the name filter.
        if (TextUtils.isEmpty(searchQuery)) {
            qb.where().eq("sync_user_id", userId).and().eq("deleted", false);
        } else {
            // The trimmed text is wrapped in % and bound as a parameter through SelectArg, so "
            // run " becomes "%run%"; text made only of whitespace becomes "%%", which matches any
            // non-null name.
            qb.where().eq("sync_user_id", userId).and().eq("deleted", false)
                    .and().like("name", new SelectArg("%" + searchQuery.trim() + "%"));
        }
        return qb.query();
    }
}
