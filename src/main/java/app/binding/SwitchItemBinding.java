/*
 * Holds the views of a layout with a ConstraintLayout root, an icon, a SwitchCompat and seven text
 * views, three of them MediumBlackTextView. inflate creates the tree and hands the root to bind,
 * which casts the root to contentLayout first and then checks each id in a fixed order. The first
 * id with no view is reported by resource name in a NullPointerException, and no later id is
 * checked. The holder keeps only final references; filling or toggling the views is left to
 * callers.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;
import com.alsania.view.lantavan.MediumBlackTextView;

public final class SwitchItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * The same view as rootView; bind casts the root once for each of the two fields.
     */
    public final ConstraintLayout contentLayout;

    public final ImageView icon;

    public final SwitchCompat switchButton;

    public final TextView titleText;
    public final TextView subtitleText;
    public final MediumBlackTextView priceText;
    public final MediumBlackTextView originalPriceText;
    public final MediumBlackTextView discountText;
    public final TextView countText;
    public final TextView statusText;

    /**
     * Argument order matches field order; bind passes the views in this order only after every
     * lookup has succeeded, and nothing here checks them again.
     */
    public SwitchItemBinding(ConstraintLayout rootView, ConstraintLayout contentLayout,
            ImageView icon,
            SwitchCompat switchButton, TextView titleText, TextView subtitleText,
            MediumBlackTextView priceText,
            MediumBlackTextView originalPriceText, MediumBlackTextView discountText,
            TextView countText, TextView statusText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.icon = icon;
        this.switchButton = switchButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.originalPriceText = originalPriceText;
        this.discountText = discountText;
        this.countText = countText;
        this.statusText = statusText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SwitchItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToRoot false so bind receives the layout root; addView then attaches
        // it when attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.u2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Example: if the icon, switch and title are found but R.id.iG is not, id holds R.id.iG when
     * the block is left. The price lookups never run, and the thrown message names R.id.iG.
     */
    public static SwitchItemBinding bind(View rootView) {
        int id;
        missingId:
        {
            // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
            // ClassCastException even if every id is present.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            id = R.id.wb;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.rA;
            SwitchCompat switchButton = ViewBindings.findChildViewById(rootView, id);
            if (switchButton == null) {
                break missingId;
            }

            id = R.id.FC;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.iG;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.jG;
            // The generic lookup casts to MediumBlackTextView here, so a plain TextView under
            // R.id.jG throws ClassCastException rather than the missing-view error; the same holds
            // for the next two lookups.
            MediumBlackTextView priceText = 
                ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.DG;
            MediumBlackTextView originalPriceText = 
                ViewBindings.findChildViewById(rootView, id);
            if (originalPriceText == null) {
                break missingId;
            }

            id = R.id.mH;
            MediumBlackTextView discountText = 
                ViewBindings.findChildViewById(rootView, id);
            if (discountText == null) {
                break missingId;
            }

            id = R.id.sH;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.uH;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // Reached only after all nine lookups succeeded; rootView and contentLayout receive
            // the same root view.
            return new SwitchItemBinding((ConstraintLayout) rootView, contentLayout, icon,
                    switchButton, titleText, subtitleText, priceText, originalPriceText, discountText, countText, statusText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
