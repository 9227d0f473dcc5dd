/*
 * Gives typed, final references to the views of one header layout. inflate builds the layout from
 * R.layout.N4, adds it to the parent only when asked, and passes the root to bind. bind finds each
 * child by id, wraps the included bar in an IncludedBarBinding, and either returns a filled
 * binding or throws naming the first id it could not find.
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

public final class CardHeaderBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final IncludedBarBinding includedBar;

    public final ImageView ivDelete;

    public final ImageView ivShare;

    public final ConstraintLayout headerLayout;

    public final TextView tvHeadName;

    public final TextView tvSubName;

    public CardHeaderBinding(ConstraintLayout rootView, IncludedBarBinding includedBar,
            ImageView ivDelete, ImageView ivShare,
            ConstraintLayout headerLayout, TextView tvHeadName,
            TextView tvSubName) {
        this.rootView = rootView;
        this.includedBar = includedBar;
        this.ivDelete = ivDelete;
        this.ivShare = ivShare;
        this.headerLayout = headerLayout;
        this.tvHeadName = tvHeadName;
        this.tvSubName = tvSubName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CardHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed with attachToRoot false so the inflater can still use the parent's
        // layout params while returning the inflated root itself, which bind needs; attaching is
        // then done by hand.
        View root = inflater.inflate(R.layout.N4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CardHeaderBinding bind(View rootView) {
        // Looks up each required child in order; the first one missing ends the lookup with an exception.
        int id;
        // Any break out of this labeled block skips the return and lands on the throw below with
        // id still holding the last id assigned; for example, if ivShare is absent, id is R.id.w9
        // and the message names that id.
        missingId: {
            id = R.id.O2;
            View includedBar = ViewBindings.findChildViewById(rootView, id);
            if (includedBar == null) {
                break missingId;
            }
            IncludedBarBinding binIncludedBar = IncludedBarBinding.bind(includedBar);

            id = R.id.E8;
            ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.w9;
            ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
            if (ivShare == null) {
                break missingId;
            }

            // headerLayout is the root itself, the same object as rootView. Because this cast runs
            // before the text lookups, a root of another type fails here with ClassCastException
            // even when a later id is also missing.
            ConstraintLayout headerLayout = (ConstraintLayout) rootView;

            id = R.id.ZG;
            TextView tvHeadName = ViewBindings.findChildViewById(rootView, id);
            if (tvHeadName == null) {
                break missingId;
            }

            id = R.id.VH;
            TextView tvSubName = ViewBindings.findChildViewById(rootView, id);
            if (tvSubName == null) {
                break missingId;
            }

            return new CardHeaderBinding((ConstraintLayout) rootView, binIncludedBar, ivDelete, ivShare,
                    headerLayout, tvHeadName, tvSubName);
        }
        // getResourceName gives the id in package:type/entry form, so the message shows a readable
        // name rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
