/*
 * Tests the session details screen end to end. open() stores a session and its beats through the
 * database helper and starts SessionDetailsActivity on it; tab() then selects a page and waits for
 * its content, and the shown text is checked against values worked out by hand. The default time
 * zone is set to UTC before each test and restored after, so date text does not depend on the
 * machine. TABS gives the fragment class for each tab index, which page() uses to find that page's
 * view.
 */
package com.ixnelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.google.android.material.tabs.TabLayout;
import com.ixnelix.android.lite.R;
import com.ixnelix.framework.SessionDetailsActivityBase;
import com.ixnelix.framework.db.DatabaseHelperFactory;
import com.ixnelix.framework.db.entity.CardioItemEntity;
import com.ixnelix.framework.db.entity.SessionEntity;
import com.ixnelix.framework.fragment.report.overall.OverallSessionReportFragment;
import com.ixnelix.framework.fragment.report.time_domain.TimeDomainReportFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SessionDetailsActivityTest {
    /** 14 Nov 2023, 22:13:20 UTC. */
    private static final long START = 1700000000000L;
    /**
     * Read when the test instance is built, before utc() runs, so restoreZone() puts back the
     * machine's own zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * Fragment classes in tab order: overall, time domain, then the three pages that follow.
     */
    private static final Class<?>[] TABS = {OverallSessionReportFragment.class,
            TimeDomainReportFragment.class, SessionDetailsActivity.FrequencyDomainStubFragment.class,
            SessionDetailsActivity.HistogramStubFragment.class, SessionDetailsActivity.ScatterogramStubFragment.class};
    private SessionDetailsActivity activity;

    @Before
    public void utc() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Opens a recording of these intervals (ms) as the recorder leaves it: t is each beat's end. */
    private void open(String name, int... rr) throws Exception {
        SessionEntity session = new SessionEntity();
        session.setName(name);
        session.setStartTimestamp(START);
        session.setCreationDate(new Date(START));
        DatabaseHelperFactory.getHelper().getSessionDao().create(session);
        // t sums the intervals, so each item's t is the end of its beat: 800, 1620, 3220 for the
        // first test. bpm uses integer division, so 60000 / 820 gives 73.
        long t = 0;
        for (int r : rr) {
            CardioItemEntity item = new CardioItemEntity();
            item.setRr(r);
            item.setBpm(60000 / r);
            item.setT(t += r);
            item.setSession(session);
            DatabaseHelperFactory.getHelper().getCardioItemDao().create(item);
        }
        // The activity is opened on the id that create() gave the session.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SessionDetailsActivity.class)
                .putExtra(SessionDetailsActivityBase.EXTRA_SESSION_ID, session.getId());
        activity = Robolectric.buildActivity(SessionDetailsActivity.class, intent).setup().get();
    }

    /** Selects tab index and returns its page's view once it shows content (the load and the calculation run off the main thread). */
    private View tab(int index, int contentId) throws InterruptedException {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(index).select();
        // Up to 200 tries 25 ms apart, about 5 s in all. Each try idles the main looper so that
        // results posted by the background load and calculation reach the views.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View page = page(index);
            if (page != null && page.findViewById(contentId).getVisibility() == View.VISIBLE) return page;
            Thread.sleep(25);
        }
        throw new AssertionError("tab " + index + " shows no content");
    }

    private View page(int index) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only a resumed fragment of the tab's class counts; null is returned when there is
            // none.
            if (f.isResumed() && f.getClass() == TABS[index]) return f.getView();
        }
        return null;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsReportsOfRecording() throws Exception {
        // 1600 (a missed beat) is more than 20% off the median 810 of its neighbours and becomes
        // 810: the series is 800 820 810 810 720 900, mean 810.
        open("Morning", 800, 820, 1600, 810, 720, 900);
        View overall = tab(0, R.id.content_scroll_view);
        assertEquals("Morning", text(overall, R.id.session_title));
        assertEquals("14 Nov 2023, 22:13", text(overall, R.id.session_date));
        // heart rates 75, 73.17, 74.07, 74.07, 83.33, 66.67: mean 74.39
        assertEquals("74", text(overall, R.id.mean_hear_rate));
        // 50 ms bins: 800-849 holds 4 of 6 (AMo 66.67 %, Mo 0.825 s); range 0.18 s:
        // 66.67 / (2 * 0.825 * 0.18) = 224.47
        assertEquals("224", text(overall, R.id.mean_stress));
        LineData chart = ((LineChart) overall.findViewById(R.id.rr_chart)).getData();
        assertEquals(6, chart.getDataSets().get(0).getEntryCount());
        // the mean line ends at the last beat, 5.65 s
        Entry meanEnd = chart.getDataSets().get(1).getEntries().get(1);
        assertEquals(5.65f, meanEnd.getX(), 1e-4f);
        assertEquals(74.386f, meanEnd.getY(), 1e-3f);

        // Save as shows a dialog with a fixed message instead of exporting.
        shadowOf(activity).clickMenuItem(R.id.menu_save_as);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Exporting is only available in HRV Expert.", text(dialog.getWindow().getDecorView(), android.R.id.message));

        View timeDomain = tab(1, R.id.content_scroll_view);
        assertEquals("14 Nov 2023, 22:13", text(timeDomain, R.id.session_date));
        // All six beats are counted and none is reported as an artifact.
        assertEquals("6", text(timeDomain, R.id.rrCount));
        assertEquals("0", text(timeDomain, R.id.artifacts));
        assertEquals("74.1 bpm", text(timeDomain, R.id.meanHR)); // 60000 / 810
        assertEquals("810.0 ms", text(timeDomain, R.id.mRR));
        // deviations -10 10 0 0 -90 90: 16400 / 5 = 3280
        assertEquals("57.27 ms", text(timeDomain, R.id.SDNN));
        // differences 20 -10 0 -90 180: 41000 / 5 = 8200; 20 ln 90.554 = 90.12; 2 of 5 over 50
        assertEquals("90.55 ms", text(timeDomain, R.id.RMSSD));
        assertEquals("90.12", text(timeDomain, R.id.lnRMSSD));
        assertEquals("40.0%", text(timeDomain, R.id.pNN50));
        assertEquals(6, ((LineChart) timeDomain.findViewById(R.id.chart)).getData().getEntryCount());

        // Refresh shows the progress view again before recalculating. The page is then waited for
        // anew and must show the same RMSSD.
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, timeDomain.findViewById(R.id.progress).getVisibility());
        assertEquals("90.55 ms", text(tab(1, R.id.content_scroll_view), R.id.RMSSD));

        // Tabs 2 to 4 each show a download button that starts an ACTION_VIEW intent to a market
        // details link.
        for (int i = 2; i < 5; i++) {
            tab(i, R.id.download_expert_version).findViewById(R.id.download_expert_version).performClick();
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertTrue(store.getDataString().startsWith("market://details?id=com.ixnelix.android.expert&"));
        }
    }

    @Test
    public void shortUnnamedRecordingShowsNumbersWithoutChart() throws Exception {
        // A null name gives a title made from a fixed prefix and a number.
        open(null, 800, 900);
        View overall = tab(0, R.id.content_scroll_view);
        assertTrue(text(overall, R.id.session_title).startsWith("Measurement #"));
        // heart rates 75 and 66.67: mean 70.83
        assertEquals("71", text(overall, R.id.mean_hear_rate));
        // bins 800-849 and 900-949 hold one each, the lower is the mode (Mo 0.825 s, AMo 50 %);
        // range 0.1 s: 50 / (2 * 0.825 * 0.1) = 303.03
        assertEquals("303", text(overall, R.id.mean_stress));
        // With only two beats, neither chart gets data.
        assertNull(((LineChart) overall.findViewById(R.id.rr_chart)).getData());

        View timeDomain = tab(1, R.id.content_scroll_view);
        assertEquals("2", text(timeDomain, R.id.rrCount));
        // There is one difference, 100 ms, which is over 50, so RMSSD is 100 ms and pNN50 is 100%.
        assertEquals("100.0 ms", text(timeDomain, R.id.RMSSD));
        assertEquals("100.0%", text(timeDomain, R.id.pNN50));
        assertNull(((LineChart) timeDomain.findViewById(R.id.chart)).getData());
    }

    @Test
    public void oneBeatRecordingStopsLoadingWhenTheTimeDomainReportFails() throws Exception {
        // The test passes only if the time-domain page's content view becomes visible; tab()
        // throws if it never does.
        open("Single", 800);
        // one beat has no beat-to-beat differences: its metrics are NaN and cannot be rounded
        tab(1, R.id.content_scroll_view);
    }
}
