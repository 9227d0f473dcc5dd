package emojiview;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 结果随机的表情（如骰子）：资源目录 name 下按文件名排序的各帧，先轮播一秒，
 * 再停在结果 value 对应的帧上（value 从 1 起，第 value 帧）。没有结果时停在第一帧。
 */
public class AnimatedEmojiDrawable extends AnimatedDrawable {

    private static final long ROLL_MILLIS = 1000;
    private static final long FRAME_MILLIS = 80;

    private final Bitmap[] frames;
    private final int resultIndex;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private long startTime;

    public AnimatedEmojiDrawable(AssetManager assets, String name, Integer value) throws IOException {
        String[] files = assets.list(name);
        if (files == null || files.length == 0) {
            throw new IOException("no frames in " + name);
        }
        Arrays.sort(files);
        frames = new Bitmap[files.length];
        for (int i = 0; i < files.length; i++) {
            InputStream input = assets.open(name + "/" + files[i]);
            frames[i] = BitmapFactory.decodeStream(input);
            input.close();
            if (frames[i] == null) {
                throw new IOException("bad frame " + files[i]);
            }
        }
        int result = value == null ? 1 : value;
        resultIndex = Math.max(0, Math.min(frames.length - 1, result - 1));
    }

    @Override
    public boolean isAnimated() {
        return startTime == 0 || SystemClock.uptimeMillis() - startTime < ROLL_MILLIS;
    }

    @Override
    public void draw(Canvas canvas) {
        if (startTime == 0) {
            startTime = SystemClock.uptimeMillis();
        }
        long elapsed = SystemClock.uptimeMillis() - startTime;
        Bitmap frame = elapsed < ROLL_MILLIS ? frames[(int) (elapsed / FRAME_MILLIS) % frames.length] : frames[resultIndex];
        canvas.drawBitmap(frame, null, getBounds(), paint);
        if (elapsed < ROLL_MILLIS) {
            invalidateAll();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return frames[0].getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frames[0].getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
