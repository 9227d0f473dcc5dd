/*
 * Binds each game entry's name and icon, tints the name's background from the entry's colour
 * string, and reports the entry's skill id to the callback when the row is tapped.
 */
package app.home.adapter;

import app.binding.ItemGameInviteBinding;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.adapter.BindingListAdapter;

import com.alsania.ui.bean.ChatGameEnableInviteBean;

import app.ImageUtils;

/**
 * 支持邀请的游戏列表适配器
 */
public final class GameInviteAdapter extends BindingListAdapter<ChatGameEnableInviteBean.Inner, ItemGameInviteBinding> {
    /**
     * Receives the skill id of the tapped entry, not the entry itself.
     */
    public final kotlin.jvm.functions.Function1 onSkillSelect;
    public GameInviteAdapter(@NonNull kotlin.jvm.functions.Function1 callback) {
        this.onSkillSelect = callback;
    }

    @NonNull
    @Override
    public ItemGameInviteBinding inflateBinding(@NonNull LayoutInflater inflate, @Nullable ViewGroup parent) {
        return ItemGameInviteBinding.inflate(inflate, parent, false);
    }

    @Override
    public void bindItem(@NonNull ItemGameInviteBinding binding, ChatGameEnableInviteBean.Inner it, int index) {
        if (it != null) {
            binding.nameText.setText(it.getName());
            ImageUtils.loadImageFromView(it.getInviteIcon(), binding.iconImage);
            // The listener is only replaced for non-null entries, so a null entry keeps whatever
            // listener the recycled row had.
            binding.getRoot().setOnClickListener(v -> this.onSkillSelect.invoke(it.getSkillId()));
            // Color.parseColor throws on a string it cannot parse; the catch keeps the name and
            // icon bound and leaves the previous background in place.
            try {
                binding.nameText.setBackgroundColor(Color.parseColor(it.getInviteIconBgColor()));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
