/*
 * Scrolls one line of text sideways as an endless marquee when it is wider than the view, and
 * holds it still otherwise. setText or setTextAndScroll measures the text, then a posted call runs
 * updateScroll. updateScroll compares text width with view width and starts or stops an
 * ObjectAnimator on the inner TextView's translationX. The animator is kept along with the two
 * widths it was built for, and is rebuilt only when either width changes. Attach, detach and size
 * changes resume or stop it, and touch handling blocks manual dragging and reports taps.
 */
package com.alsania.view;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.talrivan.live.R;

public class MarqueTextView extends HorizontalScrollView {
    public TextView textView;
    public float textWidth = 0;
    public float realWidth = 0;
    public ObjectAnimator animator;
    public boolean touching;
    public ClickCallback clickCallback;
    /**
     * lastWidth and lastTextWidth record the widths the current animator was built for, so
     * startAnimation can tell whether its keyframes are stale.
     */
    public int lastWidth;
    public float lastTextWidth;
    /**
     * Returning true on a move consumes it, so the scroll view never sees drags; a down returns
     * false so the gesture still starts normally. The click callback fires on every up, including
     * one that ends a drag.
     */
    private boolean handleTouch(View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_MOVE){
            touching = true;
        }else if (e.getAction() == MotionEvent.ACTION_DOWN){
            touching = false;
        }else if (e.getAction() == MotionEvent.ACTION_UP) {
            touching = false;
            if (clickCallback!=null){
                clickCallback.onClick();
            }
        }
        return touching;
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MarqueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public final void init(AttributeSet attrs) {
        textView = new TextView(getContext());
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Each marque attribute is applied only when present, so the TextView keeps its defaults
        // otherwise; the size is read as a plain integer, which setTextSize treats as sp.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueTextView);
        if (array.hasValue(R.styleable.MarqueTextView_marqueBold)){
            boolean bold = array.getBoolean(R.styleable.MarqueTextView_marqueBold, false);
            textView.getPaint().setFakeBoldText(bold);
        }
        if (array.hasValue(R.styleable.MarqueTextView_marqueTextColor)){
            int color = array.getColor(R.styleable.MarqueTextView_marqueTextColor, 0xffffffff);
            textView.setTextColor(color);
        }
        if (array.hasValue(R.styleable.MarqueTextView_marqueTextSize)){
            int textSize = array.getInteger(R.styleable.MarqueTextView_marqueTextSize, 16);
            textView.setTextSize(textSize);
        }
        array.recycle();
        addView(textView);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        setOnTouchListener(this::handleTouch);
    }

    public void setText(String text){
        setTextAndScroll(text, 0);
    }

    public void setTextAndScroll(String text, float value){
        textView.setText(text);
        // Text width comes from the paint at once, before layout, so updateScroll has it ready
        // when the view width is known.
        textWidth = textView.getPaint().measureText(textView.getText().toString());
        // Posting runs the width check after pending layout, when getWidth is more likely to be
        // nonzero.
        textView.post(()->{
            deferUpdate(value);
        });
    }

    public String getText(){
        return textView.getText().toString();
    }

    public float getTextWidth() {
        return textWidth;
    }

    /**
     * The animated fraction can be passed back to setTextAndScroll to continue a marquee at the
     * same point; with no animator it is 0.
     */
    public float getValue() {
        return animator!=null?animator.getAnimatedFraction():0.0f;
    }

    /**
     * Text that fits, including text exactly as wide as the view, stays at translation 0.
     */
    public final void updateScroll(float v) {
        if (textWidth<=getRealWidth()){
            stopAnimation();
        }else {
            startAnimation(v);
        }
    }

    public void startAnimation(float value) {
        // A changed text or view width makes the keyframes wrong, so the old animator is stopped
        // and dropped.
        if (textWidth!=lastTextWidth||getRealWidth()!=lastWidth){
            stopAnimation();
            animator = null;
        }
        int multi = 10; // 每像素滚动耗时（毫秒）
        if (animator==null){
            lastWidth = getRealWidth();
            lastTextWidth = textWidth;
            float dx1 = getRealWidth();
            float dx2 = textWidth;
            // 为了保证滚动过程中速度一样快
            float offsetFraction = dx2/(getRealWidth()+dx2);
            long offsetTime = (long) (dx1 + dx2) * multi;
            // The text slides from 0 to -textWidth, jumps to the right edge at the same fraction,
            // then slides back to 0. With a 300 px view and 500 px text the fraction is 500/800 =
            // 0.625 and the duration 8000 ms, so 5000 ms covers 500 px and 3000 ms covers 300 px:
            // 10 ms per pixel in both legs.
            Keyframe kf0 = Keyframe.ofFloat(0f, 0f);
            Keyframe kf1 = Keyframe.ofFloat(offsetFraction, -textWidth);
            Keyframe kf2 = Keyframe.ofFloat(offsetFraction, getRealWidth());
            Keyframe kf3 = Keyframe.ofFloat(1f, 0f);
            PropertyValuesHolder pvhT = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X, kf0, kf1,kf2, kf3);
            animator = ObjectAnimator.ofPropertyValuesHolder(textView, pvhT);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(offsetTime);
            // Starting at the given fraction lets new text pick up mid-cycle; setText passes 0.
            animator.setCurrentFraction(value);
        }else {
            // A still-valid animator that is already running is left alone, so repeated calls do
            // not restart it.
            if (animator.isRunning()){
                return;
            }
        }
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void stopAnimation() {
        if (animator!=null&&animator.isRunning()){
            // After cancelling, the translation is reset so the text shows from its start.
            animator.setRepeatCount(0);
            animator.cancel();
        }
        textView.setTranslationX(0);
    }

    /**
     * When the view reports zero width, the last nonzero width is returned instead, or 0 if none
     * was ever seen.
     */
    private int getRealWidth() {
        if(getWidth()==0){
            return (int) realWidth;
        }else {
            realWidth = getWidth();
        }
        return getWidth();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only an animator built earlier is resumed; a marquee that never ran waits for setText or
        // a size change.
        if (animator!=null){
            updateScroll(0);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new width can make the text fit or overflow, and startAnimation rebuilds when the
        // width differs.
        updateScroll(0);
    }

    @Override
    public void onWindowSystemUiVisibilityChanged(int visible) {
        super.onWindowSystemUiVisibilityChanged(visible);
    }

    private void deferUpdate(float value) {
        updateScroll(value);
    }

    public interface ClickCallback{
        void onClick();
    }

    public void setIClickListener(ClickCallback c){
        this.clickCallback = c;
    }

    /**
     * The cast holds because init gave the TextView the FrameLayout-derived LayoutParams that the
     * scroll view inherits.
     */
    public void setLayoutGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
        params.gravity = gravity;
        textView.setLayoutParams(params);
    }
}
