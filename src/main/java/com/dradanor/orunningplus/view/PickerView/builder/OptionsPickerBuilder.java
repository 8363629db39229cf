package com.dradanor.orunningplus.view.PickerView.builder;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.dradanor.orunningplus.view.PickerView.listener.OnOptionsSelectListener;
import com.dradanor.orunningplus.view.PickerView.view.OptionsPickerView;

/** Sets up an OptionsPickerView: its texts, colours and the view it is shown over, then build(). */
public class OptionsPickerBuilder {
    final Context context;
    final OnOptionsSelectListener listener;
    ViewGroup decorView;
    boolean[] cyclic = {false, false, false};
    String titleText = "";
    String submitText = "OK";
    String cancelText = "Cancel";
    int titleColor = Color.BLACK;
    int submitColor = Color.BLUE;
    int cancelColor = Color.BLUE;
    int titleBgColor = Color.WHITE;
    int bgColor = Color.WHITE;
    int[] selectOptions = {0, 0, 0};
    String[] labels = {null, null, null};
    boolean centerLabel = true;
    Integer textColorCenter;
    int icon;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String text) {
        titleText = text;
        return this;
    }

    public OptionsPickerBuilder setSubmitText(String text) {
        submitText = text;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int color) {
        titleBgColor = color;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int color) {
        bgColor = color;
        return this;
    }

    /** The view the picker is laid over (typically the activity's content view). */
    public OptionsPickerBuilder setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
    }

    /** Whether each wheel, left to right, goes round from its last item to its first. */
    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        cyclic = new boolean[]{cyclic1, cyclic2, cyclic3};
        return this;
    }

    public boolean isCyclic(int wheel) {
        return cyclic[wheel];
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(this);
    }

    public Context getContext() {
        return context;
    }

    public OnOptionsSelectListener getListener() {
        return listener;
    }

    public ViewGroup getDecorView() {
        return decorView;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getSubmitText() {
        return submitText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getSubmitColor() {
        return submitColor;
    }

    public int getCancelColor() {
        return cancelColor;
    }

    public int getTitleBgColor() {
        return titleBgColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    /** The items the wheels show first, left to right (wheels left out keep 0). */
    public OptionsPickerBuilder setSelectOptions(int option1) {
        return setSelectOptions(option1, 0, 0);
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2) {
        return setSelectOptions(option1, option2, 0);
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) {
        selectOptions = new int[]{option1, option2, option3};
        return this;
    }

    /** Texts such as units shown beside the wheels' middle items; null shows none. */
    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
        labels = new String[]{label1, label2, label3};
        return this;
    }

    /**
     * true: each label stands beside its wheel's middle item only (the way WheelView draws labels);
     * false: the labels are left out.
     */
    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    /** The colour of the wheels' middle items. */
    public OptionsPickerBuilder setTextColorCenter(int color) {
        textColorCenter = color;
        return this;
    }

    /** A drawable resource shown before the title (0: none). */
    public OptionsPickerBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public int[] getSelectOptions() {
        return selectOptions.clone();
    }

    public String getLabel(int wheel) {
        return centerLabel ? labels[wheel] : null;
    }

    public Integer getTextColorCenter() {
        return textColorCenter;
    }

    public int getIcon() {
        return icon;
    }
}
