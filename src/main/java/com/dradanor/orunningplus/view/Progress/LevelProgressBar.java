/*
 * Draws a horizontal bar split into colored bands, in one of several fixed layouts ("models")
 * chosen by number, with optional text labels and small downward triangles marking values. Callers
 * set it up through chained setters for colors, labels, level, marker positions and sleep
 * segments, and add layouts with setProModel. The marker and sleep setters add a default layout
 * only when none has been chosen yet. onMeasure fixes mTotalWidth, and onDraw then runs every
 * model in mdoellist in insertion order, each redrawing the gray track at the same lineY, so later
 * models paint over earlier ones. All positions go through getCurrProX, which maps a value on the
 * ProgressBar's 0..getMax() scale onto the measured width.
 */
package com.dradanor.orunningplus.view.Progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.dradanor.avonsmart.R;
import com.dradanor.orunningplus.bean.SleepChart;
import com.dradanor.orunningplus.utils.PreferenceStore;
import com.dradanor.orunningplus.utils.ResourceProvider;

import java.util.ArrayList;
import java.util.List;

public class LevelProgressBar extends ProgressBar {


    private static final String TAG = "LevelProgressBar";

    /**
     * Stroke paint shared by every band; it is created only in the three-argument constructor and
     * re-colored before each line.
     */
    private Paint mPaint;//画笔

    /**
     * Stroke width of the bar in pixels; the constructor replaces this 30 with the XML value or
     * 20, and onMeasure adds it to the wrapped height.
     */
    private int progressHeight = 30;//进度条的高度

    /**
     * Default labels for models 1, 5 and 6, resolved from resources when the view is built; the
     * second and third entries come from the same string. Model 1 needs more than three entries,
     * and models 5 and 6 read indexes 0 to 2.
     */
    private String[] StrArr = {ResourceProvider.INSTANCE.getString(R.string.str_main_partial), ResourceProvider.INSTANCE.getString(R.string.str_main_standard), ResourceProvider.INSTANCE.getString(R.string.str_main_standard), ResourceProvider.INSTANCE.getString(R.string.str_main_overweight)};

    /**
     * Legend labels for model 2; each defaults to "0" followed by the hour string. A non-empty
     * array must hold at least three entries because the legend reads indexes 0 to 2.
     */
    private String[] StrsleepArr = {"0"+ ResourceProvider.INSTANCE.getString(R.string.str_main_hour), "0"+ ResourceProvider.INSTANCE.getString(R.string.str_main_hour), "0"+ ResourceProvider.INSTANCE.getString(R.string.str_main_hour)};

    private float currSleepTime;

    /**
     * Color resource ids, not color values: every band passes an entry through
     * getResources().getColor. Models 3 and 4 need more than five entries, model 8 exactly three
     * and model 9 exactly four, while models 5 and 6 read the first three without checking.
     */
    private int[] ColorArr;

    /**
     * Label text size in pixels and label color, read once from XML attributes with defaults 30
     * and gray.
     */
    private int TextSize;
    private int TextColor;

    /**
     * Vertical center of the bar inside the padded area, recomputed by each model before it draws.
     */
    private int lineY;//画线的Y轴起始点

    /**
     * Width inside the left and right padding, set in onMeasure; until the first measure it is 0,
     * so every getCurrProX call returns 18.
     */
    private int mTotalWidth;
    /**
     * Fixed room in pixels below the bar, set in onMeasure and also used in every lineY.
     */
    int textHeight;

    /**
     * Marker position for models 3, 5, 6, 8 and 9, on the 0..getMax() scale rather than in pixels.
     */
    private int CurrX = 0;
    /**
     * Low and high marker positions for model 4, on the same scale.
     */
    private int CurrXLow = 0;
    private int CurrXHight = 0;

    /**
     * Upper boundary of the band holding model 1's marker, on the 0..getMax() scale; 0 puts the
     * marker at the bar's start.
     */
    private int level=0;

    /**
     * Fraction of the way from level - 25 to level where model 1 puts its marker.
     */
    private float levelProportion=0;

    private Path path;
    private Paint pathPaint;

    private AttributeSet Myattrs;

    /**
     * Static, so it is shared by every instance and overwritten by each setProModel call; drawing
     * reads mdoellist, not this field.
     */
    private static int ProModel = 1;

    /**
     * Models to draw, in the order added; duplicates are kept and draw twice, and a number with no
     * case in onDraw draws nothing.
     */
    List<Integer> mdoellist = new ArrayList<>();

    /**
     * Copy of the sleep segments for model 2, drawn left to right in list order.
     */
    private List<SleepChart> sleepList = new ArrayList<>();

    /**
     * Model 1 marker x in pixels, clamped to the bar before use.
     */
    private Float weightX;

