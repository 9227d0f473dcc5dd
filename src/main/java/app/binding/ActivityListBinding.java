package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;
import com.alsania.view.TitleBarNew;

/**
 * View binding for a layout rooted at a {@link ConstraintLayout}.
 * @see ConstraintLayout
 */
public final class ActivityListBinding implements ViewBinding {

    /**
     * Root node: {@link #rootLayout}
     */
    public final ConstraintLayout rootLayout;

    /**
     * View with ID {@code zy}.
     */
    public final RecyclerView recyclerView;

    /**
     * View with ID {@code xA}.
     */
    public final TitleBarNew titleBar;

    public ActivityListBinding(ConstraintLayout rootLayout, RecyclerView recyclerView,
                               TitleBarNew titleBar) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /*
     * @return A new {@link ActivityListBinding} bound to {@code rootView}.
     * @param rootView Rooted at {@link ConstraintLayout}
     * @throws NullPointerException if a required view is missing from {@code rootView}.
     */
    @NonNull
    public static ActivityListBinding bind(@NonNull View rootView) {

        int id;

        // Two lookups run in this order; the first null stops the chain and is the only one
        // reported.
        id = R.id.zy;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = R.id.xA;
            TitleBarNew titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar != null) {
                // The root is cast only after both views are found. A root of another type throws
                // ClassCastException rather than NullPointerException.
                return new ActivityListBinding((ConstraintLayout) rootView, recyclerView, titleBar);
            }
        }
        // id still holds the failed lookup's ID, and getResourceName turns it into a name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivityListBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, no layout params come from a parent and nothing is attached.
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static ActivityListBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so this layout's root is returned. Passing attachToParent true with
        // a null parent throws NullPointerException on addView.
        View root = inflater.inflate(R.layout.y, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
