package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.alsania.chatroom.view.RoomMicCPInfoView;
import com.alsania.chatroom.view.RoomMicCPItemView;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.view_room_mic_cp that the code uses; bind() requires every one.
 */
public final class ViewRoomMicCpBinding implements ViewBinding {
  public final View rootView;

  public final ConstraintLayout anchorLayout;

  public final LottieAnimationView anchorRipple;

  public final ImageView ivAnchorAvatar;

  public final LottieAnimationView avatarFrame;

  public final ImageView ivHat;

  public final ImageView ivMicStatus;

  public final TextView tvAnchorName;

  public final TextView tvAnchorValue;

  public final View normalView;

  public final View waitingView;

  public final View confessionGuide;

  public final RoomMicCPItemView micItem1;

  public final RoomMicCPItemView micItem2;

  public final RoomMicCPItemView micItem3;

  public final RoomMicCPItemView micItem4;

  public final RoomMicCPItemView micItem5;

  public final RoomMicCPItemView micItem6;

  public final RoomMicCPItemView micItem7;

  public final RoomMicCPItemView micItem8;

  public final RoomMicCPInfoView cpInfo1;

  public final RoomMicCPInfoView cpInfo2;

  public final RoomMicCPInfoView cpInfo3;

  public final RoomMicCPInfoView cpInfo4;

