/*
 * A horizontally scrolling row of TextView tabs that follows a ViewPager. As pages slide, the row
 * scrolls to keep the tab before the current one near the left edge, and a bitmap indicator moves
 * under the tabs. When a page is selected, its tab is restyled larger, bold and in the selected
 * colour. The page listener writes currentPage and positionOffset, and onDraw reads them to place
 * the indicator between the centres of the current and next tab.
 */
package com.alsania.view.hall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talrivan.live.R;

import app.util.DensityUtils;

public class PagerSlidTab  extends HorizontalScrollView {


    private LinearLayout tabContainer;


    private Paint indicatorPaint;
    private float positionOffset;
    private int currentPage;
    /**
     * Pixel gap subtracted from scroll positions so the leading tab is not flush against the left
     * edge.
     */
    private int defaultTextPadding=DensityUtils.dipToPx(getContext(),15);


    private RectF indicatorRect;
    private int selectedIndex=0;
    private int indicatorWidth,indicatorHeight,indicatorBottomMargin;
    private Bitmap indicatorBitmap;

    private int selectedTextSize=19;
    private int textSize=15;
    private int textColor=getResources().getColor(R.color.d);
    private int selectedTextColor=getResources().getColor(R.color.d);


    public PagerSlidTab(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PagerSlidTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        // Without this, the ViewGroup with no background would skip its own onDraw and the
        // indicator would never be painted.
        setWillNotDraw(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        initTabContainer(context);
        initPaint();
        pageChangeListener=new TabPageChangeListener();
    }

    private void initPaint() {
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setTextSize(DensityUtils.dipToPx(getContext(),20));
        // Converted once to a bitmap so onDraw can stretch it into the 18dp by 6dp indicatorRect.
        indicatorBitmap=drawableToBitmap(getResources().getDrawable(R.drawable.F5));
        indicatorWidth=DensityUtils.dipToPx(getContext(),18);
        indicatorHeight=DensityUtils.dipToPx(getContext(),6);
        indicatorBottomMargin=DensityUtils.dipToPx(getContext(),6);
        indicatorRect=new RectF();
    }

    private void initTabContainer(Context context) {
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(tabContainer);
    }


    /**
     * Recolours every tab except the selected one, which keeps selectedTextColor.
     */
    public void setTextColor(int color) {
        textColor=color;
        int count=tabContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i!=selectedIndex) {
                ((TextView) tabContainer.getChildAt(i)).setTextColor(color);
            }
        }
    }

    public void setSelectTextColor(int color) {
        selectedTextColor=color;
        int count=tabContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i==selectedIndex) {
                ((TextView) tabContainer.getChildAt(i)).setTextColor(color);
            }
        }
    }

    /**
     * Only the selected size is stored here, and it takes effect at the next selectTab.
     */
    public void setTextSize(int size) {
        selectedTextSize=size;
    }

    public void setDefaultTextPadding(int padding) {
        defaultTextPadding=padding;
    }

    /**
     * Changes only the indicator's opacity: alpha in 0..1 is scaled to 0..255, so 0.5 gives 127.
     */
    public void setBottomLineColor(float alpha) {
        indicatorPaint.setAlpha((int) (alpha*255));
        postInvalidate();
    }


    /**
     * Scrolls the previous tab to the left edge, shifted by how far the page has slid and pulled
     * back by defaultTextPadding. Example: position 2, previous tab left 120px, offset 30px and
     * padding 45px give scrollTo(105); position 0 with no offset scrolls to 0.
     */
    private void scrollToTab(int position,int position0ffsetPiexls) {
        if (tabContainer.getChildCount()==0) {
            return;
        }
        int extraOffset=position<1?0:tabContainer.getChildAt(position-1).getLeft()+position0ffsetPiexls;
        if (position>0||position0ffsetPiexls>0) {
            extraOffset-=defaultTextPadding;
        }
        scrollTo(extraOffset,0);
    }



    /**
     * The outgoing tab gets textSize and the new tab gets selectedTextSize. Both are set in sp
     * through TextView.setTextSize.
     */
    public void selectTab(int position) {
        // Both selectedIndex and position must be existing child indices, since getChildAt returns
        // null for anything else.
        TextView oldView=(TextView) tabContainer.getChildAt(selectedIndex);
        oldView.setTextColor(textColor);
        oldView.setTextSize(textSize);
        oldView.getPaint().setFakeBoldText(false);

        TextView selectedView=(TextView) tabContainer.getChildAt(position);
        selectedView.setTextColor(selectedTextColor);
        selectedView.setTextSize(selectedTextSize);
        selectedView.getPaint().setFakeBoldText(true);
        selectedIndex=position;
    }




    private TabPageChangeListener pageChangeListener;












    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()||tabContainer.getChildCount()==0) {
            return;
        }
        float x;
        TextView currentTabView= (TextView)tabContainer.getChildAt(currentPage);

        // While sliding toward the next tab, the centre is interpolated: offset 0.5, with tabs at
        // left 0 and left 100, each 100 wide, gives 50+0+25+25 = 100, the midpoint of centres 50
        // and 150, minus half the indicator width.
        if (positionOffset>0f&&currentPage<tabContainer.getChildCount()-1) {
            View nextTabView=tabContainer.getChildAt(currentPage+1);
            x=positionOffset*nextTabView.getLeft()+(1.0f-positionOffset)*currentTabView.getLeft()
                    +positionOffset*nextTabView.getMeasuredWidth()/2+(1.0f-positionOffset)*currentTabView.getMeasuredWidth()/2
                    -indicatorWidth/2;
        }else {
            x=currentTabView.getLeft()+currentTabView.getMeasuredWidth()/2-indicatorWidth/2;
        }
        indicatorRect.left=x;
        indicatorRect.right=x+indicatorWidth;
        // The indicator sits indicatorBottomMargin above the bottom edge and is indicatorHeight
        // tall.
        indicatorRect.top=getMeasuredHeight()-indicatorHeight-indicatorBottomMargin;
        indicatorRect.bottom=getMeasuredHeight()-indicatorBottomMargin;
        canvas.drawBitmap(indicatorBitmap,null,indicatorRect,indicatorPaint);
    }




    /**
     * A BitmapDrawable's own bitmap is reused; any other drawable is rendered at its intrinsic
     * size, which must be positive for createBitmap to succeed.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            return bd.getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }




    private class TabPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
           if (tabContainer.getChildCount()<=0) {
               return;
           }
            // The pager reports the left page as position, so positionOffset in 0..1 is the
            // progress toward position+1.
            currentPage=position;
            PagerSlidTab.this.positionOffset=positionOffset;
            // The pixel offset is the fraction times the current tab's width: 0.25 of a 200px tab
            // gives 50.
            scrollToTab(position,(int)(positionOffset*tabContainer.getChildAt(position).getWidth()));

            PagerSlidTab.this.postInvalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only restyles the tab text; the indicator's position comes from onPageScrolled.
            selectTab(position);

        }
    }
}
