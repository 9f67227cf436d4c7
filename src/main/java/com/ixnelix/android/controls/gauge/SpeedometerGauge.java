/*
 * SpeedometerGauge: the project's own dial view. A half-circle dial from 0 (left) to the max
 * speed (right) with major ticks every majorTickStep, minorTicks minor ticks between neighbouring
 * majors, major-tick labels produced by the LabelConverter, coloured ranges along the rim, and a
 * needle that setSpeed animates to its target with a ValueAnimator.
 */
package com.ixnelix.android.controls.gauge;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The setters only store a value and call invalidate, and setSpeed only moves displayedSpeed, so
 * every geometry value is worked out again from the view's size and padding on each onDraw.
 */
public class SpeedometerGauge extends View {

    /** Turns a major-tick value into its label text. */
    public interface LabelConverter {
        /**
         * onDraw calls this once per major tick with that tick's value and the current maxSpeed,
         * and it skips the label when the result is null or empty.
         */
        String getLabelFor(double progress, double maxProgress);
    }

    /**
     * Ranges are kept as given and clipped only at draw time, so a later setMaxSpeed can bring a
     * clipped part back into view.
     */
    private static final class ColoredRange {
        final double begin;
        final double end;
        final int color;

        ColoredRange(double begin, double end, int color) {
            this.begin = begin;
            this.end = end;
            this.color = color;
        }
    }

    /**
     * With these defaults there are majors at 0, 20, 40, 60, 80 and 100, with one minor tick
     * between each pair, at 10, 30 and so on.
     */
    private double maxSpeed = 100.0;
    private double majorTickStep = 20.0;
    private int minorTicks = 1;
    private LabelConverter labelConverter;
    private final List<ColoredRange> ranges = new ArrayList<>();

    /** Where the needle is drawn right now. */
    private double displayedSpeed = 0.0;
    /**
     * This is the only needle animation that can run; setSpeed cancels it before it starts
     * another.
     */
    private ValueAnimator animator;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * This colour is read once in init and used for the ticks, the labels, the needle and the hub.
     */
    private int foregroundColor = Color.DKGRAY;

    public SpeedometerGauge(Context context) {
        super(context);
        init(context);
    }

