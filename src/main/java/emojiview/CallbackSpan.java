package emojiview;

import android.graphics.drawable.Drawable;
import android.text.NoCopySpan;

/**
 * 挂在整段文字上，让文字持有表情重绘回调：表情图只弱引用回调，文字在，回调就在。
 */
public class CallbackSpan implements NoCopySpan {

    private final Drawable.Callback callback;

    public CallbackSpan(Drawable.Callback callback) {
        this.callback = callback;
    }
}
