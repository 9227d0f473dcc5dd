package app.binding;

import com.opensource.svgaplayer.SVGAImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.activity_person_info that the code uses; bind() requires every one.
 */
public final class PersonInfoBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView btnClose;

  public final ImageView ivAvatar;

  public final SVGAImageView liveView;

  public final TextView tvNickname;

  public final ImageView ivGender;

  public final TextView tvGender;

  public final TextView tvShowId;

  public final ImageView btnCopyId;

  public final TextView tvCity;

  public final ImageView ivUserLevel;

  public final ImageView ivAnchorLevel;

  public final TextView tvIntro;

  public final TextView tvFollowCount;

  public final TextView tvFansCount;

  public final ImageView ivVehicle;

  public final ImageView ivMedal1;

  public final ImageView ivMedal2;

  public final ImageView ivMedal3;

  public final ImageView ivMedal4;

  public final ImageView ivMedal5;

  public final LinearLayout layoutWard;

  public final ImageView ivAchievementGuard1;

  public final ImageView ivAchievementGuard1Type;

  public final ImageView ivAchievementGuard2;

  public final ImageView ivAchievementGuard2Type;

  public final ImageView ivAchievementGuard3;

  public final ImageView ivAchievementGuard3Type;

  public final TextView btnEdit;

  public final TextView btnFollow;

  public final TextView btnChat;

  public final TextView btnRoom;

  public PersonInfoBinding(ConstraintLayout rootView, ImageView btnClose, ImageView ivAvatar, SVGAImageView liveView, TextView tvNickname, ImageView ivGender, TextView tvGender, TextView tvShowId, ImageView btnCopyId, TextView tvCity, ImageView ivUserLevel, ImageView ivAnchorLevel, TextView tvIntro, TextView tvFollowCount, TextView tvFansCount, ImageView ivVehicle, ImageView ivMedal1, ImageView ivMedal2, ImageView ivMedal3, ImageView ivMedal4, ImageView ivMedal5, LinearLayout layoutWard, ImageView ivAchievementGuard1, ImageView ivAchievementGuard1Type, ImageView ivAchievementGuard2, ImageView ivAchievementGuard2Type, ImageView ivAchievementGuard3, ImageView ivAchievementGuard3Type, TextView btnEdit, TextView btnFollow, TextView btnChat, TextView btnRoom) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivAvatar = ivAvatar;
    this.liveView = liveView;
    this.tvNickname = tvNickname;
    this.ivGender = ivGender;
    this.tvGender = tvGender;
    this.tvShowId = tvShowId;
    this.btnCopyId = btnCopyId;
    this.tvCity = tvCity;
    this.ivUserLevel = ivUserLevel;
    this.ivAnchorLevel = ivAnchorLevel;
    this.tvIntro = tvIntro;
    this.tvFollowCount = tvFollowCount;
    this.tvFansCount = tvFansCount;
    this.ivVehicle = ivVehicle;
    this.ivMedal1 = ivMedal1;
    this.ivMedal2 = ivMedal2;
    this.ivMedal3 = ivMedal3;
    this.ivMedal4 = ivMedal4;
    this.ivMedal5 = ivMedal5;
    this.layoutWard = layoutWard;
    this.ivAchievementGuard1 = ivAchievementGuard1;
    this.ivAchievementGuard1Type = ivAchievementGuard1Type;
    this.ivAchievementGuard2 = ivAchievementGuard2;
    this.ivAchievementGuard2Type = ivAchievementGuard2Type;
    this.ivAchievementGuard3 = ivAchievementGuard3;
    this.ivAchievementGuard3Type = ivAchievementGuard3Type;
    this.btnEdit = btnEdit;
    this.btnFollow = btnFollow;
    this.btnChat = btnChat;
    this.btnRoom = btnRoom;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PersonInfoBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_person_info, null, false));
  }

  public static PersonInfoBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.live_view;
      SVGAImageView liveView = ViewBindings.findChildViewById(rootView, id);
      if (liveView == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.iv_gender;
      ImageView ivGender = ViewBindings.findChildViewById(rootView, id);
      if (ivGender == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView tvGender = ViewBindings.findChildViewById(rootView, id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tv_show_id;
      TextView tvShowId = ViewBindings.findChildViewById(rootView, id);
      if (tvShowId == null) {
        break missingId;
      }

      id = R.id.vC;
      ImageView btnCopyId = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyId == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.iv_user_level;
      ImageView ivUserLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivUserLevel == null) {
        break missingId;
      }

      id = R.id.iv_anchor_level;
      ImageView ivAnchorLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivAnchorLevel == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tv_follow_count;
      TextView tvFollowCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowCount == null) {
        break missingId;
      }

      id = R.id.tv_fans_count;
      TextView tvFansCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFansCount == null) {
        break missingId;
      }

      id = R.id.iv_vehicle;
      ImageView ivVehicle = ViewBindings.findChildViewById(rootView, id);
      if (ivVehicle == null) {
        break missingId;
      }

      id = R.id.iv_medal1;
      ImageView ivMedal1 = ViewBindings.findChildViewById(rootView, id);
      if (ivMedal1 == null) {
        break missingId;
      }

      id = R.id.iv_medal2;
      ImageView ivMedal2 = ViewBindings.findChildViewById(rootView, id);
      if (ivMedal2 == null) {
        break missingId;
      }

      id = R.id.iv_medal3;
      ImageView ivMedal3 = ViewBindings.findChildViewById(rootView, id);
      if (ivMedal3 == null) {
        break missingId;
      }

      id = R.id.iv_medal4;
      ImageView ivMedal4 = ViewBindings.findChildViewById(rootView, id);
      if (ivMedal4 == null) {
        break missingId;
      }

      id = R.id.iv_medal5;
      ImageView ivMedal5 = ViewBindings.findChildViewById(rootView, id);
      if (ivMedal5 == null) {
        break missingId;
      }

      id = R.id.zV;
      LinearLayout layoutWard = ViewBindings.findChildViewById(rootView, id);
      if (layoutWard == null) {
        break missingId;
      }

      id = R.id.iv_achievement_guard1;
      ImageView ivAchievementGuard1 = ViewBindings.findChildViewById(rootView, id);
      if (ivAchievementGuard1 == null) {
        break missingId;
      }

      id = R.id.iv_achievement_guard1_type;
      ImageView ivAchievementGuard1Type = ViewBindings.findChildViewById(rootView, id);
      if (ivAchievementGuard1Type == null) {
        break missingId;
      }

      id = R.id.iv_achievement_guard2;
      ImageView ivAchievementGuard2 = ViewBindings.findChildViewById(rootView, id);
      if (ivAchievementGuard2 == null) {
        break missingId;
      }

      id = R.id.iv_achievement_guard2_type;
      ImageView ivAchievementGuard2Type = ViewBindings.findChildViewById(rootView, id);
      if (ivAchievementGuard2Type == null) {
        break missingId;
      }

      id = R.id.iv_achievement_guard3;
      ImageView ivAchievementGuard3 = ViewBindings.findChildViewById(rootView, id);
      if (ivAchievementGuard3 == null) {
        break missingId;
      }

      id = R.id.iv_achievement_guard3_type;
      ImageView ivAchievementGuard3Type = ViewBindings.findChildViewById(rootView, id);
      if (ivAchievementGuard3Type == null) {
        break missingId;
      }

      id = R.id.TC;
      TextView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.TB;
      TextView btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.mG;
      TextView btnChat = ViewBindings.findChildViewById(rootView, id);
      if (btnChat == null) {
        break missingId;
      }

      id = R.id.pa;
      TextView btnRoom = ViewBindings.findChildViewById(rootView, id);
      if (btnRoom == null) {
        break missingId;
      }

      return new PersonInfoBinding((ConstraintLayout) rootView, btnClose, ivAvatar, liveView, tvNickname, ivGender, tvGender, tvShowId, btnCopyId, tvCity, ivUserLevel, ivAnchorLevel, tvIntro, tvFollowCount, tvFansCount, ivVehicle, ivMedal1, ivMedal2, ivMedal3, ivMedal4, ivMedal5, layoutWard, ivAchievementGuard1, ivAchievementGuard1Type, ivAchievementGuard2, ivAchievementGuard2Type, ivAchievementGuard3, ivAchievementGuard3Type, btnEdit, btnFollow, btnChat, btnRoom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
