/*
 * Finds and holds thirteen child views of a ConstraintLayout root in the view-binding style. bind
 * looks each one up by ID in declaration order and either returns a fully filled binding or
 * throws, naming the first missing view; inflate creates the tree and delegates to bind. Since
 * that check runs on both paths, a binding obtained through bind or inflate never holds a null
 * view, and its fields never change after construction.
 */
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
public final class ProfileHeaderBinding implements ViewBinding {

    /**
     * Root node: {@link #rootLayout}
     */
    public final ConstraintLayout rootLayout;

    /**
     * View with ID {@code O9}.
     */
    public final ImageView genderIcon;

    /**
     * View with ID {@code Ga}.
     */
    public final ImageView idCheckIcon;

    /**
     * View with ID {@code Pa}.
     */
    public final ImageView albumImage1;

    /**
     * View with ID {@code Qa}.
     */
    public final ImageView albumImage2;

    /**
     * View with ID {@code Ra}.
     */
    public final ImageView albumImage3;

    /**
     * View with ID {@code Sa}.
     */
    public final ImageView albumImage4;

    /**
     * View with ID {@code Ta}.
     */
    public final ImageView albumImage5;

    /**
     * View with ID {@code Ua}.
     */
    public final ImageView personalCertIcon;

    /**
     * View with ID {@code FB}.
     */
    public final TextView ageText;

    /**
     * View with ID {@code aE}.
     */
    public final TextView heightText;

    /**
     * View with ID {@code EE}.
     */
    public final TextView cityText;

    /**
     * View with ID {@code tG}.
     */
    public final TextView introText;

    /**
     * View with ID {@code kV}.
     */
    public final View divider;

    /**
     * Takes the views by position; swapping two arguments of the same type, such as two album
     * images, still compiles but binds the wrong view.
     */
    public ProfileHeaderBinding(ConstraintLayout rootLayout, ImageView genderIcon, ImageView idCheckIcon,
                                ImageView albumImage1, ImageView albumImage2, ImageView albumImage3,
                                ImageView albumImage4, ImageView albumImage5, ImageView personalCertIcon, TextView ageText,
                                TextView heightText, TextView cityText, TextView introText, View divider) {
        // Plain assignments with no null checks; only bind enforces that each view exists.
        this.rootLayout = rootLayout;
        this.genderIcon = genderIcon;
        this.idCheckIcon = idCheckIcon;
        this.albumImage1 = albumImage1;
        this.albumImage2 = albumImage2;
        this.albumImage3 = albumImage3;
        this.albumImage4 = albumImage4;
        this.albumImage5 = albumImage5;
        this.personalCertIcon = personalCertIcon;
        this.ageText = ageText;
        this.heightText = heightText;
        this.cityText = cityText;
        this.introText = introText;
        this.divider = divider;
    }

    /**
     * Returns the same object that bind cast from rootView.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /*
     * @return A new {@link ProfileHeaderBinding} bound to {@code rootView}.
     * @param rootView Rooted at {@link ConstraintLayout}
     * @throws NullPointerException if a required view is missing from {@code rootView}.
     */
    @NonNull
    public static ProfileHeaderBinding bind(@NonNull View rootView) {

        // Always holds the ID currently being checked, which is what the error message reports if
        // that check fails.
        int id;

        // First check; an absent gender icon ends the method before any other lookup runs.
        id = R.id.O9;
        ImageView genderIcon = ViewBindings.findChildViewById(rootView, id);
        if (genderIcon != null) {
            id = R.id.Ga;
            ImageView idCheckIcon = ViewBindings.findChildViewById(rootView, id);
            if (idCheckIcon != null) {
                // The five album images follow in the order Pa, Qa, Ra, Sa, Ta; each one is
                // required, so a layout with fewer than five of them fails.
                id = R.id.Pa;
                ImageView albumImage1 = ViewBindings.findChildViewById(rootView, id);
                if (albumImage1 != null) {
                    id = R.id.Qa;
                    ImageView albumImage2 = ViewBindings.findChildViewById(rootView, id);
                    if (albumImage2 != null) {
                        id = R.id.Ra;
                        ImageView albumImage3 = ViewBindings.findChildViewById(rootView, id);
                        if (albumImage3 != null) {
                            id = R.id.Sa;
                            ImageView albumImage4 = ViewBindings.findChildViewById(rootView, id);
                            if (albumImage4 != null) {
                                // Example: with the first six views present and Ta absent, the
                                // chain is left here with id equal to R.id.Ta.
                                id = R.id.Ta;
                                ImageView albumImage5 = ViewBindings.findChildViewById(rootView, id);
                                if (albumImage5 != null) {
                                    id = R.id.Ua;
                                    ImageView personalCertIcon = ViewBindings.findChildViewById(rootView, id);
                                    if (personalCertIcon != null) {
                                        // The text views are checked only after all image views,
                                        // so a layout missing both an image and a text view
                                        // reports the image.
                                        id = R.id.FB;
                                        TextView ageText = ViewBindings.findChildViewById(rootView, id);
                                        if (ageText != null) {
                                            id = R.id.aE;
                                            TextView heightText = ViewBindings.findChildViewById(rootView, id);
                                            if (heightText != null) {
                                                id = R.id.EE;
                                                TextView cityText = ViewBindings.findChildViewById(rootView, id);
                                                if (cityText != null) {
                                                    id = R.id.tG;
                                                    TextView introText = ViewBindings.findChildViewById(rootView, id);
                                                    if (introText != null) {
                                                        // The divider is the only plain View and the last
                                                        // check.
                                                        id = R.id.kV;
                                                        View divider = ViewBindings.findChildViewById(rootView, id);
                                                        if (divider != null) {
                                                            // The cast to ConstraintLayout happens only after
                                                            // every lookup succeeds, so a wrongly typed root
                                                            // that also lacks a child reports the missing child,
                                                            // not a ClassCastException.
                                                            return new ProfileHeaderBinding((ConstraintLayout) rootView, genderIcon, idCheckIcon, albumImage1, albumImage2, albumImage3, albumImage4, albumImage5, personalCertIcon, ageText, heightText, cityText, introText, divider);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full name in package:type/entry form, so the message
        // identifies the missing view exactly.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is the type a caller sees when the layout lacks any required view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the parent only supplies layout params; attaching happens below
        // and then requires a non-null parent.
        View root = inflater.inflate(R.layout.H4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Every view is checked by bind, so a layout without one of the thirteen IDs fails here
        // rather than at a later field access.
        return bind(root);
    }

}
