/*
 * Grid view that measures with an effectively unbounded height, so it reports the full height of
 * all its rows.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridVeiw extends GridView {
    public MyGridVeiw(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyGridVeiw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，使全部子项展开显示
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 keeps the size within the 30 bits a measure spec leaves beside
        // its two mode bits.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
