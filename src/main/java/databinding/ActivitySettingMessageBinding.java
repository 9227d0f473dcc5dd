package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * The views of the message settings screen (activity_setting_message).
 */
public final class ActivitySettingMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layoutNotificationSetting;

    @NonNull
    public final TextView tvNotificationStatus;

    @NonNull
    public final SwitchCompat switchAppPush;

    @NonNull
    public final SwitchCompat switchFloatingWindow;

    @NonNull
    public final SwitchCompat switchNewMsgRing;

    @NonNull
    public final SwitchCompat switchNewMsgVibration;

    @NonNull
    public final SwitchCompat switchChatLimit;

    private ActivitySettingMessageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutNotificationSetting, @NonNull TextView tvNotificationStatus, @NonNull SwitchCompat switchAppPush, @NonNull SwitchCompat switchFloatingWindow, @NonNull SwitchCompat switchNewMsgRing, @NonNull SwitchCompat switchNewMsgVibration, @NonNull SwitchCompat switchChatLimit) {
        this.rootView = rootView;
        this.layoutNotificationSetting = layoutNotificationSetting;
        this.tvNotificationStatus = tvNotificationStatus;
        this.switchAppPush = switchAppPush;
        this.switchFloatingWindow = switchFloatingWindow;
        this.switchNewMsgRing = switchNewMsgRing;
        this.switchNewMsgVibration = switchNewMsgVibration;
        this.switchChatLimit = switchChatLimit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingMessageBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_setting_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Finds each view by its id; a missing one ends with an exception naming the id. */
    @NonNull
    public static ActivitySettingMessageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.layout_notification_setting;
            LinearLayout layoutNotificationSetting = ViewBindings.findChildViewById(rootView, id);
            if (layoutNotificationSetting == null) {
                break missingId;
            }

            id = R.id.tv_notification_status;
            TextView tvNotificationStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvNotificationStatus == null) {
                break missingId;
            }

            id = R.id.switch_app_push;
            SwitchCompat switchAppPush = ViewBindings.findChildViewById(rootView, id);
            if (switchAppPush == null) {
                break missingId;
            }

            id = R.id.switch_floating_window;
            SwitchCompat switchFloatingWindow = ViewBindings.findChildViewById(rootView, id);
            if (switchFloatingWindow == null) {
                break missingId;
            }

            id = R.id.switch_new_msg_ring;
            SwitchCompat switchNewMsgRing = ViewBindings.findChildViewById(rootView, id);
            if (switchNewMsgRing == null) {
                break missingId;
            }

            id = R.id.switch_new_msg_vibration;
            SwitchCompat switchNewMsgVibration = ViewBindings.findChildViewById(rootView, id);
            if (switchNewMsgVibration == null) {
                break missingId;
            }

            id = R.id.switch_chat_limit;
            SwitchCompat switchChatLimit = ViewBindings.findChildViewById(rootView, id);
            if (switchChatLimit == null) {
                break missingId;
            }

            return new ActivitySettingMessageBinding((LinearLayout) rootView, layoutNotificationSetting, tvNotificationStatus, switchAppPush, switchFloatingWindow, switchNewMsgRing, switchNewMsgVibration, switchChatLimit);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
