/*
 * Banner adapter for recent gift events. Each page shows the sender's and receiver's avatars and
 * nicknames, the gift's icon and name, and the gift count. onCreateHolder inflates a view binding
 * into a BindingViewHolder, and onBindView fills it from a HomeGiftRankBean. A click on a page
 * goes through onItemClick to clickListener with that item's front-page room id.
 */
package com.alsania.adapter;

import app.binding.ItemHomeRecentGiftTopBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.ui.bean.HomeGiftRankBean;
import com.alsania.view.banner.BannerAdapter;

import app.ImageUtils;

import java.util.Arrays;

public final class HomeGiftRecentAdapter extends BannerAdapter<HomeGiftRankBean, HomeGiftRecentAdapter.BindingViewHolder> {
    /**
     * Set by the owner of the adapter. It is invoked with no null check, so it must be assigned
     * before any page is clicked.
     */
    public Function1 clickListener;

    protected HomeGiftRecentAdapter() {
        // Passes null to BannerAdapter as the starting data.
        super(null);
    }

    public static final class BindingViewHolder extends RecyclerView.ViewHolder {
        public final ItemHomeRecentGiftTopBinding binding;

        public BindingViewHolder(ItemHomeRecentGiftTopBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final ItemHomeRecentGiftTopBinding getBinding() {
            return this.binding;
        }
    }

    @Override
    public BindingViewHolder onCreateHolder(ViewGroup viewGroup, int i) {
        // Throws at once, naming the parameter, if the parent is null.
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflated with attachToRoot false, because the RecyclerView attaches the item view
        // itself.
        ItemHomeRecentGiftTopBinding inflate = ItemHomeRecentGiftTopBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(LayoutInflater.f….context), parent, false)");
        return new BindingViewHolder(inflate);
    }

    @Override
    public void onBindView(BindingViewHolder bindingViewHolder, HomeGiftRankBean homeGiftRankBean, int position, int size) {
        Intrinsics.checkNotNullParameter(bindingViewHolder, "holder");
        Intrinsics.checkNotNullParameter(homeGiftRankBean, "data");
        ItemHomeRecentGiftTopBinding binding = bindingViewHolder.getBinding();
        ImageUtils.loadCircleImageFromView(homeGiftRankBean.getFromAvatar(), binding.fromAvatar);
        ImageUtils.loadCircleImageFromView(homeGiftRankBean.getToAvatar(), binding.toAvatar);
        binding.fromNickname.setText(homeGiftRankBean.getFromNickname());
        binding.toNickname.setText(homeGiftRankBean.getToNickname());
        ImageUtils.loadImageFromView(homeGiftRankBean.getGiftIcon(), binding.giftIcon);
        binding.giftName.setText(homeGiftRankBean.getGiftName());
        TextView textView = binding.giftNum;
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        // The count is shown with an "x" prefix, so a giftNum of 5 displays as "x5"; Arrays.copyOf
        // only repacks the one argument for the varargs call.
        String format = String.format("x%d", Arrays.copyOf(new Object[]{Integer.valueOf(homeGiftRankBean.getGiftNum())}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        textView.setText(format);
        // Set again on each bind, and the lambda captures this bind's bean, so a reused page
        // reports the room id of the item it shows now.
        binding.getRoot().setOnClickListener(view -> onItemClick(this, homeGiftRankBean, view));
    }

    // Passes the clicked item's front-page room id to the click listener.
    public static final void onItemClick(HomeGiftRecentAdapter homeGiftRecentAdapter, HomeGiftRankBean homeGiftRankBean, View view) {
        Intrinsics.checkNotNullParameter(homeGiftRecentAdapter, "this$0");
        Intrinsics.checkNotNullParameter(homeGiftRankBean, "$data");
        homeGiftRecentAdapter.clickListener.invoke(homeGiftRankBean.getFrontPageRoomId());
    }
}
