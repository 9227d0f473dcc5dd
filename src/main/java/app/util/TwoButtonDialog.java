/*
 * Builds and shows a centered, full-width dialog with a title, a message and one or two buttons,
 * then reports which button was tapped as a boolean. The constructor fixes the callback and cancel
 * behavior; show() inflates a fresh layout on each call, refills the view fields and hands the
 * view to DialogBuilder; onClick dismisses the dialog and calls the callback.
 */
package app.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.view.DialogBuilder;

/**
 * 带两个按钮的对话框
 * @see DialogBuilder
 */
public class TwoButtonDialog implements View.OnClickListener {

    public TextView titleView;

    public TextView messageView;

    public Button leftButton;

    public Button rightButton;

    public View divider;

    public Context context;

    public ResultCallback callback;

    public DialogBuilder dialog;

    /**
     * 创建对话框
     * @param context 业务上下文
     * @param resultCallback 点击结果回调
     * @param cancelable 是否可以取消
     */
    public TwoButtonDialog(Context context, ResultCallback resultCallback, boolean cancelable) {
        this.context = context;
        this.callback = resultCallback;
        this.dialog = new DialogBuilder();
        dialog.setCancelable2(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void show(String title, CharSequence message, String leftButtonText, int leftButtonColor,
                     String rightButtonText, int rightButtonColor) {
        View view = View.inflate(context, R.layout.m1, null);
        messageView = (TextView) view.findViewById(R.id.PK);
        titleView = (TextView) view.findViewById(R.id.QK);
        leftButton = (Button) view.findViewById(R.id.X0);
        rightButton = (Button) view.findViewById(R.id.Y0);
        divider = view.findViewById(R.id.j1);

        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        // A SpannableStringBuilder message may carry clickable spans such as LinkSpan; without a
        // LinkMovementMethod their taps would not be delivered.
        if (message instanceof SpannableStringBuilder) {
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        messageView.setText(message);

        rightButton.setText(rightButtonText);
        rightButton.setTextColor(rightButtonColor);
        rightButton.setOnClickListener(this);

        // An empty or null left label switches to single-button mode by hiding both the left
        // button and the divider, leaving the right button as the only one offered.
        if (TextUtils.isEmpty(leftButtonText)) {
            leftButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            leftButton.setText(leftButtonText);
            leftButton.setTextColor(leftButtonColor);
            leftButton.setOnClickListener(this);
        }
        dialog.showPositionedDialog(context, view, 1.0f, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT, R.style.c);
    }

    @Override
    public void onClick(View v) {
        // The right button maps to true and the left to false; any other id also yields false. The
        // dialog is dismissed first, so the callback runs after it is gone.
        boolean result = false;
        if (v.getId() == R.id.X0) {
            result = false;
        } else if (v.getId() == R.id.Y0) {
            result = true;
        }
        dialog.dismissDialog();

        if (callback != null) {
            callback.onResult(result);
        }
    }
}
