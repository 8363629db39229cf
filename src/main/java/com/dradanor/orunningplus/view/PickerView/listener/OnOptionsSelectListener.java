package com.dradanor.orunningplus.view.PickerView.listener;

import android.view.View;

/** Told the indices picked on an options picker's wheels (-1 for a wheel it does not have) when OK is pressed. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
