package com.dradanor.orunningplus.view.PickerView.listener;

import android.view.View;

/** Given the view inflated from a picker's own layout (TimePickerBuilder.setLayoutRes), to set it up. */
public interface CustomListener {
    void customLayout(View v);
}
