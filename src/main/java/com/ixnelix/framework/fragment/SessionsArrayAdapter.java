/*
 * Lists recorded sessions in rows that show a name, start date, duration, a sync marker and two
 * circled figures computed from the session's stored RR values: a stress index and an average
 * heart rate. getView fills the text parts directly and hands the two circles to bindStress and
 * bindHeartRate. Those methods answer from a per-session cache, or else run a database query and
 * calculation on a background task and post the result back on the UI thread. Each circle is
 * tagged with its session id first, and showStress and showHeartRate draw only while the tag still
 * matches, so a recycled row never shows a late result for another session.
 */
package com.ixnelix.framework.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.LongSparseArray;

import bolts.Continuation;
import bolts.Task;

import com.ixnelix.android.controls.CircledTextView;
import com.ixnelix.android.tools.CommonTools;
import com.ixnelix.android.tools.PreferenceHelper;
import com.ixnelix.framework.db.DatabaseHelperFactory;
import com.ixnelix.framework.db.entity.SessionEntity;
import com.ixnelix.framework.hrv.R;
import com.ixnelix.math.HeartRateUtils;
import com.ixnelix.math.filter.PisarukArtifactFilter;
import com.ixnelix.math.stat.RMSSDValue;
import com.ixnelix.math.window.DataWindow;
import com.j256.ormlite.dao.GenericRawResults;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.math3.stat.StatUtils;

public class SessionsArrayAdapter extends SelectableArrayAdapter<SessionEntity> {

    /**
     * Shared static formatter giving a long date with a short time; in this class it is used only
     * from getView, so only on the UI thread.
     */
    private static final DateFormat dateFormat = DateFormat.getDateTimeInstance(
            DateFormat.LONG, DateFormat.SHORT);

    /**
     * Computed stress indices by session id. The cache is written in a continuation that runs on
     * Task.UI_THREAD_EXECUTOR and is read from getView, so it is touched only on the UI thread. A
     * failed calculation stores nothing, so the next bind tries again.
     */
    private final LongSparseArray<Long> stressCache = new LongSparseArray<>();
    /**
     * Rounded average heart rates by session id, filled the same way as stressCache.
     */
    private final LongSparseArray<Long> heartRateCache = new LongSparseArray<>();
    private final boolean removeNonPhysiologicalRrs;

    public SessionsArrayAdapter(Context context, List<SessionEntity> values) {
        super(context, R.layout.history_item, values);
        PreferenceHelper preferenceHelper = new PreferenceHelper(context, true);
        // Read once here, so changing the preference later does not affect an adapter that already
        // exists or values it has already cached.
        this.removeNonPhysiologicalRrs = preferenceHelper.getBoolean("app.remove_non_physiological_rrs");
    }

    /**
     * The bands are: null or below 40 is gray, 40 to 149 is green, 150 to 179 is orange, and 180
     * and above is red; for example, 150 passes the first two tests and returns orange.
     */
    private int getHeartRateColor(Long heartRate) {
        if (heartRate == null) return Color.GRAY;

        if (heartRate < 40) {
            return Color.GRAY;
        }

        if (heartRate < 150) {
            return Color.rgb(50, 205, 50);
        }

        if (heartRate < 180) {
            return Color.rgb(255, 140, 0);
        }

        return Color.rgb(255, 0, 0);
    }

