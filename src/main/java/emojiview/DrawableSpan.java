package emojiview;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 用表情图替换一段文字，图与文字底部对齐。
 */
public class DrawableSpan extends ImageSpan {

    public DrawableSpan(Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_BOTTOM);
    }
}
