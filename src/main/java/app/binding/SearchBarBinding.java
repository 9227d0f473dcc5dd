/*
 * Binds a layout whose ConstraintLayout root holds an EditText, an ImageView and three TextViews.
 * inflate creates the tree from a layout resource and passes it to bind, which looks up the five
 * children in a fixed order and returns a binding with all of them. If any is missing, the lookups
 * stop at that view and a NullPointerException names its resource id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;

public final class SearchBarBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final EditText input;

    public final ImageView icon;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView actionText;

    public SearchBarBinding(ConstraintLayout rootView, EditText input, ImageView icon,
            TextView titleText, TextView subtitleText, TextView actionText) {
        this.rootView = rootView;
        this.input = input;
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionText = actionText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SearchBarBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent contributes layout params only; attaching happens below when attachToParent is
        // true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.u1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SearchBarBinding bind(View rootView) {
        // Every required child view must exist; otherwise the missing id is reported.
        int id;
        missingId: {
            // The input is checked first, so if several views are missing the input's id is the
            // one reported.
            id = R.id.k4;
            EditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            id = R.id.X8;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // The three TextView lookups each declare TextView as the result type; a view found
            // under these ids must be a TextView or the assignment throws ClassCastException.
            id = R.id.rC;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.dH;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The last required child; reaching the return below means all five lookups succeeded.
            id = R.id.uH;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's root is not a
            // ConstraintLayout.
            return new SearchBarBinding((ConstraintLayout) rootView, input, icon, titleText, subtitleText,
                    actionText);
        }
        // id still holds the lookup that failed; getResourceName converts it into the resource's
        // full name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
