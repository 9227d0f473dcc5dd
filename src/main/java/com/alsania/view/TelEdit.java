/*
 * Draws ruled lines under each text line of an editable text field, like lined paper, before the
 * text itself is painted on top.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatEditText;

public class TelEdit extends AppCompatEditText {
	public Context context;

	public TelEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public TelEdit(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
        int l = 8;
        WindowManager wm= (WindowManager) this.context .getSystemService(
                Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		int rect_width = width - l;
		int paddingTop = this.getPaddingTop();
		int paddingBottom = this.getPaddingBottom();
		int scollY = this.getScrollY();
		int overscrollRight = this.getScrollX();
		int screenBottom = scollY + this.getHeight() - paddingBottom;
		int lineBounds = this.getLineHeight();
		// Places the first rule at the bottom edge of the first visible line. Java's % keeps the
		// dividend's sign: with line height 40, top padding 10 and no scroll, (0-10)%40 is -10, so
		// startPadding is 50; scrolled by 100, 90%40 is 10, startPadding is 30 and startY is 130,
		// the bottom of the fourth line.
		int startPadding = lineBounds - (scollY - paddingTop)% lineBounds;
		int startY = startPadding + scollY;
		// one horizontal rule per text line, across the visible area
		for (int y = startY; y < screenBottom; y += lineBounds) {
			canvas.drawLine(l, y, overscrollRight + rect_width, y, paint);
		}
		// Called after the rules so the text paints over them.
		super.onDraw(canvas);
	}
}
