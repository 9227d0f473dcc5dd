package com.alsania.show.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * Hands out the image views that digit strings are built from.
 */
public class ImageViewPool {

    public static ImageView createImageView(Context context) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return view;
    }
}
