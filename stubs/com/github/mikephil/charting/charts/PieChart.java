// Stand-in for com.github.mikephil.charting.charts.PieChart of MPAndroidChart (not served by a
// registry): the entries drawn as ring or pie slices from the rotation angle, with the hole and
// the translucent circle around it, value texts and entry labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.Utils;

/**
 * Fits the pie into the padded area above the legend and draws the slices clockwise from the
 * rotation angle. It then draws the translucent ring, the hole and the texts. Nothing is drawn
 * when the values sum to zero or less, or when there is no room.
 */
public class PieChart extends Chart<PieData> {
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private int mHoleColor = Color.WHITE;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mDrawEntryLabels = true;
    private boolean mDrawCenterText = true;
    private boolean mUsePercentValues = false;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Radius of the hole in percent of the pie's radius; 0 draws full slices. */
    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    /** Radius of the translucent white circle around the hole, in percent of the radius. */
    public float getTransparentCircleRadius() {
        return mTransparentCircleRadiusPercent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    /** Angle in degrees (clockwise from 3 o'clock) where the first slice starts. */
    public float getRotationAngle() {
        return mRotationAngle;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = (angle % 360f + 360f) % 360f;
    }

    /** Kept for callers; this chart has no rotation gesture. */
    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    /** Kept for callers; no centre text is ever set on this chart. */
    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    /** Value texts show each slice's percentage of the total instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float total = mData.getYValueSum();
        float left = getPaddingLeft() + mExtraLeft;
        float top = getPaddingTop() + mExtraTop;
        float right = getWidth() - getPaddingRight() - mExtraRight;
        float bottom = getHeight() - getPaddingBottom() - mExtraBottom - legendHeight();
        float radius = Math.max(0f, Math.min(right - left, bottom - top) / 2f);
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        if (total <= 0f || radius <= 0f) {
            return;
        }
        RectF outer = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float holeRadius = radius * mHoleRadiusPercent / 100f;
        RectF inner = new RectF(cx - holeRadius, cy - holeRadius, cx + holeRadius, cy + holeRadius);
        int visibleSlices = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (Math.abs(set.getEntryForIndex(i).getValue()) > 0f) {
                visibleSlices++;
            }
        }
        float spaceAngle = visibleSlices > 1 ? (float) Math.toDegrees(set.getSliceSpace() / radius) : 0f;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setPathEffect(null);
        float angle = mRotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
            float drawn = Math.max(0f, sweep - spaceAngle);
            if (drawn > 0f) {
                float start = angle + (sweep - drawn) / 2f;
                Path slice = new Path();
                if (drawn >= 360f) {
                    slice.addCircle(cx, cy, radius, Path.Direction.CW);
                    if (holeRadius > 0f) {
                        slice.addCircle(cx, cy, holeRadius, Path.Direction.CCW);
                    }
                } else {
                    slice.arcTo(outer, start, drawn);
                    if (holeRadius > 0f) {
                        slice.arcTo(inner, start + drawn, -drawn);
                    } else {
                        slice.lineTo(cx, cy);
                    }
                    slice.close();
                }
                mPaint.setColor(set.getColor(i));
                canvas.drawPath(slice, mPaint);
            }
            angle += sweep;
        }

        float circleRadius = radius * mTransparentCircleRadiusPercent / 100f;
        if (holeRadius > 0f && circleRadius > holeRadius) {
            Path ring = new Path();
            ring.addCircle(cx, cy, circleRadius, Path.Direction.CW);
            ring.addCircle(cx, cy, holeRadius, Path.Direction.CCW);
            mPaint.setColor(Color.argb(105, 255, 255, 255));
            canvas.drawPath(ring, mPaint);
        }
        if (holeRadius > 0f && Color.alpha(mHoleColor) > 0) {
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, holeRadius, mPaint);
        }
        drawTexts(canvas, set, total, cx, cy, radius, holeRadius);
    }

    /** Value texts (through the data set's formatter) and entry labels at each slice's middle. */
    private void drawTexts(Canvas canvas, PieDataSet set, float total, float cx, float cy,
                           float radius, float holeRadius) {
        boolean values = set.isDrawValuesEnabled();
        if (!values && !mDrawEntryLabels) {
            return;
        }
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float insideRadius = holeRadius > 0f ? (radius + holeRadius) / 2f : radius * 0.7f;
        float angle = mRotationAngle;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getValue()) / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            angle += sweep;
            if (sweep <= 0f) {
                continue;
            }
            float labelX = cx + insideRadius * cos;
            float labelY = cy + insideRadius * sin;
            if (values) {
                float textRadius = insideRadius;
                if (outside) {
                    float lineStart = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                    float lineEnd = radius * 1.1f;
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
                    mPaint.setColor(set.getValueLineColor());
                    // The value line is one straight segment from the part-1 offset out to 1.1
                    // radii, with the text at 1.2 radii. MPAndroidChart draws a two-part polyline
                    // whose lengths come from the set's part-1 and part-2 length settings, which
                    // this stub ignores.
                    canvas.drawLine(cx + lineStart * cos, cy + lineStart * sin,
                            cx + lineEnd * cos, cy + lineEnd * sin, mPaint);
                    textRadius = radius * 1.2f;
                }
                float value = mUsePercentValues ? Math.abs(e.getValue()) / total * 100f : e.getValue();
                mTextPaint.setColor(set.getValueTextColor());
                mTextPaint.setTextSize(set.getValueTextSize());
                canvas.drawText(set.getValueFormatter().getFormattedValue(value),
                        cx + textRadius * cos, cy + textRadius * sin, mTextPaint);
                if (!outside) {
                    labelY += set.getValueTextSize();
                }
            }
            if (mDrawEntryLabels && e.getLabel() != null && !e.getLabel().isEmpty()) {
                mTextPaint.setColor(Color.WHITE);
                mTextPaint.setTextSize(Utils.convertDpToPixel(13f));
                canvas.drawText(e.getLabel(), labelX, labelY, mTextPaint);
            }
        }
        mPaint.setStyle(Paint.Style.FILL);
    }
}
