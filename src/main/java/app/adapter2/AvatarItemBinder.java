/*
 * Binds one friend-list row from a ChatFriendInfoBean.Inner. The row shows the avatar, a status
 * indicator chosen by the avatar status string, the nickname, an "[age岁·location]" line and a
 * footer that depends on mode. The mode given to the constructor is read both when binding and
 * when a status animation is tapped. Mode 0 shows the cp value and reports cp-list stats, mode 1
 * shows how long ago the last chat was and reports chat-list stats, and any other mode hides both
 * footer views. Tapping the avatar opens the user's profile, and tapping a playing status
 * animation enters that user's room.
 */
package app.adapter2;


import com.talrivan.live.R;
import app.binding.ItemChatFriendBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ImageUtils;
import app.adapter.BindingListAdapter;
import app.util.StringUtils2;
import com.alsania.show.bean.ChatFriendInfoBean;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.ui.show.RoomEnterHelper;
import stats.FriendRoomStats;

import java.util.Arrays;

public final class AvatarItemBinder extends BindingListAdapter<ChatFriendInfoBean.Inner, ItemChatFriendBinding> {
  public static final class Companion {
    public Companion() {
    }
  }

  public static final Companion Companion = new Companion();
  /**
   * Mode 0 selects the cp list and 1 the chat list; any other value hides both footer views, and
   * its room clicks still report chat-list stats.
   */
  public final int mode;

  public AvatarItemBinder(int mode) {
    this.mode = mode;
  }

  /**
   * The method is static, so it takes its context from the avatar view in order to open the
   * profile for the row's uid.
   */
  public static final void onAvatarClick(ItemChatFriendBinding itemChatFriendBinding, ChatFriendInfoBean.Inner inner, View view) {
    PersonInfoActivity.Companion companion = PersonInfoActivity.Companion;
    Context context = itemChatFriendBinding.ivAvatar.getContext();
    companion.startByUidString(context, inner.getUid());
  }

  /**
   * Click handler for status "3": it records a status-3 click in the cp-list or chat-list stats
   * depending on mode, then enters the room with the uid string parsed to an int.
   */
  public static final void onRoomClickPrimary(AvatarItemBinder avatarItemBinder, ItemChatFriendBinding itemChatFriendBinding, ChatFriendInfoBean.Inner inner, View view) {
    if (avatarItemBinder.mode == 0) {
      FriendRoomStats.cpListStatus3Click();
    } else {
      FriendRoomStats.chatListStatus3Click();
    }
    RoomEnterHelper.enterRoomWithUserFrom(itemChatFriendBinding.getRoot().getContext(), inner.getRoomId(), 5, StringUtils2.parseInt(inner.getUid()));
  }

  /**
   * Click handler for status "2": it enters the room the same way as onRoomClickPrimary, and only
   * the stats event recorded differs.
   */
  public static final void onRoomClickSecondary(AvatarItemBinder avatarItemBinder, ItemChatFriendBinding itemChatFriendBinding, ChatFriendInfoBean.Inner inner, View view) {
    if (avatarItemBinder.mode == 0) {
      FriendRoomStats.cpListStatus2Click();
    } else {
      FriendRoomStats.chatListStatus2Click();
    }
    RoomEnterHelper.enterRoomWithUserFrom(itemChatFriendBinding.getRoot().getContext(), inner.getRoomId(), 5, StringUtils2.parseInt(inner.getUid()));
  }

  /**
   * Untyped entry point that casts and forwards to bindItem; a binding or item of any other type
   * throws ClassCastException.
   */
  public void bindViewHolder(androidx.viewbinding.ViewBinding binding, Object item, int position) {
    bindItem((ItemChatFriendBinding) binding, (ChatFriendInfoBean.Inner) item, position);
  }

