/*
 * Binds an existing ConstraintLayout that holds two images, a LinearLayout, a text and two plain
 * views. There is no inflate here, so callers bind a view they already have. bind walks six
 * lookups in order, each nested under the previous one's success, and returns the binding only
 * when all six are found. The first missing view ends the walk and is named in the thrown
 * exception.
 */
package app.binding;

import com.talrivan.live.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


/**
 * 含两个图片、一个 LinearLayout、一个文本与两个 View 的布局绑定
 */
public final class ProfileHeaderBinding2 implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatImageView firstImage;
    public final ImageView secondImage;
    public final LinearLayout linearLayout;
    public final TextView textView;
    public final View firstView;
    public final View secondView;

    public ProfileHeaderBinding2(ConstraintLayout rootView,
                                 AppCompatImageView firstImage,
                                 ImageView secondImage,
                                 LinearLayout linearLayout,
                                 TextView textView,
                                 View firstView,
                                 View secondView) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.linearLayout = linearLayout;
        this.textView = textView;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The argument must be a ConstraintLayout because it is cast at the end. The first child must
     * be an AppCompatImageView, not just any ImageView, or the cast throws ClassCastException.
     */
    public static ProfileHeaderBinding2 bind(View view) {
        int id;
        // Each lookup searches the view's descendants for one id. When several children are
        // absent, this order decides which missing id is reported.
        id = R.id.Na;
        AppCompatImageView firstImage = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (firstImage != null) {
            id = R.id.Oa;
            ImageView secondImage = (ImageView) ViewBindings.findChildViewById(view, id);
            if (secondImage != null) {
                id = R.id.am;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (linearLayout != null) {
                    id = R.id.sC;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
                    if (textView != null) {
                        id = R.id.YV;
                        View firstView = ViewBindings.findChildViewById(view, id);
                        if (firstView != null) {
                            id = R.id.aW;
                            View secondView = ViewBindings.findChildViewById(view, id);
                            if (secondView != null) {
                                return new ProfileHeaderBinding2(
                                        (ConstraintLayout) view, firstImage, secondImage, linearLayout, textView, firstView, secondView);
                            }
                        }
                    }
                }
            }
        }
        // id keeps the last id tried. For example, if the images and the LinearLayout are present
        // but the text is absent, the message names R.id.sC.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
