package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * ImagePairBaseBinding：数据绑定布局的基类。
 */
public abstract class ImagePairBaseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final TextView topText;

    @NonNull
    public final TextView bottomText;

    @NonNull
    public final View divider;

    public ImagePairBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView leftImage, ImageView rightImage, TextView topText, TextView bottomText,
            View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        // Views are stored exactly as passed with no null check. The @NonNull on each field holds
        // only if the subclass passes real views.
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.topText = topText;
        this.bottomText = bottomText;
        this.divider = divider;
    }
}
