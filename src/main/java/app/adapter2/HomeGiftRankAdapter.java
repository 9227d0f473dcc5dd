package app.adapter2;

import an.m_2;
import app.ImageUtils;
import app.binding.ItemHomeGiftRankBinding;
import app.social.banner.BaseBannerAdapter;
import t1.a_2;
import zm.l_2;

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
    public final l_2 clickCallback;

    public HomeGiftRankAdapter(l_2 clickCallback) {
        m_2.f(clickCallback, "clickCallback");
        this.clickCallback = clickCallback;
    }

    @Override
    public void bindItem(a_2 viewBinding, Object obj, int i) {
        bindGiftRank((ItemHomeGiftRankBinding) viewBinding, (HomeGiftRankBean) obj, i);
    }

    @Override
    public ItemHomeGiftRankBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        m_2.f(layoutInflater, "inflater");
        m_2.f(viewGroup, "parent");
        ItemHomeGiftRankBinding binding = ItemHomeGiftRankBinding.inflate(layoutInflater, viewGroup, false);
        m_2.e(binding, "inflate(inflater, parent, false)");
        return binding;
    }

    /**
     * A null bean leaves the binding untouched, so a reused item keeps its earlier content and
     * click listener.
     */
    public void bindGiftRank(final ItemHomeGiftRankBinding itemHomeGiftRankBinding, final HomeGiftRankBean homeGiftRankBean, int i) {
        m_2.f(itemHomeGiftRankBinding, "binding");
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
            m_2.e(format, "format(format, *args)");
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
        m_2.f(homeGiftRankAdapter, "this$0");
        homeGiftRankAdapter.clickCallback.invoke(Integer.valueOf(homeGiftRankBean.getFrontPageRoomId()));
    }
}
