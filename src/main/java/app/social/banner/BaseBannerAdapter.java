/*
 * The base for endlessly scrolling banners: it reports Integer.MAX_VALUE pages and maps each
 * position onto the real list by modulo.
 */
package app.social.banner;

import kotlin.jvm.internal.Intrinsics;

import app.adapter.BindingListAdapter;

import app.util.GiftUtils;

import java.util.List;

public abstract class BaseBannerAdapter extends BindingListAdapter {

    // Wraps the position around so the banner can scroll endlessly.
    @Override
    public Object getItem(int position) {
        int size = GiftUtils.sizeOf(items);
        if (size == 0) return null;

        // With 3 items, position 7 gives 7 % 3 = 1, the second item.
        int index = position % size;

        return GiftUtils.getOrNull(items, index);
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }


    public final void setData(List newD) {
        Intrinsics.checkNotNullParameter(newD, "newD");
        // The list is cleared and refilled in place, so `items` stays the same object. No refresh
        // is triggered here.
        items.clear();

        if (GiftUtils.sizeOf(newD) > 0) {
            items.addAll(newD);
        }
    }
}
