package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

public final class ActivitySocialCpMatchBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final ImageView ivAvatar;
    public final TextView tvMatch;
    public final TextView tvWaitingCount;

    public ActivitySocialCpMatchBinding(FrameLayout rootView, ImageView ivAvatar, TextView tvMatch, TextView tvWaitingCount) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.tvMatch = tvMatch;
        this.tvWaitingCount = tvWaitingCount;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivitySocialCpMatchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySocialCpMatchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_social_cp_match, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySocialCpMatchBinding bind(View rootView) {
        int id;
        missingId:
        {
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

            id = R.id.tv_waiting_count;
            TextView tvWaitingCount = ViewBindings.findChildViewById(rootView, id);
            if (tvWaitingCount == null) {
                break missingId;
            }

            return new ActivitySocialCpMatchBinding((FrameLayout) rootView, ivAvatar, tvMatch, tvWaitingCount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
