/*
 * Finds and holds the child views of a layout whose root is a SmartRefreshLayout, in the
 * view-binding style. bind looks each required child up by ID in a fixed order and throws as soon
 * as one is absent; inflate builds the view tree and then calls bind. The root appears in two
 * fields, refreshLayout and rootRefreshLayout, and bind sets both to the same instance. No field
 * changes after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.talrivan.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.alsania.view.TabIndicator;
import com.alsania.view.banner.Banner;
import com.alsania.view.banner.BannerIndicator;

/**
 * View binding for a layout rooted at a {@link SmartRefreshLayout}.
 * @see SmartRefreshLayout
 */
public final class HomeBannerBinding implements ViewBinding {

    /**
     * Root node: {@link #refreshLayout}
     */
    public final SmartRefreshLayout refreshLayout;

    /**
     * View with ID {@code z}.
     */
    public final AppBarLayout appBarLayout;

    /**
     * View with ID {@code e8}.
     */
    public final BannerIndicator bannerIndicator;

    /**
     * View with ID {@code eb}.
     */
    public final ImageView imageView;

    /**
     * The root view, the same as {@link #refreshLayout}.
     */
    public final SmartRefreshLayout rootRefreshLayout;

    /**
     * View with ID {@code uA}.
     */
    public final TabIndicator tabIndicator;

    /**
     * View with ID {@code wB}.
     */
    public final Banner banner;

    /**
     * View with ID {@code vY}.
     */
    public final ViewPager viewPager;

    /**
     * Stores the views as given with no null checks; going through bind is what guarantees none is
     * null.
     */
    public HomeBannerBinding(SmartRefreshLayout refreshLayout, AppBarLayout appBarLayout, BannerIndicator bannerIndicator, ImageView imageView,
                             SmartRefreshLayout rootRefreshLayout, TabIndicator tabIndicator, Banner banner,
                             ViewPager viewPager) {
        this.refreshLayout = refreshLayout;
        this.appBarLayout = appBarLayout;
        this.bannerIndicator = bannerIndicator;
        this.imageView = imageView;
        this.rootRefreshLayout = rootRefreshLayout;
        this.tabIndicator = tabIndicator;
        this.banner = banner;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public SmartRefreshLayout getRoot() {
        // Returns refreshLayout, which bind makes the same object as rootRefreshLayout.
        return refreshLayout;
    }

    /**
     * @return A new {@link HomeBannerBinding} bound to {@code rootView}.
     * @param rootView Rooted at {@link SmartRefreshLayout}
     * @throws NullPointerException if a required view is missing from {@code rootView}.
     */
    @NonNull
    public static HomeBannerBinding bind(@NonNull View rootView) {

        // Holds the ID of the most recent lookup, so after a failed check it names the view that
        // was missing.
        int id;

        // Lookups run in this order and stop at the first miss: z, e8, eb, uA, wB, vY.
        id = R.id.z;
        AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
        if (appBarLayout != null) {
            id = R.id.e8;
            BannerIndicator bannerIndicator = ViewBindings.findChildViewById(rootView, id);
            if (bannerIndicator != null) {
                id = R.id.eb;
                ImageView imageView = ViewBindings.findChildViewById(rootView, id);
                if (imageView != null) {

                    // The root itself is cast here rather than looked up; a root of another type
                    // throws ClassCastException at this point, before the last three lookups run.
                    SmartRefreshLayout rootRefreshLayout = (SmartRefreshLayout) rootView;

                    id = R.id.uA;
                    TabIndicator tabIndicator = ViewBindings.findChildViewById(rootView, id);
                    if (tabIndicator != null) {
                        id = R.id.wB;
                        Banner banner = ViewBindings.findChildViewById(rootView, id);
                        if (banner != null) {
                            id = R.id.vY;
                            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
                            if (viewPager != null) {

                                // The same root object fills both the first and the fifth
                                // constructor argument.
                                return new HomeBannerBinding(rootRefreshLayout, appBarLayout, bannerIndicator,
                                        imageView, rootRefreshLayout, tabIndicator, banner, viewPager);
                            }
                        }
                    }
                }
            }
        }
        // Example: if z, e8 and eb are found but uA is not, id still holds R.id.uA and the message
        // carries that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static HomeBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that parent only supplies layout params; attaching, when
        // asked for, happens on the next line, and then parent must not be null.
        View root = inflater.inflate(R.layout.t3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind throws NullPointerException if the inflated layout lacks any of the six required
        // IDs.
        return bind(root);
    }

}
