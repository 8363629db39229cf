// Stand-in for android.support.v4.app.FragmentActivity of the Android Support Library (com.android.support, served only by Google's
// Maven, not here). SmartRefreshLayout 2.0.5 (io.github.scwang90) is built against the support
// library; this is the part of it that its classes name.
package android.support.v4.app;

import android.app.Activity;

/** The library tests its context against it; this app's activities are AndroidX's. */
public abstract class FragmentActivity extends Activity {
    public abstract FragmentManager getSupportFragmentManager();
}
