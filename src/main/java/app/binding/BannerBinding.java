/*
 * Inflates a layout resource and binds its two required children, an RVBanner and a
 * BannerIndicator, under a ConstraintLayout root. inflate builds the view tree and passes it to
 * bind, which looks up each child by id and either returns a binding holding all three views or
 * throws naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;
import com.alsania.view.banner.BannerIndicator;
import com.alsania.view.bannerrv.RVBanner;

public final class BannerBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final RVBanner banner;

    public final BannerIndicator indicator;

    public BannerBinding(ConstraintLayout rootView, RVBanner banner, BannerIndicator indicator) {
        this.rootView = rootView;
        this.banner = banner;
        this.indicator = indicator;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static BannerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false lets parent supply only layout params; the view is
        // added by hand below, so parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.h5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BannerBinding bind(View rootView) {
        // Every required child view must exist; otherwise the missing id is reported.
        int id;
        missingId: {
            // The banner is checked first, so if both children are missing the error names the
            // banner's id.
            id = R.id.L;
            RVBanner banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.e8;
            BannerIndicator indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new BannerBinding((ConstraintLayout) rootView, banner, indicator);
        }
        // Reached only through a break, so id still holds the lookup that just failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
