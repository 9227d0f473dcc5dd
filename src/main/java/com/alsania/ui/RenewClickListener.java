/*
 * Handles the renew button of the ward renew dialog by asking for confirmation in a second alert
 * dialog. Confirming closes the outer dialog held in the DialogHelper and passes the bean to the
 * activity's requestRenew. Cancelling closes only the alert.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.talrivan.live.R;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

public class RenewClickListener implements View.OnClickListener {

    private final WardMoreActivity activity;
    private final DialogHelper dialog;
    private final PropShallBean bean;

    public RenewClickListener(WardMoreActivity wardMoreActivity, DialogHelper dialog, PropShallBean bean) {
        this.activity = wardMoreActivity;
        this.dialog = dialog;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Taps flagged by Utils.isRapidClick are ignored, so a double tap does not stack two
        // alerts; both alert buttons repeat this guard.
        if(Utils.isRapidClick()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.ward_renew_confirm);

        builder.setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if(Utils.isRapidClick()) {
                    return;
                }
                // Closes the renew detail dialog before the request, so it does not stay open
                // behind it.
                dialog.cancelDialog();
                activity.requestRenew(bean);
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if(Utils.isRapidClick()) {
                    return;
                }
                // Closes only the confirmation alert, so the renew detail dialog stays open.
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }
}
