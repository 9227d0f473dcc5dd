/*
 * View that lets a caller intercept the Back key. Once a listener is set, a Back key-up goes to it
 * and its Boolean result becomes the dispatch result. All other key events, and every event before
 * a listener is set, go through normal View dispatch.
 */
package com.alsania.voicechat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
public final class VoiceChatBackView extends View {
    public Function0 backKeyUpListener;

    public VoiceChatBackView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Back key-down is not intercepted and falls through to super; only the release reaches
        // the listener.
        if (this.backKeyUpListener != null) {
            boolean handled = false;
            // Back key (code 4) released (action 1)
            if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                Function0 listener = this.backKeyUpListener;
                // The listener must return a Boolean; a null or other result throws during the
                // cast.
                return listener != null ? ((Boolean) listener.invoke()).booleanValue() : handled;
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    public final void setBackKeyUpListener(Function0 l) {
        Intrinsics.checkNotNullParameter(l, "l");
        this.backKeyUpListener = l;
    }

    public VoiceChatBackView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 swaps attributeSet for null and bit 4 swaps defStyleAttr for 0; the two-argument
        // constructor passes mask 4, so it keeps attributeSet and uses defStyleAttr 0.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public VoiceChatBackView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
