/*
 * Binds chat gift entries into item views and keeps exactly one gift marked as selected after any
 * click. Each bind fills the icon, name, cost and description, shows the description only when it
 * has visible text, and shows the selection mark from the item's own selected flag. A click clears
 * the flag on every item in the shared list, sets it on the clicked gift, passes that gift's id to
 * the callback given at construction, then redraws the whole list.
 */
package chat.adapter;

import app.ImageUtils;
import app.adapter.BindingListAdapter;
import app.util.TextFormatter2;
import app.util.TextViewDrawableUtil;

import com.talrivan.live.R;
import com.alsania.im.bean.ChatGiftBean;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GiftListAdapter extends BindingListAdapter<ChatGiftBean.Inner, GiftItemBinding> {
    @NotNull
    private final Function1 giftSelectedCallback;

    @NotNull
    @Override
    public GiftItemBinding inflateBinding(@NotNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        GiftItemBinding binding = GiftItemBinding.inflate(inflater, parent, false);
        TextFormatter2 formatter = TextFormatter2.INSTANCE;
        // The left icon on the cost label is sized from formatter.toScaledValue(10) for both width
        // and height, and is set once here at inflation, so recycled views keep it without redoing
        // it on each bind.
        TextViewDrawableUtil.setLeftDrawableRes(binding.cost, R.drawable.ic_gift_cost, formatter.toScaledValue(10), formatter.toScaledValue(10));
        return binding;
    }

    @Override
    public void bindItem(@NotNull final GiftItemBinding binding, @Nullable final ChatGiftBean.Inner item, int position) {
        if (item != null) {
            GiftListAdapter adapter = this;
            binding.getRoot().setOnClickListener(view -> onGiftClick(adapter, item, view));
            if (!TextUtils.isEmpty(item.getDesc())) {
                String desc = item.getDesc();
                // TextUtils.isEmpty has already excluded null and "", so this test only hides a
                // description made purely of whitespace, such as "  ".
                if (desc == null || !StringsKt.isBlank(desc)) {
                    binding.desc.setVisibility(View.VISIBLE);
                } else {
                    binding.desc.setVisibility(View.GONE);
                }
            } else {
                binding.desc.setVisibility(View.GONE);
            }

            ImageUtils.loadImageFromView(item.getIcon(), binding.icon);
            binding.name.setText(item.getName());
            binding.cost.setText(String.valueOf(item.getCost()));
            binding.desc.setText(item.getDesc());
            binding.selectedMark.setVisibility(item.isSelected() ? 0 : 8);
        }

    }

    private static final void onGiftClick(GiftListAdapter adapter, ChatGiftBean.Inner gift, View view) {
        for (ChatGiftBean.Inner inner : adapter.list) {
            inner.setSelected(false);
        }

        gift.setSelected(true);
        adapter.giftSelectedCallback.invoke(gift.getGiftId());
        // A full refresh is needed because the previously selected row, wherever it is, must
        // redraw with its mark cleared.
        adapter.notifyDataSetChanged();
    }

    public GiftListAdapter(@NotNull Function1 callback) {
        super();
        this.giftSelectedCallback = callback;
    }

}
