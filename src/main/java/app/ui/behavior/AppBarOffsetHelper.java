/*
 * Forwards AppBarLayout offset changes from a CoordinatorLayout to an optional callback as two
 * flags: fully expanded and fully collapsed. It also turns off nested scrolling on the refresh
 * layout's view when the listener is attached.
 */
package app.ui.behavior;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import callback.OffsetCallback;

import com.scwang.smartrefresh.layout.api.RefreshKernel;

public abstract class AppBarOffsetHelper {
    /**
     * Does nothing unless appBar is a CoordinatorLayout, and a listener is added to every direct
     * AppBarLayout child.
     */
    public static void bindAppBarListener(View appBar, @NonNull RefreshKernel kernel, @Nullable final OffsetCallback callback) {
        try {
            if (appBar instanceof CoordinatorLayout)  {
                kernel.getRefreshLayout().getLayout().setNestedScrollingEnabled(false);
                ViewGroup vg = (ViewGroup) appBar;
                for (int i = vg.getChildCount() - 1; i >= 0; i--) {
                    View child = vg.getChildAt(i);
                    if (child instanceof AppBarLayout) {
                        ((AppBarLayout) child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                // 参数：是否完全展开，是否完全折叠
                                if (callback != null) {
                                    // The offset is 0 when fully expanded and falls to minus the
                                    // scroll range when collapsed; for example, with a range of
                                    // 300, an offset of -300 gives (false, true) and -120 gives
                                    // (false, false).
                                    callback.onAppBarStateChanged(verticalOffset >= 0, verticalOffset + appBarLayout.getTotalScrollRange() <= 0);
                                }
                            }
                        });
                    }
                }
            }
        }
        catch (Throwable throwable) {
            // Any failure is only logged, so listeners registered before it stay attached and
            // later ones are skipped.
            throwable.printStackTrace();
        }
    }
}
