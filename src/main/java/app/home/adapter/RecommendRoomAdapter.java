/*
 * Binds recommended-room cards with a rounded avatar, name, formatted member and total counts, and
 * a row of tag images. A tap records a tracking event and opens the room by its id. Card
 * backgrounds cycle through three drawables by adapter position. Tag views are inflated with the
 * inflater saved from inflateBinding.
 */
package app.home.adapter;

import app.binding.ItemRoomBinding2;
import app.binding.ItemSocialTagBinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adapter.BindingListAdapter;

import com.talrivan.live.R;
import com.alsania.ui.bean.SocialTagDetailBean;

import app.ImageUtils;

import app.util.DensityUtils;

import app.util.TextFormatter2;

import com.alsania.ui.show.RoomEnterHelper;

import tracking.events.VoiceTrack;

import java.util.List;

public final class RecommendRoomAdapter extends BindingListAdapter<SocialTagDetailBean.RecommendRoomBean, ItemRoomBinding2> {

    /**
     * Set in inflateBinding and read by bindTags, so bindTags relies on at least one
     * inflateBinding call having happened first.
     */
    public LayoutInflater inflater;

    @NonNull
    @Override
    public ItemRoomBinding2 inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        this.inflater = inflater;
        return ItemRoomBinding2.inflate(inflater, parent, false);
    }

    @Override
    public void bindItem(@NonNull ItemRoomBinding2 binding, SocialTagDetailBean.RecommendRoomBean it, int position) {
        if (it != null) {
            // The corner radius is 8dp converted to pixels for the current screen density.
            ImageUtils.loadRoundedImageFromView(it.getAvatar(), DensityUtils.dpToPx(8.0F), binding.avatarImage);
            binding.nicknameText.setText(it.getNickname());
            binding.memberCountText.setText(TextFormatter2.INSTANCE.formatThousands(it.getMemberNum()));
            binding.totalCountText.setText(TextFormatter2.INSTANCE.formatThousands(it.getTotalNum()));
            bindTags(binding.llTags, it.getRoomTagList());
            binding.getRoot().setOnClickListener(v -> {
                VoiceTrack.trackLantaRenClick();
                RoomEnterHelper.enterRoomWithUserFrom(binding.getRoot().getContext(), it.getRoomId(), 1, 0);
            });
        }
        // Example: position 4 gives 4 % 3 = 1, so it gets O9; positions 0, 3 and 6 all get M9.
        // This runs even for a null entry.
        switch (position % 3) {
            case 1:
                binding.getRoot().setBackgroundResource(R.drawable.O9);
                break;
            case 2:
                binding.getRoot().setBackgroundResource(R.drawable.N9);
                break;
            case 0:
                binding.getRoot().setBackgroundResource(R.drawable.M9);
                break;
        }
    }

    /**
     * Clearing first stops a recycled row from keeping tags from its previous room; a null list
     * leaves the container empty.
     */
    public final void bindTags(LinearLayout parent, List<String> tags) {
        parent.removeAllViews();
        if (tags == null) {
            return;
        }
        for (String s : tags) {
            // Each string is passed as an image source to a freshly inflated ImageView, which is
            // then attached.
            ItemSocialTagBinding b = ItemSocialTagBinding.inflate(inflater, parent, false);
            ImageView iv = b.getRoot();
            ImageUtils.loadImageFromView(s, iv);
            parent.addView(iv);
        }
    }
}
