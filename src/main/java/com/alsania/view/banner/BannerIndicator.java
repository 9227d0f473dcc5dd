package com.alsania.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alsania.view.bannerrv.RVBanner;

import app.adapter.BindingListAdapter;

/**
 * A row of dots under a banner, one per item, the dot of the shown item filled and wider. It
 * follows a {@link Banner} or an {@link RVBanner}.
 */
public class BannerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int count;
    private int selected;
    private int normalColor = 0x66FFFFFF;
    private int selectedColor = Color.WHITE;

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public int getCount() {
        return count;
    }

    public int getSelected() {
        return selected;
    }

    /** Shows {@code count} dots with the one at {@code selected} filled; one item or none shows nothing. */
    public void setState(int count, int selected) {
        this.count = count;
        this.selected = count == 0 ? 0 : selected % count;
        setVisibility(count > 1 ? VISIBLE : GONE);
        invalidate();
    }

    public void setUpWidthBanner(Banner banner) {
        BannerAdapter<?, ?> adapter = banner.getAdapter();
        setState(adapter == null ? 0 : adapter.getRealCount(), banner.getCurrentItem());
        banner.addOnPageListener((index, total) -> setState(total, index));
    }

    public void setupWithRVBanner(RVBanner banner) {
        RecyclerView.Adapter<?> adapter = banner.getAdapter();
        int total = adapter instanceof BindingListAdapter ? ((BindingListAdapter<?, ?>) adapter).list.size() : 0;
        setState(total, 0);
        banner.setDotCallback(position -> {
            setState(count, position);
            return kotlin.Unit.INSTANCE;
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 1) {
            return;
        }
        float dot = 5 * density;
        float wide = 12 * density;
        float gap = 4 * density;
        float total = (count - 1) * (dot + gap) + wide;
        float x = (getWidth() - total) / 2f;
        float top = (getHeight() - dot) / 2f;
        for (int i = 0; i < count; i++) {
            float w = i == selected ? wide : dot;
            paint.setColor(i == selected ? selectedColor : normalColor);
            canvas.drawRoundRect(x, top, x + w, top + dot, dot / 2, dot / 2, paint);
            x += w + gap;
        }
    }
}
