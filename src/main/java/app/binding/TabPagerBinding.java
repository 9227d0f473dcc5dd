/*
 * Binds a layout whose ConstraintLayout root holds a TabIndicator, a TitleBarNew and a ViewPager.
 * The one-argument inflate delegates to the three-argument one with no parent; inflate builds the
 * tree and bind finds the three children by id in order, returning a binding with all of them or
 * throwing a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.live.R;
import com.alsania.view.TabIndicator;
import com.alsania.view.TitleBarNew;

public final class TabPagerBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TabIndicator tabIndicator;

    public final TitleBarNew titleBar;

    public final ViewPager viewPager;

    public TabPagerBinding(ConstraintLayout rootView, TabIndicator tabIndicator, TitleBarNew titleBar,
            ViewPager viewPager) {
        this.rootView = rootView;
        this.tabIndicator = tabIndicator;
        this.titleBar = titleBar;
        this.viewPager = viewPager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static TabPagerBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToParent false, the root gets no layout params from a
        // parent and nothing is attached, so the caller must add the view itself.
        return inflate(inflater, null, false);
    }

    public static TabPagerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflater from attaching; parent, when non-null, only supplies
        // layout params, and it must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.v, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TabPagerBinding bind(View rootView) {
        // Every required child view must exist; otherwise the missing id is reported.
        int id;
        missingId: {
            // Lookups run tab indicator, title bar, then pager; with several missing, the earliest
            // in this order is reported.
            id = R.id.uA;
            TabIndicator tabIndicator = ViewBindings.findChildViewById(rootView, id);
            if (tabIndicator == null) {
                break missingId;
            }

            id = R.id.xA;
            TitleBarNew titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.vY;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new TabPagerBinding((ConstraintLayout) rootView, tabIndicator, titleBar, viewPager);
        }
        // Reached only through a break, so id names the view that could not be found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
