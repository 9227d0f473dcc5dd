/*
 * Binds a layout whose root is a ConstraintLayout holding four required ImageViews. inflate builds
 * the view tree, optionally adds it to a parent, and passes its root to bind. bind looks up each
 * child by ID in a fixed order. It either returns a binding that holds the root and all four
 * images in final fields, or throws an exception naming the first child it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;

/**
 * 四图内容绑定。
 */
public final class FourImageBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final ImageView thirdImage;

    public final ImageView fourthImage;

    public FourImageBinding(ConstraintLayout rootView, ImageView firstImage, ImageView secondImage, ImageView thirdImage, ImageView fourthImage) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
    }

    /**
     * Each lookup runs only if the one before it succeeded, and id always holds the last ID tried.
     * So a missing second image leaves id at R.id.l9, and the exception names that view. The root
     * must be a ConstraintLayout or the final cast fails.
     */
    public static FourImageBinding bind(View rootView) {
        int id = R.id.X8;
        ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
        if (firstImage != null) {
            id = R.id.l9;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage != null) {
                id = R.id.ab;
                ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
                if (thirdImage != null) {
                    id = R.id.ic;
                    ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
                    if (fourthImage != null) {
                        return new FourImageBinding((ConstraintLayout) rootView, firstImage, secondImage, thirdImage, fourthImage);
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static FourImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets the parent supply layout params without adding
        // the view, and keeps bind working on the inflated root rather than on the parent. The add
        // is then done by hand, so a non-null parent is needed when attachToParent is true.
        View view = inflater.inflate(R.layout.M1, parent, false);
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
