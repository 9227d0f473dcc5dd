/*
 * Maps a layout with a ConstraintLayout root holding two ImageViews and a title TextView. inflate
 * creates the tree from R.layout.J4, and bind resolves the three ids in order. bind then returns a
 * binding or throws a NullPointerException naming the first id that is absent.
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

import com.talrivan.live.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * TwoImageTextBinding：布局的视图绑定。
 */
public final class TwoImageTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final TextView titleText;

    public TwoImageTextBinding(@NonNull ConstraintLayout root, @NonNull ImageView leftImage,
            @NonNull ImageView rightImage, @NonNull TextView titleText) {
        // leftImage and rightImage share a type, so their order must match bind, which passes the
        // R.id.E8 view first and the R.id.T8 view second.
        this.root = root;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.titleText = titleText;
    }

    /**
     * 填充布局，绑定控件并创建当前对象。
     */
    @NonNull
    public static TwoImageTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root rather than parent, as bind
        // needs. If attachToParent is true, the addView call needs a non-null parent.
        View root = inflater.inflate(R.layout.J4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 按 id 绑定控件，缺少任一控件时抛出 NullPointerException。
     */
    @NonNull
    public static TwoImageTextBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so after a break it names the absent view. For
        // example, if both images resolve but R.id.YE does not, that id's resource name is
        // reported.
        int id;
        missingId:
        {
            id = R.id.E8;
            ImageView leftImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (leftImage == null) {
                break missingId;
            }

            id = R.id.T8;
            ImageView rightImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (rightImage == null) {
                break missingId;
            }

            id = R.id.YE;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Reached only when all three children were found; the root must itself be a
            // ConstraintLayout.
            return new TwoImageTextBinding((ConstraintLayout) rootView, leftImage, rightImage,
                    titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * 返回根视图。
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // The ConstraintLayout that bind received as rootView.
        return root;
    }
}
