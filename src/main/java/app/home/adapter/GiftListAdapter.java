/*
 * Binds gift rows (image, name, price and a selection overlay) and keeps a single selected gift.
 * Each click records a tracking event, clears the first selected gift, marks the clicked one and
 * redraws the affected rows. No selection callback is exposed; callers read the isSelected flags
 * from the list.
 */
package app.home.adapter;

import app.binding.GiftItemBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ImageUtils;

import app.adapter.BindingListAdapter;

import app.track.MessageTracker;

import com.alsania.show.bean.GiftBean;

import java.util.List;

public final class GiftListAdapter extends BindingListAdapter<GiftBean, GiftItemBinding> {
    @NonNull
    @Override
    public GiftItemBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        return GiftItemBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindItem(@NonNull GiftItemBinding giftItemBinding, GiftBean GiftBean, int position) {
        if (GiftBean != null) {
            ImageUtils.loadImageFromView(GiftBean.getOriginalUrl(), giftItemBinding.rightImage);
            giftItemBinding.titleText.setText(GiftBean.getName());
            giftItemBinding.subtitleText.setText(GiftBean.getPrice());
            // The overlay is the only visual sign of selection.
            giftItemBinding.overlayView.setVisibility(GiftBean.isSelected ? View.VISIBLE : View.GONE);
        }
        giftItemBinding.getRoot().setOnClickListener(v -> {
            // Tracked before the selection changes, so it is recorded even when the same gift is
            // clicked again.
            MessageTracker.trackChatGiftClick();
            List<GiftBean> list = this.list;
            int old = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelected) {
                    old = i;
                    break;
                }
            }
            // Example: if index 1 is selected and index 3 is clicked, index 1 is cleared and
            // redrawn, then index 3 is set and redrawn.
            if (old > -1) {
                GiftBean bean = null;
                // This second scan finds the same first selected gift as list.get(old).
                for (GiftBean item : list) {
                    if (item.isSelected) {
                        bean = item;
                        break;
                    }
                }
                if (bean != null) {
                    bean.isSelected = false;
                }
                notifyItemChanged(old);
            }
            if (GiftBean != null) {
                GiftBean.isSelected = true;
            }
            // Still notified when the bound gift is null, even though no flag was set.
            notifyItemChanged(position);
        });
    }
}
