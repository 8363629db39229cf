// Stand-in for android.support.v4.view.ViewCompat of the Android Support Library (com.android.support, served only by Google's
// Maven, not here). SmartRefreshLayout 2.0.5 (io.github.scwang90) is built against the support
// library; this is the part of it that its classes name.
package android.support.v4.view;

import android.view.View;

/** Works through AndroidX's ViewCompat. */
public class ViewCompat {
    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}
