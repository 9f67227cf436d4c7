/*
 * Shows the reports of one stored session in tabs. onCreate builds the adapter with the overall
 * tab and registers the bus producer. It then loads the session named by EXTRA_SESSION_ID on a
 * Bolts background thread. Back on the UI thread it adds the remaining tabs, keeps the result in
 * dataLoaded and posts it. Fragments are created from their classes alone, so their data reaches
 * them only through the bus.
 */
package com.ixnelix.framework;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixnelix.framework.activity.IxneLixActivity;
import com.ixnelix.framework.activity.events.DataLoaded;
import com.ixnelix.framework.db.DatabaseHelperFactory;
import com.ixnelix.framework.db.entity.CardioItemEntity;
import com.ixnelix.framework.db.entity.SessionEntity;
import com.ixnelix.framework.fragment.report.overall.OverallSessionReportFragment;
import com.ixnelix.framework.fragment.report.time_domain.TimeDomainReportFragment;
import com.ixnelix.framework.hrv.R;
import com.ixnelix.framework.tools.SessionData;
import com.ixnelix.math.filter.PisarukArtifactFilter;
import com.squareup.otto.Produce;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import bolts.Task;
import timber.log.Timber;

/**
 * The reports of one recorded session, in tabs. The session and its RR intervals are read off the
 * main thread; the reports get them as a DataLoaded on the bus, also when they register after the
 * load. The refresh item makes the reports recompute.
 */
public abstract class SessionDetailsActivityBase extends IxneLixActivity {

    public static final String EXTRA_SESSION_ID = "com.ixnelix.android.extra.SESSION_ID";

    /**
     * Parallel to titles: entry i is the fragment class and label of tab i.
     */
    private final List<Class<? extends Fragment>> fragmentClasses = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    /**
     * Built in onCreate before the first addFragment, which calls notifyDataSetChanged on it and
     * so needs it to exist.
     */
    private FragmentPagerAdapter adapter;
    /**
     * Null until the load finishes, then set on the UI thread before it is posted.
     */
    private DataLoaded<SessionData> dataLoaded;

    /**
     * Otto finds the producer methods of a registered object's own class only, so the producer is
     * an object of its own rather than this activity's subclass.
     */
    private final Object dataProducer = new Object() {
        @Produce
        public DataLoaded<SessionData> produceDataLoaded() {
            // While this is null, Otto dispatches nothing to a new subscriber, which then waits
            // for the post after the load.
            return dataLoaded;
        }
    };

    /**
     * Adds a tab showing a new fragment of fragmentClass.
     */
    protected void addFragment(Class<? extends Fragment> fragmentClass, String title) {
        fragmentClasses.add(fragmentClass);
        titles.add(title);
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds the tabs that need the loaded session, after the overall report.
     */
    protected void addTimeDomainReport(SessionData sessionData) {
        addFragment(TimeDomainReportFragment.class, "Time domain");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_details);
        ViewPager pager = findViewById(R.id.pager);
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The fragment factory instantiates the class by name, so each report needs a
                // public constructor without arguments.
                return getSupportFragmentManager().getFragmentFactory()
                        .instantiate(getClassLoader(), fragmentClasses.get(position).getName());
            }

            @Override
            public int getCount() {
                return fragmentClasses.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };
        addFragment(OverallSessionReportFragment.class, "Overall");
        pager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
        getBus().register(dataProducer);

        // -1 when the extra is missing; it is passed to the query unchanged.
        final long sessionId = getIntent().getLongExtra(EXTRA_SESSION_ID, -1);
        Task.callInBackground(() -> loadSessionData(sessionId)).continueWith(task -> {
            // The activity may have been closed while loading; nothing is added or posted then.
            if (isDestroyed()) {
                return null;
            }
            // A failed read, such as an SQLException from loadSessionData, is logged and closes
            // the screen.
            if (task.isFaulted()) {
                Timber.e(task.getError(), "Could not load session %d", sessionId);
                finish();
                return null;
            }
            // Tabs are added before the event is posted. Fragments created later still get the
            // data from the producer, because dataLoaded is set before the post.
            addTimeDomainReport(task.getResult());
            dataLoaded = new DataLoaded<>(task.getResult());
            getBus().post(dataLoaded);
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Reads the session and its intervals in recording order, and filters the artifacts out.
     */
    private static SessionData loadSessionData(long sessionId) throws SQLException {
        SessionEntity session = (SessionEntity) DatabaseHelperFactory.getHelper().getSessionDao().queryForId(sessionId);
        // Sorted by t, then by _id for equal t. For example, rows with t of 0, 812 and 812 and ids
        // 1, 3 and 2 come back as ids 1, 2, 3.
        List<CardioItemEntity> items = DatabaseHelperFactory.getHelper().getCardioItemDao().queryBuilder()
                .orderBy("t", true).orderBy("_id", true)
                .where().eq("session_id", sessionId).query();
        // rr and time are filled index by index from the same rows, so time[i] belongs to the raw
        // rr[i].
        double[] rr = new double[items.size()];
        double[] time = new double[items.size()];
        for (int i = 0; i < rr.length; i++) {
            rr[i] = items.get(i).getRr();
            time[i] = items.get(i).getT();
        }
        return new SessionData(session, new PisarukArtifactFilter().filter(rr), time);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.session_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            // Nothing is reloaded from the database here; only the event is posted.
            getBus().post(new RecalculateAll());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Bus event: the reports recompute from the data they have.
     */
    public static class RecalculateAll {
    }
}
