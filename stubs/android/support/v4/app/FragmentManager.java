// Stand-in for android.support.v4.app.FragmentManager of the Android Support Library (com.android.support, served only by Google's
// Maven, not here). SmartRefreshLayout 2.0.5 (io.github.scwang90) is built against the support
// library; this is the part of it that its classes name.
package android.support.v4.app;

import java.util.List;

/** See FragmentActivity. */
public abstract class FragmentManager {
    public abstract List<Object> getFragments();
}
