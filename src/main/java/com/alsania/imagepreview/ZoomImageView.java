package com.alsania.imagepreview;

import android.content.Context;
import android.util.AttributeSet;

import com.alsania.im.ImagePreviewActivity;
import com.alsania.utils.zoom.ImageViewTouch;

/**
 * The preview's zoomable image: pinch and double tap zoom it, and a single tap closes the preview
 * that shows it.
 */
public class ZoomImageView extends ImageViewTouch {

    public ZoomImageView(Context context) {
        super(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(ImagePreviewActivity activity) {
        setSingleTapListener(activity::close);
    }
}
