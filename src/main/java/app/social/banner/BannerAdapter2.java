/*
 * Banner pages backed by SocialTagDetailBean.BannerBean items. Each page inflates an
 * ItemBannerBinding, loads the bean's image into the root view, and on a tap passes the bean to
 * the callback given at construction. Item lookup and the endless page count come from
 * BaseBannerAdapter.
 */
package app.social.banner;

import app.binding.ItemBannerBinding;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsania.ui.bean.SocialTagDetailBean;

import app.ImageUtils;

import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function1;

public final class BannerAdapter2 extends BaseBannerAdapter {

    public final Function1 callback;

    public BannerAdapter2(Function1 callback) {
        super();
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
    }

    /**
     * The click lambda routes through this static helper. It passes the bound bean, which may be
     * null, straight to the callback.
     */
    public static final void onBannerClick(
            BannerAdapter2 bannerAdapter,
            SocialTagDetailBean.BannerBean bannerBean,
            View view
    ) {
        Intrinsics.checkNotNullParameter(bannerAdapter, "this$0");
        bannerAdapter.callback.invoke(bannerBean);
    }

    @Override
    public void bindItem(ViewBinding viewBinding, Object item, int position) {
        // The casts assume the base class supplies banner beans. The item is null when the list is
        // empty, and bindBanner accepts that.
        bindBanner((ItemBannerBinding) viewBinding, (SocialTagDetailBean.BannerBean) item, position);
    }

    @Override
    public ItemBannerBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        ItemBannerBinding binding = ItemBannerBinding.inflate(inflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, parent, false)");
        return binding;
    }

    public void bindBanner(
            ItemBannerBinding binding,
            SocialTagDetailBean.BannerBean bannerBean,
            int position
    ) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        // A null bean gives a null image to ImageUtils. The click listener is still set and would
        // report null.
        ImageUtils.loadImageFromView(bannerBean != null ? bannerBean.getImage() : null, binding.getRoot());
        binding.getRoot().setOnClickListener(v -> {
            onBannerClick(this, bannerBean, v);
        });
    }
}
