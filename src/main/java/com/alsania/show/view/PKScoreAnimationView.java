/*
 * Pops up "+score" labels that fade and grow in, then drift along a random cubic Bézier curve from
 * the bottom centre to a random point on the top edge while fading out, and remove themselves when
 * done. showScore measures the label with a shared Paint and shrinks the size until the label fits
 * two thirds of the view width. It then adds a TextView with the shared layout params and starts
 * the animator built by createScoreAnimator. The view and text sizes cached in fields by showScore
 * are read later by getPointF and createMoveAnimator, so those only make sense after showScore has
 * set them.
 */
package com.alsania.show.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.ui.ShowSelfApp;

import java.util.Random;

import app.util.DensityUtils;

@SuppressLint({"NewApi"})
public class PKScoreAnimationView extends RelativeLayout {
    // Width in pixels of the latest label at its final size; keeps random x positions inside the
    // view.
    public float textWidth;
    public Interpolator[] interpolators;
    public RelativeLayout.LayoutParams layoutParams;
    public Random random = new Random();
    public int textColor = Color.parseColor("#e91f0c");
    // Metrics of textPaint at 15dp; bottom minus top gives textHeight.
    public Paint.FontMetricsInt fontMetrics;
    public int textHeight;
    public Paint textPaint;
    // Measured size of this view; stays 0 until showScore reads a non-zero measurement.
    public int viewHeight;
    public int viewWidth;

