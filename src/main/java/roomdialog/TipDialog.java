package roomdialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.elneza.BaseViewBindingDialog;

import com.talrivan.live.R;

/**
 * A notice pushed by the server as an invisible IM message (sub type 1100): its text and one
 * button that closes it. The height follows the text.
 */
public final class TipDialog extends BaseViewBindingDialog<ViewBinding> {
    private String content = "";

    public static TipDialog newInstance(String content) {
        TipDialog dialog = new TipDialog();
        dialog.content = content;
        dialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /** Shows the notice over whatever activity is on top. */
    public void showDialog() {
        showInTopActivity();
    }

    @Override
    public ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.dialog_room_tip, container, false);
        ((TextView) root.findViewById(R.id.tv_tip_content)).setText(content);
        root.findViewById(R.id.tv_tip_confirm).setOnClickListener(v -> dismiss());
        return () -> root;
    }
}
