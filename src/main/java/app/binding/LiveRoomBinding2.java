package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alsania.chatroom.view.RoomMicCPView;
import com.alsania.chatroom.view.RoomMicGameView;
import com.alsania.chatroom.view.RoomMicView;
import com.alsania.view.EnterRoomDanmakuView;
import com.alsania.view.GiftDanmakuView;
import com.alsania.view.combo.ComboHitLayout;
import com.media.laifeng.ui.CameraLivingView;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.fragment_chat_room that the code uses; bind() requires every one.
 */
public final class LiveRoomBinding2 implements ViewBinding {
  public final RelativeLayout rootView;

  public final CameraLivingView cameraView;

  public final View playerView;

  public final FrameLayout gameContainer;

  public final View coverView;

  public final ImageView coverImage;

  public final View bgOverlay;

  public final View topOverlay;

  public final View hostPanel;

  public final ImageView cameraButton;

  public final TextView titleText;

  public final TextView subTitle;

  public final TextView rankText;

  public final TextView memberNumText;

  public final TextView followButton;

  public final ImageView badgeIcon;

  public final ImageView rankButton;

  public final View rankView;

  public final ImageView closeButton;

  public final View sideToolbar;

  public final View sideButton;

  public final ImageView moreButton;

  public final ImageView modeIcon;

  public final ImageView seatToggleIcon;

  public final View seatContainer;

  public final RoomMicView roomMicView;

  public final RoomMicGameView roomMicGameView;

  public final RoomMicCPView roomMicViewCP;

  public final FrameLayout micPanel;

  public final View micBanner;

  public final ImageView micButton;

  public final View micSlot3;

  public final RelativeLayout micSlot5;

  public final FrameLayout micSlot6;

  public final FrameLayout micSlot12;

  public final FrameLayout micSlot13;

  public final RelativeLayout micSlot14;

  public final RelativeLayout micSlot17;

  public final View micSlot18;

  public final View posterLayout;

  public final View rlPosterBannerContainer;

  public final View poster;

  public final View talkLayout;

  public final View talkContainer;

  public final RelativeLayout chatPanel;

  public final View noticeView;

  public final View tipView;

  public final View callLayout;

  public final View broadcastLayout;

  public final View expandedLayout;

  public final RelativeLayout giftPanel;

  public final RelativeLayout overlayPanel;

  public final ImageView giftIcon;

  public final GiftDanmakuView giftDanmaku;

  public final EnterRoomDanmakuView enterDanmaku;

  public final ComboHitLayout comboHit;

  public final ImageView bubbleImage;

  public final ImageView likeButton;

  public final TextView countText;

  public final TextView priceText;

  public final TextView nameText;

  public final View dividerOne;

  public final View dividerThree;

  public final View dividerFour;

  public final ImageView beautyButton;

  public final ImageView settingButton;

  public final ViewStub extraStub;

