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
    String titleText = "";
    String submitText = "OK";
    String cancelText = "Cancel";
    int titleColor = Color.BLACK;
    int submitColor = Color.BLUE;
    int cancelColor = Color.BLUE;
    int titleBgColor = Color.WHITE;
    int bgColor = Color.WHITE;
    int option1;
    int option2;
    String label1;
    String label2;
    String label3;
    Integer textColorCenter;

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

    /** The wheels' first items shown (the picker applies them when its items are set). */
    public OptionsPickerBuilder setSelectOptions(int option1, int option2) {
        this.option1 = option1;
        this.option2 = option2;
        return this;
    }

    /** Units drawn beside each wheel's middle item; null for none. */
    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        return this;
    }

    /** Labels beside the middle item only, which is where the wheels draw them. */
    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        textColorCenter = color;
        return this;
    }

    /** The view the picker is laid over (typically the activity's content view). */
    public OptionsPickerBuilder setDecorView(ViewGroup decorView) {
        this.decorView = decorView;
        return this;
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

    public int getOption1() {
        return option1;
    }

    public int getOption2() {
        return option2;
    }

    public String[] getLabels() {
        return new String[] {label1, label2, label3};
    }

    /** The centre item's text colour, or null to keep the wheels' own. */
    public Integer getTextColorCenter() {
        return textColorCenter;
    }
}