  @Override
  public ItemChatFriendBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
    return ItemChatFriendBinding.inflate(inflater, parent, false);
  }

  public void bindItem(ItemChatFriendBinding binding, ChatFriendInfoBean.Inner item, int position) {
    // A null item leaves the row untouched, so a recycled view keeps whatever the previous item
    // set.
    if (item != null) {
      ImageUtils.loadImageFromView(item.getUserAvatar(), binding.ivAvatar);
      binding.ivAvatar.setOnClickListener(view -> onAvatarClick(binding, item, view));
      String avatarStatus = item.getAvatarStatus();
      if (avatarStatus != null) {
        // Statuses "0" and "1" hide the animation and clear its click listener, so a recycled row
        // keeps no room handler from an earlier item; "1" shows the static status view instead. A
        // null or unrecognised status changes neither view.
        switch (avatarStatus) {
          case "0":
            binding.viewStatus.setVisibility(View.GONE);
            binding.animStatus.setVisibility(View.GONE);
            binding.animStatus.setOnClickListener(null);
            break;
          case "1":
            binding.viewStatus.setVisibility(View.VISIBLE);
            binding.animStatus.setVisibility(View.GONE);
            binding.animStatus.setOnClickListener(null);
            break;
          case "2":
            binding.viewStatus.setVisibility(View.GONE);
            binding.animStatus.setVisibility(View.VISIBLE);
            binding.animStatus.setAnimation(R.raw.m);
            binding.animStatus.playAnimation();
            binding.animStatus.setOnClickListener(view -> onRoomClickSecondary(this, binding, item, view));
            break;
          case "3":
            binding.viewStatus.setVisibility(View.GONE);
            binding.animStatus.setVisibility(View.VISIBLE);
            binding.animStatus.setAnimation(R.raw.o);
            binding.animStatus.playAnimation();
            binding.animStatus.setOnClickListener(view -> onRoomClickPrimary(this, binding, item, view));
            break;
          default:
            break;
        }
      }
      binding.tvNickname.setText(item.getNickname());
      String ageLocationFormat = "[%s岁·%s]";
      Object[] formatArgs = {item.getAge(), item.getLocation()};
      // Arrays.copyOf passes the same two values; for example, age 22 and location "Hangzhou" give
      // "[22岁·Hangzhou]".
      String ageLocation = String.format(ageLocationFormat, Arrays.copyOf(formatArgs, formatArgs.length));
      binding.tvAgeLocation.setText(ageLocation);
      item.getPrivilegesStatus();
      int listMode = this.mode;
      if (listMode == 0) {
        binding.layoutCp.setVisibility(View.VISIBLE);
        binding.tvLastChat.setVisibility(View.GONE);
        binding.tvCpValue.setText(item.getCpValue());
      } else if (listMode == 1) {
        binding.layoutCp.setVisibility(View.GONE);
        binding.tvLastChat.setVisibility(View.VISIBLE);
        // Compare whole days since the epoch
        long nowSeconds = System.currentTimeMillis() / 1000;
        long nowHours = nowSeconds / 3600;
        long today = nowHours / 24;
        // The last message time is treated as milliseconds and cut to whole days since the epoch
        // in UTC, not local time. For example, a message at 86,400,000 ms is day 1; read at
        // 259,200,000 ms (day 3), the row shows "2天前聊过", and on day 1 itself it shows the same-day
        // text.
        long lastMsgDay = ((item.getLastMsgTime() / 1000) / 3600) / 24;
        if (today == lastMsgDay) {
          binding.tvLastChat.setText("今日联系过");
        } else {
          String daysAgoFormat = "%d天前聊过";
          Object[] daysArgs = {Long.valueOf(today - lastMsgDay)};
          String daysAgoText = String.format(daysAgoFormat, Arrays.copyOf(daysArgs, daysArgs.length));
          binding.tvLastChat.setText(daysAgoText);
        }
      } else {
        binding.layoutCp.setVisibility(View.GONE);
        binding.tvLastChat.setVisibility(View.GONE);
      }
    }
  }
}
