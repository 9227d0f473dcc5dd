/*
 * Draws a follow button strip on top of TelraFenActivity's request queue. Attaching the view sets
 * it to 23dp tall and hides it. A follow request for a user id goes through the activity's task
 * queue, and replies come back on this view's handler, which passes them to handleResult. The
 * requesting flag allows only one follow request at a time, and only the 10052 reply clears it. A
 * 200057 reply shows the follow label and, if the user is not yet followed, makes the label start
 * that request when clicked. Replies are ignored once the activity is finishing.
 */
package com.alsania.show.utils.pk.view;

import app.binding.ArrangeMicBinding;
import app.response.ApiConstants;
import app.util.DensityUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talrivan.live.R;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;

import java.util.HashMap;

import task.LoadingDialogHelper;
import task.RequestTask;

import org.json.JSONObject;

public class ArrangeMicView extends ConstraintLayout {
    /**
     * Set only in setupView, and only when the context is a TelraFenActivity. sendFollowRequest
     * uses it without a null check, so the view must be attached first.
     */
    public TelraFenActivity activity;

    public ArrangeMicBinding binding;

    public boolean requesting;

    public ArrangeMicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public void onInfo(JSONObject json) {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so the height and background are applied again and the view is
        // hidden again each time it is reattached.
        setupView();
    }

    public void onDestroy() {

    }

    public final void clearView() {
        removeAllViews();
        // With binding null, later relation replies return early, and follow replies skip the
        // label update.
        binding = null;
        setVisibility(GONE);
    }

    public final void setupView() {
        if (getContext() instanceof TelraFenActivity) {
            activity = (TelraFenActivity) getContext();
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // Layout params are null before the view has a parent; in that case the height is left as
        // it is.
        if (params != null) {
            params.height = DensityUtils.dip2px(getContext(), 23.0F);
        }
        setBackgroundResource(R.drawable.w);
        setVisibility(GONE);
    }

    public void reset() {
        clearView();
    }

    private void onFollowClicked(int fuid, View view) {
        sendFollowRequest(fuid);
    }

    public final void sendFollowRequest(int fuid) {
        // While a request is pending, later calls are dropped silently. The flag is cleared only
        // in the 10052 branch of handleResult, so if no reply arrives, later taps do nothing.
        if (!requesting) {
            requesting = true;
            HashMap<String, Object> params = new HashMap<>();
            params.put("fuid", fuid);
            params.put("type", 1);
            RequestTask request = new RequestTask(10052, params);
            activity.addTask(request, activity, handler);
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * view.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (handler != null) {
                // Message fields map to handleResult's varargs: what is the event id, obj is the
                // result map, and arg1 is passed but never read.
                handleResult(msg.what, msg.obj, msg.arg1);
            }
        }
    };

    public final void handleResult(Object... params) {
        // The loading dialog is dismissed first, so it closes even when the reply is thrown away
        // below.
        LoadingDialogHelper.dismiss(activity);
        int event = (int) params[0];
        HashMap<String, Object> result = (HashMap) params[1];
        if (result == null) {
            return;
        }
        // On these early returns requesting keeps its value.
        if (!result.containsKey(ApiConstants.statusCodeKey)) {
            return;
        }
        int statusCode = (int) result.get(ApiConstants.statusCodeKey);
        String message = (String) result.get(ApiConstants.messageKey);
        switch (event) {
            case 200057:  // 获取关注关系
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (binding == null) {
                    return;
                }
                if (statusCode == ApiConstants.resultSuccess) {
                    int fuid = (int) result.get("fuid");
                    int relation = (int) result.get("relation");
                    // Only relation values 2 and 3 count as followed. For example, relation 1
                    // leaves the label unselected and gives it a follow click listener.
                    boolean isFollowed = (relation == 2 || relation == 3);
                    binding.followText.setVisibility(VISIBLE);
                    binding.followText.setText(isFollowed ? "" : "");
                    binding.followText.setSelected(isFollowed);
                    if (!isFollowed) {
                        // The lambda captures the fuid from this reply, so a click follows exactly
                        // that user.
                        binding.followText.setOnClickListener(v -> onFollowClicked(fuid, v));
                    }
                } else {
                    Utils.showToastDefault(message);
                }
                break;
            case 10052:
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Cleared before the status check, so a failed follow can be tried again.
                requesting = false;
                // Status -770 is handled the same as success: the label is marked selected and its
                // click listener is removed.
                if (statusCode == ApiConstants.resultSuccess
                        || statusCode == -770) {
                    if (binding != null) {
                        binding.followText.setText("");
                        binding.followText.setSelected(true);
                        binding.followText.setOnClickListener(null);
                    }
                } else {
                    Utils.showToastDefault(message);
                }
                break;
        }
    }

}
