/*
 * Binds a layout whose ConstraintLayout root holds one RecyclerView. inflate creates the tree from
 * a layout resource and bind returns a binding with both views, or throws a NullPointerException
 * naming the RecyclerView's id when it is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;

public final class RecyclerBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final RecyclerView recyclerView;

    public RecyclerBinding(ConstraintLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static RecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent only supplies layout params; the view is added below only when attachToParent is
        // true, and parent must then be non-null.
        View root = inflater.inflate(R.layout.q3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecyclerBinding bind(View rootView) {
        // Every required child view must exist; otherwise the missing id is reported.
        int id;
        missingId: {
            // With a single lookup, this is the only id the error below can ever name.
            id = R.id.zy;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new RecyclerBinding((ConstraintLayout) rootView, recyclerView);
        }
        // Reached only through the break, with id still set to the RecyclerView's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
