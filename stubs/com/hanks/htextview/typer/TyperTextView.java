// Stand-in for com.hanks.htextview.typer.TyperTextView of HTextView (not served by a registry):
// a TextView whose animateText types the new text out, one character every typerSpeed ms.
package com.hanks.htextview.typer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TyperTextView extends AppCompatTextView {
    private static final int TYPER_SPEED_MS = 100;
    private CharSequence target = "";
    private int shown;

    private final Runnable typeNext = new Runnable() {
        @Override
        public void run() {
            shown++;
            setText(target.subSequence(0, shown));
            if (shown < target.length()) {
                postDelayed(this, TYPER_SPEED_MS);
            }
        }
    };

    public TyperTextView(Context context) {
        super(context);
    }

    public TyperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TyperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Replaces the text by [text], typed out from its first character. */
    public void animateText(CharSequence text) {
        removeCallbacks(typeNext);
        target = text == null ? "" : text;
        shown = 0;
        setText("");
        if (target.length() > 0) {
            postDelayed(typeNext, TYPER_SPEED_MS);
        }
    }
}
