/*
 * Pull-to-refresh header for SmartRefreshLayout that shows a Lottie animation and reports the drag
 * in two ways: the raw offset through an OffsetCallBack, and refresh stage codes as IntBox events
 * on the default EventBus. The layout calls onInitialized, which stores the kernel used to paint
 * the header background; setPrimaryColors before that only records the colour, and onInitialized
 * then applies it. The stage events are posted only while an OffsetCallBack is set.
 */
package com.alsania.shortvideo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.talrivan.live.R;

import app.holder.IntBox;
import org.greenrobot.eventbus.EventBus;
import app.indicator.RefreshComponentWrapper;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.SmartUtil;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 刷新下刷新的头部动画
 */
public class DefaultPullToRefreshHeader extends RefreshComponentWrapper implements RefreshHeader {

    /**
     * Background colour for the header area; the constructor sets it to transparent and
     * setPrimaryColors replaces it with the first colour given.
     */
    public int primaryColor = 0;
    public RelativeLayout contentLayout;
    public LottieAnimationView lottieView;
    public RefreshKernel refreshLayout;
    public OffsetCallBack offsetCallBack;

    public DefaultPullToRefreshHeader(Context context) {
        this(context, null);
    }

    public DefaultPullToRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        primaryColor = Color.TRANSPARENT;
        setGravity(Gravity.CENTER);
        // Inflated without attaching so the cast receives the layout's own root, which is then
        // added explicitly as this header's child.
        contentLayout =  (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_refresh_header, this, false);
        lottieView = contentLayout.findViewById(R.id.lottie_animation_view);
        addView(contentLayout);
        // Keeps the header at least 60 dp tall, converted to pixels by SmartUtil.
        setMinimumHeight(SmartUtil.dp2px(60.0F));
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
        refreshLayout = kernel;
        refreshLayout.requestDrawBackgroundFor(this, primaryColor);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }


    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // SmartRefreshLayout takes this value as the delay in milliseconds before it closes the
        // header, so the header stays 500 ms after the refresh ends, whether or not it succeeded.
        return 500;
    }


    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move down with the pulled content rather than stay fixed
        // behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // An empty call changes nothing; only the first colour is used and any others are ignored.
        if (colors.length > 0) {
            primaryColor = colors[0];
            if (refreshLayout != null) {
                refreshLayout.requestDrawBackgroundFor(this, primaryColor);
            }
        }
    }

    /**
     * 头部偏移量的监听
     * @param offsetCallBack
     */
    public void setOffsetCallBack(OffsetCallBack offsetCallBack) {
        this.offsetCallBack = offsetCallBack;
    }

    @Override
    public View getView() {
        return this;
    }

    public interface OffsetCallBack {
        void onOffsetChanged(int y);
    }

    //刷新开始到结束
    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    //下拉滑动的偏移量
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {
        // Forwards the pixel offset on every move, whether or not isDragging is true.
        if (offsetCallBack != null) {
            offsetCallBack.onOffsetChanged(offset);
        }
    }

    //释放滑动的偏移量
    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    //偏移百分比，高度
    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Pulling starts the animation and posts IntBox(1), crossing the release point stops it
        // and posts IntBox(3), and refreshing posts IntBox(2) without touching the animation;
        // other states do nothing.
        switch (newState) {
            //释放立即刷新
            case ReleaseToRefresh:
                lottieView.cancelAnimation();
                if (offsetCallBack != null) {
                    EventBus.getDefault().post(new IntBox(3));
                }
                break;
            //下拉过程
            case PullDownToRefresh:
                lottieView.playAnimation();
                if (offsetCallBack != null) {
                    EventBus.getDefault().post(new IntBox(1));
                }
                break;
            //正在刷新
            case Refreshing:
                if (offsetCallBack != null) {
                    EventBus.getDefault().post(new IntBox(2));
                }
                break;
            default:
                break;
        }
    }
}
