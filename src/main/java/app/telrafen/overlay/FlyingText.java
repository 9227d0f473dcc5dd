/*
 * A single-line text view that slides at constant speed from the right edge of a screen-wide
 * container to past its left edge, then removes itself. The constructor sets the text through
 * EmojiTextUpdater and picks either a nine-patch background from a file path or a default
 * drawable. It also sets the base duration to 5000 ms. startFlying adds the view to the container,
 * sizes it to its measured text and runs a linear animation. A FlyListener gets onFlyNearEnd once
 * the trailing edge leaves a gap of extraWidth behind it, then onFlyEnd after removal, each with
 * the count given to startFlying.
 */
package app.telrafen.overlay;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.data.RichTextEntry;
import app.emoji2.EmojiTextUpdater;

import com.talrivan.live.R;

import app.ninepatch.NinePatchChunk;

public class FlyingText extends AppCompatTextView {
    public FrameLayout container;
    public int textWidth;
    public int duration;

    public int screenWidth;
    public int extraWidth;

    public FlyListener flyListener;
    public ObjectAnimator animator;

    public FlyingText(Context context, FrameLayout container, RichTextEntry input, int screenWidth, int extraWidth) {
        super(context);
        this.container = container;
        this.screenWidth = screenWidth;
        this.extraWidth = extraWidth;

        bindMessage(input, context);
    }

    private ObjectAnimator getTranslateAnimation() {
        // TRANSLATION_X runs from screenWidth, just off the right edge, to minus the text width,
        // just off the left edge.
        ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, screenWidth, -textWidth);
        // The distance travelled is screenWidth plus textWidth, so the duration is stretched by
        // the same ratio to keep the speed at one screen width per duration. For screenWidth 1080,
        // textWidth 540 and duration 5000, the scale is 1.5 and the animation lasts 7500 ms.
        float scale = (float) (screenWidth + textWidth) / screenWidth;
        translateAnimation.setDuration((long) (duration * scale));
        translateAnimation.setInterpolator(new LinearInterpolator());
        return translateAnimation;
    }

    public void startFlying(int gravityY, final int count) {
        container.addView(this);
        // Measuring with spec 0, which is UNSPECIFIED, gives the natural single-line size.
        // textWidth must be set here before getTranslateAnimation reads it.
        this.measure(0, 0);
        textWidth = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(textWidth, height);
        params.setMargins(0, gravityY, 0, 0);
        this.setLayoutParams(params);

        animator = getTranslateAnimation();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (Float) animation.getAnimatedValue();
                // The test means the text's right edge (x plus textWidth) sits at least extraWidth
                // inside the screen. For screenWidth 1080, textWidth 400 and extraWidth 100, it
                // fires once x reaches 580 or less. Removing the update listeners makes it fire
                // only once.
                if (x <= -textWidth + screenWidth - extraWidth && flyListener != null) {
                    animator.removeAllUpdateListeners();
                    flyListener.onFlyNearEnd(count);
                }
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view leaves the container before onFlyEnd is called.
                container.removeView(FlyingText.this);
                if (flyListener != null) {
                    flyListener.onFlyEnd(count);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    public final Drawable loadNinePatchBackground(String url, Context context) {
        // Density times 160 is the device dpi. With inDensity 320, a density of 3.0 gives 480 dpi
        // and scales the decoded bitmap by 480/320 = 1.5.
        int targetDensity = (int) (FlyingText.this.getContext().getResources().getDisplayMetrics().density * 160);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = 320;
        options.inTargetDensity = targetDensity;
        options.inScreenDensity = targetDensity;

        Bitmap bitmap = BitmapFactory.decodeFile(url, options);
        // decodeFile returns null when the file is missing or can't be decoded, and the caller
        // then uses the default background.
        if (bitmap == null) {
            return null;
        }

        byte[] chunk = bitmap.getNinePatchChunk();
        NinePatchChunk npc = NinePatchChunk.parse(chunk);
        // The bitmap's own chunk supplies the stretch areas, and the padding parsed from it
        // becomes the text padding.
        return new NinePatchDrawable(context.getResources(), bitmap, chunk, npc.padding, null);
    }

    public final void bindMessage(RichTextEntry input, Context context) {
        EmojiTextUpdater.setEmojiText(this, input.content);
        if (!TextUtils.isEmpty(input.text)) {
            Drawable drawable = null;
            // Any exception while loading is caught so that the default background is used
            // instead.
            try {
                drawable = loadNinePatchBackground(input.text, context);
            } catch (Exception e) {
                e.toString();
            }
            if (drawable != null) {
                this.setBackground(drawable);
            } else {
                this.setBackgroundResource(R.drawable.fly_text_background);
            }
        } else {
            this.setBackgroundResource(R.drawable.fly_text_background);
        }

        this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.setMaxLines(1);
        this.duration = 5000;
    }

    public void cancelFlying() {
        if (animator != null && animator.isRunning()) {
            // end, unlike cancel, jumps to the final value and runs onAnimationEnd, so the view is
            // still removed and onFlyEnd is still called.
            animator.end();
        }
    }

    public void setFlyListener(FlyListener listener) {
        this.flyListener = listener;
    }

    public interface FlyListener {
        void onFlyNearEnd(int count);

        void onFlyEnd(int count);
    }
}
