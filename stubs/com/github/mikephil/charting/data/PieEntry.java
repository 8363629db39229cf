// Stand-in for com.github.mikephil.charting.data.PieEntry of MPAndroidChart (not served by a
// registry): one slice, its value (kept as y) and label.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label) {
        super(0f, value);
        this.label = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return label;
    }
}
