/*
 * Binds a merge-style layout whose children are inflated straight into a caller's parent, so the
 * parent itself becomes the binding root. inflate requires a non-null parent, inflates into it,
 * then calls bind on that parent. bind looks up three images, two Lottie animation views and three
 * texts in a fixed order, and builds the binding only when all eight are present. Any absent child
 * stops the chain, and the error message names its resource id.
 */
package app.binding;

import com.talrivan.live.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

/**
 * 包含三个图片位、两个 Lottie 动画位与三个文本的容器视图（merge 布局，根为父视图）
 */
public final class LottieBinding2 implements ViewBinding {
    public final View rootView;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ImageView thirdImage;
    public final LottieAnimationView firstAnimation;
    public final LottieAnimationView secondAnimation;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;

    public LottieBinding2(View rootView,
                          ImageView firstImage, ImageView secondImage, ImageView thirdImage,
                          LottieAnimationView firstAnimation, LottieAnimationView secondAnimation,
                          TextView firstText, TextView secondText, TextView thirdText) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.firstAnimation = firstAnimation;
        this.secondAnimation = secondAnimation;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static LottieBinding2 inflate(LayoutInflater inflater, ViewGroup parent) {
        // A merge layout has no root of its own, so there is nothing to bind without a parent;
        // this check fails early with the name "parent".
        if (parent == null) throw new NullPointerException("parent");
        // Because parent is non-null, the two-argument inflate attaches the inflated children to
        // it. That is why bind is then given parent rather than the inflate result.
        inflater.inflate(R.layout.M6, parent);
        return bind(parent);
    }

    /**
     * root is kept as given with no cast, so any View that contains the eight ids can be bound,
     * including a parent filled earlier by inflate.
     */
    public static LottieBinding2 bind(View root) {
        int id;
        id = R.id.E8;
        ImageView firstImage = (ImageView) ViewBindings.findChildViewById(root, id);
        if (firstImage != null) {
            id = R.id.Z9;
            ImageView secondImage = (ImageView) ViewBindings.findChildViewById(root, id);
            if (secondImage != null) {
                id = R.id.ya;
                ImageView thirdImage = (ImageView) ViewBindings.findChildViewById(root, id);
                if (thirdImage != null) {
                    id = R.id.uo;
                    LottieAnimationView firstAnimation = (LottieAnimationView) ViewBindings.findChildViewById(root, id);
                    if (firstAnimation != null) {
                        id = R.id.zo;
                        LottieAnimationView secondAnimation = (LottieAnimationView) ViewBindings.findChildViewById(root, id);
                        if (secondAnimation != null) {
                            id = R.id.Yp;
                            TextView firstText = (TextView) ViewBindings.findChildViewById(root, id);
                            if (firstText != null) {
                                id = R.id.DD;
                                TextView secondText = (TextView) ViewBindings.findChildViewById(root, id);
                                if (secondText != null) {
                                    id = R.id.pF;
                                    TextView thirdText = (TextView) ViewBindings.findChildViewById(root, id);
                                    if (thirdText != null) {
                                        return new LottieBinding2(root, firstImage, secondImage, thirdImage, firstAnimation, secondAnimation, firstText, secondText, thirdText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null, and id is still the last id tried. For
        // example, if the three images and the first animation are found, id is R.id.zo here.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