  public ViewRoomMicCpBinding(View rootView, ConstraintLayout anchorLayout, LottieAnimationView anchorRipple, ImageView ivAnchorAvatar, LottieAnimationView avatarFrame, ImageView ivHat, ImageView ivMicStatus, TextView tvAnchorName, TextView tvAnchorValue, View normalView, View waitingView, View confessionGuide, RoomMicCPItemView micItem1, RoomMicCPItemView micItem2, RoomMicCPItemView micItem3, RoomMicCPItemView micItem4, RoomMicCPItemView micItem5, RoomMicCPItemView micItem6, RoomMicCPItemView micItem7, RoomMicCPItemView micItem8, RoomMicCPInfoView cpInfo1, RoomMicCPInfoView cpInfo2, RoomMicCPInfoView cpInfo3, RoomMicCPInfoView cpInfo4) {
    this.rootView = rootView;
    this.anchorLayout = anchorLayout;
    this.anchorRipple = anchorRipple;
    this.ivAnchorAvatar = ivAnchorAvatar;
    this.avatarFrame = avatarFrame;
    this.ivHat = ivHat;
    this.ivMicStatus = ivMicStatus;
    this.tvAnchorName = tvAnchorName;
    this.tvAnchorValue = tvAnchorValue;
    this.normalView = normalView;
    this.waitingView = waitingView;
    this.confessionGuide = confessionGuide;
    this.micItem1 = micItem1;
    this.micItem2 = micItem2;
    this.micItem3 = micItem3;
    this.micItem4 = micItem4;
    this.micItem5 = micItem5;
    this.micItem6 = micItem6;
    this.micItem7 = micItem7;
    this.micItem8 = micItem8;
    this.cpInfo1 = cpInfo1;
    this.cpInfo2 = cpInfo2;
    this.cpInfo3 = cpInfo3;
    this.cpInfo4 = cpInfo4;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /** The layout's root is a merge tag: its views go straight into parent. */
  public static ViewRoomMicCpBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_room_mic_cp, parent);
    return bind(parent);
  }

  public static ViewRoomMicCpBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.anchor_layout;
      ConstraintLayout anchorLayout = ViewBindings.findChildViewById(rootView, id);
      if (anchorLayout == null) {
        break missingId;
      }

      id = R.id.anchor_ripple;
      LottieAnimationView anchorRipple = ViewBindings.findChildViewById(rootView, id);
      if (anchorRipple == null) {
        break missingId;
      }

      id = R.id.iv_anchor_avatar;
      ImageView ivAnchorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAnchorAvatar == null) {
        break missingId;
      }

      id = R.id.avatar_frame;
      LottieAnimationView avatarFrame = ViewBindings.findChildViewById(rootView, id);
      if (avatarFrame == null) {
        break missingId;
      }

      id = R.id.iv_hat;
      ImageView ivHat = ViewBindings.findChildViewById(rootView, id);
      if (ivHat == null) {
        break missingId;
      }

      id = R.id.iv_mic_status;
      ImageView ivMicStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivMicStatus == null) {
        break missingId;
      }

      id = R.id.tv_anchor_name;
      TextView tvAnchorName = ViewBindings.findChildViewById(rootView, id);
      if (tvAnchorName == null) {
        break missingId;
      }

      id = R.id.tv_anchor_value;
      TextView tvAnchorValue = ViewBindings.findChildViewById(rootView, id);
      if (tvAnchorValue == null) {
        break missingId;
      }

      id = R.id.normal_view;
      View normalView = ViewBindings.findChildViewById(rootView, id);
      if (normalView == null) {
        break missingId;
      }

      id = R.id.waiting_view;
      View waitingView = ViewBindings.findChildViewById(rootView, id);
      if (waitingView == null) {
        break missingId;
      }

      id = R.id.confession_guide;
      View confessionGuide = ViewBindings.findChildViewById(rootView, id);
      if (confessionGuide == null) {
        break missingId;
      }

      id = R.id.mic_item1;
      RoomMicCPItemView micItem1 = ViewBindings.findChildViewById(rootView, id);
      if (micItem1 == null) {
        break missingId;
      }

      id = R.id.mic_item2;
      RoomMicCPItemView micItem2 = ViewBindings.findChildViewById(rootView, id);
      if (micItem2 == null) {
        break missingId;
      }

      id = R.id.mic_item3;
      RoomMicCPItemView micItem3 = ViewBindings.findChildViewById(rootView, id);
      if (micItem3 == null) {
        break missingId;
      }

      id = R.id.mic_item4;
      RoomMicCPItemView micItem4 = ViewBindings.findChildViewById(rootView, id);
      if (micItem4 == null) {
        break missingId;
      }

      id = R.id.mic_item5;
      RoomMicCPItemView micItem5 = ViewBindings.findChildViewById(rootView, id);
      if (micItem5 == null) {
        break missingId;
      }

      id = R.id.mic_item6;
      RoomMicCPItemView micItem6 = ViewBindings.findChildViewById(rootView, id);
      if (micItem6 == null) {
        break missingId;
      }

      id = R.id.mic_item7;
      RoomMicCPItemView micItem7 = ViewBindings.findChildViewById(rootView, id);
      if (micItem7 == null) {
        break missingId;
      }

      id = R.id.mic_item8;
      RoomMicCPItemView micItem8 = ViewBindings.findChildViewById(rootView, id);
      if (micItem8 == null) {
        break missingId;
      }

      id = R.id.cp_info1;
      RoomMicCPInfoView cpInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (cpInfo1 == null) {
        break missingId;
      }

      id = R.id.cp_info2;
      RoomMicCPInfoView cpInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (cpInfo2 == null) {
        break missingId;
      }

      id = R.id.cp_info3;
      RoomMicCPInfoView cpInfo3 = ViewBindings.findChildViewById(rootView, id);
      if (cpInfo3 == null) {
        break missingId;
      }

      id = R.id.cp_info4;
      RoomMicCPInfoView cpInfo4 = ViewBindings.findChildViewById(rootView, id);
      if (cpInfo4 == null) {
        break missingId;
      }

      return new ViewRoomMicCpBinding(rootView, anchorLayout, anchorRipple, ivAnchorAvatar, avatarFrame, ivHat, ivMicStatus, tvAnchorName, tvAnchorValue, normalView, waitingView, confessionGuide, micItem1, micItem2, micItem3, micItem4, micItem5, micItem6, micItem7, micItem8, cpInfo1, cpInfo2, cpInfo3, cpInfo4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
