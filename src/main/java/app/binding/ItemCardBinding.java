/*
 * Binds an existing view tree with a ConstraintLayout root, a cover image, an info LinearLayout
 * and two text views. It has no inflate method; ItemHeaderBinding calls bind on a child view of
 * its own layout to get this holder. bind checks the four ids in order and throws a
 * NullPointerException naming the first one that is missing.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;

public final class ItemCardBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView coverImage;

    public final LinearLayout infoLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    public ItemCardBinding(ConstraintLayout rootView, ImageView coverImage,
            LinearLayout infoLayout, TextView titleText, TextView subtitleText) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.infoLayout = infoLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Needs a view that is already inflated, and the four ids must sit beneath it. Example: if
     * coverImage and infoLayout are found but no view has R.id.sC, id still equals R.id.sC when
     * the block is left, and that name is thrown.
     */
    public static ItemCardBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.K9;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.Ul;
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.sC;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.ED;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The cast needs the passed view to be a ConstraintLayout; ItemHeaderBinding passes
            // the view found under R.id.O2, so that view must have this type.
            return new ItemCardBinding((ConstraintLayout) rootView, coverImage, infoLayout, titleText,
                    subtitleText);
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
