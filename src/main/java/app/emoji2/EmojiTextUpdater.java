/*
 * Sets text on a TextView and connects the animated drawables in its image spans to a per-view
 * InvalidateCallback that redraws the view. applyEmojiText keeps one callback and one CallbackSpan
 * per view in view tags. It detaches the callback from the old text's animated drawables before
 * replacing the text, then attaches it to the new text's drawables and spans the new text with the
 * CallbackSpan. With animation off, only one animated drawable is connected.
 */
package app.emoji2;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.sjroomchat.R;

import java.lang.ref.WeakReference;

import emojiview.AnimatedDrawable;
import emojiview.CallbackSpan;

/**
 * Utility for updating a TextView with emoji and animated drawable support.
 */
public abstract class EmojiTextUpdater {

    /**
     * Shortcut with animation on and a spannable buffer.
     */
    public static void setEmojiText(TextView textView, CharSequence text) {
        setEmojiTextAnimated(textView, text, true);
    }

    public static void setEmojiTextAnimated(TextView textView, CharSequence text, boolean enableAnimation) {
        applyEmojiText(textView, text, enableAnimation, TextView.BufferType.SPANNABLE);
    }

    public static void applyEmojiText(TextView textView, CharSequence newText, boolean enableAnimation, TextView.BufferType bufferType) {
        CharSequence previousText;

        try {
            // A ClassCastException is treated as no previous text, so nothing is detached.
            previousText = textView.getText();
        } catch (ClassCastException e) {
            previousText = "";
            e.fillInStackTrace();
        }

        InvalidateCallback invalidateCallback;


        // Attempt to find an existing InvalidateCallback
        final Object tagValue = textView.getTag(R.id.emoji_callback_tag);
        if (tagValue != null && tagValue instanceof InvalidateCallback) {
            // If we find an existing InvalidateCallback, detach it from the animated drawables of the previous text
            invalidateCallback = (InvalidateCallback) tagValue;
            // Detaching keeps drawables of the replaced text from still invalidating this view.
            if (previousText instanceof Spannable) {
                Spannable spannablePacket = (Spannable) previousText;
                ImageSpan[] spans = spannablePacket.getSpans(0, previousText.length(), ImageSpan.class);
                for (ImageSpan span : spans) {
                    Drawable dr = span.getDrawable();
                    if (dr != null && dr instanceof AnimatedDrawable) {
                        ((AnimatedDrawable) dr).removeCallback(invalidateCallback);
                    }
                }
            }
        } else {
            invalidateCallback = new InvalidateCallback(textView);
            textView.setTag(R.id.emoji_callback_tag, invalidateCallback);
        }

        textView.setText(newText, bufferType);

        // Spans are read back from the view's own text, because the view may hold a copy of
        // newText rather than newText itself.
        CharSequence resultText = textView.getText();
        if (resultText instanceof Spannable) {
            Spannable spannablePacket = (Spannable) resultText;
            ImageSpan[] resultSpans = spannablePacket.getSpans(0, resultText.length(), ImageSpan.class);
            if (enableAnimation) {

                int animatedSpans = 0;
                for (ImageSpan span : resultSpans) {
                    Drawable dr = span.getDrawable();
                    if (dr != null) {
                        if (dr instanceof AnimatedDrawable) {
                            AnimatedDrawable animatedDrawable = (AnimatedDrawable) dr;
                            animatedDrawable.addCallback(invalidateCallback);
                            ++animatedSpans;
                        } else {
                            dr.setCallback(invalidateCallback);
                        }
                    }
                }
                // Throttle invalidation when more than five animated drawables are shown
                invalidateCallback.setThrottled(animatedSpans > 5);
            } else {
                // Only one animated drawable gets the callback: the one with the smallest id seen,
                // so ids 4 then 2 pick 2. A held id of 0 counts as no choice yet, so any later
                // drawable replaces it.
                AnimatedDrawable selectedDrawable = null;
                int selectedID = 0;
                for (ImageSpan span : resultSpans) {
                    Drawable dr = span.getDrawable();
                    if (dr != null && dr instanceof AnimatedDrawable) {
                        AnimatedDrawable animatedDrawable = (AnimatedDrawable) dr;
                        if (animatedDrawable.isAnimated()) {
                            if ((selectedID == 0) || (selectedID > animatedDrawable.getId())) {
                                selectedID = animatedDrawable.getId();
                                selectedDrawable = animatedDrawable;
                            }
                        }
                    }
                }

                if (selectedDrawable != null)
                    selectedDrawable.addCallback(invalidateCallback);
            }

            Object tag = textView.getTag(R.id.emoji_span_tag);
            CallbackSpan callbackSpan;
            if (tag != null && tag instanceof CallbackSpan) {
                callbackSpan = (CallbackSpan) tag;
            } else {
                callbackSpan = new CallbackSpan(invalidateCallback);
                textView.setTag(R.id.emoji_span_tag, callbackSpan);
            }
            // The same CallbackSpan object is set again over the full new text on each call.
            spannablePacket.setSpan(callbackSpan, 0, resultText.length(), 16711698);
        }

        textView.invalidate();
    }

    /**
     * Drawable callback that redraws its TextView. It holds the view weakly so drawables that
     * outlive the view don't keep it alive, and it does nothing once the view is gone.
     */
    public static class InvalidateCallback implements Drawable.Callback {
        public long lastInvalidateTime;
        public boolean throttled;
        public boolean enabled;
        public WeakReference viewRef;

        public InvalidateCallback(TextView textView) {
            super();
            enabled = true;
            throttled = false;
            viewRef = new WeakReference(textView);
        }

        public void setThrottled(boolean enable) {
            throttled = enable;
        }

        public void invalidateDrawable(Drawable who) {
            if (!enabled)
                return;

            TextView textView = (TextView) viewRef.get();
            if (textView == null)
                return;

            if (!throttled) {
                textView.invalidate();
                return;
            }
            
            // Throttled mode redraws at most once per 40 ms. Requests at 0, 20 and 50 ms, coming
            // long after the last redraw, redraw at 0 and at 50.
            if (System.currentTimeMillis() - lastInvalidateTime > 40) {
                lastInvalidateTime = System.currentTimeMillis();
                textView.invalidate();
            }
        }

        /**
         * Scheduling requests are ignored, so redraws come only through invalidateDrawable.
         */
        public void scheduleDrawable(final Drawable who, final Runnable what, final long when) {
        }

        public void unscheduleDrawable(final Drawable who, final Runnable what) {
        }
    }
}
