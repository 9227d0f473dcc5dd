/*
 * Binds an icon and a text label inside a LinearLayout root. inflate creates the view and bind
 * resolves both children once.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.permissionx.guolindev.R;

public final class ImageTextBinding implements ViewBinding {
    public final ImageView icon;

    public final TextView label;

    public final LinearLayout root;

    public ImageTextBinding(LinearLayout root, ImageView icon, TextView label) {
        this.root = root;
        this.icon = icon;
        this.label = label;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The icon is looked up first, then the label. The first one missing stops the search, and its
     * id is reported by resource name in a NullPointerException.
     */
    public static ImageTextBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.d;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon != null) {
                id = R.id.e;
                TextView label = ViewBindings.findChildViewById(rootView, id);
                if (label != null) {
                    return new ImageTextBinding((LinearLayout) rootView, icon, label);
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ImageTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, then added to parent only when attachToParent is true, which needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.b, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
