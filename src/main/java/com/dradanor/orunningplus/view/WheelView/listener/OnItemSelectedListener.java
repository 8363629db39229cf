package com.dradanor.orunningplus.view.WheelView.listener;

/** Told the index of the item a WheelView came to rest on after the user scrolled it. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
