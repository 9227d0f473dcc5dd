/*
 * Holds the views of a picker layout: a SimplePickerView with cancel, confirm and title text under
 * a ConstraintLayout root. inflate creates the tree and calls bind, which checks the four ids in a
 * fixed order and only then builds the holder. The first missing id is turned into its resource
 * name and thrown in a NullPointerException, so no later id is checked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;
import com.alsania.view.lantavan.SimplePickerView;

public final class PickerBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final SimplePickerView picker;

    public final TextView cancelText;
    public final TextView confirmText;
    public final TextView titleText;

    /**
     * Receives views that bind has already checked; nothing here validates them.
     */
    public PickerBinding(ConstraintLayout rootView, SimplePickerView picker, TextView cancelText,
            TextView confirmText, TextView titleText) {
        this.rootView = rootView;
        this.picker = picker;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.titleText = titleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PickerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.w2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Example: if R.id.Xz and R.id.CE resolve but R.id.bG does not, the block is left with id
     * equal to R.id.bG. The title lookup never runs, and the message names that confirm id.
     */
    public static PickerBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.Xz;
            // The generic lookup casts to SimplePickerView at this assignment, so a view of
            // another type under this id throws ClassCastException instead of the missing-view
            // error.
            SimplePickerView picker = ViewBindings.findChildViewById(rootView, id);
            if (picker == null) {
                break missingId;
            }

            id = R.id.CE;
            TextView cancelText = ViewBindings.findChildViewById(rootView, id);
            if (cancelText == null) {
                break missingId;
            }

            id = R.id.bG;
            TextView confirmText = ViewBindings.findChildViewById(rootView, id);
            if (confirmText == null) {
                break missingId;
            }

            id = R.id.uH;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new PickerBinding((ConstraintLayout) rootView, picker, cancelText, confirmText,
                    titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
