// Stand-in for android.support.v4.widget.NestedScrollView of the Android Support Library (com.android.support, served only by Google's
// Maven, not here). SmartRefreshLayout 2.0.5 (io.github.scwang90) is built against the support
// library; this is the part of it that its classes name.
package android.support.v4.widget;

import android.content.Context;
import android.widget.FrameLayout;

/** The library tests views against it; this app's scroll views are not of this class. */
public abstract class NestedScrollView extends FrameLayout {
    public NestedScrollView(Context context) {
        super(context);
    }

    public abstract void fling(int velocityY);
}
