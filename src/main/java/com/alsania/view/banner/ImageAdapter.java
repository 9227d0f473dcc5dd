package com.alsania.view.banner;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.ui.bean.SocialTagDetailBean;

import java.util.List;

import app.ImageUtils;
import kotlin.jvm.functions.Function1;

/**
 * Banner pages that each show a banner's image; a tap hands the banner to the callback.
 */
public class ImageAdapter extends BannerAdapter<SocialTagDetailBean.BannerBean, ImageAdapter.ImageHolder> {
    private final Function1 callback;

    public ImageAdapter(List<SocialTagDetailBean.BannerBean> datas, Function1 callback) {
        super(datas);
        this.callback = callback;
    }

    public static final class ImageHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public ImageHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, SocialTagDetailBean.BannerBean data, int position, int size) {
        ImageUtils.loadImageFromView(data != null ? data.getImage() : null, holder.imageView);
        holder.imageView.setOnClickListener(v -> callback.invoke(data));
    }
}
