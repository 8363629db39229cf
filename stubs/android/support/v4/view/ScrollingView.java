// Stand-in for android.support.v4.view.ScrollingView of the Android Support Library (com.android.support, served only by Google's
// Maven, not here). SmartRefreshLayout 2.0.5 (io.github.scwang90) is built against the support
// library; this is the part of it that its classes name.
package android.support.v4.view;

/** A view that scrolls its content; the library only tests for it. */
public interface ScrollingView {
}
