/*
 * Stand-in for the MPAndroidChart (com.github.mikephil.charting) LineChart: a plain View that
 * draws every data set of its LineData as a polyline over the data's x/y range, with grid
 * lines, x-axis labels below the plot, left and right y-axis labels and a legend row. No touch
 * handling, zoom or animation.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;
import java.util.Locale;

public class LineChart extends View {

    /** Roughly how many labels an axis shows. */
    private static final int LABEL_COUNT = 6;
    private static final int AXIS_COLOR = Color.rgb(160, 160, 160);
    private static final String NO_DATA_TEXT = "No chart data available.";

    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private Description description = new Description();

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF content = new RectF();

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(dp(0.7f));
        textPaint.setStyle(Paint.Style.FILL);
    }

    // ---- API used by the app ----

    public LineData getData() {
        return data;
    }

    /** Sets the data (null clears the chart) and schedules a redraw. */
    public void setData(LineData data) {
        this.data = data;
        if (data != null) data.calcMinMax();
        invalidate();
    }

    /** Recomputes the data range after the data changed and schedules a redraw. */
    public void notifyDataSetChanged() {
        if (data != null) data.calcMinMax();
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    /**
     * Stored but never drawn; MPAndroidChart draws an enabled description's text in a corner of
     * the chart.
     */
    public void setDescription(Description description) {
        this.description = description;
    }

    /** This chart does not zoom. */
    public void setScaleXEnabled(boolean enabled) {
    }

    /** This chart does not zoom. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    // ---- drawing ----

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private static boolean finite(float v) {
        return !Float.isNaN(v) && !Float.isInfinite(v);
    }

    private float textHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private void useText(com.github.mikephil.charting.components.ComponentBase c) {
        textPaint.setColor(c.getTextColor());
        textPaint.setTextSize(dp(c.getTextSize()));
    }

    /** Tick positions from a 1-2-5 step, inside [min, max]. */
    private static double[] ticks(double min, double max) {
        double raw = (max - min) / LABEL_COUNT;
        if (!(raw > 0)) return new double[] {min};
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double norm = raw / mag;
        double step = (norm <= 1 ? 1 : norm <= 2 ? 2 : norm <= 5 ? 5 : 10) * mag;
        double first = Math.ceil(min / step) * step;
        int n = (int) Math.floor((max - first) / step + 1e-9) + 1;
        if (n < 1) return new double[] {min};
        double[] out = new double[n];
        for (int i = 0; i < n; i++) out[i] = first + i * step;
        return out;
    }

    private static String format(double value, double[] ticks) {
        double step = ticks.length > 1 ? ticks[1] - ticks[0] : Math.abs(value);
        int decimals = 0;
        if (step > 0 && step < 1) decimals = (int) Math.ceil(-Math.log10(step));
        decimals = Math.min(decimals, 6);
        if (Math.abs(value) < 1e-9) value = 0; // no "-0"
        return String.format(Locale.getDefault(), "%." + decimals + "f", value);
    }

    private boolean hasDrawableData() {
        return data != null && data.getEntryCount() > 0
                && finite(data.getXMin()) && finite(data.getXMax())
                && finite(data.getYMin()) && finite(data.getYMax());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return;

        if (!hasDrawableData()) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextSize(dp(12f));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(NO_DATA_TEXT, w / 2f, h / 2f, textPaint);
            return;
        }

        // Data range: x exactly, y with 10% room above and below.
        float xMin = data.getXMin();
        float xMax = data.getXMax();
        if (xMax - xMin == 0f) {
            xMin -= 1f;
            xMax += 1f;
        }
        float yMin = data.getYMin();
        float yMax = data.getYMax();
        float ySpace = (yMax - yMin) * 0.1f;
        if (ySpace == 0f) ySpace = Math.max(1f, Math.abs(yMax) * 0.1f);
        yMin -= ySpace;
        yMax += ySpace;

        double[] xTicks = ticks(xMin, xMax);
        // Both y axes share these ticks over the combined range of all sets; MPAndroidChart ranges
        // each axis over the data sets that depend on it.
        double[] yTicks = ticks(yMin, yMax);

        float pad = dp(8f);
        float gap = dp(4f);
        List<LineDataSet> sets = data.getDataSets();
        boolean showLegend = legend.isEnabled();

        // Offsets around the plot area.
        useText(xAxis);
        // The labels always go below the plot because the x axis's position is never read, while
        // MPAndroidChart puts them on top by default.
        float bottom = pad + textHeight(textPaint) + gap;
        if (showLegend) {
            useText(legend);
            bottom += Math.max(textHeight(textPaint), dp(8f)) + gap;
        }
        // The axes' enabled flags are never read, so a disabled axis still gets its space and
        // labels; MPAndroidChart hides a disabled axis.
        float left = pad + yLabelWidth(axisLeft, yTicks, gap);
        float right = pad + yLabelWidth(axisRight, yTicks, gap);

        content.set(left, pad, w - right, h - bottom);
        if (content.width() <= 0f || content.height() <= 0f) return;

        float sx = content.width() / (xMax - xMin);
        float sy = content.height() / (yMax - yMin);

        // Grid and axis lines.
        gridPaint.setColor(AXIS_COLOR);
        for (double t : xTicks) {
            float px = content.left + (float) (t - xMin) * sx;
            canvas.drawLine(px, content.top, px, content.bottom, gridPaint);
        }
        for (double t : yTicks) {
            float py = content.bottom - (float) (t - yMin) * sy;
            canvas.drawLine(content.left, py, content.right, py, gridPaint);
        }
        canvas.drawLine(content.left, content.bottom, content.right, content.bottom, gridPaint);
        canvas.drawLine(content.left, content.top, content.left, content.bottom, gridPaint);
        canvas.drawLine(content.right, content.top, content.right, content.bottom, gridPaint);

        // X labels, centred on their ticks and kept inside the view.
        useText(xAxis);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float xBaseline = content.bottom + gap - textPaint.getFontMetrics().ascent;
        for (double t : xTicks) {
            String label = format(t, xTicks);
            float lw = textPaint.measureText(label);
            float px = content.left + (float) (t - xMin) * sx - lw / 2f;
            px = Math.max(0f, Math.min(w - lw, px));
            canvas.drawText(label, px, xBaseline, textPaint);
        }

        // Y labels, vertically centred on their ticks.
        drawYLabels(canvas, axisLeft, yTicks, yMin, sy, gap);
        drawYLabels(canvas, axisRight, yTicks, yMin, sy, gap);

        // Data lines.
        canvas.save();
        canvas.clipRect(content);
        for (LineDataSet set : sets) {
            List<Entry> entries = set.getEntries();
            linePaint.setColor(set.getColor());
            // Every line is 1 dp wide; MPAndroidChart's LineDataSet has its own adjustable line
            // width.
            linePaint.setStrokeWidth(dp(1f));
            path.reset();
            boolean penDown = false;
            for (Entry e : entries) {
                if (!finite(e.getX()) || !finite(e.getY())) {
                    penDown = false;
                    continue;
                }
                float px = content.left + (e.getX() - xMin) * sx;
                float py = content.bottom - (e.getY() - yMin) * sy;
                if (penDown) path.lineTo(px, py);
                else path.moveTo(px, py);
                penDown = true;
            }
            canvas.drawPath(path, linePaint);
        }
        canvas.restore();

        // Legend row, bottom-left: colour square and label per data set.
        float rowBottom = h - pad;
        if (showLegend) {
            useText(legend);
            textPaint.setTextAlign(Paint.Align.LEFT);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float baseline = rowBottom - fm.descent;
            float centreY = baseline + (fm.ascent + fm.descent) / 2f;
            float form = dp(8f);
            float x = pad;
            for (LineDataSet set : sets) {
                fillPaint.setColor(set.getColor());
                canvas.drawRect(x, centreY - form / 2f, x + form, centreY + form / 2f, fillPaint);
                x += form + dp(3f);
                canvas.drawText(set.getLabel(), x, baseline, textPaint);
                x += textPaint.measureText(set.getLabel()) + dp(10f);
            }
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private float yLabelWidth(YAxis axis, double[] ticks, float gap) {
        useText(axis);
        float max = 0f;
        for (double t : ticks) max = Math.max(max, textPaint.measureText(format(t, ticks)));
        return max + gap;
    }

    private void drawYLabels(Canvas canvas, YAxis axis, double[] ticks, float yMin, float sy,
                             float gap) {
        useText(axis);
        boolean isLeft = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        textPaint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float x = isLeft ? content.left - gap : content.right + gap;
        for (double t : ticks) {
            float py = content.bottom - (float) (t - yMin) * sy;
            canvas.drawText(format(t, ticks), x, py - (fm.ascent + fm.descent) / 2f, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }
}
