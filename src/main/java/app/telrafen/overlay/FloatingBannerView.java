package app.telrafen.overlay;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.live.R;

import app.util.DensityUtils;

/**
 * One broadcast banner: slides into its container, stays for hideDelay ms, slides out, removes
 * itself and tells its listener. attachTo and setOffsets come before show.
 */
public class FloatingBannerView extends RelativeLayout {
    public Context context;
    public boolean globalMode;
    public TextView textView;
    public RelativeLayout container;
    public DismissListener dismissListener;
    public int showDuration;
    public int hideDelay;
    public Handler handler = new Handler();

    public FloatingBannerView(Context context, boolean globalMode) {
        super(context);
        this.context = context;
        this.globalMode = globalMode;
        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.WHITE);
        int padding = DensityUtils.dp2px(10f);
        textView.setPadding(padding, 0, padding, 0);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(30f)));
    }

    public void attachTo(RelativeLayout container, DismissListener listener) {
        this.container = container;
        this.dismissListener = listener;
    }

    public void setOffsets(int showDuration, int hideDelay) {
        this.showDuration = showDuration;
        this.hideDelay = hideDelay;
    }

    /**
     * color is the banner colour from the message ("#rrggbb"); empty or unreadable falls back to
     * the colour of the banner kind.
     */
    public void show(CharSequence text, String color) {
        int background = getResources().getColor(globalMode ? R.color.live_banner_global : R.color.live_banner_secondary);
        if (!TextUtils.isEmpty(color)) {
            try {
                background = Color.parseColor(color);
            } catch (IllegalArgumentException ignored) {
            }
        }
        textView.setBackgroundColor(background);
        textView.setText(text);
        container.addView(this);
        container.setVisibility(VISIBLE);
        startAnimation(createAnimation(R.anim.banner_enter));
        handler.postDelayed(this::dismiss, showDuration + hideDelay);
    }

    public final Animation createAnimation(int animId) {
        Animation animation = AnimationUtils.loadAnimation(context, animId);
        animation.setDuration(showDuration);
        return animation;
    }

    public final void dismiss() {
        Animation animation = createAnimation(R.anim.banner_exit);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                container.removeView(FloatingBannerView.this);
                if (dismissListener != null) {
                    dismissListener.onDismissed(FloatingBannerView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    public interface DismissListener {
        void onDismissed(FloatingBannerView view);
    }
}
