package com.sjroomchat.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The first line of a public chat message. A long message is cut to MAX_LINES lines, with an
 * expand button shown, until its rest is opened. Its links (a user's name) open to a tap.
 */
public class PublicMsgView extends AppCompatTextView {
    public static final int MAX_LINES = 3;

    /** Hears when a message's rest is opened or closed. */
    public interface MessageListener {
        void onRestChanged(boolean isHide);
    }

    private MessageListener callBack;
    private View expandButton;
    private boolean showRest;

    public PublicMsgView(Context context) {
        super(context);
    }

    public PublicMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublicMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallBack(MessageListener callBack) {
        this.callBack = callBack;
    }

    public MessageListener getCallBack() {
        return callBack;
    }

    /**
     * single: the message has only this line, so the cut applies to it; showRest: the message's
     * rest is open; expandButton: shown when text is cut or opened.
     */
    public void setContent(boolean single, boolean showRest, View expandButton) {
        this.showRest = showRest;
        this.expandButton = expandButton;
        setMaxLines(single && !showRest ? MAX_LINES : Integer.MAX_VALUE);
    }

    /** A touch on a link of the line (a user's name) opens it when lifted; other touches go to the list. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Layout layout = getLayout();
        if (layout != null && getText() instanceof Spanned) {
            int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
            float x = event.getX() - getTotalPaddingLeft() + getScrollX();
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] links = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
            boolean onText = y >= 0 && y < layout.getLineBottom(line)
                    && x >= layout.getLineLeft(line) && x <= layout.getLineRight(line);
            if (links.length > 0 && onText) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) links[0].onClick(this);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (expandButton != null && getLayout() != null) {
            boolean cut = getLayout().getLineCount() > MAX_LINES;
            expandButton.setVisibility(cut || showRest ? View.VISIBLE : View.GONE);
        }
    }
}
