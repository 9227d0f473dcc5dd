/*
 * Holds typed references to the title, two buttons and three container layouts of a dialog view
 * whose root is a LinearLayout. inflate creates that view from its layout resource, and bind looks
 * up each child once. Callers then use the fields instead of repeated lookups.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.permissionx.guolindev.R;

public final class DialogActionBinding implements ViewBinding {
    public final Button cancelButton;

    public final LinearLayout contentLayout;

    public final Button confirmButton;

    public final LinearLayout footerLayout;

    public final LinearLayout messageLayout;

    public final TextView title;

    public final LinearLayout root;

    public DialogActionBinding(LinearLayout root, TextView title, Button confirmButton,
            LinearLayout contentLayout, LinearLayout messageLayout, Button cancelButton,
            LinearLayout footerLayout) {
        this.root = root;
        this.title = title;
        this.confirmButton = confirmButton;
        this.contentLayout = contentLayout;
        this.messageLayout = messageLayout;
        this.cancelButton = cancelButton;
        this.footerLayout = footerLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Looks up the six children in a fixed order and stops at the first one not found. The
     * labelled block then falls through to the error path, where id still holds that child's id.
     * The root itself is cast to LinearLayout.
     */
    public static DialogActionBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.a;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title != null) {
                id = R.id.b;
                Button confirmButton = ViewBindings.findChildViewById(rootView, id);
                if (confirmButton != null) {
                    id = R.id.c;
                    LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                    if (contentLayout != null) {
                        id = R.id.f;
                        LinearLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
                        if (messageLayout != null) {
                            id = R.id.g;
                            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
                            if (cancelButton != null) {
                                id = R.id.h;
                                LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
                                if (footerLayout != null) {
                                    return new DialogActionBinding((LinearLayout) rootView, title, confirmButton, contentLayout, messageLayout, cancelButton, footerLayout);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the numeric id into its resource name, which the
        // NullPointerException message reports.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static DialogActionBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    public static DialogActionBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The view is always inflated unattached and added afterwards, so parent must be non-null
        // whenever attachToParent is true. With a null parent, the inflater creates no layout
        // params for the root.
        View root = inflater.inflate(R.layout.a, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
