/*
 * Builds a picker overlay in code from the builder's settings: a dimmed backdrop filling the decor
 * view, holding a bottom panel with a cancel/title/OK bar over a row of three WheelViews. The
 * wheels stay hidden until setNPicker (or setPicker/setNBy3Picker) gives them lists. show attaches
 * the backdrop and dismiss detaches it. Whether the backdrop has a parent is the only shown state.
 * Submit reports each visible wheel's current index, -1 for hidden ones, and then dismisses.
 */
package com.dradanor.orunningplus.view.PickerView.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradanor.orunningplus.view.PickerView.adapter.ArrayWheelAdapter;
import com.dradanor.orunningplus.view.PickerView.builder.OptionsPickerBuilder;
import com.dradanor.orunningplus.view.WheelView.view.WheelView;

import java.util.List;

/**
 * Up to three wheels side by side under a bar with cancel, title and OK, shown at the bottom of
 * the builder's decor view over a dimmed backdrop. OK tells the listener the wheels' indices and
 * closes it; cancel or a tap on the backdrop only closes it.
 */
public class OptionsPickerView<T> {
    /**
     * Kept after construction because show reads the decor view and submit reads the listener when
     * they are called.
     */
    private final OptionsPickerBuilder builder;
    private final FrameLayout root;
    private final WheelView[] wheels = new WheelView[3];

    public OptionsPickerView(OptionsPickerBuilder builder) {
        this.builder = builder;
        Context context = builder.getContext();
        root = new FrameLayout(context);
        // A translucent black that dims the screen behind the panel.
        root.setBackgroundColor(0x60000000);
        // Clickable so taps beside the panel close the picker instead of reaching views
        // underneath.
        root.setClickable(true);
        root.setOnClickListener(v -> dismiss());

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(builder.getBgColor());
        // Clickable so a tap on the panel is consumed there and does not fall through to the
        // backdrop's dismiss listener.
        panel.setClickable(true);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(builder.getTitleBgColor());
        TextView cancel = barText(context, builder.getCancelText(), builder.getCancelColor());
        cancel.setOnClickListener(v -> dismiss());
        TextView title = barText(context, builder.getTitleText(), builder.getTitleColor());
        if (builder.getIcon() != 0) {
            title.setCompoundDrawablesWithIntrinsicBounds(builder.getIcon(), 0, 0, 0);
        }
        TextView submit = barText(context, builder.getSubmitText(), builder.getSubmitColor());
        submit.setOnClickListener(this::submit);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 gives the title all the space left over, pushing cancel to the
        // left edge and OK to the right.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        panel.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        // 200 dp in pixels; at density 2 each wheel is 400 px tall.
        int height = (int) (200 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelView(context);
            wheels[i].setCyclic(builder.isCyclic(i));
            // Hidden until setNPicker supplies a list; index() treats a hidden wheel as absent and
            // reports -1.
            wheels[i].setVisibility(View.GONE);
            wheels[i].setCurrentItem(builder.getSelectOptions()[i]);
            wheels[i].setLabel(builder.getLabel(i));
            if (builder.getTextColorCenter() != null) {
                wheels[i].setTextColorCenter(builder.getTextColorCenter());
            }
            // Equal weights share the row among visible wheels only, since GONE views take no
            // space: two lists give two halves.
            wheelRow.addView(wheels[i], new LinearLayout.LayoutParams(0, height, 1f));
        }
        panel.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * One bar button or title: centred text with 12 dp padding on every side.
     */
    private static TextView barText(Context context, String text, int color) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(color);
        return view;
    }

    /** The wheels' items, left to right; a null list leaves that wheel out. */
    public void setNPicker(List<?> options1, List<?> options2, List<?> options3) {
        // Indexed like wheels, so list i feeds wheel i.
        List<?>[] lists = {options1, options2, options3};
        for (int i = 0; i < wheels.length; i++) {
            if (lists[i] == null) {
                wheels[i].setVisibility(View.GONE);
            } else {
                wheels[i].setAdapter(new ArrayWheelAdapter<>(lists[i]));
                wheels[i].setVisibility(View.VISIBLE);
            }
        }
    }

    /** The same as setNPicker: each wheel has its own list, whatever is picked on the others. */
    public void setPicker(List<T> options1, List<T> options2, List<T> options3) {
        setNPicker(options1, options2, options3);
    }

    /**
     * Three wheels whose first two show the metric lists when unit is 0 (kg), else the imperial
     * ones (lb, st); the third shows options3 (the unit's name).
     */
    public void setNBy3Picker(List<T> options1, List<T> options1Imperial, List<T> options2,
                              List<T> options2Imperial, List<T> options3, int unit) {
        // With unit 1, wheels one and two get options1Imperial and options2Imperial; the third
        // gets options3 either way.
        setNPicker(unit == 0 ? options1 : options1Imperial, unit == 0 ? options2 : options2Imperial, options3);
    }

    /**
     * Leaves the third wheel's current item as it was.
     */
    public void setSelectOptions(int option1, int option2) {
        wheels[0].setCurrentItem(option1);
        wheels[1].setCurrentItem(option2);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        setSelectOptions(option1, option2);
        wheels[2].setCurrentItem(option3);
    }

    public void show() {
        ViewGroup decor = builder.getDecorView();
        // The parent check keeps a second show from adding the same root twice. Without a decor
        // view, nothing is shown.
        if (decor != null && root.getParent() == null) {
            decor.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isShowing() {
        return root.getParent() != null;
    }

    public void dismiss() {
        // When the picker is not shown the parent is null, the instanceof test fails and nothing
        // happens.
        if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    private void submit(View v) {
        if (builder.getListener() != null) {
            // The listener is called while the picker is still attached; dismiss follows.
            builder.getListener().onOptionsSelect(index(0), index(1), index(2), v);
        }
        dismiss();
    }

    private int index(int wheel) {
        // Visibility stands for whether the wheel was given a list.
        return wheels[wheel].getVisibility() == View.VISIBLE ? wheels[wheel].getCurrentItem() : -1;
    }
}
