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
    public final ImageView imageView1;

    /**
     * View with ID {@code Ga}.
     */
    public final ImageView imageView2;

    /**
     * View with ID {@code Pa}.
     */
    public final ImageView imageView3;

    /**
     * View with ID {@code Qa}.
     */
    public final ImageView imageView4;

    /**
     * View with ID {@code Ra}.
     */
    public final ImageView imageView5;

    /**
     * View with ID {@code Sa}.
     */
    public final ImageView imageView6;

    /**
     * View with ID {@code Ta}.
     */
    public final ImageView imageView7;

    /**
     * View with ID {@code Ua}.
     */
    public final ImageView imageView8;

    /**
     * View with ID {@code FB}.
     */
    public final TextView textView1;

    /**
     * View with ID {@code aE}.
     */
    public final TextView textView2;

    /**
     * View with ID {@code EE}.
     */
    public final TextView textView3;

    /**
     * View with ID {@code tG}.
     */
    public final TextView textView4;

    /**
     * View with ID {@code kV}.
     */
    public final View divider;

    /**
     * Copies each view into its field with no null checks. Only bind() guarantees that every field
     * is non-null.
     */
    public ProfileHeaderBinding(ConstraintLayout rootLayout, ImageView imageView1, ImageView imageView2,
                                ImageView imageView3, ImageView imageView4, ImageView imageView5,
                                ImageView imageView6, ImageView imageView7, ImageView imageView8, TextView textView1,
                                TextView textView2, TextView textView3, TextView textView4, View divider) {
        this.rootLayout = rootLayout;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.imageView8 = imageView8;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.divider = divider;
    }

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

        // Always holds the ID of the most recent lookup, so the exception below names the view
        // that stopped the chain.
        int id;

        // Thirteen lookups run in this fixed order and the first null stops the chain. A layout
        // missing both O9 and kV therefore reports only O9, and later IDs are not checked until
        // earlier ones are present.
        id = R.id.O9;
        ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
        if (imageView1 != null) {
            id = R.id.Ga;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 != null) {
                id = R.id.Pa;
                ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
                if (imageView3 != null) {
                    id = R.id.Qa;
                    ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
                    if (imageView4 != null) {
                        id = R.id.Ra;
                        ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
                        if (imageView5 != null) {
                            id = R.id.Sa;
                            ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
                            if (imageView6 != null) {
                                id = R.id.Ta;
                                ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
                                if (imageView7 != null) {
                                    id = R.id.Ua;
                                    ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
                                    if (imageView8 != null) {
                                        id = R.id.FB;
                                        TextView textView1 = ViewBindings.findChildViewById(rootView, id);
                                        if (textView1 != null) {
                                            id = R.id.aE;
                                            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
                                            if (textView2 != null) {
                                                id = R.id.EE;
                                                TextView textView3 = ViewBindings.findChildViewById(rootView, id);
                                                if (textView3 != null) {
                                                    id = R.id.tG;
                                                    TextView textView4 = ViewBindings.findChildViewById(rootView, id);
                                                    if (textView4 != null) {
                                                        id = R.id.kV;
                                                        View divider = ViewBindings.findChildViewById(rootView, id);
                                                        if (divider != null) {
                                                            // The root is cast only here, after all thirteen
                                                            // views are found. A root that is not a
                                                            // ConstraintLayout, but has every view, throws
                                                            // ClassCastException rather than the
                                                            // NullPointerException below.
                                                            return new ProfileHeaderBinding((ConstraintLayout) rootView, imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, textView1, textView2, textView3, textView4, divider);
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
        // Reached only when a lookup returned null; id is that lookup's ID. getResourceName turns
        // the numeric ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ProfileHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the returned view is this layout's root and not parent,
        // and parent still supplies layout params. Passing attachToParent true with a null parent
        // throws NullPointerException on addView.
        View root = inflater.inflate(R.layout.H4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
