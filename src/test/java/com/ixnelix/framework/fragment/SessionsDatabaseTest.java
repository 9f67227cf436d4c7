package com.ixnelix.framework.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.ArrayAdapter;

import com.ixnelix.framework.db.DatabaseHelperFactory;
import com.ixnelix.framework.db.entity.CardioItemEntity;
import com.ixnelix.framework.db.entity.SessionEntity;
import com.ixnelix.testing.Servers;
import com.j256.ormlite.dao.Dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionsDatabaseTest {

    @Test
    @SuppressWarnings("unchecked")
    public void sessionsArePagedSearchedAndReadBack() throws Exception {
        String userId = Servers.signIn(Servers.newEmail()).getObjectId();
        Dao<SessionEntity, Long> sessions = DatabaseHelperFactory.getHelper().getSessionDao();
        Dao<CardioItemEntity, Integer> items = DatabaseHelperFactory.getHelper().getCardioItemDao();
        String[] names = {"Morning run", "Evening walk", "Morning nap", "Morning swim"};
        for (int i = 0; i < names.length; i++) {
            SessionEntity s = new SessionEntity();
            s.setName(names[i]);
            s.setStartTimestamp(1_700_000_000_000L + i * 60_000L);
            s.setCreationDate(new Date(s.getStartTimestamp()));
            s.setSyncUserId(i == 3 ? "someone-else" : userId);
            s.setDeleted(i == 2);
            sessions.create(s);
        }
        SessionEntity first = sessions.queryForEq("name", "Morning run").get(0);
        int[][] rrAndT = {{810, 1610}, {800, 800}, {790, 2400}};
        for (int[] e : rrAndT) {
            CardioItemEntity item = new CardioItemEntity();
            item.setRr(e[0]);
            item.setT(e[1]);
            item.setSession(first);
            items.create(item);
        }

        SessionsEndlessAdapter adapter = new SessionsEndlessAdapter(
                new ArrayAdapter<SessionEntity>(RuntimeEnvironment.getApplication(), 0));
        assertEquals(List.of("Evening walk"), names(adapter.querySessions(null, 0, 1)));
        assertEquals(List.of("Morning run"), names(adapter.querySessions("", 1, 1)));
        assertEquals(List.of(), names(adapter.querySessions(null, 2, 1)));
        assertEquals(List.of("Morning run"), names(adapter.querySessions(" morning ", 0, 10)));

        List<String[]> rows = items.queryRaw("select rr from cardio_items where session_id = ? order by t asc, _id asc",
                String.valueOf(first.getId())).getResults();
        assertEquals("800,810,790", rows.get(0)[0] + "," + rows.get(1)[0] + "," + rows.get(2)[0]);
    }

    private static List<String> names(List<SessionEntity> sessions) {
        List<String> names = new ArrayList<>();
        for (SessionEntity s : sessions) {
            names.add(s.getName());
        }
        return names;
    }
}
