package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class SearchRecommendationBinding extends ViewDataBinding {
    public final ImageView ivAvatar;

    public final ImageView ivCornerMark;

    public final ImageView ivLevel;

    public final TextView tvNickname;

    public final TextView tvMemberNum;

    public SearchRecommendationBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivAvatar, ImageView ivCornerMark, ImageView ivLevel, TextView tvNickname, TextView tvMemberNum) {
        super(bindingComponent, root, localFieldCount);
        this.ivAvatar = ivAvatar;
        this.ivCornerMark = ivCornerMark;
        this.ivLevel = ivLevel;
        this.tvNickname = tvNickname;
        this.tvMemberNum = tvMemberNum;
    }
}
