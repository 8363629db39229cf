package com.dradanor.orunningplus.view.PickerView.listener;

import android.view.View;

import java.util.Date;

/** Told the date picked on a time picker's wheels when OK is pressed. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
