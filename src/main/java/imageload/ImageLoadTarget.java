/*
 * Takes a loaded bitmap, shows it in the held ImageView and stores it in the emoji cache under its
 * URL.
 */
package imageload;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.ImageUtils;
import app.emoji2.EmojiManager;

public class ImageLoadTarget implements ImageUtils.BitmapCallback {
    public ImageView imageView;

    public ImageLoadTarget(ImageView imageView) {
        this.imageView = imageView;

    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        // A null bitmap leaves both the view and the cache untouched.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            EmojiManager.cacheBitmap(url, bitmap);
        }
    }
}