  public LiveRoomBinding2(RelativeLayout rootView, CameraLivingView cameraView, View playerView, FrameLayout gameContainer, View coverView, ImageView coverImage, View bgOverlay, View topOverlay, View hostPanel, ImageView cameraButton, TextView titleText, TextView subTitle, TextView rankText, TextView memberNumText, TextView followButton, ImageView badgeIcon, ImageView rankButton, View rankView, ImageView closeButton, View sideToolbar, View sideButton, ImageView moreButton, ImageView modeIcon, ImageView seatToggleIcon, View seatContainer, RoomMicView roomMicView, RoomMicGameView roomMicGameView, RoomMicCPView roomMicViewCP, FrameLayout micPanel, View micBanner, ImageView micButton, View micSlot3, RelativeLayout micSlot5, FrameLayout micSlot6, FrameLayout micSlot12, FrameLayout micSlot13, RelativeLayout micSlot14, RelativeLayout micSlot17, View micSlot18, View posterLayout, View rlPosterBannerContainer, View poster, View talkLayout, View talkContainer, RelativeLayout chatPanel, View noticeView, View tipView, View callLayout, View broadcastLayout, View expandedLayout, RelativeLayout giftPanel, RelativeLayout overlayPanel, ImageView giftIcon, GiftDanmakuView giftDanmaku, EnterRoomDanmakuView enterDanmaku, ComboHitLayout comboHit, ImageView bubbleImage, ImageView likeButton, TextView countText, TextView priceText, TextView nameText, View dividerOne, View dividerThree, View dividerFour, ImageView beautyButton, ImageView settingButton, ViewStub extraStub) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.playerView = playerView;
    this.gameContainer = gameContainer;
    this.coverView = coverView;
    this.coverImage = coverImage;
    this.bgOverlay = bgOverlay;
    this.topOverlay = topOverlay;
    this.hostPanel = hostPanel;
    this.cameraButton = cameraButton;
    this.titleText = titleText;
    this.subTitle = subTitle;
    this.rankText = rankText;
    this.memberNumText = memberNumText;
    this.followButton = followButton;
    this.badgeIcon = badgeIcon;
    this.rankButton = rankButton;
    this.rankView = rankView;
    this.closeButton = closeButton;
    this.sideToolbar = sideToolbar;
    this.sideButton = sideButton;
    this.moreButton = moreButton;
    this.modeIcon = modeIcon;
    this.seatToggleIcon = seatToggleIcon;
    this.seatContainer = seatContainer;
    this.roomMicView = roomMicView;
    this.roomMicGameView = roomMicGameView;
    this.roomMicViewCP = roomMicViewCP;
    this.micPanel = micPanel;
    this.micBanner = micBanner;
    this.micButton = micButton;
    this.micSlot3 = micSlot3;
    this.micSlot5 = micSlot5;
    this.micSlot6 = micSlot6;
    this.micSlot12 = micSlot12;
    this.micSlot13 = micSlot13;
    this.micSlot14 = micSlot14;
    this.micSlot17 = micSlot17;
    this.micSlot18 = micSlot18;
    this.posterLayout = posterLayout;
    this.rlPosterBannerContainer = rlPosterBannerContainer;
    this.poster = poster;
    this.talkLayout = talkLayout;
    this.talkContainer = talkContainer;
    this.chatPanel = chatPanel;
    this.noticeView = noticeView;
    this.tipView = tipView;
    this.callLayout = callLayout;
    this.broadcastLayout = broadcastLayout;
    this.expandedLayout = expandedLayout;
    this.giftPanel = giftPanel;
    this.overlayPanel = overlayPanel;
    this.giftIcon = giftIcon;
    this.giftDanmaku = giftDanmaku;
    this.enterDanmaku = enterDanmaku;
    this.comboHit = comboHit;
    this.bubbleImage = bubbleImage;
    this.likeButton = likeButton;
    this.countText = countText;
    this.priceText = priceText;
    this.nameText = nameText;
    this.dividerOne = dividerOne;
    this.dividerThree = dividerThree;
    this.dividerFour = dividerFour;
    this.beautyButton = beautyButton;
    this.settingButton = settingButton;
    this.extraStub = extraStub;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static LiveRoomBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_chat_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LiveRoomBinding2 bind(View rootView) {
    int id;
    missingId: {
      id = R.id.camera_view;
      CameraLivingView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.player_view;
      View playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.game_container;
      FrameLayout gameContainer = ViewBindings.findChildViewById(rootView, id);
      if (gameContainer == null) {
        break missingId;
      }

      id = R.id.cover_view;
      View coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.bg_overlay;
      View bgOverlay = ViewBindings.findChildViewById(rootView, id);
      if (bgOverlay == null) {
        break missingId;
      }

      id = R.id.top_overlay;
      View topOverlay = ViewBindings.findChildViewById(rootView, id);
      if (topOverlay == null) {
        break missingId;
      }

      id = R.id.host_panel;
      View hostPanel = ViewBindings.findChildViewById(rootView, id);
      if (hostPanel == null) {
        break missingId;
      }

      id = R.id.vf;
      ImageView cameraButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.rank_text;
      TextView rankText = ViewBindings.findChildViewById(rootView, id);
      if (rankText == null) {
        break missingId;
      }

      id = R.id.member_num_text;
      TextView memberNumText = ViewBindings.findChildViewById(rootView, id);
      if (memberNumText == null) {
        break missingId;
      }

      id = R.id.FD;
      TextView followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.badge_icon;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.rank_button;
      ImageView rankButton = ViewBindings.findChildViewById(rootView, id);
      if (rankButton == null) {
        break missingId;
      }

      id = R.id.rank_view;
      View rankView = ViewBindings.findChildViewById(rootView, id);
      if (rankView == null) {
        break missingId;
      }

      id = R.id.n1;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.side_toolbar;
      View sideToolbar = ViewBindings.findChildViewById(rootView, id);
      if (sideToolbar == null) {
        break missingId;
      }

      id = R.id.side_button;
      View sideButton = ViewBindings.findChildViewById(rootView, id);
      if (sideButton == null) {
        break missingId;
      }

      id = R.id.more_button;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.mode_icon;
      ImageView modeIcon = ViewBindings.findChildViewById(rootView, id);
      if (modeIcon == null) {
        break missingId;
      }

      id = R.id.seat_toggle_icon;
      ImageView seatToggleIcon = ViewBindings.findChildViewById(rootView, id);
      if (seatToggleIcon == null) {
        break missingId;
      }

      id = R.id.seat_container;
      View seatContainer = ViewBindings.findChildViewById(rootView, id);
      if (seatContainer == null) {
        break missingId;
      }

      id = R.id.room_mic_view;
      RoomMicView roomMicView = ViewBindings.findChildViewById(rootView, id);
      if (roomMicView == null) {
        break missingId;
      }

      id = R.id.room_mic_game_view;
      RoomMicGameView roomMicGameView = ViewBindings.findChildViewById(rootView, id);
      if (roomMicGameView == null) {
        break missingId;
      }

      id = R.id.room_mic_view_cp;
      RoomMicCPView roomMicViewCP = ViewBindings.findChildViewById(rootView, id);
      if (roomMicViewCP == null) {
        break missingId;
      }

      id = R.id.mic_panel;
      FrameLayout micPanel = ViewBindings.findChildViewById(rootView, id);
      if (micPanel == null) {
        break missingId;
      }

      id = R.id.mic_banner;
      View micBanner = ViewBindings.findChildViewById(rootView, id);
      if (micBanner == null) {
        break missingId;
      }

      id = R.id.wa;
      ImageView micButton = ViewBindings.findChildViewById(rootView, id);
      if (micButton == null) {
        break missingId;
      }

      id = R.id.mic_slot3;
      View micSlot3 = ViewBindings.findChildViewById(rootView, id);
      if (micSlot3 == null) {
        break missingId;
      }

      id = R.id.mic_slot5;
      RelativeLayout micSlot5 = ViewBindings.findChildViewById(rootView, id);
      if (micSlot5 == null) {
        break missingId;
      }

      id = R.id.mic_slot6;
      FrameLayout micSlot6 = ViewBindings.findChildViewById(rootView, id);
      if (micSlot6 == null) {
        break missingId;
      }

      id = R.id.mic_slot12;
      FrameLayout micSlot12 = ViewBindings.findChildViewById(rootView, id);
      if (micSlot12 == null) {
        break missingId;
      }

      id = R.id.mic_slot13;
      FrameLayout micSlot13 = ViewBindings.findChildViewById(rootView, id);
      if (micSlot13 == null) {
        break missingId;
      }

      id = R.id.mic_slot14;
      RelativeLayout micSlot14 = ViewBindings.findChildViewById(rootView, id);
      if (micSlot14 == null) {
        break missingId;
      }

      id = R.id.mic_slot17;
      RelativeLayout micSlot17 = ViewBindings.findChildViewById(rootView, id);
      if (micSlot17 == null) {
        break missingId;
      }

      id = R.id.mic_slot18;
      View micSlot18 = ViewBindings.findChildViewById(rootView, id);
      if (micSlot18 == null) {
        break missingId;
      }

      id = R.id.poster_layout;
      View posterLayout = ViewBindings.findChildViewById(rootView, id);
      if (posterLayout == null) {
        break missingId;
      }

      id = R.id.rl_poster_banner_container;
      View rlPosterBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlPosterBannerContainer == null) {
        break missingId;
      }

      id = R.id.poster;
      View poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = R.id.talk_layout;
      View talkLayout = ViewBindings.findChildViewById(rootView, id);
      if (talkLayout == null) {
        break missingId;
      }

      id = R.id.talk_container;
      View talkContainer = ViewBindings.findChildViewById(rootView, id);
      if (talkContainer == null) {
        break missingId;
      }

      id = R.id.chat_panel;
      RelativeLayout chatPanel = ViewBindings.findChildViewById(rootView, id);
      if (chatPanel == null) {
        break missingId;
      }

      id = R.id.notice_view;
      View noticeView = ViewBindings.findChildViewById(rootView, id);
      if (noticeView == null) {
        break missingId;
      }

      id = R.id.tip_view;
      View tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      id = R.id.call_layout;
      View callLayout = ViewBindings.findChildViewById(rootView, id);
      if (callLayout == null) {
        break missingId;
      }

      id = R.id.broadcast_layout;
      View broadcastLayout = ViewBindings.findChildViewById(rootView, id);
      if (broadcastLayout == null) {
        break missingId;
      }

      id = R.id.expanded_layout;
      View expandedLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandedLayout == null) {
        break missingId;
      }

