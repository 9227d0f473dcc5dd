/*
 * Holds typed references to the views of one inflated screen layout, so callers can reach them
 * without repeated lookups. The inflate overloads create the view tree and hand its root to bind.
 * bind finds each required child by id in a fixed order and builds the holder only once all
 * fourteen are present. The first id that finds nothing stops the lookup and is reported by
 * resource name in a NullPointerException. Instances keep no state beyond the final references set
 * once in the constructor.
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
import com.alsania.view.TitleBarNew;

/**
 * Implements ViewBinding, so getRoot is the view callers attach to a window or parent; every other
 * field is a descendant of it found by bind.
 */
public final class ActivityBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView backImage;

    public final ImageView shareImage;

    public final ImageView moreImage;

    /**
     * bind requests this type directly from the lookup, so the view with this id must be a
     * TitleBarNew or the assignment fails with ClassCastException.
     */
    public final TitleBarNew titleBar;

    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView actionText;

    public final TextView tipText;

    public final TextView countText;
    public final TextView priceText;
    public final TextView badgeText;

    public final View divider;
    public final View footerView;
    public final View bottomView;

    /**
     * Takes views that bind has already checked; nothing here validates them, so passing null
     * would skip the missing-view error that bind raises.
     */
    public ActivityBinding(ConstraintLayout rootView, ImageView backImage, ImageView shareImage,
            ImageView moreImage, TitleBarNew titleBar, TextView titleText, TextView subtitleText,
            TextView actionText, TextView tipText, TextView countText, TextView priceText,
            TextView badgeText, View divider, View footerView, View bottomView) {
        this.rootView = rootView;
        this.backImage = backImage;
        this.shareImage = shareImage;
        this.moreImage = moreImage;
        this.titleBar = titleBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
        this.tipText = tipText;
        this.countText = countText;
        this.priceText = priceText;
        this.badgeText = badgeText;
        this.divider = divider;
        this.footerView = footerView;
        this.bottomView = bottomView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and stays
     * detached until the caller adds it.
     */
    public static ActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false even when attaching, so the returned view is the layout root that
        // bind needs rather than the parent; the parent still supplies layout params, and the
        // addView below does the attaching.
        View root = inflater.inflate(R.layout.I, parent, false);
        // When attachToParent is true the parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The shared id variable always holds the id of the lookup in progress, so when a lookup
     * returns null and the block is left, id names exactly that missing view. Example: if
     * backImage and shareImage are found but moreImage is not, id is R.id.Jb when the message is
     * built.
     */
    public static ActivityBinding bind(View rootView) {
        int id;
        // Labeled block: each break missingId jumps past the return straight to the error path
        // below.
        missingId:
        {
            id = R.id.Ja;
            // findChildViewById searches the descendants of rootView, and the result type is
            // inferred from the variable, so a view of another class under this id throws
            // ClassCastException here instead of yielding null.
            ImageView backImage = ViewBindings.findChildViewById(rootView, id);
            if (backImage == null) {
                break missingId;
            }

            id = R.id.Ib;
            ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
            if (shareImage == null) {
                break missingId;
            }

            id = R.id.Jb;
            ImageView moreImage = ViewBindings.findChildViewById(rootView, id);
            if (moreImage == null) {
                break missingId;
            }

            id = R.id.wA;
            TitleBarNew titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.lC;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.RD;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.hF;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            id = R.id.JG;
            TextView tipText = ViewBindings.findChildViewById(rootView, id);
            if (tipText == null) {
                break missingId;
            }

            id = R.id.KG;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.LG;
            TextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.uH;
            TextView badgeText = ViewBindings.findChildViewById(rootView, id);
            if (badgeText == null) {
                break missingId;
            }

            id = R.id.DV;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.hW;
            View footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break missingId;
            }

            id = R.id.qW;
            View bottomView = ViewBindings.findChildViewById(rootView, id);
            if (bottomView == null) {
                break missingId;
            }

            // Reached only after every lookup succeeded; the cast requires the layout's root to be
            // a ConstraintLayout.
            return new ActivityBinding((ConstraintLayout) rootView, backImage, shareImage, moreImage, titleBar, titleText, subtitleText, actionText, tipText, countText, priceText, badgeText, divider, footerView, bottomView);
        }
        // getResourceName gives the full package:type/entry name, so the message points at the
        // layout's id rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
