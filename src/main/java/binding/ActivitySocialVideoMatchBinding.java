package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alsania.view.TitleBarNew;
import com.talrivan.live.R;

public final class ActivitySocialVideoMatchBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final TitleBarNew toolbar;
    public final ImageView ivAvatar;
    public final TextView tvMatch;

    public ActivitySocialVideoMatchBinding(FrameLayout rootView, TitleBarNew toolbar, ImageView ivAvatar, TextView tvMatch) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.ivAvatar = ivAvatar;
        this.tvMatch = tvMatch;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivitySocialVideoMatchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySocialVideoMatchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_social_video_match, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySocialVideoMatchBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.toolbar;
            TitleBarNew toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.iv_avatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.tv_match;
            TextView tvMatch = ViewBindings.findChildViewById(rootView, id);
            if (tvMatch == null) {
                break missingId;
            }

            return new ActivitySocialVideoMatchBinding((FrameLayout) rootView, toolbar, ivAvatar, tvMatch);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
