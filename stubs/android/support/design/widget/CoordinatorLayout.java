// Stand-in for android.support.design.widget.CoordinatorLayout of the Android Support Library (com.android.support, served only by Google's
// Maven, not here). SmartRefreshLayout 2.0.5 (io.github.scwang90) is built against the support
// library; this is the part of it that its classes name.
package android.support.design.widget;

import android.content.Context;
import android.view.ViewGroup;

/** The library tests a refresh layout's parent against it; this app's layouts have none. */
public abstract class CoordinatorLayout extends ViewGroup {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