    /**
     * Copies the entries, so later changes to the caller's list are not seen, while the label
     * array is kept by reference. A null list throws on addAll. Without a model from setProModel
     * the bar draws as model 2.
     */
    public LevelProgressBar setSleepList(List list, String[] strsleepArr) {
        // Replaces the label array with the caller's own array; passing null makes model 2 throw
        // at its label length check.
        if (StrsleepArr != null)
            StrsleepArr = null;
        StrsleepArr = strsleepArr;
        sleepList.clear();
        sleepList.addAll(list);
        // Only the first of these setters to run on an empty list picks the default model, so
        // calling setCurrX afterwards does not also add model 3.
        if (mdoellist.isEmpty()) mdoellist.add(2);
        invalidate();
        return this;
    }
    /** The same, keeping the legend labels. */
    public LevelProgressBar setSleepList(List<SleepChart> list) { return setSleepList(list, StrsleepArr); }

    /**
     * Stores the caller's array by reference and does not redraw, so new colors show at the next
     * draw, for example after refresh(). Each draw of model 1 overwrites this field with its own
     * colors.
     */
    public LevelProgressBar setColorArr(int[] colorArr) {
        if (ColorArr != null)
            ColorArr = null;
        ColorArr = colorArr;
        return this;
    }

    /**
     * Sets model 1's marker without redrawing; a null proportion throws when it is unboxed into
     * the float field.
     */
    public LevelProgressBar setLevel(int level,Float proportion){
        this.level=level;
        levelProportion=proportion;
        return this;
    }

    /** Marks currX; without a model from setProModel the bar draws as model 3. */
    public LevelProgressBar setCurrX(int currX) {
        // The value is on the 0..getMax() scale; getCurrProX converts it to pixels only when
        // drawing.
        CurrX = currX;
        if (mdoellist.isEmpty()) mdoellist.add(3);
        invalidate();
        return this;
    }

    /**
     * Both values use the 0..getMax() scale; without a model from setProModel the bar draws as model 4.
     */
    public LevelProgressBar setCurrXBP(int currXLow, int currXHight) {
        // No order between low and high is enforced; each value gets its own marker.
        CurrXLow = currXLow;
        CurrXHight = currXHight;
        if (mdoellist.isEmpty()) mdoellist.add(4);
        invalidate();
        return this;
    }

    /**
     * Reads no XML attributes and does not create mPaint, so progressHeight keeps its initial 30
     * and the text size and color stay 0.
     */
    private LevelProgressBar(Context context) {
        super(context);
        init();
    }

    /**
     * Chains to the three-argument constructor with no default style, then runs init a second
     * time, which resets ColorArr to the same six defaults.
     */
    public LevelProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    /**
     * init sets the default colors before the attributes are read, and setWillNotDraw(false) makes
     * sure onDraw is called. mPaint is created here and nowhere else, so drawing depends on this
     * constructor having run.
     */
    public LevelProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Myattrs = attrs;
        init();
        setWillNotDraw(false);
        obtainStyledAttributes(attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Reads by position within R.styleable.LevelProgressBar, so indexes 3, 2 and 0 depend on the
     * attribute order in that styleable. getInteger returns plain numbers, so text size and bar
     * height are used as pixels with no dp conversion. recycle must come after the last read.
     */
    private void obtainStyledAttributes(AttributeSet attrs) {
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LevelProgressBar);
        TextSize = typedArray.getInteger(3, 30);//文本大小
        TextColor = typedArray.getColor(2, Color.GRAY);//文本颜色
        // Replaces the field initializer 30 with 20 when the attribute is absent.
        progressHeight = typedArray.getInteger(0, 20);//进度条高度
        typedArray.recycle();
    }

    /**
     * dp转 pix
     */
    private int dpTopx(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                getResources().getDisplayMetrics());
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Width always takes the spec size whatever its mode, so under wrap_content the bar fills
        // the width it is offered.
        final int desiredWidth_ = MeasureSpec.getSize(widthMeasureSpec);
        int desiredHeight_ = MeasureSpec.getSize(heightMeasureSpec);

        int heightMode_ = MeasureSpec.getMode(heightMeasureSpec);

        // The room below the bar for labels; every lineY in onDraw takes it off again (- 80), so a
        // bar of an exact height is drawn at its top too.
        textHeight = 80;
        //高
        if (heightMode_ != MeasureSpec.EXACTLY) {
            // Example: no padding, progressHeight 20 and density 3 give 0 + 80 + 20 + 30 = 130
            // pixels.
            int leftHeight = getPaddingTop() + getPaddingBottom() + textHeight +
                    progressHeight;
            desiredHeight_ = leftHeight + dpTopx(10);
        }

