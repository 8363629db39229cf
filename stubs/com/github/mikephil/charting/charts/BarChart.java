// Stand-in for com.github.mikephil.charting.charts.BarChart of MPAndroidChart (not served by a
// registry): each entry drawn as a rectangle from 0 to its y, BarData.getBarWidth() wide.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Draws each entry as one bar in its set's colour; unlike MPAndroidChart, it draws no stacked
 * segments and no highlighted bars.
 */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean mDrawBarShadow = false;
    private boolean mDrawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Draws a grey full-height bar behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /** Value texts above the bar tops, or inside the bars. */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /**
     * This always adds half a bar of x padding, which MPAndroidChart adds only after
     * setFitBars(true).
     */
    @Override
    protected float xRangePadding() {
        return mData.getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        float base = py(Math.max(mAxisLeft.getAxisMinimum(), Math.min(0f, mAxisLeft.getAxisMaximum())));
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setPathEffect(null);
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = px(e.getX() - half);
                float right = px(e.getX() + half);
                if (mDrawBarShadow) {
                    // This uses a fixed grey, where MPAndroidChart uses each set's bar shadow
                    // colour.
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, mContent.top, right, mContent.bottom, mPaint);
                }
                float top = py(e.getY());
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), mPaint);
            }
        }
        if (valuesFit()) {
            for (IBarDataSet set : mData.getDataSets()) {
                if (!set.isDrawValuesEnabled()) {
                    continue;
                }
                mTextPaint.setColor(set.getValueTextColor());
                mTextPaint.setTextSize(set.getValueTextSize());
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                float gap = set.getValueTextSize() / 2f;
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry e = set.getEntryForIndex(i);
                    float top = py(e.getY());
                    boolean up = e.getY() >= 0;
                    float y = mDrawValueAboveBar == up ? top - gap : top + gap + set.getValueTextSize();
                    canvas.drawText(set.getValueFormatter().getFormattedValue(e.getY()), px(e.getX()), y, mTextPaint);
                }
            }
        }
    }
}
