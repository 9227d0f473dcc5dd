/*
 * Wraps a ConstraintLayout that holds an image, a list and one plain child view, all found by id
 * at bind time. inflate builds the layout and hands its root to bind, which looks up the three
 * children in turn. bind either returns a binding holding them or throws an exception naming the
 * first id it could not find.
 */
package app.binding;

import com.talrivan.live.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


/**
 * 含 ImageView、RecyclerView 与一个 View 的布局绑定
 */
public final class ListBinding2 implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView imageView;
    public final RecyclerView recyclerView;
    public final View childView;

    public ListBinding2(ConstraintLayout rootView, ImageView imageView, RecyclerView recyclerView, View childView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.childView = childView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ListBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // The view is inflated with attachToRoot false, so the parent only supplies layout params.
        // When attach is true the view is added here instead, and in that case parent must not be
        // null.
        View view = inflater.inflate(R.layout.A2, parent, false);
        if (attach) parent.addView(view);
        return bind(view);
    }

    public static ListBinding2 bind(View view) {
        int id;
        // id holds the id of the lookup just tried. For example, if the image is found but the
        // list is not, id is R.id.Py when the throw below runs.
        id = R.id.X8;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.Py;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                id = R.id.bV;
                View childView = ViewBindings.findChildViewById(view, id);
                if (childView != null) {
                    return new ListBinding2((ConstraintLayout) view, imageView, recyclerView, childView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
