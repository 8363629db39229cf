/*
 * Builds a date picker in code from a TimePickerBuilder's settings and keeps the picked year,
 * month and day in three fields shared by the wheels, refresh and submit. A wheel's selection
 * writes its field; year and month selections then call refresh, which clamps all three fields
 * into the range and refills every wheel, so each wheel's list matches its left neighbours. The
 * constructor must set start, end and the three fields before its closing refresh, which reads
 * them all. show attaches the prepared root, dismiss detaches it, and submit turns the fields into
 * a midnight Date for the listener.
 */
package com.dradanor.orunningplus.view.PickerView.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradanor.orunningplus.view.PickerView.adapter.ArrayWheelAdapter;
import com.dradanor.orunningplus.view.PickerView.builder.TimePickerBuilder;
import com.dradanor.orunningplus.view.WheelView.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Year, month and day wheels under a bar with cancel, title and OK, shown at the bottom of the
 * builder's decor view over a dimmed backdrop (or in a dialog). Only dates in the builder's range
 * are offered: the month and day wheels follow the year and month picked. OK tells the listener
 * the picked day (at midnight) and closes it; cancel, or a tap on the backdrop when that is
 * allowed, only closes it.
 */
public class TimePickerView {
    private final TimePickerBuilder builder;
    private final FrameLayout root;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    /**
     * Range bounds, only their year, month and day are read; without builder dates the range
     * covers the years 1900 through 2100 in full.
     */
    private final Calendar start;
    private final Calendar end;
    /**
     * Each list holds the values its wheel shows in order, so a wheel index maps straight to a
     * year, month or day.
     */
    private final List<Integer> years = new ArrayList<>();
    private final List<Integer> months = new ArrayList<>();
    private final List<Integer> days = new ArrayList<>();
    private int year;
    private int month;
    private int day;
    /**
     * Created on the first show in dialog mode and kept; its presence also decides how dismiss
     * closes the picker.
     */
    private Dialog dialog;

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        Context context = builder.getContext();
        start = builder.getStartDate() != null ? builder.getStartDate() : dateOf(1900, 1, 1);
        end = builder.getEndDate() != null ? builder.getEndDate() : dateOf(2100, 12, 31);
        Calendar date = builder.getDate() != null ? builder.getDate() : Calendar.getInstance();
        year = date.get(Calendar.YEAR);
        // Adding 1 turns Calendar's 0-based month into the 1 to 12 that the wheels and dateOf use.
        month = date.get(Calendar.MONTH) + 1;
        day = date.get(Calendar.DAY_OF_MONTH);

        root = new FrameLayout(context);
        // Translucent backdrop over the whole decor view; being clickable it takes taps meant for
        // the views beneath.
        root.setBackgroundColor(0x60000000);
        root.setClickable(true);
        root.setOnClickListener(v -> {
            if (builder.isOutSideCancelable()) {
                dismiss();
            }
        });

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(builder.getBgColor());
        // Clickable so taps on the panel are consumed here and never reach root's listener, which
        // could close the picker.
        panel.setClickable(true);

