/*
 * Status bar view that inflates its own layout into itself from each constructor. Once inflation
 * finishes, if immersive mode is supported, it sizes an inner view to the system status bar height
 * so that the content below starts under the real bar.
 */
package com.alsania.accountswitch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talrivan.live.R;
import com.alsania.accountswitch.utils.SJAccountStatusBarUtil;

/**
 * Describe：自定义状态栏，支持沉浸式。
 */
public class SJAccountStatusBar extends RelativeLayout {

    public SJAccountStatusBar(Context context) {
        super(context);
        initView(context);
    }

    public SJAccountStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SJAccountStatusBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates with this view as the attached parent, so the layout's views become children of
        // this RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.O5, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        if (SJAccountStatusBarUtil.hasImmersiveStatusBar()) {//如果支持沉浸式UI，则动态设置自定义状态栏的高度，使其与系统状态栏的高度一样。
            View statusView = findViewById(R.id.UX);
            ViewGroup.LayoutParams params = statusView.getLayoutParams();
            // The height is written into the inner view's existing layout params object.
            params.height = SJAccountStatusBarUtil.getStatusBarHeight();
        }
    }
}
