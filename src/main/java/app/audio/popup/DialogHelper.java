/*
 * Shows a non-cancelable dialog to users whose legacy flag is set, and tells the caller whether it
 * did. showDialog reads the current user's id from AppPrefs and asks LoginPrefs about that id.
 * When the flag is set, it inflates the gender-content layout, wires its confirm view to dismiss
 * the dialog, and shows it centered at wrap-content size.
 */
package app.audio.popup;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;
import app.util.AppPrefs;
import app.util.LoginPrefs;

public abstract class DialogHelper {

    public static boolean showDialog(BaseActivity baseActivity) {
        int userId = AppPrefs.loadCurrentUser(baseActivity).getUserId();
        boolean isLegacyUser = LoginPrefs.getInstance().isLegacyFlagSet(userId);
        if (isLegacyUser) {
            com.alsania.view.DialogHelper dialog = new com.alsania.view.DialogHelper();
            dialog.setCancelable2(false);
            dialog.setCanceledOnTouchOutside(false);
            View dialogView = View.inflate(baseActivity, R.layout.dialog_user_gender_content, null);
            View confirmView = dialogView.findViewById(R.id.tv_user_gender_confirm);
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismissDialog();
                }
            });
            dialog.createAndShowDialog(baseActivity, dialogView, 1f, Gravity.CENTER,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    R.style.toast_common, R.style.common);
            // True tells the caller a dialog is now up; false means nothing was shown.
            return true;
        } else {
            return false;
        }
    }


    public interface Tag {
    }

}