      id = R.id.gift_panel;
      RelativeLayout giftPanel = ViewBindings.findChildViewById(rootView, id);
      if (giftPanel == null) {
        break missingId;
      }

      id = R.id.overlay_panel;
      RelativeLayout overlayPanel = ViewBindings.findChildViewById(rootView, id);
      if (overlayPanel == null) {
        break missingId;
      }

      id = R.id.gift_icon;
      ImageView giftIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftIcon == null) {
        break missingId;
      }

      id = R.id.gift_danmaku;
      GiftDanmakuView giftDanmaku = ViewBindings.findChildViewById(rootView, id);
      if (giftDanmaku == null) {
        break missingId;
      }

      id = R.id.enter_danmaku;
      EnterRoomDanmakuView enterDanmaku = ViewBindings.findChildViewById(rootView, id);
      if (enterDanmaku == null) {
        break missingId;
      }

      id = R.id.combo_hit;
      ComboHitLayout comboHit = ViewBindings.findChildViewById(rootView, id);
      if (comboHit == null) {
        break missingId;
      }

      id = R.id.bubble_image;
      ImageView bubbleImage = ViewBindings.findChildViewById(rootView, id);
      if (bubbleImage == null) {
        break missingId;
      }

      id = R.id.like_button;
      ImageView likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.oE;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.FD;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.divider_one;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = R.id.divider_three;
      View dividerThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerThree == null) {
        break missingId;
      }

      id = R.id.divider_four;
      View dividerFour = ViewBindings.findChildViewById(rootView, id);
      if (dividerFour == null) {
        break missingId;
      }

      id = R.id.beauty_button;
      ImageView beautyButton = ViewBindings.findChildViewById(rootView, id);
      if (beautyButton == null) {
        break missingId;
      }

      id = R.id.setting_button;
      ImageView settingButton = ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      id = R.id.extra_stub;
      ViewStub extraStub = ViewBindings.findChildViewById(rootView, id);
      if (extraStub == null) {
        break missingId;
      }

      return new LiveRoomBinding2((RelativeLayout) rootView, cameraView, playerView, gameContainer, coverView, coverImage, bgOverlay, topOverlay, hostPanel, cameraButton, titleText, subTitle, rankText, memberNumText, followButton, badgeIcon, rankButton, rankView, closeButton, sideToolbar, sideButton, moreButton, modeIcon, seatToggleIcon, seatContainer, roomMicView, roomMicGameView, roomMicViewCP, micPanel, micBanner, micButton, micSlot3, micSlot5, micSlot6, micSlot12, micSlot13, micSlot14, micSlot17, micSlot18, posterLayout, rlPosterBannerContainer, poster, talkLayout, talkContainer, chatPanel, noticeView, tipView, callLayout, broadcastLayout, expandedLayout, giftPanel, overlayPanel, giftIcon, giftDanmaku, enterDanmaku, comboHit, bubbleImage, likeButton, countText, priceText, nameText, dividerOne, dividerThree, dividerFour, beautyButton, settingButton, extraStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
