/*
 * Inflates a layout resource with a FrameLayout root and binds a BannerIndicator and an RVBanner
 * found by id. inflate builds the tree and hands it to bind, which returns a binding with every
 * reference or throws a NullPointerException naming the first id it could not find. The container
 * field is not a separate child but the root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;
import com.alsania.view.banner.BannerIndicator;
import com.alsania.view.bannerrv.RVBanner;

public final class BannerFrameBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final BannerIndicator indicator;

    public final RVBanner banner;

    /**
     * Refers to the same object as rootView, exposed under a second name.
     */
    public final FrameLayout container;

    public BannerFrameBinding(FrameLayout rootView, BannerIndicator indicator, RVBanner banner,
            FrameLayout container) {
        this.rootView = rootView;
        this.indicator = indicator;
        this.banner = banner;
        this.container = container;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static BannerFrameBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent only supplies layout params here; it gets the view below when attachToParent is
        // true, and must then be non-null.
        View root = inflater.inflate(R.layout.d7, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BannerFrameBinding bind(View rootView) {
        // Every required child view must exist; otherwise the missing id is reported.
        int id;
        missingId: {
            // The indicator is checked before the banner, so with both missing the indicator's id
            // is the one reported.
            id = R.id.e8;
            BannerIndicator indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.yy;
            RVBanner banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            // No lookup here: the root is reused, so this cast and the one below act on the same
            // view and both throw ClassCastException if the root is not a FrameLayout.
            FrameLayout container = (FrameLayout) rootView;

            return new BannerFrameBinding((FrameLayout) rootView, indicator, banner, container);
        }
        // id holds the lookup that failed; getResourceName turns it into the resource's full name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
