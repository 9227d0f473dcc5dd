/*
 * Holds a ConstraintLayout root with a RecyclerView and two text views, all found by id. inflate
 * builds the tree and passes its root to bind, which checks the recycler, the title text and the
 * empty text in that order. The first absent id stops the lookup, and its resource name is thrown
 * in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;

public final class RecyclerBinding2 implements ViewBinding {
    public final ConstraintLayout rootView;

    public final RecyclerView recyclerView;

    public final TextView titleText;

    public final TextView emptyText;

    public RecyclerBinding2(ConstraintLayout rootView, RecyclerView recyclerView,
            TextView titleText, TextView emptyText) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.emptyText = emptyText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static RecyclerBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so bind gets the layout root; when attachToParent is true, addView
        // below attaches it, and parent must not be null.
        View root = inflater.inflate(R.layout.C1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Example: a root that holds R.id.xy and R.id.rC but not R.id.uH leaves the block with id
     * equal to R.id.uH, so the message names that id and no holder is returned.
     */
    public static RecyclerBinding2 bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.xy;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.rC;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.uH;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            // Reached only when all three lookups succeeded; the root must be a ConstraintLayout
            // for this cast.
            return new RecyclerBinding2((ConstraintLayout) rootView, recyclerView, titleText, emptyText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
