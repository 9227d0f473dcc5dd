package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.alsania.chatroom.view.RoomMicItemView;
import com.talrivan.live.R;

public final class RoomMicBinding implements ViewBinding {
    public final View rootView;
    public final FrameLayout anchorContainer;
    public final LottieAnimationView anchorRipple;
    public final LottieAnimationView avatarFrame;
    public final ImageView ivAnchorAvatar;
    public final ImageView ivHat;
    public final ImageView ivMicStatus;
    public final ImageView micIcon;
    public final View micIconPlaceholder;
    public final TextView tvAnchorName;
    public final TextView tvAnchorValue;
    public final RoomMicItemView micItem1;
    public final RoomMicItemView micItem2;
    public final RoomMicItemView micItem3;
    public final RoomMicItemView micItem4;
    public final RoomMicItemView micItem5;
    public final RoomMicItemView micItem6;
    public final RoomMicItemView micItem7;
    public final RoomMicItemView micItem8;

    public RoomMicBinding(View rootView, FrameLayout anchorContainer, LottieAnimationView anchorRipple, LottieAnimationView avatarFrame, ImageView ivAnchorAvatar, ImageView ivHat, ImageView ivMicStatus, ImageView micIcon, View micIconPlaceholder, TextView tvAnchorName, TextView tvAnchorValue, RoomMicItemView micItem1, RoomMicItemView micItem2, RoomMicItemView micItem3, RoomMicItemView micItem4, RoomMicItemView micItem5, RoomMicItemView micItem6, RoomMicItemView micItem7, RoomMicItemView micItem8) {
        this.rootView = rootView;
        this.anchorContainer = anchorContainer;
        this.anchorRipple = anchorRipple;
        this.avatarFrame = avatarFrame;
        this.ivAnchorAvatar = ivAnchorAvatar;
        this.ivHat = ivHat;
        this.ivMicStatus = ivMicStatus;
        this.micIcon = micIcon;
        this.micIconPlaceholder = micIconPlaceholder;
        this.tvAnchorName = tvAnchorName;
        this.tvAnchorValue = tvAnchorValue;
        this.micItem1 = micItem1;
        this.micItem2 = micItem2;
        this.micItem3 = micItem3;
        this.micItem4 = micItem4;
        this.micItem5 = micItem5;
        this.micItem6 = micItem6;
        this.micItem7 = micItem7;
        this.micItem8 = micItem8;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static RoomMicBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.view_room_mic, parent);
        return bind(parent);
    }

    public static RoomMicBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.room_mic_anchor;
            FrameLayout anchorContainer = ViewBindings.findChildViewById(rootView, id);
            if (anchorContainer == null) {
                break missingId;
            }

            id = R.id.room_mic_anchor_ripple;
            LottieAnimationView anchorRipple = ViewBindings.findChildViewById(rootView, id);
            if (anchorRipple == null) {
                break missingId;
            }

            id = R.id.room_mic_avatar_frame;
            LottieAnimationView avatarFrame = ViewBindings.findChildViewById(rootView, id);
            if (avatarFrame == null) {
                break missingId;
            }

            id = R.id.room_mic_anchor_avatar;
            ImageView ivAnchorAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAnchorAvatar == null) {
                break missingId;
            }

            id = R.id.room_mic_hat;
            ImageView ivHat = ViewBindings.findChildViewById(rootView, id);
            if (ivHat == null) {
                break missingId;
            }

            id = R.id.room_mic_status;
            ImageView ivMicStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivMicStatus == null) {
                break missingId;
            }

            id = R.id.room_mic_icon;
            ImageView micIcon = ViewBindings.findChildViewById(rootView, id);
            if (micIcon == null) {
                break missingId;
            }

            id = R.id.room_mic_icon_placeholder;
            View micIconPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (micIconPlaceholder == null) {
                break missingId;
            }

            id = R.id.room_mic_anchor_name;
            TextView tvAnchorName = ViewBindings.findChildViewById(rootView, id);
            if (tvAnchorName == null) {
                break missingId;
            }

            id = R.id.room_mic_anchor_value;
            TextView tvAnchorValue = ViewBindings.findChildViewById(rootView, id);
            if (tvAnchorValue == null) {
                break missingId;
            }

            id = R.id.room_mic_item1;
            RoomMicItemView micItem1 = ViewBindings.findChildViewById(rootView, id);
            if (micItem1 == null) {
                break missingId;
            }

            id = R.id.room_mic_item2;
            RoomMicItemView micItem2 = ViewBindings.findChildViewById(rootView, id);
            if (micItem2 == null) {
                break missingId;
            }

            id = R.id.room_mic_item3;
            RoomMicItemView micItem3 = ViewBindings.findChildViewById(rootView, id);
            if (micItem3 == null) {
                break missingId;
            }

            id = R.id.room_mic_item4;
            RoomMicItemView micItem4 = ViewBindings.findChildViewById(rootView, id);
            if (micItem4 == null) {
                break missingId;
            }

            id = R.id.room_mic_item5;
            RoomMicItemView micItem5 = ViewBindings.findChildViewById(rootView, id);
            if (micItem5 == null) {
                break missingId;
            }

            id = R.id.room_mic_item6;
            RoomMicItemView micItem6 = ViewBindings.findChildViewById(rootView, id);
            if (micItem6 == null) {
                break missingId;
            }

            id = R.id.room_mic_item7;
            RoomMicItemView micItem7 = ViewBindings.findChildViewById(rootView, id);
            if (micItem7 == null) {
                break missingId;
            }

            id = R.id.room_mic_item8;
            RoomMicItemView micItem8 = ViewBindings.findChildViewById(rootView, id);
            if (micItem8 == null) {
                break missingId;
            }

            return new RoomMicBinding(rootView, anchorContainer, anchorRipple, avatarFrame, ivAnchorAvatar, ivHat, ivMicStatus, micIcon, micIconPlaceholder, tvAnchorName, tvAnchorValue, micItem1, micItem2, micItem3, micItem4, micItem5, micItem6, micItem7, micItem8);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
