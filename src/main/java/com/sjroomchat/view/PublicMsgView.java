package com.sjroomchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The first line of a public chat message. A long message is cut to MAX_LINES lines, with an
 * expand button shown, until its rest is opened.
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

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (expandButton != null && getLayout() != null) {
            boolean cut = getLayout().getLineCount() > MAX_LINES;
            expandButton.setVisibility(cut || showRest ? View.VISIBLE : View.GONE);
        }
    }
}
