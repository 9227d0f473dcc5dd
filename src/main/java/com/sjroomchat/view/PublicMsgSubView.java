package com.sjroomchat.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The second line of a public chat message, when its body goes on its own line.
 */
public class PublicMsgSubView extends AppCompatTextView {
    private PublicMsgView.MessageListener callBack;

    public PublicMsgSubView(Context context) {
        super(context);
    }

    public PublicMsgSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublicMsgSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallBack(PublicMsgView.MessageListener callBack) {
        this.callBack = callBack;
    }

    public PublicMsgView.MessageListener getCallBack() {
        return callBack;
    }
}
