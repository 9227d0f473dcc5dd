/*
 * Shows a banner that slides in, plays a Lottie animation, scrolls one line of styled text, then
 * slides out and removes itself. Callers must call attach with a parent layout, and setDurations,
 * before showMessage. showMessage adds the banner to that parent, and both animations and the
 * scroll read the stored durations. The steps chain through callbacks: the end of the enter
 * animation starts the scroll, and the ScrollingText finish callback starts the exit animation.
 * The end of the exit animation clears the parent, resets the banner and calls the
 * DismissListener.
 */
package app.telrafen.overlay;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.talrivan.live.R;

public class MsgBanner extends RelativeLayout {
    public Context context;
    public RelativeLayout textContainer;
    public LottieAnimationView lottieView;
    public FrameLayout messageContainer;
    public ScrollingText textView;

    public int animDuration;
    public int scrollDuration;

    public RelativeLayout parentLayout;
    public DismissListener dismissListener;
    public View.OnClickListener clickListener;
    public RelativeLayout clickTarget;
    /**
     * True when no animation URL was given; it is also passed to ScrollingText, where it selects
     * the wider text area.
     */
    public boolean usesDefaultAnimation;
    public AnimationDrawable headAnimation;
    public AnimationDrawable tailAnimation;

    public MsgBanner(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        View.inflate(context, R.layout.message_banner, this);

        textContainer = (RelativeLayout) this.findViewById(R.id.banner_content);
        clickTarget = (RelativeLayout) this.findViewById(R.id.banner_click_area);
        lottieView = (LottieAnimationView) this.findViewById(R.id.banner_lottie);
        messageContainer = (FrameLayout) this.findViewById(R.id.banner_message);
    }

    private Animation getEnterTranslateAnimation() {
        Animation translateAnimation = AnimationUtils.loadAnimation(context, R.anim.banner_enter);
        // animDuration replaces the duration from the resource, and it stays 0 until setDurations
        // is called.
        translateAnimation.setDuration(animDuration);
        return translateAnimation;
    }

    private Animation getExitTranslateAnimation() {
        Animation translateAnimation = AnimationUtils.loadAnimation(context, R.anim.banner_exit);
        translateAnimation.setDuration(animDuration);
        return translateAnimation;
    }

    public void showMessage(String url, Spanned input) {
        parentLayout.addView(this);
        // An empty or null URL uses the bundled asset; otherwise the Lottie animation is loaded
        // from the URL.
        if (TextUtils.isEmpty(url)) {
            usesDefaultAnimation = true;
            lottieView.setAnimation("lottie/global_msg.json");
        } else {
            usesDefaultAnimation = false;
            lottieView.setAnimationFromUrl(url);
        }

        // A new ScrollingText is created for every message, and showText adds it to
        // messageContainer.
        textView = new ScrollingText(context, usesDefaultAnimation);
        textView.attach(messageContainer, new ScrollingText.ScrollListener() {
            @Override
            public void onScrollFinished(ScrollingText sender) {
                startExitAnimation();
            }
        });

        // The click listener is applied only if it was set before showMessage.
        if (null != clickListener) {
            clickTarget.setOnClickListener(clickListener);
        }

        textView.setDuration(scrollDuration);
        textView.showText(input);

        startEnterAnimation();
    }

    public void attach(RelativeLayout parentLayout, DismissListener listener) {
        this.parentLayout = parentLayout;
        this.dismissListener = listener;
    }

    public void setDurations(int animDuration, int scrollDuration) {
        this.animDuration = animDuration;
        this.scrollDuration = scrollDuration;
    }

    public void setOnTextClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public void startEnterAnimation() {
        Animation animation = getEnterTranslateAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The Lottie animation starts 350 ms after the slide-in begins, on a Handler bound
                // to the thread that runs the animation callbacks.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lottieView.playAnimation();
                    }
                }, 350);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Scrolling starts only once the banner has fully entered.
                textView.startScroll();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        MsgBanner.this.startAnimation(animation);
    }

    public void startExitAnimation() {
        Animation animation = getExitTranslateAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MsgBanner.this.clearAnimation();
                // removeAllViews takes every child out of the parent, not only this banner.
                parentLayout.removeAllViews();
                // reset runs before the listener, so the banner is already emptied when
                // onDismissed is called.
                reset();
                if (dismissListener != null) {
                    dismissListener.onDismissed(MsgBanner.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        MsgBanner.this.startAnimation(animation);
    }

    /**
     * Stops the scroll, which also drops any pending finish callback, then clears every animation
     * and removes the message view. The final removeAllViews also removes the layout inflated by
     * initViews.
     */
    public void reset() {
        textView.stopScroll();
        textView.clearAnimation();
        textContainer.clearAnimation();
        this.clearAnimation();
        messageContainer.removeAllViews();

        // Each AnimationDrawable is stopped only if it has been set.
        if (headAnimation != null) {
            headAnimation.stop();
        }

        if (tailAnimation != null) {
            tailAnimation.stop();
        }

        messageContainer.clearAnimation();
        this.clearAnimation();
        this.removeAllViews();
    }

    public interface DismissListener {
        void onDismissed(MsgBanner sender);
    }
}