        setMeasuredDimension(desiredWidth_, desiredHeight_);

        // Drawing starts after a translate by the left and top padding, so the usable width leaves
        // out both side paddings.
        mTotalWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Each model saves, translates and restores the canvas itself, so one model's translate
        // does not shift the next.
        for (int mdoel : mdoellist) {
            switch (mdoel) {
                case 1:
                    // Runs only when the label array has more than three entries, even though this
                    // case draws no text.
                    if (StrArr.length > 3) {

                        // Replaces the field, not a local, so after any draw of model 1 every
                        // model sees six copies of this one color until setColorArr is called
                        // again.
                        ColorArr = new int[]{R.color.colorQblue, R.color.colorQblue,
                                R.color.colorQblue, R.color.colorQblue, R.color.colorQblue,
                                R.color.colorQblue};
                        canvas.save();
                        canvas.translate(getPaddingLeft(), getPaddingTop());
                        // With textHeight at 80 this is progressHeight / 2 + 10 dp, for example 10
                        // + 30 = 40 at height 20 and density 3, so the stroke's top edge sits 10
                        // dp below the padded top.
                        lineY = textHeight + progressHeight / 2 + dpTopx(10) - 80;
                        // 1.绘制灰色轨道
                        mPaint.setColor(Color.GRAY);
                        mPaint.setStrokeCap(Paint.Cap.SQUARE);
                        mPaint.setStrokeWidth(progressHeight);
                        // The square cap extends each end by half the stroke width, which cancels
                        // the progressHeight / 2 insets, so the visible track runs from 5 dp to
                        // mTotalWidth - 20.
                        canvas.drawLine(progressHeight / 2 + dpTopx(5),
                                lineY, mTotalWidth - progressHeight / 2 - 20, lineY, mPaint);

                        // 2.绘制动态轨道
                        mPaint.setColor(getResources().getColor
                                (ColorArr[0]));
                        // Four quarter bands over the gray track, breaking at 25, 50, 75 and 100
                        // on the scale. With getMax() of 100 and mTotalWidth 1000 they end at 268,
                        // 518, 768 and 1018, because getCurrProX adds 18 to every boundary.
                        canvas.drawLine(progressHeight / 2 + dpTopx(5), lineY,
                                getCurrProX(25), lineY, mPaint);
                        mPaint.setColor(getResources().getColor
                                (ColorArr[1]));
                        canvas.drawLine(getCurrProX(25),
                                lineY, getCurrProX(50), lineY, mPaint);
                        mPaint.setColor(getResources().getColor
                                (ColorArr[2]));
                        canvas.drawLine(getCurrProX(50),
                                lineY, getCurrProX(75), lineY, mPaint);
                        mPaint.setColor(getResources().getColor
                                (ColorArr[3]));
                        canvas.drawLine(getCurrProX(75),
                                lineY, getCurrProX(100), lineY, mPaint);

                        pathPaint = new Paint();
                        pathPaint.setAntiAlias(true);
                        pathPaint.setColor(Color.GRAY);
                        pathPaint.setStyle(Paint.Style.FILL);
                        pathPaint.setStrokeWidth(3);

                        if (level == 0) {
                            weightX = (float) getCurrProX(0);
                        }else {
                            // Interpolates inside the band that ends at level. With level 50,
                            // proportion 0.4, getMax() of 100 and width 1000: 268 + (518 - 268) ×
                            // 0.4 = 368.
                            weightX = getCurrProX(level-25)+
                                    (getCurrProX(level)-getCurrProX(level-25))*levelProportion;
                        }

                        // Clamps the marker between the bar's start and getProX(3), the triangle's
                        // half width, short of the 100 point; at width 1000 the right limit is
                        // 1018 - 30 = 988.
                        if (weightX < getCurrProX(0)) {
                            weightX = (float) getCurrProX(0);
                        }
                        if (weightX> getCurrProX(100)-getProX(3)){
                            weightX=getCurrProX(100)-getProX(3);
                        }

                        path = new Path();
                        // Downward triangle above the bar: the apex is getProX(3) above lineY, and
                        // the base is getProX(5) above it, reaching getProX(3) to each side. At
                        // width 1000 and getMax() of 100 the apex is 30 pixels up and the 60-pixel
                        // base is 50 pixels up, so the size follows the width, not progressHeight.
                        path.moveTo(weightX, lineY - getProX(3));
                        path.lineTo(weightX - getProX(3), lineY - getProX(5));
                        path.lineTo(weightX + getProX(3), lineY - getProX(5));
                        path.close();
                        canvas.drawPath(path, pathPaint);
                        canvas.restore();
                    }
                    break;
                case 2:

                    canvas.save();
                    canvas.translate(getPaddingLeft(), getPaddingTop());
                    lineY = textHeight + progressHeight / 2 + dpTopx(10) - 80;
                    // 1.绘制灰色轨道
                    if (PreferenceStore.INSTANCE.getInt("THEME", 2) == 7) {
                        mPaint.setColor(ResourceProvider.INSTANCE.getColor(R.color.background));
                    } else {
                        mPaint.setColor(Color.GRAY);
                    }
                    mPaint.setStrokeCap(Paint.Cap.SQUARE);
                    mPaint.setStrokeWidth(progressHeight);
                    canvas.drawLine(progressHeight / 2 + dpTopx(5),
                            lineY, mTotalWidth - progressHeight / 2 - 20,
                            lineY, mPaint);
                    // 2.绘制动态轨道
                    if (sleepList != null && sleepList.size() > 0) {
                        // Adds only positive durations, so zero or negative entries take no width.
                        float sleepTimes = 0;
                        for (SleepChart sleepChart : sleepList) {
                            if (sleepChart.getSleepTimes() > 0) {
                                sleepTimes += sleepChart.getSleepTimes();
                            }
                        }

                        // Pixels per unit of sleep time, so that the segments together end at
                        // getCurrProX(100). For example, times 2, 1 and 1 with getCurrProX(100) of
                        // 1018 give 254.5, and the segments end at 509, 763.5 and 1018.
                        float proGress = getCurrProX(100) / sleepTimes;
                        float lastM = 0, currM = 0;
                        for (int i = 0; i < sleepList.size(); i++) {
                            float sleepTime;
                            if (sleepList.get(i).getSleepTimes() > 0) {
                                sleepTime = sleepList.get(i).getSleepTimes();
                            }else {
                                sleepTime=0;
                            }
                            // Segment color comes from the entry as a color value, unlike
                            // ColorArr's resource ids.
                            mPaint.setColor(
                                    sleepList.get(i).getSleepStateColor());
                            currSleepTime=getSleepCurrProX(proGress)*sleepTime;
                            // The first segment starts at the track's inset start; lastM is still
                            // 0, so currM and lastM both become its end, proGress * sleepTime.
                            if (i == 0) {
                                canvas.drawLine(progressHeight / 2 + dpTopx(5),
                                        lineY, proGress * sleepTime, lineY, mPaint);
                                currM = proGress * sleepTime - lastM;
                                lastM = currM;
                            } else {
                                // Each later segment starts where the previous one ended, so the
                                // segments lie end to end in list order.
                                currM = proGress * sleepTime + lastM;
                                canvas.drawLine(lastM,
                                        lineY, currM, lineY, mPaint);
                                lastM = currM;
                            }
                        }
                    }

                    // Legend of three swatches and labels centered in the thirds 0–33, 33–66 and
                    // 66–99 of the scale; the swatch colors are fixed resources, not taken from
                    // the sleep entries.
                    if (StrsleepArr.length > 0) {
                        // The first center is half of the 33 point less half the bar height, for
                        // example (348 - 10) / 2 = 169 at width 1000 and height 20.
                        int rowsleepX = (getCurrProX(33) - progressHeight / 2) / 2;
                        int rowsleepY = lineY + 60;
                        // Each swatch is 20 pixels square, from 80 to 60 pixels left of the
                        // center, with its bottom on the text baseline 60 pixels below lineY; the
                        // centered label sits 10 pixels right of the center.
                        rect = new Rect(rowsleepX - 40 * 2, rowsleepY - 20, rowsleepX - 30 * 2, rowsleepY);
                        canvas.drawRect(rect, getTextPaint(TextSize, getResources().getColor(R.color.colorBblue)));
                        canvas.drawText(StrsleepArr[0], rowsleepX + 5 * 2, rowsleepY, getTextPaint(TextSize, TextColor));

                        rowsleepX = getCurrProX(33) + (getCurrProX(66) - getCurrProX(33)) / 2;
                        rect = new Rect(rowsleepX - 40 * 2, rowsleepY - 20, rowsleepX - 30 * 2, rowsleepY);
                        canvas.drawRect(rect, getTextPaint(TextSize, getResources().getColor(R.color.colorDblue)));
                        canvas.drawText(StrsleepArr[1], rowsleepX + 5 * 2, rowsleepY, getTextPaint(TextSize, TextColor));

                        rowsleepX = getCurrProX(66) + (getCurrProX(99) - getCurrProX(66)) / 2;
                        rect = new Rect(rowsleepX - 40 * 2, rowsleepY - 20, rowsleepX - 30 * 2, rowsleepY);
                        canvas.drawRect(rect, getTextPaint(TextSize, getResources().getColor(R.color.colorLorenge)));
                        canvas.drawText(StrsleepArr[2], rowsleepX + 5 * 2, rowsleepY, getTextPaint(TextSize, TextColor));
                    }
                    canvas.restore();

                    break;
                case 3:
                    canvas.save();
                    canvas.translate(getPaddingLeft(), getPaddingTop());
                    lineY = textHeight + progressHeight / 2 + dpTopx(10) - 80;
                    // 1.绘制灰色轨道
                    mPaint.setColor(Color.GRAY);
                    mPaint.setStrokeCap(Paint.Cap.SQUARE);
                    mPaint.setStrokeWidth(progressHeight);
                    canvas.drawLine(progressHeight / 2 + dpTopx(5),
                            lineY, mTotalWidth - progressHeight / 2 - 20,
                            lineY, mPaint);
                    // 2.绘制动态轨道
                    if (ColorArr.length > 5) {
                        mPaint.setColor(getResources().getColor
                                (ColorArr[0]));
                        canvas.drawLine(progressHeight / 2 +
                                        dpTopx(5),
                                lineY, getCurrProX(50), lineY, mPaint);
                        mPaint.setColor(getResources().getColor
                                (ColorArr[1]));
                        canvas.drawLine(getCurrProX(50),
                                lineY, getCurrProX(60), lineY, mPaint);
                        mPaint.setColor(getResources().getColor
                                (ColorArr[2]));
                        canvas.drawLine(getCurrProX(60),
                                lineY, getCurrProX(70), lineY, mPaint);
                        mPaint.setColor(getResources().getColor
                                (ColorArr[3]));
                        canvas.drawLine(getCurrProX(70),
                                lineY, getCurrProX(80), lineY, mPaint);
                        mPaint.setColor(getResources().getColor
                                (ColorArr[4]));
                        canvas.drawLine(getCurrProX(80),
                                lineY, getCurrProX(90), lineY, mPaint);
                        mPaint.setColor(getResources().getColor
                                (ColorArr[5]));
                        canvas.drawLine(getCurrProX(90),
                                lineY, getCurrProX(100) - 20, lineY, mPaint);

                        pathPaint = new Paint();
                        pathPaint.setAntiAlias(true);
                        pathPaint.setColor(Color.GRAY);
                        pathPaint.setStyle(Paint.Style.FILL);
                        pathPaint.setStrokeWidth(3);

                        path = new Path();
                        // Marker at CurrX with the same triangle as model 1, but without clamping.
                        path.moveTo(getCurrProX(CurrX), lineY - getProX(3));
                        path.lineTo(getCurrProX(CurrX) - getProX(3), lineY - getProX(5));
                        path.lineTo(getCurrProX(CurrX) + getProX(3), lineY - getProX(5));
                        path.close();
                        canvas.drawPath(path, pathPaint);
                    }
                    canvas.restore();
                    break;
                case 4:
                    canvas.save();
                    canvas.translate(getPaddingLeft(), getPaddingTop());
                    lineY = textHeight + progressHeight / 2 + dpTopx(10) - 80;
                    // 1.绘制灰色轨道
                    mPaint.setColor(Color.GRAY);
                    mPaint.setStrokeCap(Paint.Cap.SQUARE);
                    mPaint.setStrokeWidth(progressHeight);
                    canvas.drawLine(progressHeight / 2 + dpTopx(5),
                            lineY, mTotalWidth - progressHeight / 2 - 20,
                            lineY, mPaint);
                    // 2.绘制动态轨道
                    if (ColorArr.length > 5) {
                        mPaint.setColor(getResources().getColor
                                (ColorArr[0]));
                        canvas.drawLine(progressHeight / 2 + dpTopx(5), lineY,
                                getCurrProX(10), lineY, mPaint);
                        mPaint.setColor(getResources().getColor
                                (ColorArr[1]));
                        canvas.drawLine(getCurrProX(10),
                                lineY, getCurrProX(30), lineY, mPaint);
                        //标签
                        canvas.drawText("60", getCurrProX(9), lineY + 40, getTextPaint(TextSize, TextColor));
                        mPaint.setColor(getResources().getColor
                                (ColorArr[2]));
                        canvas.drawLine(getCurrProX(30),
                                lineY, getCurrProX(40), lineY, mPaint);
                        //标签
                        canvas.drawText("80", getCurrProX(29), lineY + 40, getTextPaint(TextSize, TextColor));
                        mPaint.setColor(getResources().getColor
                                (ColorArr[3]));
                        canvas.drawLine(getCurrProX(40),
                                lineY, getCurrProX(70), lineY, mPaint);
                        //标签
                        canvas.drawText("90", getCurrProX(39), lineY + 40, getTextPaint(TextSize, TextColor));
                        mPaint.setColor(getResources().getColor
                                (ColorArr[4]));
                        canvas.drawLine(getCurrProX(70),
                                lineY, getCurrProX(90), lineY, mPaint);
                        //标签
                        canvas.drawText("120", getCurrProX(69), lineY + 40, getTextPaint(TextSize, TextColor));
                        mPaint.setColor(getResources().getColor
                                (ColorArr[5]));
                        canvas.drawLine(getCurrProX(90),
                                lineY, getCurrProX(100) - 20, lineY, mPaint);
                        //标签
                        canvas.drawText("140", getCurrProX(89), lineY + 40, getTextPaint(TextSize, TextColor));

                        pathPaint = new Paint();
                        pathPaint.setAntiAlias(true);
                        pathPaint.setColor(Color.GRAY);
                        pathPaint.setStyle(Paint.Style.FILL);
                        pathPaint.setStrokeWidth(3);
                        //低压
                        path = new Path();
                        // Marker at CurrXLow; the marker at CurrXHight below gets its own paint
                        // and path but the same shape.
                        path.moveTo(getCurrProX(CurrXLow), lineY - getProX(3));
                        path.lineTo(getCurrProX(CurrXLow) - getProX(3), lineY - getProX(5));
                        path.lineTo(getCurrProX(CurrXLow) + getProX(3), lineY - getProX(5));
                        path.close();
                        canvas.drawPath(path, pathPaint);
                        //高压

                        pathPaint = new Paint();
                        pathPaint.setAntiAlias(true);
                        pathPaint.setColor(Color.GRAY);
                        pathPaint.setStyle(Paint.Style.FILL);
                        pathPaint.setStrokeWidth(3);
                        path = new Path();
                        path.moveTo(getCurrProX(CurrXHight), lineY - getProX(3));
                        path.lineTo(getCurrProX(CurrXHight) - getProX(3), lineY - getProX(5));
                        path.lineTo(getCurrProX(CurrXHight) + getProX(3), lineY - getProX(5));
                        path.close();
                        canvas.drawPath(path, pathPaint);
                    }
                    canvas.restore();
                    break;
                case 5:
                    canvas.save();
                    canvas.translate(getPaddingLeft(), getPaddingTop());
                    lineY = textHeight + progressHeight / 2 + dpTopx(10) - 80;
                    // 1.绘制灰色轨道
                    mPaint.setColor(Color.GRAY);
                    mPaint.setStrokeCap(Paint.Cap.SQUARE);
                    mPaint.setStrokeWidth(progressHeight);
                    canvas.drawLine(progressHeight / 2 +
                                    dpTopx(5),
                            lineY, mTotalWidth - progressHeight / 2 - 20,
                            lineY, mPaint);
                    // 2.绘制动态轨道
                    mPaint.setColor(getResources().getColor
                            (ColorArr[0]));
                    // Three bands at thirds of the scale. There is no ColorArr length check here,
                    // so it needs at least three colors, and StrArr needs at least three labels.
                    canvas.drawLine(progressHeight / 2 +
                                    dpTopx(5),
                            lineY, getCurrProX(33), lineY, mPaint);
                    // Labels sit 50 pixels below lineY: StrArr[0] at 10, StrArr[1] at 49 and
                    // StrArr[2] at 90, with the numbers one unit left of the 33 and 66 boundaries.
                    canvas.drawText(StrArr[0], getCurrProX(10), lineY + 50, getTextPaint(TextSize, TextColor));
                    mPaint.setColor(getResources().getColor
                            (ColorArr[1]));
                    canvas.drawLine(getCurrProX(33),
                            lineY, getCurrProX(66), lineY, mPaint);
                    canvas.drawText("70", getCurrProX(32), lineY + 50, getTextPaint(TextSize, TextColor));
                    canvas.drawText(StrArr[1], getCurrProX(49), lineY + 50, getTextPaint(TextSize, TextColor));
                    mPaint.setColor(getResources().getColor
                            (ColorArr[2]));
                    canvas.drawLine(getCurrProX(66),
                            lineY, getCurrProX(99), lineY, mPaint);
                    canvas.drawText("90", getCurrProX(65), lineY + 50, getTextPaint(TextSize, TextColor));
                    canvas.drawText(StrArr[2], getCurrProX(90), lineY + 50, getTextPaint(TextSize, TextColor));

                    pathPaint = new Paint();
                    pathPaint.setAntiAlias(true);
                    pathPaint.setColor(Color.GRAY);
                    pathPaint.setStyle(Paint.Style.FILL);
                    pathPaint.setStrokeWidth(3);

                    path = new Path();
                    path.moveTo(getCurrProX(CurrX), lineY - getProX(3));
                    path.lineTo(getCurrProX(CurrX) - getProX(3), lineY - getProX(5));
                    path.lineTo(getCurrProX(CurrX) + getProX(3), lineY - getProX(5));
                    path.close();
                    canvas.drawPath(path, pathPaint);

                    canvas.restore();
                    break;
                case 6:
                    // Draws exactly as model 5 does.
                    canvas.save();
                    canvas.translate(getPaddingLeft(), getPaddingTop());
                    lineY = textHeight + progressHeight / 2 + dpTopx(10) - 80;
                    // 1.绘制灰色轨道
                    mPaint.setColor(Color.GRAY);
                    mPaint.setStrokeCap(Paint.Cap.SQUARE);
                    mPaint.setStrokeWidth(progressHeight);
                    canvas.drawLine(progressHeight / 2 +
                                    dpTopx(5),
                            lineY, mTotalWidth - progressHeight / 2 - 20,
                            lineY, mPaint);
                    // 2.绘制动态轨道
                    mPaint.setColor(getResources().getColor
                            (ColorArr[0]));
                    canvas.drawLine(progressHeight / 2 +
                                    dpTopx(5),
                            lineY, getCurrProX(33), lineY, mPaint);
                    canvas.drawText(StrArr[0], getCurrProX(10), lineY + 50, getTextPaint(TextSize, TextColor));
                    mPaint.setColor(getResources().getColor
                            (ColorArr[1]));
                    canvas.drawLine(getCurrProX(33),
                            lineY, getCurrProX(66), lineY, mPaint);
                    canvas.drawText("70", getCurrProX(32), lineY + 50, getTextPaint(TextSize, TextColor));
                    canvas.drawText(StrArr[1], getCurrProX(49), lineY + 50, getTextPaint(TextSize, TextColor));
                    mPaint.setColor(getResources().getColor
                            (ColorArr[2]));
                    canvas.drawLine(getCurrProX(66),
                            lineY, getCurrProX(99), lineY, mPaint);
                    canvas.drawText("90", getCurrProX(65), lineY + 50, getTextPaint(TextSize, TextColor));
                    canvas.drawText(StrArr[2], getCurrProX(90), lineY + 50, getTextPaint(TextSize, TextColor));

                    pathPaint = new Paint();
                    pathPaint.setAntiAlias(true);
                    pathPaint.setColor(Color.GRAY);
                    pathPaint.setStyle(Paint.Style.FILL);
                    pathPaint.setStrokeWidth(3);

                    path = new Path();
                    path.moveTo(getCurrProX(CurrX), lineY - getProX(3));
                    path.lineTo(getCurrProX(CurrX) - getProX(3), lineY - getProX(5));
                    path.lineTo(getCurrProX(CurrX) + getProX(3), lineY - getProX(5));
                    path.close();
                    canvas.drawPath(path, pathPaint);


                    canvas.restore();
                    break;
                case 8:
                    canvas.save();
                    canvas.translate(getPaddingLeft(), getPaddingTop());
                    lineY = textHeight + progressHeight / 2 + dpTopx(10) - 80;
                    // 1.绘制灰色轨道
                    mPaint.setColor(Color.GRAY);
                    mPaint.setStrokeCap(Paint.Cap.SQUARE);
                    mPaint.setStrokeWidth(progressHeight);
                    canvas.drawLine(progressHeight / 2 +
                                    dpTopx(5),
                            lineY, mTotalWidth - progressHeight / 2 - 20,
                            lineY, mPaint);
                    // 2.绘制动态轨道
                    if (ColorArr.length == 3) {

                        mPaint.setColor(getResources().getColor
                                (ColorArr[0]));
                        canvas.drawLine(progressHeight / 2 + dpTopx(5), lineY,
                                getCurrProX(34), lineY, mPaint);
                        mPaint.setColor(getResources().getColor
                                (ColorArr[1]));
                        canvas.drawLine(getCurrProX(34),
                                lineY, getCurrProX(71), lineY, mPaint);

                        canvas.drawText("36", getCurrProX(34), lineY + 50,
                                getTextPaint(TextSize, TextColor));
                        mPaint.setColor(getResources().getColor
                                (ColorArr[2]));
                        canvas.drawLine(getCurrProX(71),
                                lineY, getCurrProX(99), lineY, mPaint);

                        // This label takes the middle band's color instead of TextColor.
                        canvas.drawText("37.1", getCurrProX(71), lineY + 50,
                                getTextPaint(TextSize, getResources().getColor(ColorArr[1])));

                        pathPaint = new Paint();
                        pathPaint.setAntiAlias(true);
                        pathPaint.setColor(Color.GRAY);
                        pathPaint.setStyle(Paint.Style.FILL);
                        pathPaint.setStrokeWidth(3);

                        path = new Path();
                        path.moveTo(getCurrProX(CurrX), lineY - getProX(3));
                        path.lineTo(getCurrProX(CurrX) - getProX(3), lineY - getProX(5));
                        path.lineTo(getCurrProX(CurrX) + getProX(3), lineY - getProX(5));
                        path.close();
                        canvas.drawPath(path, pathPaint);
                    }
                    canvas.restore();
                    break;
                case 9:
                    canvas.save();
                    canvas.translate(getPaddingLeft(), getPaddingTop());
                    lineY = textHeight + progressHeight / 2 + dpTopx(10) - 80;
                    // 1.绘制灰色轨道
                    mPaint.setColor(Color.GRAY);
                    mPaint.setStrokeCap(Paint.Cap.SQUARE);
                    mPaint.setStrokeWidth(progressHeight);
                    canvas.drawLine(progressHeight / 2 +
                                    dpTopx(5),
                            lineY, mTotalWidth - progressHeight / 2 - 20,
                            lineY, mPaint);
                    // 2.绘制动态轨道
                    if (ColorArr.length == 4) {

                        mPaint.setColor(getResources().getColor
                                (ColorArr[0]));
                        canvas.drawLine(progressHeight / 2 + dpTopx(5), lineY,
                                getCurrProX(34), lineY, mPaint);
                        mPaint.setColor(getResources().getColor
                                (ColorArr[1]));
                        canvas.drawLine(getCurrProX(34),
                                lineY, getCurrProX(71), lineY, mPaint);
                        mPaint.setColor(getResources().getColor
                                (ColorArr[2]));
                        canvas.drawLine(getCurrProX(71),
                                lineY, getCurrProX(99), lineY, mPaint);
                        pathPaint = new Paint();
                        pathPaint.setAntiAlias(true);
                        pathPaint.setColor(Color.GRAY);
                        pathPaint.setStyle(Paint.Style.FILL);
                        pathPaint.setStrokeWidth(3);

                        path = new Path();
                        path.moveTo(getCurrProX(CurrX), lineY - getProX(3));
                        path.lineTo(getCurrProX(CurrX) - getProX(3), lineY - getProX(5));
                        path.lineTo(getCurrProX(CurrX) + getProX(3), lineY - getProX(5));
                        path.close();
                        canvas.drawPath(path, pathPaint);
                    }
                    canvas.restore();
                    break;
            }

        }
    }

    private void init() {
        // Default six band colors as resource ids; the constructors call this before the
        // attributes are read.
        ColorArr = new int[]{R.color.colorLgray, R.color.colorBgray, R.color.colorQgreen, R.color.colorLyellow,
                R.color.colorQblue, R.color.colorBred};

    }

    /**
     * @param level_
     * @return 当前进度值
     */
    private int getCurrProX(int level_) {
        // Maps a value on the 0..getMax() scale to an x offset: scale by mTotalWidth, truncate to
        // int, then add 18 pixels. With getMax() of 100 and width 1000, 33 gives 330 + 18 = 348,
        // and values beyond getMax() land past the width.
        int currlevelProX = (int) (((float) level_ / getMax()) * (mTotalWidth)) + 18;
        return currlevelProX;
    }

    private float getProX(double h_proportion) {
        // Same scaling as getCurrProX but without the 18-pixel offset or truncation, and used for
        // marker sizes; 3 at width 1000 and max 100 gives 30.
        float currPro = (float) ((h_proportion / getMax()) * (mTotalWidth));
        return currPro;
    }

    private float getSleepCurrProX(float sleepProportion) {
        // Float form of getCurrProX that treats its argument as a scale value and keeps the
        // fraction.
        float currlevelProX = (float) ((sleepProportion / getMax()) * (mTotalWidth)) + 18;
        return currlevelProX;
    }

    private Paint getTextPaint(int textSpace, int Textcolor) {
        // A new Paint on each call, centered so the x given to drawText is the middle of the text;
        // the size is in pixels.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSpace);
        paint.setColor(Textcolor);
        return paint;
    }

    /**
     * Swatch bounds for the model 2 legend, reassigned for each swatch.
     */
    Rect rect;

    public LevelProgressBar setTextArr(String[] strArr) {
        // Keeps the caller's array by reference and does not redraw; model 1 needs more than three
        // entries, and models 5 and 6 read three.
        if (StrArr != null)
            StrArr = null;
        StrArr = strArr;
        return this;
    }

    public void setProModel(int proModel) {
        ProModel = proModel;
        // Appends the model rather than replacing it, so several calls stack layouts that draw in
        // call order; nothing here removes one.
        mdoellist.add(ProModel);
        invalidate();
    }

    public void refresh() {
        // Redraws after setters that do not invalidate on their own: setColorArr, setLevel and
        // setTextArr.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }
}
