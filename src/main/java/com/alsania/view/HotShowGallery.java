package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The category strip of the hot-show list: a horizontal gallery of the categories, the selected
 * one centred.
 */
public class HotShowGallery extends Gallery {

    public HotShowGallery(Context context) {
        super(context);
    }

    public HotShowGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
