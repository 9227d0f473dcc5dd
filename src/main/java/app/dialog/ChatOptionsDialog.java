/*
 * Bottom sheet that offers three chat actions and dismisses itself after any of them. The layout's
 * three options share this class as their click listener, and onClick picks the action by the
 * clicked view's id. Callers get an instance through Companion.newInstance, which sets the sheet
 * to wrap its content.
 */
package app.dialog;

import app.binding.ChatOptionsBinding;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.elneza.BaseBottomSheetFragment;
import app.im.IMManager;
import app.track.MessageTracker;

import com.talrivan.live.R;
import com.alsania.im.ui.ChatDelCVSSActivity;
import com.alsania.utils.Utils;

/**
 * Dialog showing some options for chat usage.
 */
public class ChatOptionsDialog extends BaseBottomSheetFragment<ChatOptionsBinding> implements View.OnClickListener{

    public ChatOptionsDialog() {}

    @Override
    public ChatOptionsBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return ChatOptionsBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The three options share one listener, so onClick must tell them apart by view id rather
        // than by which option field was tapped.
        getViewRoot().option1.setOnClickListener(this);
        getViewRoot().option2.setOnClickListener(this);
        getViewRoot().option3.setOnClickListener(this);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        // Taps arriving too close together are dropped, so a double tap cannot clear unread counts
        // twice or open the delete screen twice.
        if (Utils.isRapidClick()) return;

        int id = v.getId();
        if(id == R.id.SF){
            // 一键已读
            IMManager.INSTANCE.clearAllUnread();
            MessageTracker.trackReadListClick();
            this.dismiss();
        }else if(id == R.id.EC){
            // 清空聊天
            startActivity(new Intent(requireContext(), ChatDelCVSSActivity.class));
            this.dismiss();
        }else if(id == R.id.OC){
            // 取消
            this.dismiss();
        }
    }

    public static final class Companion {
        private Companion() {}

        public final ChatOptionsDialog newInstance() {
            final ChatOptionsDialog dialog = new ChatOptionsDialog();
            // Height is set before the sheet is shown so that the base class sizes it to its
            // content instead of a fixed height.
            dialog.setDialogHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }

    public static final Companion Companion = new Companion();
}