    public PKScoreAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutAndInterpolators();
    }

    public PKScoreAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutAndInterpolators();
    }

    // Random point with x in [0, viewWidth - textWidth) and y in [0, viewHeight - textHeight), so
    // a label placed there stays inside the view. Random.nextInt rejects a bound of zero or less,
    // so the view must be larger than the label in both directions.
    private PointF getPointF() {
        PointF pointF = new PointF();
        pointF.x = random.nextInt((int) (viewWidth - textWidth));
        pointF.y = random.nextInt(viewHeight - textHeight);
        return pointF;
    }

    // A score of zero shows nothing.
    public void showScore(int score) {
        if (score == 0) {
            return;
        }
        // 获取界面数据
        if (viewWidth == 0) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();
        }
        if(textPaint==null){//初始化测量对象
            textPaint=new Paint();
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);//加粗
            textPaint.setTextSize(DensityUtils.dip2px(ShowSelfApp.getAppContext(),15.0F));
            fontMetrics= textPaint.getFontMetricsInt();
        }
        // The height comes from the 15dp metrics, even when the width is measured again at a
        // smaller size.
        textWidth =textPaint.measureText("+"+score);
        textHeight = fontMetrics.bottom-fontMetrics.top;
        float textSize = 15.0F;
        // The limit uses integer math: with a width of 300 px the limit is 200. If "+12345"
        // measures 230 px at 15dp, the loop tries 14dp, 13dp and so on, and keeps the first size
        // whose width is 200 or less, together with its height. If no size fits, the loop ends at
        // 1dp, and textHeight keeps its 15dp value.
        if(textWidth > viewWidth*2/3){//超出预定宽度，逐级缩小字号重新测量
            for(int s=14;s>0;s--){
                textPaint.setTextSize(DensityUtils.dip2px(ShowSelfApp.getAppContext(),(float)s));
                textSize = s;
                fontMetrics= textPaint.getFontMetricsInt();
                textWidth =textPaint.measureText("+"+score);
                if(textWidth <= viewWidth*2/3){
                    textHeight = fontMetrics.bottom-fontMetrics.top;
                    // The paint goes back to 15dp so the next call starts measuring at full size;
                    // textSize keeps the smaller value for the TextView.
                    textPaint.setTextSize(DensityUtils.dip2px(ShowSelfApp.getAppContext(),15.0F));
                    fontMetrics= textPaint.getFontMetricsInt();
                    break;
                }

            }

        }

        // Every label shares this one params object, which places it at the bottom centre until
        // the move animator sets x and y.
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(layoutParams);
        addView(textView);
        // 属性设置
        textView.setText("+" + String.valueOf(score));
        textView.setTextColor(textColor);
        // The size is given in dp to match the dip2px size used when measuring.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        // 动画设置
        Animator animator = createScoreAnimator(textView);
        animator.addListener(new RemoveViewOnEndListener(textView));
        animator.start();
    }

    // 移除所有正在执行动画的文本
    public void removeAllScoreViews() {
        // Walks backwards so removing a child does not shift the indices still to visit.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).clearAnimation();
            removeView(getChildAt(i));
        }
    }

    // A 500 ms fade and scale runs first, then the 3000 ms move. Each label gets one of the four
    // interpolators, chosen at random.
    public final Animator createScoreAnimator(final View view) {
        AnimatorSet enter = createFadeScaleAnimator(view);
        ValueAnimator curvaAnimator = createMoveAnimator(view);
        // 动画集合
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(enter); //放大，移动
        set.playSequentially(enter, curvaAnimator);
        set.setInterpolator(interpolators[random.nextInt(4)]);
        set.setTarget(view);
        return set;
    }

    // 放大，透明变化动画
    public final AnimatorSet createFadeScaleAnimator(final View view) {
        // Alpha and both scales go from 0.2 to 1 together.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.2f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
        set.setTarget(view);
        return set;
    }

    // 贝塞尔曲线动画
    public final ValueAnimator createMoveAnimator(View target) {
        // Two random interior points become the curve's inner control points. The start is the
        // bottom centre (y = viewHeight - textHeight) and the end is a random x on the top edge (y
        // = 0).
        BezierEvaluator evaluator = new BezierEvaluator(getPointF(), getPointF());
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, new PointF((viewWidth - textWidth) / 2, (viewHeight -
                textHeight)), new PointF(random.nextInt((int) (viewWidth - textWidth)), 0));
        animator.addUpdateListener(new PositionUpdateListener(target));
        animator.setTarget(target);
        animator.setDuration(3000);
        return animator;
    }

    // Runs once in each constructor. The four entries match the random.nextInt(4) index in
    // createScoreAnimator.
    public final void initLayoutAndInterpolators() {
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        interpolators = new Interpolator[4];
        interpolators[0] = new LinearInterpolator();
        interpolators[1] = new AccelerateInterpolator();
        interpolators[2] = new DecelerateInterpolator();
        interpolators[3] = new AccelerateDecelerateInterpolator();
    }

    /***
     * 删除移动完成后的view
     */
    public class RemoveViewOnEndListener extends AnimatorListenerAdapter {

        public View view;

        public RemoveViewOnEndListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            // Removes the label from this view when the whole set ends, so finished labels do not
            // pile up.
            removeView(view);
        }
    }

    /**
     *  自定义的三阶bezier估值器
     */
    public class BezierEvaluator implements TypeEvaluator<PointF> {

        public PointF startPoint;
        public PointF controlPoint;

        /**
         * p1 is the curve's second point and p2 its third; the first and fourth points come from
         * the ValueAnimator's start and end values.
         */
        public BezierEvaluator(PointF p1, PointF p2) {
            this.startPoint = p1;
            this.controlPoint = p2;
        }

        /***
         * 状态转移公式
         * P=(1-t)^3*A+3*t*(1-t)^2B+3*t^2*(1-t)C+t^3*D
         * 其中,t∈[0,1],A为起始点,D为结束点,B,C为控制点
         */
        @Override
        public PointF evaluate(float t, PointF startValue, PointF endValue) {
            // t2 is 1 - t and t3 is 3t(1 - t), so t3 * t2 and t3 * t give the two middle weights.
            // At t = 0.5 the weights are 0.125, 0.375, 0.375 and 0.125, which sum to 1. At t = 0
            // the result is startValue, and at t = 1 it is endValue.
            float t2 = 1 - t;
            float t3 = 3 * t * t2;
            PointF p = new PointF();
            // 计算的x值
            float xF = t2 * t2 * t2 * startValue.x + t3 * t2 * startPoint.x + t3 * t * controlPoint.x + t * t * t * endValue
                    .x;
            p.x = xF;

            // 计算的y值
            float yF = t2 * t2 * t2 * startValue.y + t3 * t2 * startPoint.y + t3 * t *
                    controlPoint.y + t * t * t * endValue.y;
            p.y = yF;
            return p;
        }
    }

    /**
     * 位置更新与透明度更新监听
     */
    public class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        public View view;

        public PositionUpdateListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            PointF p = (PointF) animator.getAnimatedValue();
            // The position is set in absolute parent coordinates, overriding where the layout
            // params placed the label.
            view.setX(p.x);
            view.setY(p.y);
            // Alpha falls from 1 to 0 over the move, after the fade-in has brought it to 1.
            view.setAlpha(1 - animator.getAnimatedFraction());
        }
    }

    // Only labels created after this call use the new colour.
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
