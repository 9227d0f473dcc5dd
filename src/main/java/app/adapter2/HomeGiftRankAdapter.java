/*
 * Fills banner pages with gift-rank entries. Each page shows the sender's and receiver's avatars
 * and nicknames plus the gift's icon, name and count. The banner base class calls inflateBinding
 * to create a page binding and bindItem to fill it, and bindItem casts both arguments before
 * passing them to bindGiftRank. Tapping a page passes that entry's front-page room id to the
 * callback given at construction.
 */
package app.adapter2;

import kotlin.jvm.internal.Intrinsics;
import app.ImageUtils;
import app.binding.ItemHomeGiftRankBinding;
import app.social.banner.BaseBannerAdapter;
import androidx.viewbinding.ViewBinding;
import kotlin.jvm.functions.Function1;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsania.ui.bean.HomeGiftRankBean;

import java.util.Arrays;

/**
 * 首页礼物榜
 */
public final class HomeGiftRankAdapter extends BaseBannerAdapter {
    /**
     * Called with the room id boxed as an Integer. The constructor rejects a null callback through
     * Intrinsics, which throws on a null argument.
     */
    public final Function1 clickCallback;

    public HomeGiftRankAdapter(Function1 clickCallback) {
        Intrinsics.checkNotNullParameter(clickCallback, "clickCallback");
        this.clickCallback = clickCallback;
    }

    @Override
    public void bindItem(ViewBinding viewBinding, Object item, int position) {
        bindGiftRank((ItemHomeGiftRankBinding) viewBinding, (HomeGiftRankBean) item, position);
    }

    @Override
    public ItemHomeGiftRankBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflates without attaching to parent, leaving attachment to the banner container.
        ItemHomeGiftRankBinding binding = ItemHomeGiftRankBinding.inflate(inflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, parent, false)");
        return binding;
    }

    public void bindGiftRank(final ItemHomeGiftRankBinding binding, final HomeGiftRankBean bean, int position) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        // A null bean leaves the page untouched, including any text, images or click listener from
        // an earlier bind.
        if (bean != null) {
            ImageUtils.loadCircleImageFromView(bean.getFromAvatar(), binding.ivFromAvatar);
            ImageUtils.loadCircleImageFromView(bean.getToAvatar(), binding.ivToAvatar);
            binding.tvFromNickname.setText(bean.getFromNickname());
            binding.tvToNickname.setText(bean.getToNickname());
            ImageUtils.loadImageFromView(bean.getGiftIcon(), binding.ivGiftIcon);
            binding.tvGiftName.setText(bean.getGiftName());
            // Builds the count label; for example, a gift number of 5 gives "x5".
            String format = String.format("x%d", Arrays.copyOf(new Object[]{Integer.valueOf(bean.getGiftNum())}, 1));
            Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
            binding.tvGiftNum.setText(format);
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    HomeGiftRankAdapter.onItemClick(HomeGiftRankAdapter.this, bean, view);
                }
            });
        }
    }

    /**
     * Static helper behind the page click listener. The bean is the one captured when the page was
     * bound.
     */
    public static final void onItemClick(HomeGiftRankAdapter homeGiftRankAdapter, HomeGiftRankBean homeGiftRankBean, View view) {
        Intrinsics.checkNotNullParameter(homeGiftRankAdapter, "this$0");
        homeGiftRankAdapter.clickCallback.invoke(Integer.valueOf(homeGiftRankBean.getFrontPageRoomId()));
    }
}
