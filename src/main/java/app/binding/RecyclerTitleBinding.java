/*
 * Binds a ConstraintLayout screen made of an inner ConstraintLayout, an ImageView, a RecyclerView,
 * a TitleBarNew and three TextViews. Callers use one of the inflate overloads, which build the
 * tree and hand it to bind. bind resolves the seven children and either returns the binding or
 * throws with the name of the first missing ID. The one-argument inflate produces a tree that is
 * not attached to any parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;
import com.alsania.view.TitleBarNew;

/**
 * 列表标题容器绑定。
 */
public final class RecyclerTitleBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * A nested ConstraintLayout inside rootView, separate from it; both references are kept.
     */
    public final ConstraintLayout innerLayout;

    public final ImageView imageView;

    public final RecyclerView recyclerView;

    public final TitleBarNew titleBar;

    public final TextView firstText;

    public final TextView secondText;

    public final TextView thirdText;

    public RecyclerTitleBinding(ConstraintLayout rootView, ConstraintLayout innerLayout, ImageView imageView, RecyclerView recyclerView, TitleBarNew titleBar, TextView firstText, TextView secondText, TextView thirdText) {
        this.rootView = rootView;
        this.innerLayout = innerLayout;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    /**
     * The seven lookups run in order and each one guards the next, so at most one failure is
     * reported. For example, a missing RecyclerView leaves id at R.id.Dy. A root that is not a
     * ConstraintLayout causes a ClassCastException at the constructor call instead.
     */
    public static RecyclerTitleBinding bind(View rootView) {
        int id = R.id.V2;
        ConstraintLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
        if (innerLayout != null) {
            id = R.id.U8;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = R.id.Dy;
                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    id = R.id.wA;
                    TitleBarNew titleBar = ViewBindings.findChildViewById(rootView, id);
                    if (titleBar != null) {
                        id = R.id.CB;
                        TextView firstText = ViewBindings.findChildViewById(rootView, id);
                        if (firstText != null) {
                            id = R.id.HB;
                            TextView secondText = ViewBindings.findChildViewById(rootView, id);
                            if (secondText != null) {
                                id = R.id.DC;
                                TextView thirdText = ViewBindings.findChildViewById(rootView, id);
                                if (thirdText != null) {
                                    return new RecyclerTitleBinding((ConstraintLayout) rootView, innerLayout, imageView, recyclerView, titleBar, firstText, secondText, thirdText);
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Passes no parent and attachToParent false. The layout is inflated without parent layout
     * params and is not added anywhere, so the caller must attach getRoot itself.
     */
    public static RecyclerTitleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    public static RecyclerTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.X5, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
