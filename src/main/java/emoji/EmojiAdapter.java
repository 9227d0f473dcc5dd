/*
 * Binds each EmojiBean to a list row. It shows the bitmap for the bean's static URL straight from
 * EmojiManager's cache when one is there. Otherwise it loads the image asynchronously into the
 * row's ImageView.
 */
package emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.talrivan.live.R;
import com.alsania.show.bean.EmojiBean;

import java.util.List;

import app.emoji2.EmojiManager;
import imageload.ImageLoadTarget;
import app.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 作用：展示emoji列表
 */
public class EmojiAdapter extends BaseQuickAdapter<EmojiBean, BaseViewHolder> {

    public EmojiAdapter(int layoutResId, @Nullable List<EmojiBean> data, Context context) {
        super(layoutResId, data);

    }


    /**
     * BaseQuickAdapter calls this for each row it binds. All the work is done in bindEmoji.
     */
    @Override
    public void convert(BaseViewHolder helper, EmojiBean item) {

        bindEmoji(helper, item);
    }

    public void bindEmoji(BaseViewHolder holder, EmojiBean emoji) {
        // The row layout must contain a view with id iv that is an ImageView, or this cast throws.
        ImageView imageView = (ImageView) holder.getView(R.id.iv);

        String url = emoji.getStatic_url();

        //先从缓存中取对应的bitmap
        Bitmap bitmap = EmojiManager.getCachedBitmap(url);

        if (bitmap != null) {
            //如果缓存中有，则直接设置
            imageView.setImageBitmap(bitmap);
        } else {
            //如果缓存中没有，则加载图片，加载中和失败时显示占位图
            ImageUtils.loadBitmap(imageView.getContext(), url, R.drawable.emoji_placeholder,
                    R.drawable.emoji_placeholder, new ImageLoadTarget(imageView));
        }
    }

}
