// Stand-in for android.support.v7.widget.RecyclerView of the Android Support Library (com.android.support, served only by Google's
// Maven, not here). SmartRefreshLayout 2.0.5 (io.github.scwang90) is built against the support
// library; this is the part of it that its classes name.
package android.support.v7.widget;

import android.content.Context;
import android.view.ViewGroup;

/** The library tests views against it; this app's lists are AndroidX's RecyclerView. */
public abstract class RecyclerView extends ViewGroup {
    public RecyclerView(Context context) {
        super(context);
    }

    public abstract boolean fling(int velocityX, int velocityY);
}
