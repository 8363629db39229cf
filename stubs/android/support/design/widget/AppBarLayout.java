// Stand-in for android.support.design.widget.AppBarLayout of the Android Support Library (com.android.support, served only by Google's
// Maven, not here). SmartRefreshLayout 2.0.5 (io.github.scwang90) is built against the support
// library; this is the part of it that its classes name.
package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

/** The library tests views against it; this app's layouts have none. */
public abstract class AppBarLayout extends LinearLayout {
    public AppBarLayout(Context context) {
        super(context);
    }

    public abstract int getTotalScrollRange();

    public abstract void addOnOffsetChangedListener(OnOffsetChangedListener listener);

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }
}
