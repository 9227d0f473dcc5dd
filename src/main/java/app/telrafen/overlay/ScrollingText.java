/*
 * A single-line text view placed in a fixed-width container. If its text is wider than the
 * container, it slides left to show the rest and then reports that it has finished. The calls must
 * come in order: attach sets the container, its usable width and the listener; setDuration
 * follows; showText measures the view and adds it; startScroll runs the slide. The finish callback
 * comes no earlier than 2000 ms after the slide starts, so short slides are held still for the
 * rest of that time.
 */
package app.telrafen.overlay;

import android.content.Context;
import android.os.Handler;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.DensityUtils;

import com.alsania.ui.ShowSelfApp;

public class ScrollingText extends AppCompatTextView {
    public FrameLayout container;
    public ScrollListener listener;
    public Handler delayHandler = new Handler();

    public boolean fullScreen;
    public int textWidth;
    public int containerWidth;
    public int duration;

    public ScrollingText(Context context, boolean fullScreen) {
        super(context);
        this.fullScreen = fullScreen;
        setupTextStyle();
    }

    public final void setupTextStyle() {
        // The text size is 14 dp converted to pixels and set in pixel units, so it is not scaled a
        // second time.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dipToPixels(getContext(), 14));
        this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.setMaxLines(1);
    }

    public void attach(FrameLayout parentLayout, ScrollListener listener) {
        container = parentLayout;
        if (fullScreen) {
            // The usable width is 251 dp in full-screen mode or 221 dp otherwise, minus 16 dp,
            // which gives 235 dp or 205 dp.
            containerWidth = DensityUtils.dipToPixels(ShowSelfApp.getInstance2(), 251);
        } else {
            containerWidth = DensityUtils.dipToPixels(ShowSelfApp.getInstance2(), 221);
        }
        containerWidth = containerWidth - DensityUtils.dipToPixels(ShowSelfApp.getInstance2(), 16);
        this.listener = listener;
    }

    public void showText(Spanned input) {
        setText(input);
        measure(0, 0);
        textWidth = getMeasuredWidth();
        int height = getMeasuredHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(textWidth, height);
        // Text narrower than the usable width is aligned to the end of the container; wider text
        // starts at the start and overflows so it can be scrolled.
        if (containerWidth > textWidth) {
            params.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        } else {
            params.gravity = Gravity.CENTER_VERTICAL;
        }
        if (fullScreen) {
            // The left padding is 4 dp in full-screen mode and 34 dp otherwise; the right padding
            // is always 4 dp.
            container.setPadding(DensityUtils.dpToPx(4), 0, DensityUtils.dpToPx(4), 0);
        } else {
            container.setPadding(DensityUtils.dpToPx(34), 0, DensityUtils.dpToPx(4), 0);
        }
        container.addView(this, params);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void startScroll() {
        // countToScroll is the overflow in pixels, and the time grows with it, so the speed is one
        // container width per duration. For containerWidth 600, textWidth 900 and duration 3000,
        // the text slides 300 px over 1500 ms, then stays for 500 ms. Because of Math.abs, text
        // 200 px narrower than the container still slides 200 px left. If the slide alone takes
        // 2000 ms or more, the stay time is zero or negative and the callback follows at once.
        int countToScroll = textWidth - containerWidth;
        long realDuration = (long) (duration * 1.0 * Math.abs(countToScroll) / containerWidth);

        animateScroll(realDuration, 2000 - realDuration, -Math.abs(countToScroll));
    }

    public void stopScroll() {
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            // With the handler set to null, a later animation end with a positive stay time never
            // calls the listener.
            delayHandler = null;
        }
    }

    public final void animateScroll(final long duration, final long stayTime, float toXDelta) {
        Animation translateAnimation = new TranslateAnimation(0, toXDelta, 0, 0);
        translateAnimation.setDuration(duration);
        // fillAfter keeps the text at its final offset after the animation ends instead of
        // snapping back.
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (stayTime > 0) {
                    if (delayHandler != null) {
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onScrollFinished(ScrollingText.this);
                                }
                            }
                        }, stayTime);
                    }
                } else if (listener != null) {
                    listener.onScrollFinished(ScrollingText.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.startAnimation(translateAnimation);
    }

    public interface ScrollListener {
        void onScrollFinished(ScrollingText sender);
    }
}
