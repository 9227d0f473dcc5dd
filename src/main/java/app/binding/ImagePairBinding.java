/*
 * Binds a ConstraintLayout layout holding two required ImageViews and one TextView. inflate
 * creates the view tree and passes its root to bind. bind resolves the three children in order and
 * throws a NullPointerException naming the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;

/**
 * 双图绑定。
 */
public final class ImagePairBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final TextView textView;

    public ImagePairBinding(ConstraintLayout rootView, ImageView firstImage, ImageView secondImage, TextView textView) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.textView = textView;
    }

    /**
     * The nested checks stop at the first null. Because id is reassigned before each lookup, a
     * missing TextView gives a message with the resource name of R.id.WB.
     */
    public static ImagePairBinding bind(View rootView) {
        int id = R.id.F8;
        ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
        if (firstImage != null) {
            id = R.id.B9;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage != null) {
                id = R.id.WB;
                TextView textView = ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    return new ImagePairBinding((ConstraintLayout) rootView, firstImage, secondImage, textView);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ImagePairBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent may be null only when attachToParent is false, since addView is called on it
        // otherwise.
        View view = inflater.inflate(R.layout.Q4, parent, false);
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