        if (builder.getCustomListener() != null) {
            // Inflated against panel only for its layout params; the custom layout gets no cancel
            // or OK handling here, so the listener wires its buttons, for instance to submit or
            // dismiss.
            View custom = LayoutInflater.from(context).inflate(builder.getLayoutRes(), panel, false);
            panel.addView(custom);
            builder.getCustomListener().customLayout(custom);
        } else {
            LinearLayout bar = new LinearLayout(context);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setBackgroundColor(builder.getTitleBgColor());
            TextView cancel = barText(context, builder.getCancelText(), builder.getCancelColor());
            cancel.setOnClickListener(v -> dismiss());
            TextView title = barText(context, builder.getTitleText(), builder.getTitleColor());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.getTitleSize());
            TextView submit = barText(context, builder.getSubmitText(), builder.getSubmitColor());
            submit.setOnClickListener(this::submit);
            bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Zero width with weight 1 gives the title all the space left between cancel and OK.
            bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            panel.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        int height = (int) (200 * context.getResources().getDisplayMetrics().density);
        yearWheel = wheel(context, wheelRow, height, 0);
        monthWheel = wheel(context, wheelRow, height, 1);
        dayWheel = wheel(context, wheelRow, height, 2);
        // A new year or month can change which months and days are allowed, so refresh recomputes
        // and refills all wheels; a new day changes nothing else.
        yearWheel.setOnItemSelectedListener(index -> {
            year = years.get(index);
            refresh();
        });
        monthWheel.setOnItemSelectedListener(index -> {
            month = months.get(index);
            refresh();
        });
        dayWheel.setOnItemSelectedListener(index -> day = days.get(index));
        panel.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // First fill of the wheels, after every field and wheel exists.
        refresh();
    }

    private WheelView wheel(Context context, LinearLayout row, int height, int index) {
        WheelView wheel = new WheelView(context);
        wheel.setCyclic(builder.isCyclic());
        wheel.setLabel(builder.getLabel(index));
        row.addView(wheel, new LinearLayout.LayoutParams(0, height, 1f));
        return wheel;
    }

    private static Calendar dateOf(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time of day, so the result is local midnight of the given day;
        // month here is 1-based.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    private static TextView barText(Context context, String text, int color) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(color);
        return view;
    }

    /** Keeps the picked date within the range and fills each wheel with what its left neighbours allow. */
    private void refresh() {
        int startYear = start.get(Calendar.YEAR);
        int endYear = end.get(Calendar.YEAR);
        // Year is clamped first because the month bounds depend on it, and the day bounds on both.
        year = Math.max(startYear, Math.min(year, endYear));
        int firstMonth = year == startYear ? start.get(Calendar.MONTH) + 1 : 1;
        int lastMonth = year == endYear ? end.get(Calendar.MONTH) + 1 : 12;
        month = Math.max(firstMonth, Math.min(month, lastMonth));
        // Example: with start at month 3 day 15, picking the start year lifts month 1 to 3, and
        // since month equals firstMonth the days begin at 15, so day 10 becomes 15.
        int firstDay = year == startYear && month == firstMonth ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int lastDay = year == endYear && month == lastMonth ? end.get(Calendar.DAY_OF_MONTH)
                : dateOf(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        day = Math.max(firstDay, Math.min(day, lastDay));
        fill(yearWheel, years, startYear, endYear, year);
        fill(monthWheel, months, firstMonth, lastMonth, month);
        fill(dayWheel, days, firstDay, lastDay, day);
    }

    private static void fill(WheelView wheel, List<Integer> values, int first, int last, int selected) {
        values.clear();
        List<String> texts = new ArrayList<>();
        for (int i = first; i <= last; i++) {
            values.add(i);
            texts.add(String.valueOf(i));
        }
        wheel.setAdapter(new ArrayWheelAdapter<>(texts));
        // The index is the value's offset from first, so month 5 on a wheel starting at 3 is index
        // 2; refresh has already kept selected within first and last.
        wheel.setCurrentItem(selected - first);
    }

    public void show() {
        if (builder.isDialog()) {
            if (dialog == null) {
                dialog = new Dialog(builder.getContext());
                dialog.setContentView(root);
            }
            dialog.show();
            return;
        }
        ViewGroup decor = builder.getDecorView();
        // The parent check makes a repeated show do nothing; with no decor view set nothing is
        // shown.
        if (decor != null && root.getParent() == null) {
            decor.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        // Once a dialog exists it is closed; otherwise root is removed from the parent show added
        // it to.
        if (dialog != null) {
            dialog.dismiss();
        } else if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    /** What OK does: tells the listener the picked day and closes; a custom layout's own OK calls it. */
    public void submit(View v) {
        if (builder.getListener() != null) {
            // The date comes from the fields, not read back from the wheels, and is at midnight
            // since dateOf clears the time.
            builder.getListener().onTimeSelect(dateOf(year, month, day).getTime(), v);
        }
        dismiss();
    }
}
