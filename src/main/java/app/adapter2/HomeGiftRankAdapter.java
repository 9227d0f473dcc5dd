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
import android.widget.TextView;

import com.alsania.ui.bean.HomeGiftRankBean;

import java.util.Arrays;

/**
 * 首页礼物榜
 */
public final class HomeGiftRankAdapter extends BaseBannerAdapter {
    /**
     * Receives the front page room id of the tapped entry.
     */
    public final Function1 clickCallback;

    public HomeGiftRankAdapter(Function1 clickCallback) {
        Intrinsics.checkNotNullParameter(clickCallback, "clickCallback");
        this.clickCallback = clickCallback;
    }

    @Override
    public void bindItem(ViewBinding viewBinding, Object obj, int i) {
        bindGiftRank((ItemHomeGiftRankBinding) viewBinding, (HomeGiftRankBean) obj, i);
    }

    @Override
    public ItemHomeGiftRankBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        ItemHomeGiftRankBinding binding = ItemHomeGiftRankBinding.inflate(layoutInflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, parent, false)");
        return binding;
    }

    /**
     * A null bean leaves the binding untouched, so a reused item keeps its earlier content and
     * click listener.
     */
    public void bindGiftRank(final ItemHomeGiftRankBinding itemHomeGiftRankBinding, final HomeGiftRankBean homeGiftRankBean, int i) {
        Intrinsics.checkNotNullParameter(itemHomeGiftRankBinding, "binding");
        if (homeGiftRankBean != null) {
            ImageUtils.loadCircleImageFromView(homeGiftRankBean.getFromAvatar(), itemHomeGiftRankBinding.ivFromAvatar);
            ImageUtils.loadCircleImageFromView(homeGiftRankBean.getToAvatar(), itemHomeGiftRankBinding.ivToAvatar);
            itemHomeGiftRankBinding.tvFromNickname.setText(homeGiftRankBean.getFromNickname());
            itemHomeGiftRankBinding.tvToNickname.setText(homeGiftRankBean.getToNickname());
            ImageUtils.loadImageFromView(homeGiftRankBean.getGiftIcon(), itemHomeGiftRankBinding.ivGiftIcon);
            itemHomeGiftRankBinding.tvGiftName.setText(homeGiftRankBean.getGiftName());
            TextView textView = itemHomeGiftRankBinding.tvGiftNum;
            // The gift count gets an x in front, so 520 becomes "x520". The copied array still
            // holds the single count.
            String format = String.format("x%d", Arrays.copyOf(new Object[]{Integer.valueOf(homeGiftRankBean.getGiftNum())}, 1));
            Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
            textView.setText(format);
            // Set on each bind so that the click reports the bean this item now shows.
            itemHomeGiftRankBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    HomeGiftRankAdapter.onItemClick(HomeGiftRankAdapter.this, homeGiftRankBean, view);
                }
            });
        }
    }

    /**
     * Static form of the row click. The callback gets the room id boxed as an Integer.
     */
    public static final void onItemClick(HomeGiftRankAdapter homeGiftRankAdapter, HomeGiftRankBean homeGiftRankBean, View view) {
        Intrinsics.checkNotNullParameter(homeGiftRankAdapter, "this$0");
        homeGiftRankAdapter.clickCallback.invoke(Integer.valueOf(homeGiftRankBean.getFrontPageRoomId()));
    }
}
