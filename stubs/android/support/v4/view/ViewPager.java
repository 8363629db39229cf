// Stand-in for android.support.v4.view.ViewPager of the Android Support Library (com.android.support, served only by Google's
// Maven, not here). SmartRefreshLayout 2.0.5 (io.github.scwang90) is built against the support
// library; this is the part of it that its classes name.
package android.support.v4.view;

import android.content.Context;
import android.view.ViewGroup;

/** The library tests views against it; this app's pagers are AndroidX's, so none is one of these. */
public abstract class ViewPager extends ViewGroup {
    public ViewPager(Context context) {
        super(context);
    }
}
