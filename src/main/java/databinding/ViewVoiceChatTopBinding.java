package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

public final class ViewVoiceChatTopBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ImageView topIvBg;
    public final ImageView topIvAvatar;
    public final TextView topTvName;
    public final TextView topTvTip;
    public final ImageView topIvReceive;
    public final ImageView topIvReject;

    public ViewVoiceChatTopBinding(FrameLayout rootView, ImageView topIvBg, ImageView topIvAvatar, TextView topTvName, TextView topTvTip, ImageView topIvReceive, ImageView topIvReject) {
        this.rootView = rootView;
        this.topIvBg = topIvBg;
        this.topIvAvatar = topIvAvatar;
        this.topTvName = topTvName;
        this.topTvTip = topTvTip;
        this.topIvReceive = topIvReceive;
        this.topIvReject = topIvReject;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ViewVoiceChatTopBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewVoiceChatTopBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_voice_chat_top, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ViewVoiceChatTopBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.voice_top_bg;
            ImageView topIvBg = ViewBindings.findChildViewById(rootView, id);
            if (topIvBg == null) {
                break missingId;
            }

            id = R.id.voice_top_avatar;
            ImageView topIvAvatar = ViewBindings.findChildViewById(rootView, id);
            if (topIvAvatar == null) {
                break missingId;
            }

            id = R.id.voice_top_name;
            TextView topTvName = ViewBindings.findChildViewById(rootView, id);
            if (topTvName == null) {
                break missingId;
            }

            id = R.id.voice_top_tip;
            TextView topTvTip = ViewBindings.findChildViewById(rootView, id);
            if (topTvTip == null) {
                break missingId;
            }

            id = R.id.voice_top_receive;
            ImageView topIvReceive = ViewBindings.findChildViewById(rootView, id);
            if (topIvReceive == null) {
                break missingId;
            }

            id = R.id.voice_top_reject;
            ImageView topIvReject = ViewBindings.findChildViewById(rootView, id);
            if (topIvReject == null) {
                break missingId;
            }

            return new ViewVoiceChatTopBinding((FrameLayout) rootView, topIvBg, topIvAvatar, topTvName, topTvTip, topIvReceive, topIvReject);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
