/*
 * Dialog that shows one text message, or an empty-state view when the message is null or empty,
 * with a close button that dismisses it. The factory stores the message and sets a 391 dp height,
 * and onViewCreated reads the message once.
 */
package app.dialog2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.elneza.BaseViewBindingDialog;
import binding.MessageBinding;
import app.util.DensityUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MessageDialog extends BaseViewBindingDialog<MessageBinding> {
    public String message;

    /**
     * Starts empty, so a dialog built without the factory shows the empty view.
     */
    public MessageDialog() {
        this.message = "";
    }

    public static final class Factory {
        public final MessageDialog newInstance(String message) {
            MessageDialog dialog = new MessageDialog();
            MessageDialog.setMessage(dialog, message);
            dialog.setHeight(DensityUtils.dpToPx(391.0F));
            return dialog;
        }

        public Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final Factory factory = new Factory(null);

    @Override
    public MessageBinding createBinding(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        MessageBinding messageBinding = MessageBinding.inflate(layoutInflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(messageBinding, "inflate(inflater, container, false)");
        return messageBinding;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        String message = this.message;
        // TextUtils.isEmpty treats null like an empty string, so a null message from the factory
        // also lands here, and messageText is then never set.
        if (TextUtils.isEmpty(message)) {
            binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
            binding.messageText.setText(message);
        }
        binding.closeButton.setOnClickListener(v -> dismiss());
    }

    private static void setMessage(MessageDialog messageDialog, String message) {
        messageDialog.message = message;
    }
}
