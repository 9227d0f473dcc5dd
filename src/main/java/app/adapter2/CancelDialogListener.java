/*
 * Dialog button handler that dismisses the dialog held by its BuyClickListener, and does nothing
 * for a click while Utils.isRapidClick() returns true.
 */
package app.adapter2;

import android.content.DialogInterface;

import com.alsania.utils.Utils;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    final BuyClickListener listener;

    public CancelDialogListener(BuyClickListener listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (!Utils.isRapidClick()) {
            this.listener.dialog.cancelDialog();
        }
    }
}