    /**
     * Writes the rounded average heart rate through showHeartRate, so the circle is also colored by
     * getHeartRateColor.
     */
    private void bindHeartRate(final Long sessionId, final CircledTextView tv) {
        if (sessionId == null) {
            return;
        }

        // Tag before any drawing so showHeartRate can reject results meant for a session this view
        // no longer shows.
        tv.setTag(sessionId);
        Long heartRate = heartRateCache.get(sessionId);
        if (heartRate == null) {
            // On a cache miss, show "?" on a gray circle until the background result arrives; each
            // bind made before the result is cached starts its own query.
            showHeartRate(sessionId, tv, null);
            Task.callInBackground(new Callable<Long>() {
                @Override
                public Long call() throws Exception {
                    String query = "select rr from cardio_items where session_id = ? ";
                    if (removeNonPhysiologicalRrs) {
                        // The bounds are inclusive, so values outside 285 to 2100 are dropped in
                        // SQL before the artifact filter runs.
                        query += "and (rr <= 2100 and rr >= 285) ";
                    }
                    // Ordering by t, with _id breaking ties, keeps the series in recording order
                    // for the filter and the windowing.
                    query += "order by t asc, _id asc";
                    GenericRawResults<String[]> rawResults = DatabaseHelperFactory.getHelper()
                            .getCardioItemDao()
                            .queryRaw(query, String.valueOf(sessionId));
                    List<String[]> results = rawResults.getResults();
                    double[] rrs = new double[results.size()];
                    int c = 0;
                    for (String[] e: results) {
                        // Each row holds one column; a value that fails to parse throws and faults
                        // the task, so nothing is cached and the view stays at "?".
                        rrs[c++] = Double.parseDouble(e[0]);
                    }
                    PisarukArtifactFilter filter = new PisarukArtifactFilter();
                    rrs = filter.filter(rrs);
                    DataWindow window = new DataWindow.Timed(2 * 60 * 1000, 5 * 1000);
                    double[][] data = HeartRateUtils.windowedHeartRate(rrs, window);
                    // data[1] holds one heart-rate value per window, and their mean is used, e.g.
                    // a mean of 71.6 rounds to 72; when no window was produced (data[0] empty),
                    // the average over the whole filtered series is used instead.
                    double avgHr = data[0].length == 0 ? HeartRateUtils.averageHeartRate(rrs) : StatUtils.mean(data[1]);
                    return Math.round(avgHr);
                }
            }).continueWith(new Continuation<Long, Object>() {
                @Override
                public Object then(Task<Long> task) {
                    // showHeartRate still checks the tag here because the view may have been
                    // rebound to another session while the query ran.
                    if (!task.isFaulted() && task.isCompleted()) {
                        Long hr = task.getResult();
                        heartRateCache.put(
                                sessionId, hr
                        );
                        showHeartRate(sessionId, tv, hr);
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        } else {
            showHeartRate(sessionId, tv, heartRate);
        }
    }

    private void showStress(Long sessionId, CircledTextView tv, Long stress) {
        if (!equalsNullSafe(sessionId, tv.getTag())) {
            // it seems tv is already used to show another data, do not show whatever is given here!
            return;
        }
        tv.setText(stress != null ? String.valueOf(stress) : "?");
    }

    /**
     * A null tag, set for header rows, never equals a non-null session id, and Long ids are
     * compared by value through equals.
     */
    private static boolean equalsNullSafe(Object obj1, Object obj2) {
        if (obj1 == null) return obj2 == null;
        return obj1.equals(obj2);
    }

    private void bindStress(final Long sessionId, final CircledTextView tv) {
        if (sessionId == null) {
            return;
        }

        // Same tag-then-cache flow as bindHeartRate, but without the range filter in SQL.
        tv.setTag(sessionId);
        Long stress = stressCache.get(sessionId);
        if (stress == null) {
            showStress(sessionId, tv, null);
            Task.callInBackground(new Callable<Long>() {
                @Override
                public Long call() throws Exception {
                    GenericRawResults<String[]> rawResults = DatabaseHelperFactory.getHelper()
                            .getCardioItemDao()
                            .queryRaw("select rr from cardio_items where session_id = ? " +
                                            "order by t asc, _id asc",
                                    String.valueOf(sessionId));
                    List<String[]> results = rawResults.getResults();
                    double[] rrs = new double[results.size()];
                    int c = 0;
                    for (String[] e: results) {
                        rrs[c++] = Double.parseDouble(e[0]);
                    }
                    PisarukArtifactFilter filter = new PisarukArtifactFilter();
                    rrs = filter.filter(rrs);
                    // use LnRMSSD as SI
                    DataWindow window = new DataWindow.IntervalsCount(50, 5);
                    // Computes RMSSD over windows defined by a count of intervals; data[1] holds
                    // the per-window values.
                    double[][] data = HeartRateUtils.windowedValues(new RMSSDValue(), rrs, 0, rrs.length, window);
                    // The stress index is 20 times the natural log of the mean windowed RMSSD, or
                    // of the whole-series RMSSD when no window exists; e.g. a mean of 40 gives 20
                    // × 3.689 = 73.8, which rounds to 74. A mean of 0 gives a log of -Infinity,
                    // which Math.round turns into Long.MIN_VALUE.
                    return Math.round(
                            20 * Math.log(data[0].length == 0 ? HeartRateUtils.getRMSSD(rrs) : StatUtils.mean(data[1]))
                    );
                }
            }).continueWith(new Continuation<Long, Object>() {
                @Override
                public Object then(Task<Long> task) {
                    // Only successful results are cached and drawn.
                    if (!task.isFaulted() && task.isCompleted()) {
                        Long result = task.getResult();
                        stressCache.put(
                                sessionId, result
                        );
                        showStress(sessionId, tv, result);
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        } else {
            showStress(sessionId, tv, stress);
        }

    }

    private void showHeartRate(Long sessionId, CircledTextView tv, Long heartRate) {
        if (!equalsNullSafe(sessionId, tv.getTag())) {
            // it seems tv is already used to show another data, do not show whatever is given here!
            return;
        }
        tv.setText(heartRate != null ? String.valueOf(heartRate) : "?");
        // The circle color follows the same value, so "?" is drawn on gray.
        tv.setCircleColor(getHeartRateColor(heartRate));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row may arrive here, so every field below, including backgrounds and tags, is
        // set on each call to clear what the previous session left.
        View rowView = convertView;
        // reuse views
        if (rowView == null) {
            // Inflated without a parent, so the parent's layout params are not applied to the row
            // root.
            rowView = inflater.inflate(R.layout.history_item, null);
        }
        View syncStatusView = rowView.findViewById(R.id.view1);
        TextView itemTitle = (TextView) rowView.findViewById(R.id.item_title);
        TextView itemDate = (TextView) rowView.findViewById(R.id.item_date);
        TextView itemExtra = (TextView) rowView.findViewById(R.id.item_extra);
        CircledTextView hrv = (CircledTextView) rowView.findViewById(R.id.hrv);
        CircledTextView avgStress = (CircledTextView) rowView.findViewById(R.id.average_stress);

        SessionEntity entity = getItem(position);


        // fill data
        final String sessionName = entity.getName() != null ?
                entity.getName() : getContext().getText(R.string.dafault_measurement_name) + " #" + entity.getId();
        // sessionName falls back to the default measurement name plus " #" and the id, e.g. "#12"
        // at the end for session 12.
        itemTitle.setText(sessionName);

        final String date = dateFormat.format(new Date(entity.getStartTimestamp()));
        itemDate.setText(date);

        String extra = "";
        // A null or non-positive end time is shown as "N/A". Otherwise the absolute difference is
        // formatted, so an end before the start still gives a positive duration.
        if (entity.getEndTimestamp() != null && entity.getEndTimestamp() > 0) {
            String duration = CommonTools.formatDuration(
                    Math.abs(entity.getEndTimestamp() - entity.getStartTimestamp()));
            extra = getContext().getText(R.string.duration) + " " + duration;
        } else {
            extra = getContext().getText(R.string.duration) + " N/A";
        }
        itemExtra.setText(extra);

        // The marker is brand red only when the session has a sync id and its status is COMPLETED;
        // any other case is dark gray.
        if (entity.getSyncId() == null || entity.getSyncStatus() != SessionEntity.SyncStatus.COMPLETED) {
            syncStatusView.setBackgroundColor(Color.DKGRAY);
        } else {
            syncStatusView.setBackgroundColor(getContext().getResources().getColor(R.color.brand_red));
        }

        // Both branches set a color because the row may be recycled from the selected position.
        if (position == getSelectedPosition()) {
            rowView.setBackgroundColor(getContext().getResources().getColor(R.color.SkyBlue));
        } else {
            rowView.setBackgroundColor(Color.TRANSPARENT);
        }

        // HEADER rows get fixed "N/A" figures instead of a calculation.
        if (entity.getSyncStatus() != SessionEntity.SyncStatus.HEADER) {
            // Stress goes into the view with id hrv, and heart rate into the one with id
            // average_stress.
            bindStress(entity.getId(), hrv);
            bindHeartRate(entity.getId(), avgStress);
        } else {
            // Cleared tags keep a late result for the row's former session off these views.
            hrv.setTag(null);
            avgStress.setTag(null);
            hrv.setText("N/A");
            hrv.setCircleColor(Color.GRAY);
            avgStress.setText("N/A");
            avgStress.setCircleColor(Color.GRAY);
        }

        return rowView;
    }
}
