package app.util;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsania.ui.BaseActivity;

/**
 * The in-app banner for a new message at the top of the current screen, and the flag that keeps it
 * from overlapping a user-task notification (UserTaskNotificationManager sets showing). A message
 * that arrives while a task notification shows waits until notifyHidden.
 */
public class NotificationState {
    public static final long SHOW_MILLIS = 3000L;

    /** True while a user-task notification is on screen. */
    public static boolean showing;
    public static View banner;
    public static String pendingText;
    public static View.OnClickListener pendingClick;

    public static boolean isBusy() {
        return showing || banner != null;
    }

    public static void show(String text, View.OnClickListener clickListener) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (showing) {
            pendingText = text;
            pendingClick = clickListener;
            return;
        }
        dismiss();
        Activity activity = BaseActivity.getTopActivity();
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView view = new TextView(activity);
        int padding = DensityUtils.dp2px(12);
        view.setPadding(padding, StatusBarUtils.getStatusBarHeight() + padding, padding, padding);
        view.setBackgroundColor(0xEE333333);
        view.setTextColor(Color.WHITE);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setText(text);
        view.setOnClickListener(clickListener);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        banner = view;
        view.postDelayed(() -> {
            if (banner == view) {
                dismiss();
            }
        }, SHOW_MILLIS);
    }

    public static void dismiss() {
        if (banner != null) {
            ViewGroup parent = (ViewGroup) banner.getParent();
            if (parent != null) {
                parent.removeView(banner);
            }
            banner = null;
        }
    }

    /** A task notification has gone: the message that waited for it is shown now. */
    public static void notifyHidden() {
        if (pendingText != null) {
            String text = pendingText;
            View.OnClickListener clickListener = pendingClick;
            pendingText = null;
            pendingClick = null;
            show(text, clickListener);
        }
    }
}
