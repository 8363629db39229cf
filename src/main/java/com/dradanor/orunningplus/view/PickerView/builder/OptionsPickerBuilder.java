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
}
