package app.util;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Shows a loaded level or grade icon at a fixed height in px, its width following the picture's
 * aspect ratio.
 */
public class ConfirmViewHolder implements ImageLoader.ImageListener {
    public ImageView imageView;
    public int height;

    public ConfirmViewHolder(ImageView imageView, int height) {
        this.imageView = imageView;
        this.height = height;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        Bitmap bitmap = response.getBitmap();
        if (bitmap == null || bitmap.getHeight() == 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = height;
            layoutParams.width = height * bitmap.getWidth() / bitmap.getHeight();
            imageView.setLayoutParams(layoutParams);
        }
        imageView.setImageBitmap(bitmap);
    }
}
