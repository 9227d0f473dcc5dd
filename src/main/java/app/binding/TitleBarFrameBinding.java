/*
 * Maps a layout from R.layout.B that has a FrameLayout, four ImageViews, a TitleBarNew and two
 * TextViews under a ConstraintLayout root. Both inflate overloads end in bind. bind verifies the
 * eight child ids in order and fails fast on the first one that is absent. After that, the object
 * holds final references for the life of that view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talrivan.live.R;
import com.alsania.view.TitleBarNew;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * TitleBarFrameBinding：布局的视图绑定。
 */
public final class TitleBarFrameBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ImageView imageOne;

    @NonNull
    public final ImageView imageTwo;

    @NonNull
    public final ImageView imageThree;

    @NonNull
    public final ImageView imageFour;

    /**
     * This title bar is found under R.id.xA, while RecyclerTitleBarBinding looks up its
     * TitleBarNew under R.id.wA, so the two layouts use different ids for it.
     */
    @NonNull
    public final TitleBarNew titleBar;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textTwo;

    public TitleBarFrameBinding(@NonNull ConstraintLayout root,
            @NonNull FrameLayout frameLayout, @NonNull ImageView imageOne,
            @NonNull ImageView imageTwo, @NonNull ImageView imageThree,
            @NonNull ImageView imageFour, @NonNull TitleBarNew titleBar,
            @NonNull TextView textOne, @NonNull TextView textTwo) {
        this.root = root;
        this.frameLayout = frameLayout;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.titleBar = titleBar;
        this.textOne = textOne;
        this.textTwo = textTwo;
    }

    /**
     * 填充布局（不附加到父容器），绑定控件并创建当前对象。
     */
    @NonNull
    public static TitleBarFrameBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached form: it passes a null parent and false, so the addView branch is skipped and
        // the caller attaches the root itself.
        return inflate(inflater, null, false);
    }

    /**
     * 填充布局，绑定控件并创建当前对象。
     */
    @NonNull
    public static TitleBarFrameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root, which bind casts to
        // ConstraintLayout, while parent can still supply layout params. Attaching is done by
        // addView afterwards, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.B, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 按 id 绑定控件，缺少任一控件时抛出 NullPointerException。
     */
    @NonNull
    public static TitleBarFrameBinding bind(@NonNull View rootView) {
        // id follows each lookup, so a break leaves the failing id in place. For example, if the
        // FrameLayout and the four images resolve but R.id.xA does not, the title bar's resource
        // name is reported and the two text ids are never checked.
        int id;
        missingId:
        {
            id = R.id.p6;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.ua;
            ImageView imageOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageOne == null) {
                break missingId;
            }

            id = R.id.Aa;
            ImageView imageTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageTwo == null) {
                break missingId;
            }

            id = R.id.Va;
            ImageView imageThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageThree == null) {
                break missingId;
            }

            id = R.id.Fb;
            ImageView imageFour = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageFour == null) {
                break missingId;
            }

            id = R.id.xA;
            TitleBarNew titleBar = (TitleBarNew) ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // R.id.JG and R.id.ZG also appear in GroupRecyclerBinding and LottieOverlayBinding.
            // Each lookup is confined to this rootView, so the shared ids do not mix views between
            // layouts.
            id = R.id.JG;
            TextView textOne = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textOne == null) {
                break missingId;
            }

            id = R.id.ZG;
            TextView textTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textTwo == null) {
                break missingId;
            }

            // Only reached when all eight lookups succeeded; the root itself must be a
            // ConstraintLayout for the cast.
            return new TitleBarFrameBinding((ConstraintLayout) rootView, frameLayout, imageOne,
                    imageTwo, imageThree, imageFour, titleBar, textOne, textTwo);
        }
        // Turns the id left by the break into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * 返回根视图。
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
