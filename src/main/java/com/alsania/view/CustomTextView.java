package com.alsania.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {
    /**
     * Size from the XML attributes or style, captured after the super constructor applied them.
     */
    public final float baseTextSize;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();//设置单行显示
        setEllipsize(TextUtils.TruncateAt.END);
        baseTextSize = this.getTextSize();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine();//设置单行显示
        setEllipsize(TextUtils.TruncateAt.END);
        baseTextSize = this.getTextSize();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without this reset the size could only shrink across passes.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);//重置大小
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        int ellipsisCount = layout.getEllipsisCount(0);
        // The 1px floor bounds the loop when the text never fits.
        while (ellipsisCount > 0 && this.getTextSize() > 1) {
            float textSize = this.getTextSize();//获取到控件字体大小
            //字体减小
            textSize = textSize - 1;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            //重新获得末行修饰个数
            layout = getLayout();
            ellipsisCount = layout.getEllipsisCount(0);
        }
    }
}
