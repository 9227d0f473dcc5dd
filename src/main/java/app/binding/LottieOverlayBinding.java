/*
 * Maps a layout whose ConstraintLayout root holds three ImageViews, a nested ConstraintLayout, a
 * LottieAnimationView, five TextViews and a divider View. inflate builds the view tree from
 * R.layout.o5 and passes it to bind. bind resolves each child by id in declaration order and
 * throws on the first one that is absent. The binding only stores references; nothing here starts,
 * stops or configures the animation view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.talrivan.live.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * LottieOverlayBinding：布局的视图绑定。
 */
public final class LottieOverlayBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * The Lottie animation view is only referenced here. Loading and playing an animation is left
     * to whoever holds the binding.
     */
    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView levelText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final View divider;

    public LottieOverlayBinding(@NonNull ConstraintLayout root, @NonNull ImageView avatarImage,
            @NonNull ImageView coverImage, @NonNull ImageView badgeImage,
            @NonNull ConstraintLayout contentLayout, @NonNull LottieAnimationView animationView,
            @NonNull TextView nameText, @NonNull TextView levelText, @NonNull TextView countText,
            @NonNull TextView priceText, @NonNull TextView timeText, @NonNull View divider) {
        this.root = root;
        this.avatarImage = avatarImage;
        this.coverImage = coverImage;
        this.badgeImage = badgeImage;
        this.contentLayout = contentLayout;
        this.animationView = animationView;
        this.nameText = nameText;
        this.levelText = levelText;
        this.countText = countText;
        this.priceText = priceText;
        this.timeText = timeText;
        this.divider = divider;
    }

    /**
     * 填充布局，绑定控件并创建当前对象。
     */
    @NonNull
    public static LottieOverlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root itself, which bind casts to
        // ConstraintLayout. When attachToParent is true, the view is added with addView, and that
        // call needs a non-null parent.
        View root = inflater.inflate(R.layout.o5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 按 id 绑定控件，缺少任一控件时抛出 NullPointerException。
     */
    @NonNull
    public static LottieOverlayBinding bind(@NonNull View rootView) {
        // id trails the current lookup so that a break leaves it on the failing id. For example,
        // if the ten views from R.id.E8 to R.id.IH all resolve but R.id.PV does not, id equals
        // R.id.PV at the break and the message carries that name. Only the first absent view is
        // ever reported.
        int id;
        missingId:
        {
            id = R.id.E8;
            ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.Db;
            ImageView coverImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.Eb;
            ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = R.id.Xl;
            // This ConstraintLayout is a child found by id, distinct from the root
            // ConstraintLayout; the binding holds both.
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.wo;
            LottieAnimationView animationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            id = R.id.BE;
            TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.FE;
            TextView levelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (levelText == null) {
                break missingId;
            }

            id = R.id.pF;
            TextView countText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.ZG;
            TextView priceText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.IH;
            TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.PV;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // Reached only after all eleven child lookups succeeded. A root that is not a
            // ConstraintLayout fails here with ClassCastException.
            return new LottieOverlayBinding((ConstraintLayout) rootView, avatarImage, coverImage,
                    badgeImage, contentLayout, animationView, nameText, levelText, countText,
                    priceText, timeText, divider);
        }
        // Converts the id left by the break into its resource name, so the NullPointerException
        // message identifies the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * 返回根视图。
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // The same ConstraintLayout that bind received as rootView.
        return root;
    }
}