    public SpeedometerGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpeedometerGauge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The TypedArray is recycled in finally because it comes from a shared pool. The paint styles
     * are fixed here, while stroke widths, colours and text size are set on each draw.
     */
    private void init(Context context) {
        // Ticks, labels and needle follow the theme's primary text colour when there is one.
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.textColorPrimary});
        try {
            foregroundColor = a.getColor(0, Color.DKGRAY);
        } finally {
            a.recycle();
        }
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setStyle(Paint.Style.STROKE);
        rangePaint.setStrokeCap(Paint.Cap.BUTT);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        needlePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    // ---- configuration ----

    public void setMaxSpeed(double maxSpeed) {
        // Clamping again keeps a needle at 80 from being drawn past a max lowered to 60; it moves
        // to 60.
        this.maxSpeed = maxSpeed;
        displayedSpeed = clamp(displayedSpeed);
        invalidate();
    }

    public void setMajorTickStep(double majorTickStep) {
        this.majorTickStep = majorTickStep;
        invalidate();
    }

    /** Number of minor ticks between two neighbouring major ticks. */
    public void setMinorTicks(int minorTicks) {
        // The minor spacing is majorTickStep / (minorTicks + 1), so a step of 20 with 3 minors
        // puts them 5 apart.
        this.minorTicks = minorTicks;
        invalidate();
    }

    /** Null restores the default label (the value rounded to a whole number). */
    public void setLabelConverter(LabelConverter labelConverter) {
        this.labelConverter = labelConverter;
        invalidate();
    }

    /** Paints the rim from begin to end (clipped to 0..maxSpeed when drawn). */
    public void addColoredRange(double begin, double end, int color) {
        // Ranges are drawn in the order they were added, so where two overlap the later one covers
        // the earlier.
        ranges.add(new ColoredRange(begin, end, color));
        invalidate();
    }

    // ---- needle ----

    /**
     * Moves the needle to {@code speed} (clamped to 0..maxSpeed; NaN counts as 0) over
     * {@code duration} ms after {@code startDelay} ms. A running move is replaced, starting from
     * wherever the needle is drawn now.
     */
    public void setSpeed(double speed, long duration, long startDelay) {
        // The target is clamped against the maxSpeed in force at the time of this call.
        final double target = clamp(speed);
        // The needle is left where the cancelled move last drew it, and the new animation starts
        // from displayedSpeed, so the needle doesn't jump back.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // The needle jumps only when both duration and delay are zero or less; a zero duration
        // after a positive delay still goes through the animator.
        if (duration <= 0 && startDelay <= 0) {
            displayedSpeed = target;
            invalidate();
            return;
        }
        ValueAnimator anim = ValueAnimator.ofFloat((float) displayedSpeed, (float) target);
        anim.setDuration(Math.max(0L, duration));
        anim.setStartDelay(Math.max(0L, startDelay));
        anim.addUpdateListener(a -> {
            // On the last frame the needle is set to the exact double target, because the float
            // animation can land slightly off, for example at 33.299999 for 33.3.
            displayedSpeed = a.getAnimatedFraction() >= 1f ? target : (Float) a.getAnimatedValue();
            invalidate();
        });
        animator = anim;
        anim.start();
    }

    private double clamp(double value) {
        // For example, with a max of 100, -5 becomes 0, 150 becomes 100 and NaN becomes 0.
        if (Double.isNaN(value)) return 0.0;
        return Math.max(0.0, Math.min(maxSpeed, value));
    }

    // ---- layout and drawing ----

    private float dp(float value) {
        // This converts dp to pixels, so at density 2, dp(6) gives 12 px.
        return value * getResources().getDisplayMetrics().density;
    }

    /** Canvas angle in degrees (0 = 3 o'clock, clockwise) for a dial value. */
    private float angleFor(double value) {
        // Canvas y points down, so 0 maps to 180° (9 o'clock), half the max to 270° (12 o'clock)
        // and the max to 360° (3 o'clock); a value of 25 out of 100 gives 225°, at the upper left.
        return (float) (180.0 + 180.0 * clamp(value) / maxSpeed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn before layout, or when the padding leaves no space.
        if (w <= 0 || h <= 0) return;

        float hubRadius = dp(6f);
        // Half circle centred at the bottom middle, with room below the centre for the hub and
        // for the lower half of the 0 and max labels.
        float below = Math.max(hubRadius, 0.06f * Math.min(w / 2f, h));
        // Worked example at density 2 with w=400 and h=300: below is max(12, 0.06·200) = 12, and
        // radius is min(200, 288) − 4 = 196.
        float radius = Math.min(w / 2f, h - below) - dp(2f);
        if (radius <= 0) return;
        float cx = left + w / 2f;
        // The centre sits radius plus 2dp below the top, so the top of the arc keeps a small
        // margin.
        float cy = top + radius + dp(2f);

        // A stroke is centred on its path, so moving the path in by half the width keeps the rim's
        // outer edge on radius.
        float rimWidth = Math.max(dp(4f), radius * 0.06f);
        float rimRadius = radius - rimWidth / 2f;

        // Coloured ranges along the rim.
        rangePaint.setStrokeWidth(rimWidth);
        oval.set(cx - rimRadius, cy - rimRadius, cx + rimRadius, cy + rimRadius);
        for (ColoredRange r : ranges) {
            double b = Math.max(0.0, r.begin);
            double e = Math.min(maxSpeed, r.end);
            // This one test skips ranges that are empty, reversed, wholly outside 0..maxSpeed or
            // NaN.
            if (!(b < e)) continue;
            rangePaint.setColor(r.color);
            float start = angleFor(b);
            // The sweep is positive, that is clockwise; for example 60..100 on a max of 100 gives
            // a start of 288° and a sweep of 72°.
            canvas.drawArc(oval, start, angleFor(e) - start, false, rangePaint);
        }

        // Ticks: majors every majorTickStep from 0, minorTicks between each pair of majors.
        float majorLen = radius * 0.16f;
        // Tick lengths scale with the radius, and all ticks start just inside the rim.
        float minorLen = radius * 0.08f;
        float tickOuter = radius - rimWidth;
        tickPaint.setColor(foregroundColor);
        textPaint.setColor(foregroundColor);
        // Labels grow with the dial but never shrink below 9dp.
        textPaint.setTextSize(Math.max(dp(9f), radius * 0.1f));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        double minorStep = majorTickStep / (minorTicks + 1);
        // The epsilon makes sure a rounding error such as 0.3/0.1 = 2.9999999999999996 still
        // counts the last major. A max of 100 with a step of 20 gives 5, so the loop draws 6
        // majors. A max of 90 gives 4, so the last major is 80 and the minors go on up to 90.
        int majorCount = (int) Math.floor(maxSpeed / majorTickStep + 1e-9);
        for (int i = 0; i <= majorCount; i++) {
            double value = i * majorTickStep;
            double rad = Math.toRadians(angleFor(value));
            float cos = (float) Math.cos(rad);
            float sin = (float) Math.sin(rad);
            tickPaint.setStrokeWidth(dp(2f));
            canvas.drawLine(cx + cos * tickOuter, cy + sin * tickOuter,
                    cx + cos * (tickOuter - majorLen), cy + sin * (tickOuter - majorLen), tickPaint);

            String label = labelFor(value);
            if (label != null && !label.isEmpty()) {
                // Keep the label's box clear of the tick end whatever the angle.
                float halfW = textPaint.measureText(label) / 2f;
                // The label is pulled in by its half-width projected onto the ray plus its
                // half-height projected onto it. That is the full half-width at 180°, the
                // half-height at 270°, and a mix of both in between.
                float halfH = (fm.descent - fm.ascent) / 2f;
                float labelRadius = tickOuter - majorLen - dp(3f)
                        - (Math.abs(cos) * halfW + Math.abs(sin) * halfH);
                float lx = cx + cos * labelRadius;
                // ascent is negative, so this offset moves the baseline so that the text is
                // centred vertically on the point.
                float ly = cy + sin * labelRadius - (fm.ascent + fm.descent) / 2f;
                canvas.drawText(label, lx, ly, textPaint);
            }

            tickPaint.setStrokeWidth(dp(1f));
            for (int m = 1; m <= minorTicks; m++) {
                double minorValue = value + m * minorStep;
                // Minor ticks stop at the max; the epsilon keeps a minor that lands exactly on it,
                // such as 90 for a max of 90.
                if (minorValue > maxSpeed + 1e-9) break;
                double mr = Math.toRadians(angleFor(minorValue));
                float mc = (float) Math.cos(mr);
                float ms = (float) Math.sin(mr);
                canvas.drawLine(cx + mc * tickOuter, cy + ms * tickOuter,
                        cx + mc * (tickOuter - minorLen), cy + ms * (tickOuter - minorLen), tickPaint);
            }
        }

        // Needle and hub.
        double nr = Math.toRadians(angleFor(displayedSpeed));
        // The needle stops 2dp short of where the ticks begin.
        float needleLen = tickOuter - dp(2f);
        needlePaint.setColor(foregroundColor);
        needlePaint.setStyle(Paint.Style.STROKE);
        needlePaint.setStrokeWidth(dp(3f));
        canvas.drawLine(cx, cy, cx + (float) Math.cos(nr) * needleLen,
                cy + (float) Math.sin(nr) * needleLen, needlePaint);
        // The same paint draws the stroked needle and then the filled hub, so its style has to be
        // switched between the two calls.
        needlePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, hubRadius, needlePaint);
    }

    private String labelFor(double value) {
        if (labelConverter != null) return labelConverter.getLabelFor(value, maxSpeed);
        // Math.round rounds halves up, so 12.5 shows as 13.
        return String.valueOf(Math.round(value));
    }
}
