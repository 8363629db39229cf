package com.dradanor.orunningplus.view.PickerView.builder;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.dradanor.orunningplus.view.PickerView.listener.CustomListener;
import com.dradanor.orunningplus.view.PickerView.listener.OnTimeSelectListener;
import com.dradanor.orunningplus.view.PickerView.view.TimePickerView;

import java.util.Calendar;

/**
 * Sets up a TimePickerView (year, month and day wheels): its texts, colours, the dates it offers
 * and the view it is shown over, then build().
 */
public class TimePickerBuilder {
    final Context context;
    final OnTimeSelectListener listener;
    ViewGroup decorView;
    String titleText = "";
    String submitText = "OK";
    String cancelText = "Cancel";
    int titleSize = 18;
    int titleColor = Color.BLACK;
    int submitColor = Color.BLUE;
    int cancelColor = Color.BLUE;
    int titleBgColor = Color.WHITE;
    int bgColor = Color.WHITE;
    boolean outSideCancelable = true;
    boolean cyclic;
    boolean centerLabel = true;
    boolean dialog;
    Calendar date;
    Calendar startDate;
    Calendar endDate;
    String[] labels = {"", "", "", "", "", ""};
    int layoutRes;
    CustomListener customListener;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setTitleText(String text) {
        titleText = text;
        return this;
    }

    /** The title's text size, in sp. */
    public TimePickerBuilder setTitleSize(int size) {
        titleSize = size;
        return this;
    }

    public TimePickerBuilder setSubmitText(String text) {
        submitText = text;
        return this;
    }

    public TimePickerBuilder setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public TimePickerBuilder setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int color) {
        titleBgColor = color;
        return this;
    }

    public TimePickerBuilder setBgColor(int color) {
        bgColor = color;
        return this;
    }

    /** Whether a tap beside the picker closes it. */
    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        outSideCancelable = cancelable;
        return this;
    }

    /** Whether the wheels wrap from their last item to the first. */
    public TimePickerBuilder isCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    /** The date the wheels show first (today when not set). */
    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /** The first and last dates that can be picked. */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /** Labels of the year, month, day, hour, minute and second wheels (this picker has the first three). */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    /**
     * true: each label stands beside its wheel's middle item only (the way WheelView draws labels);
     * false: the labels are left out.
     */
    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    /** true: shown in a dialog; false: laid over the decor view. */
    public TimePickerBuilder isDialog(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    /** With a listener, the picker's bar is the layout res, which the listener sets up; with null the default bar stays. */
    public TimePickerBuilder setLayoutRes(int res, CustomListener listener) {
        layoutRes = res;
        customListener = listener;
        return this;
    }

    /** The view the picker is laid over (typically the activity's content view). */
    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }

    public Context getContext() { return context; }
    public OnTimeSelectListener getListener() { return listener; }
    public ViewGroup getDecorView() { return decorView; }
    public String getTitleText() { return titleText; }
    public int getTitleSize() { return titleSize; }
    public String getSubmitText() { return submitText; }
    public String getCancelText() { return cancelText; }
    public int getTitleColor() { return titleColor; }
    public int getSubmitColor() { return submitColor; }
    public int getCancelColor() { return cancelColor; }
    public int getTitleBgColor() { return titleBgColor; }
    public int getBgColor() { return bgColor; }
    public boolean isOutSideCancelable() { return outSideCancelable; }
    public boolean isCyclic() { return cyclic; }
    public boolean isDialog() { return dialog; }
    public Calendar getDate() { return date; }
    public Calendar getStartDate() { return startDate; }
    public Calendar getEndDate() { return endDate; }
    public String getLabel(int wheel) { return centerLabel ? labels[wheel] : null; }
    public int getLayoutRes() { return layoutRes; }
    public CustomListener getCustomListener() { return customListener; }
}
