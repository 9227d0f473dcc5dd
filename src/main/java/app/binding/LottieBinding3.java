/*
 * Binds a layout that is inflated straight into a caller-supplied parent rather than returned as
 * its own tree. The layout holds three ImageViews, two LottieAnimationViews and two TextViews, all
 * required. inflate adds the layout's views to the parent and then runs bind on the parent itself,
 * so the parent becomes rootView. rootView is kept as a plain View and is never cast to a layout
 * type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.talrivan.live.R;

/**
 * Lottie 动画绑定。
 */
public final class LottieBinding3 implements ViewBinding {
    /**
     * Holds the parent passed to inflate, or whatever view was given to bind. It is the container
     * of the seven child views, not a view from the layout resource.
     */
    public final View rootView;

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final ImageView thirdImage;

    public final LottieAnimationView firstLottie;

    public final LottieAnimationView secondLottie;

    public final TextView firstText;

    public final TextView secondText;

    public LottieBinding3(View rootView, ImageView firstImage, ImageView secondImage, ImageView thirdImage, LottieAnimationView firstLottie, LottieAnimationView secondLottie, TextView firstText, TextView secondText) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.firstLottie = firstLottie;
        this.secondLottie = secondLottie;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    /**
     * Looks up seven children in a fixed order: images first, then animations, then texts. The
     * first null ends the chain with id still set to that view's ID, so the message names it. For
     * example, a missing second animation leaves id at R.id.zo, and the two text lookups are never
     * made. rootView is stored as given, with no cast.
     */
    public static LottieBinding3 bind(View rootView) {
        int id = R.id.E8;
        ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
        if (firstImage != null) {
            id = R.id.ya;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage != null) {
                id = R.id.Wa;
                ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
                if (thirdImage != null) {
                    id = R.id.uo;
                    LottieAnimationView firstLottie = ViewBindings.findChildViewById(rootView, id);
                    if (firstLottie != null) {
                        id = R.id.zo;
                        LottieAnimationView secondLottie = ViewBindings.findChildViewById(rootView, id);
                        if (secondLottie != null) {
                            id = R.id.xE;
                            TextView firstText = ViewBindings.findChildViewById(rootView, id);
                            if (firstText != null) {
                                id = R.id.pF;
                                TextView secondText = ViewBindings.findChildViewById(rootView, id);
                                if (secondText != null) {
                                    return new LottieBinding3(rootView, firstImage, secondImage, thirdImage, firstLottie, secondLottie, firstText, secondText);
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
     * The two-argument inflate attaches the inflated views to parent. A null parent is therefore
     * rejected up front with a NullPointerException whose message is "parent".
     */
    public static LottieBinding3 inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent != null) {
            inflater.inflate(R.layout.O6, parent);
            // Binds the parent rather than a separate inflated root, so the seven child lookups
            // run against the parent's subtree.
            return bind(parent);
        } else {
            throw new NullPointerException("parent");
        }
    }

    @Override
    public View getRoot() {
        return this.rootView;
    }
}
