/*
 * A button that is kept to a single line and, after each measure pass, shrinks its text when the
 * end is cut off with an ellipsis. It lowers the size by one pixel and measures again, at most ten
 * times, stopping early once the text fits.
 */
package com.alsania.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatButton;

public class CustomButton extends AppCompatButton {
    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();//设置单行显示
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine();//设置单行显示
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout != null) {
            int line = layout.getLineCount();
            if (line > 0) {
                // With single-line mode the layout has one line, so line - 1 is index 0; a count
                // above zero means characters were replaced by the ellipsis.
                int ellipsisCount = layout.getEllipsisCount(line - 1);
                if (ellipsisCount > 0) {
                    float textSize = getTextSize();//获取到控件字体大小
                    //循环次数，自己控制，防止界面卡死
                    int count = 10;
                    //循环
                    while (count-- > 0 && ellipsisCount > 0) {
                        //字体减小
                        textSize = textSize - 1;
                        // The new size stays on the view, so later measure passes start from the
                        // reduced size; a 40px label still cut off after ten steps ends at 30px.
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                        // Measuring again is needed so getLayout() reflects the smaller size
                        // before the ellipsis count is read.
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                        //重新获得末行修饰个数
                        layout = getLayout();
                        ellipsisCount = layout.getEllipsisCount(line - 1);
                    }
                }
            }
        }
    }
}
