/*
 * Binds a layout whose ConstraintLayout root holds an included header, two images and a title
 * text. inflate creates the tree from a layout resource and passes it to bind, which looks up each
 * child in a fixed order, wraps the included header in its own HeaderBinding and returns one
 * binding with every reference. The first missing id stops the lookups and is reported in a
 * NullPointerException; container is the root itself rather than a looked-up child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;

public final class InfoPanelBinding2 implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * Nested binding built from the included header's root view, not a plain view reference.
     */
    public final HeaderBinding includedHeader;

    public final ImageView firstImage;

    public final ImageView secondImage;

    /**
     * Same object as rootView.
     */
    public final ConstraintLayout container;

    public final TextView titleText;

    public InfoPanelBinding2(ConstraintLayout rootView, HeaderBinding includedHeader,
                              ImageView firstImage, ImageView secondImage, ConstraintLayout container, TextView titleText) {
        this.rootView = rootView;
        this.includedHeader = includedHeader;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.container = container;
        this.titleText = titleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static InfoPanelBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        // parent only provides layout params; the view is attached manually below, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.G4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static InfoPanelBinding2 bind(View rootView) {
        // Every required child view must exist; otherwise the missing id is reported.
        int id;
        missingId: {
            id = R.id.O2;
            // The include is found as a plain View and null-checked first, so a missing include is
            // reported with this id before HeaderBinding.bind is called.
            View includedHeader = ViewBindings.findChildViewById(rootView, id);
            if (includedHeader == null) {
                break missingId;
            }
            // The nested binding is created before the remaining lookups, so it is built even if a
            // later view turns out to be missing.
            HeaderBinding headerBinding = HeaderBinding.bind(includedHeader);

            id = R.id.E8;
            ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = R.id.w9;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            // This cast runs before the title lookup, so a root of the wrong type throws
            // ClassCastException even when the title is also missing.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.ZG;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new InfoPanelBinding2((ConstraintLayout) rootView, headerBinding, firstImage,
                    secondImage, container, titleText);
        }
        // id is the last value assigned before the break, which is the failing lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
