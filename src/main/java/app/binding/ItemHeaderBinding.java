/*
 * Holds a header layout's views, including a nested card section exposed as its own
 * ItemCardBinding. bind first finds the card's container by id and binds it through
 * ItemCardBinding.bind, then finds the two images and the name text. Any missing id, whether in
 * the header or inside the card, ends in a NullPointerException naming that id. contentLayout and
 * rootView are the same ConstraintLayout.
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

public final class ItemHeaderBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ConstraintLayout contentLayout;

    /**
     * A nested holder rather than a view; its getRoot is the child found under R.id.O2.
     */
    public final ItemCardBinding cardBinding;

    public final ImageView avatarImage;

    public final ImageView badgeImage;

    public final TextView nameText;

    /**
     * Parameter order differs from field order; callers must pass contentLayout fifth, after both
     * images.
     */
    public ItemHeaderBinding(ConstraintLayout rootView, ItemCardBinding cardBinding,
            ImageView avatarImage, ImageView badgeImage, ConstraintLayout contentLayout,
            TextView nameText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.cardBinding = cardBinding;
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
        this.nameText = nameText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.M4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemHeaderBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.O2;
            View cardBinding = ViewBindings.findChildViewById(rootView, id);
            if (cardBinding == null) {
                break missingId;
            }
            // Errors inside the card are not caught here, so they come out of ItemCardBinding.bind
            // with the card's own missing id. A container under R.id.O2 that lacks its children
            // therefore never reaches the avatar lookup.
            ItemCardBinding itemCardBinding = ItemCardBinding.bind(cardBinding);

            id = R.id.E8;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.w9;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            // The root is reused as contentLayout before the name lookup; a root of another type
            // throws ClassCastException here, before R.id.ZG is checked.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.ZG;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            return new ItemHeaderBinding((ConstraintLayout) rootView, itemCardBinding, avatarImage,
                    badgeImage, contentLayout, nameText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
