package emojiview;

import android.graphics.drawable.Drawable;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 会动的表情图：可同时显示在多个文字控件里，每一帧通知所有挂上的回调重绘。
 * id 按创建顺序递增，id 越小越早创建。
 */
public abstract class AnimatedDrawable extends Drawable {

    private static int nextId = 1;

    private final int id;
    private final CopyOnWriteArrayList<Drawable.Callback> callbacks = new CopyOnWriteArrayList<>();

    protected AnimatedDrawable() {
        synchronized (AnimatedDrawable.class) {
            id = nextId++;
        }
    }

    public int getId() {
        return id;
    }

    /** 是否还在播放 */
    public abstract boolean isAnimated();

    public void addCallback(Drawable.Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Drawable.Callback callback) {
        callbacks.remove(callback);
    }

    /** 通知所有回调重绘下一帧 */
    protected void invalidateAll() {
        for (Drawable.Callback callback : callbacks) {
            callback.invalidateDrawable(this);
        }
    }
}
