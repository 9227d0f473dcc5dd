package chat.adapter;

import app.ImageUtils;
import app.adapter.BindingListAdapter;
import app.binding.LottieOverlayBinding;
import app.im.IMManager;
import app.live.LiveTracker;
import app.track.MessageTracker;
import app.util.StringUtils2;
import app.util.TextFormatter2;

import com.talrivan.live.R;
import com.alsania.im.bean.ConversationParser;
import com.alsania.im.bean.MsgParser;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.ui.show.RoomEnterHelper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Conversation list with profile and live-room shortcuts. countText shows the name, levelText the
 * age and address, divider the online flag, priceText the time, nameText the last message and
 * timeText the unread count.
 */
public final class ConversationAdapter extends BindingListAdapter<ConversationParser, LottieOverlayBinding> {
    @NotNull
    @Override
    public LottieOverlayBinding inflateBinding(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        LottieOverlayBinding binding = LottieOverlayBinding.inflate(inflater, parent, false);
        return binding;
    }

    @Override
    public void bindItem(@NotNull final LottieOverlayBinding binding, @Nullable final ConversationParser item, int position) {
        if (item != null) {
            ImageUtils.loadCircleImageFromView(item.getConversation().getFaceUrl(), binding.avatarImage);
            binding.avatarImage.setOnClickListener(view -> onAvatarClick(item, binding, view));
            binding.countText.setText(item.getConversation().getShowName());
            IMManager imManager = IMManager.INSTANCE;
            String userId = item.getConversation().getUserID();
            // System accounts get an empty age line.
            if (!imManager.isSysUid(userId)) {
                // An age of "0" or "" is shown as "18".
                String age = !Intrinsics.areEqual(item.getAge(), "0") && item.getAge().length() != 0 ? item.getAge() : "18";
                TextView ageView = binding.levelText;
                String ageText = String.format("[%s岁·%s]", age, item.getAddress());
                ageView.setText(ageText);
            } else {
                binding.levelText.setText("");
            }

            binding.divider.setVisibility(Intrinsics.areEqual(item.getOnline(), "1") ? 0 : 8);
            long lastMsgTime = item.getConversation().getLastMessage() == null ? 0L : item.getConversation().getLastMessage().getTimestamp();
            binding.priceText.setText(TextFormatter2.INSTANCE.formatRelativeTime(lastMsgTime, false));
            binding.nameText.setText(MsgParser.Companion.parse(item.getConversation().getLastMessage()).getMsgShow());
            int unreadCount = item.getConversation().getUnreadCount();
            if (unreadCount == 0) {
                binding.timeText.setVisibility(View.GONE);
            } else {
                binding.timeText.setVisibility(View.VISIBLE);
                binding.timeText.setText(String.valueOf(unreadCount));
            }

            String relationUserId = item.getConversation().getUserID();
            String url = imManager.getRelationIcon(relationUserId);
            // The relation icon shows only for a non-empty URL.
            if (!TextUtils.isEmpty(url)) {
                binding.coverImage.setVisibility(View.VISIBLE);
                ImageUtils.loadImageFromView(url, binding.coverImage);
            } else {
                binding.coverImage.setVisibility(View.GONE);
            }

            // Only "0", "1" and "2" are handled. Any other status leaves the animation view as it
            // was from an earlier bind of this recycled row.
            switch (item.getLiveStatus()) {
                case "0":
                    binding.animationView.setVisibility(View.GONE);
                    binding.animationView.setOnClickListener(null);
                    break;
                case "1":
                    binding.animationView.setVisibility(View.VISIBLE);
                    binding.animationView.setAnimation(R.raw.anim_status_online);
                    binding.animationView.playAnimation();
                    binding.animationView.setOnClickListener(view -> onOnlineStatusClick(binding, item, view));
                    break;
                case "2":
                    binding.animationView.setVisibility(View.VISIBLE);
                    binding.animationView.setAnimation(R.raw.anim_status_live);
                    binding.animationView.playAnimation();
                    binding.animationView.setOnClickListener(view -> onLiveStatusClick(binding, item, view));
                    break;
                default:
                    break;
            }
        }

    }

    private static final void onAvatarClick(ConversationParser item, LottieOverlayBinding binding, View view) {
        IMManager imManager = IMManager.INSTANCE;
        String userId = item.getConversation().getUserID();
        // Avatar clicks on system accounts do nothing.
        if (!imManager.isSysUid(userId)) {
            Context context = binding.getRoot().getContext();
            Intent intent = new Intent(binding.getRoot().getContext(), PersonInfoActivity.class);
            String uid = item.getConversation().getUserID();
            // userID must be numeric here. Integer.parseInt throws NumberFormatException
            // otherwise.
            intent.putExtra("uid", Integer.parseInt(uid));
            MessageTracker.trackUserPageClick();
            context.startActivity(intent);
        }

    }

    private static final void onOnlineStatusClick(LottieOverlayBinding binding, ConversationParser item, View view) {
        LiveTracker.trackOnlineRoomClick();
        Context context = binding.getRoot().getContext();
        // A missing or non-numeric room id becomes 0.
        Integer roomId = StringsKt.toIntOrNull(item.getRoomId());
        RoomEnterHelper.enterRoomWithUserFrom(context, roomId != null ? roomId : 0, 5, StringUtils2.parseInt(item.getConversation().getUserID()));
    }

    /**
     * Same room entry as the online click. Only the tracking event differs.
     */
    private static final void onLiveStatusClick(LottieOverlayBinding binding, ConversationParser item, View view) {
        LiveTracker.trackLiveRoomClick();
        Context context = binding.getRoot().getContext();
        Integer roomId = StringsKt.toIntOrNull(item.getRoomId());
        RoomEnterHelper.enterRoomWithUserFrom(context, roomId != null ? roomId : 0, 5, StringUtils2.parseInt(item.getConversation().getUserID()));
    }
}
