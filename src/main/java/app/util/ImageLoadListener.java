package app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alsania.utils.Utils;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Puts a loaded picture into its ImageView with rounded corners: round by default, or with the given
 * corner radius relative to the view's width (cut to a centred square first when asked). An error
 * leaves the view's image as it is.
 */
public class ImageLoadListener implements ImageLoader.ImageListener {
    public ImageView imageView;
    public int controlWidth;
    public float cornerRadius;
    public boolean needCut;

    public ImageLoadListener(ImageView imageView) {
        this.imageView = imageView;
    }

    public ImageLoadListener(ImageView imageView, int controlWidth, int cornerRadius) {
        this(imageView, controlWidth, cornerRadius, false);
    }

    public ImageLoadListener(ImageView imageView, int controlWidth, int cornerRadius, boolean needCut) {
        this.imageView = imageView;
        this.controlWidth = controlWidth;
        this.cornerRadius = cornerRadius;
        this.needCut = needCut;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        Bitmap bitmap = response.getBitmap();
        if (bitmap == null) {
            return;
        }
        if (controlWidth > 0) {
            imageView.setImageBitmap(Utils.toCircleBitmap(bitmap, controlWidth, cornerRadius, needCut));
        } else {
            imageView.setImageBitmap(Utils.toRoundedCorners(bitmap, 0.0F));
        }
    }
}
