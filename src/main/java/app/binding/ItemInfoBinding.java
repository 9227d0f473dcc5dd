package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;

/**
 * View binding for a layout rooted at a {@link ConstraintLayout}.
 * @see ConstraintLayout
 */
public final class ItemInfoBinding implements ViewBinding {

    /**
     * Root node: {@link #rootLayout}
     */
    public final ConstraintLayout rootLayout;

    /**
     * View with ID {@code E8}.
     */
    public final ImageView avatarImage;

    /**
     * View with ID {@code V9}.
     */
    public final ImageView creditImage;

    /**
     * View with ID {@code SB}.
     */
    public final TextView inviteButton;

    /**
     * View with ID {@code rC}.
     */
    public final TextView micSeqText;

    /**
     * View with ID {@code pF}.
     */
    public final TextView nameText;

    public ItemInfoBinding(ConstraintLayout rootLayout, ImageView avatarImage, ImageView creditImage,
                           TextView inviteButton, TextView micSeqText, TextView nameText) {
        this.rootLayout = rootLayout;
        this.avatarImage = avatarImage;
        this.creditImage = creditImage;
        this.inviteButton = inviteButton;
        this.micSeqText = micSeqText;
        this.nameText = nameText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /*
     * @return A new {@link ItemInfoBinding} bound to {@code rootView}.
     * @param rootView Rooted at {@link ConstraintLayout}
     * @throws NullPointerException if a required view is missing from {@code rootView}.
     */
    @NonNull
    public static ItemInfoBinding bind(@NonNull View rootView) {

        int id;

        // Five lookups run in this order and stop at the first null, so only the first missing
        // view is reported.
        id = R.id.E8;
        ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
        if (avatarImage != null) {
            id = R.id.V9;
            ImageView creditImage = ViewBindings.findChildViewById(rootView, id);
            if (creditImage != null) {
                id = R.id.SB;
                TextView inviteButton = ViewBindings.findChildViewById(rootView, id);
                if (inviteButton != null) {
                    id = R.id.rC;
                    TextView micSeqText = ViewBindings.findChildViewById(rootView, id);
                    if (micSeqText != null) {
                        id = R.id.pF;
                        TextView nameText = ViewBindings.findChildViewById(rootView, id);
                        if (nameText != null) {
                            // The root is cast only after all five views are found. A root of
                            // another type then throws ClassCastException instead of
                            // NullPointerException.
                            return new ItemInfoBinding((ConstraintLayout) rootView, avatarImage, creditImage, inviteButton, micSeqText, nameText);
                        }
                    }
                }
            }
        }
        // id still holds the failed lookup's ID. getResourceName turns it into a resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so this layout's root is returned. Passing attachToParent true with
        // a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.k5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
