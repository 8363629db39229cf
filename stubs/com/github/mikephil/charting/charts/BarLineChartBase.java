// Stand-in for com.github.mikephil.charting.charts.BarLineChartBase of MPAndroidChart (not served
// by a registry): a chart with an x axis and left and right y axes; it lays out the content
// area, draws grid, axis lines and labels (through the axis formatters), lets the subclass draw
// the data scaled to the axis ranges, and turns a tap into a selection for the listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * Lays out the content area from the axis label widths, the legend and the extra offsets, then
 * draws the grid, the data, the axis lines and the labels, and a tap selects the nearest entry.
 * Unlike MPAndroidChart, it has no drag or zoom gestures and draws no highlight, limit lines or
 * marker.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>>
        extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    private boolean mDrawGridBackground = false;
    private boolean mDrawBorders = false;
    private boolean mPinchZoomEnabled = false;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    protected int mMaxVisibleCount = 100;
    /** The area the data is drawn in, laid out on each draw. */
    protected final RectF mContent = new RectF();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** Kept for callers; this chart has no zoom gestures. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    /** Kept for callers; this chart has no zoom gestures. */
    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    /** Values are drawn only while the chart holds fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    /** Room added on each side of the data's x range, in x units (half a bar for bar charts). */
    protected float xRangePadding() {
        return 0f;
    }

    /** Draws the data sets into mContent. */
    protected abstract void drawData(Canvas canvas);

    /** Pixel x of value x. */
    protected float px(float x) {
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return mContent.left + (x - mXAxis.getAxisMinimum()) / range * mContent.width();
    }

    /** Pixel y of value y on the left axis. */
    protected float py(float y) {
        float range = mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum();
        return mContent.bottom - (y - mAxisLeft.getAxisMinimum()) / range * mContent.height();
    }

    protected boolean valuesFit() {
        // MPAndroidChart multiplies this limit by the horizontal zoom factor; this stub has no
        // zoom, so it compares the plain entry count.
        return mData.getEntryCount() < mMaxVisibleCount;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        boolean hasEntries = mData.getEntryCount() > 0;
        float pad = xRangePadding();
        mXAxis.calculate(hasEntries ? mData.getXMin() - pad : 0f, hasEntries ? mData.getXMax() + pad : 0f);
        // Both y axes span the y range of all data sets, and py maps every set through the left
        // axis alone. MPAndroidChart gives each axis only the sets that depend on it and maps each
        // set through its own axis.
        mAxisLeft.calculate(hasEntries ? mData.getYMin() : 0f, hasEntries ? mData.getYMax() : 0f);
        mAxisRight.calculate(hasEntries ? mData.getYMin() : 0f, hasEntries ? mData.getYMax() : 0f);
        layoutContent();

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setPathEffect(null);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawGrid(canvas, true);

        canvas.save();
        canvas.clipRect(mContent);
        drawData(canvas);
        canvas.restore();
        drawGrid(canvas, false);

        drawAxisLines(canvas);
        drawLabels(canvas);
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setPathEffect(null);
            mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(mContent, mPaint);
        }
    }

    private void layoutContent() {
        float minOffset = Utils.convertDpToPixel(15f);
        float left = mExtraLeft + yLabelWidth(mAxisLeft);
        float right = mExtraRight + yLabelWidth(mAxisRight);
        float xLabels = mXAxis.isEnabled() ? mXAxis.getTextSize() + mXAxis.getYOffset() * 2 : 0f;
        boolean bottomAxis = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float top = mExtraTop + (bottomAxis ? 0f : xLabels);
        float bottom = mExtraBottom + (bottomAxis ? xLabels : 0f) + legendHeight();
        mContent.set(getPaddingLeft() + Math.max(minOffset, left),
                getPaddingTop() + Math.max(minOffset, top),
                getWidth() - getPaddingRight() - Math.max(minOffset, right),
                getHeight() - getPaddingBottom() - Math.max(minOffset, bottom));
    }

    private float yLabelWidth(YAxis axis) {
        if (!axis.isEnabled()) {
            return 0f;
        }
        mTextPaint.setTextSize(axis.getTextSize());
        float widest = 0f;
        for (int i = 0; i < axis.mEntries.length; i++) {
            widest = Math.max(widest, mTextPaint.measureText(axis.getFormattedLabel(i)));
        }
        return widest + axis.getYOffset() * 2;
    }

    private void prepareLinePaint(int color, AxisBase axis, boolean grid) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mPaint.setColor(color);
        mPaint.setPathEffect(grid ? axis.getGridDashPathEffect() : axis.getAxisLineDashPathEffect());
    }

    /** The grid lines of the axes that draw them behind the data (behind) or over it. */
    private void drawGrid(Canvas canvas, boolean behind) {
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled() && mXAxis.isDrawGridLinesBehindDataEnabled() == behind) {
            prepareLinePaint(mXAxis.getGridColor(), mXAxis, true);
            for (float v : mXAxis.mEntries) {
                float x = px(v);
                if (x >= mContent.left && x <= mContent.right) {
                    canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
                }
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (axis.isEnabled() && axis.isDrawGridLinesEnabled() && axis.isDrawGridLinesBehindDataEnabled() == behind) {
                prepareLinePaint(axis.getGridColor(), axis, true);
                for (float v : axis.mEntries) {
                    float y = axisY(axis, v);
                    if (y >= mContent.top && y <= mContent.bottom) {
                        canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
                    }
                }
            }
        }
    }

    /** Pixel y of value v on the given y axis. */
    private float axisY(YAxis axis, float v) {
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        return mContent.bottom - (v - axis.getAxisMinimum()) / range * mContent.height();
    }

    private void drawAxisLines(Canvas canvas) {
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            prepareLinePaint(mXAxis.getAxisLineColor(), mXAxis, false);
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? mContent.bottom : mContent.top;
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            prepareLinePaint(mAxisLeft.getAxisLineColor(), mAxisLeft, false);
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            prepareLinePaint(mAxisRight.getAxisLineColor(), mAxisRight, false);
            canvas.drawLine(mContent.right, mContent.top, mContent.right, mContent.bottom, mPaint);
        }
    }

    private void drawLabels(Canvas canvas) {
        if (mXAxis.isEnabled()) {
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextSize(mXAxis.getTextSize());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            float baseline = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                    ? mContent.bottom + mXAxis.getYOffset() + mXAxis.getTextSize()
                    : mContent.top - mXAxis.getYOffset();
            for (int i = 0; i < mXAxis.mEntries.length; i++) {
                float x = px(mXAxis.mEntries[i]);
                if (x >= mContent.left - 1f && x <= mContent.right + 1f) {
                    canvas.drawText(mXAxis.getFormattedLabel(i), x, baseline, mTextPaint);
                }
            }
        }
        drawYLabels(canvas, mAxisLeft, Paint.Align.RIGHT, mContent.left - mAxisLeft.getYOffset());
        drawYLabels(canvas, mAxisRight, Paint.Align.LEFT, mContent.right + mAxisRight.getYOffset());
    }

    private void drawYLabels(Canvas canvas, YAxis axis, Paint.Align align, float x) {
        if (!axis.isEnabled()) {
            return;
        }
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextSize(axis.getTextSize());
        mTextPaint.setTextAlign(align);
        for (int i = 0; i < axis.mEntries.length; i++) {
            float y = axisY(axis, axis.mEntries[i]);
            if (y >= mContent.top - 1f && y <= mContent.bottom + 1f) {
                canvas.drawText(axis.getFormattedLabel(i), x, y + axis.getTextSize() / 3f, mTextPaint);
            }
        }
    }

    /** A tap selects the nearest entry (by x) of a data set that allows highlighting. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
            if (mHighlightPerTapEnabled && mSelectionListener != null) {
                selectAt(event.getX(), event.getY());
            }
        }
        return true;
    }

    private void selectAt(float touchX, float touchY) {
        Entry best = null;
        int bestSet = -1;
        float bestDistance = Float.MAX_VALUE;
        if (mContent.contains(touchX, touchY)) {
            for (int s = 0; s < mData.getDataSetCount(); s++) {
                IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
                if (!set.isHighlightEnabled()) {
                    continue;
                }
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float distance = Math.abs(px(e.getX()) - touchX);
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = e;
                        bestSet = s;
                    }
                }
            }
        }
        // Tapping the entry that is already selected selects it again here, where MPAndroidChart
        // clears the selection and calls onNothingSelected.
        if (best != null) {
            mSelectionListener.onValueSelected(best, new Highlight(best.getX(), best.getY(), bestSet));
        } else {
            mSelectionListener.onNothingSelected();
        }
    }
}
