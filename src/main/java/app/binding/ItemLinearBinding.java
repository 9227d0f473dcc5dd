/*
 * Holds the views of a row whose root is a LinearLayout holding an icon and a label. inflate
 * creates the row and passes its root to bind, which checks the two ids in order and builds the
 * holder; contentLayout is the root itself. A missing id is reported by name in a
 * NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;

public final class ItemLinearBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final ImageView iconImage;

    public final LinearLayout contentLayout;

    public final TextView labelText;

    public ItemLinearBinding(LinearLayout rootView, ImageView iconImage,
            LinearLayout contentLayout, TextView labelText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.labelText = labelText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemLinearBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view the row root that bind must
        // receive; calling this method with attachToParent true and a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.y5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemLinearBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.J9;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            // No lookup: the root doubles as contentLayout, so it must be a LinearLayout, or a
            // ClassCastException is thrown before R.id.BD is checked.
            LinearLayout contentLayout = (LinearLayout) rootView;

            id = R.id.BD;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            return new ItemLinearBinding((LinearLayout) rootView, iconImage, contentLayout,
                    labelText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
