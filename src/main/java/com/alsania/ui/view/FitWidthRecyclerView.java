/*
 * A RecyclerView whose measured width is the parent-offered width clamped between the fitMinWidth
 * and fitMaxWidth XML attributes, while the height comes from the normal measure. A maxWidth of 0
 * means there is no upper bound.
 */
package com.alsania.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.live.R;
import android.view.ViewGroup;

public final class FitWidthRecyclerView extends RecyclerView {
    public int minWidth;
    public int maxWidth;

    public FitWidthRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FitWidthRecyclerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.c0, 0, 0);
        this.minWidth = a.getDimensionPixelSize(R.styleable.c0_fitMinWidth, 0);
        this.maxWidth = a.getDimensionPixelSize(R.styleable.c0_fitMaxWidth, 0);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The minimum is applied before the maximum, so maximum wins on conflict: spec 300, min
        // 200, max 250 gives 250; spec 100 gives 200; with max 0, spec 300 stays 300.
        int width = Math.max(MeasureSpec.getSize(widthMeasureSpec), this.minWidth);
        this.setMeasuredDimension(this.maxWidth > 0 ? Math.min(width, this.maxWidth) : width, this.getMeasuredHeight());
    }
}
