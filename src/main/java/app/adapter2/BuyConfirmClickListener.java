/*
 * Positive button of BuyClickListener's grid prompt. It compares the prop's VIP level with the
 * stored user VIP level, then either shows a dialog through showConfirmDialog with R0 and T5 as
 * button texts or requests use of the prop. In both cases it then closes the detail dialog.
 */
package app.adapter2;

import android.content.DialogInterface;

import com.talrivan.live.R;
import com.alsania.utils.Utils;

import app.util.LoginPrefs;

public class BuyConfirmClickListener implements DialogInterface.OnClickListener {
    public final BuyClickListener owner;

    public BuyConfirmClickListener(BuyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(Utils.isRapidClick())
            return;
        LoginPrefs preferences = LoginPrefs.getInstance();
        int vip = preferences.getVip();
        // Stays null for levels other than 1 to 3, and concatenation then inserts the text null.
        String vipLevel = null;
        if (owner.item.getVipLevel() == 1) {
            vipLevel = owner.adapter.activity.getString(R.string.l1);
        } else if (owner.item.getVipLevel() == 2) {
            vipLevel = owner.adapter.activity.getString(R.string.m1);
        } else if (owner.item.getVipLevel() == 3) {
            vipLevel = owner.adapter.activity.getString(R.string.n1);
        }
        String message = owner.adapter.activity.getString(R.string.f1)
                + vipLevel + owner.adapter.activity.getString(R.string.g1)+vipLevel+owner.adapter.activity.getString(R.string.h1);
        // Example: a level 2 prop and user level 1 gives 2 > 1, so the dialog is shown instead of
        // the request.
        if (owner.item.getVipLevel() > vip) {
            owner.adapter.showConfirmDialog(message, owner.adapter.activity.getString(R.string.R0), owner.adapter.activity.getString(R.string.T5));
        } else {
            owner.adapter.requestUseProp(owner.item);
        }
        owner.dialog.cancelDialog();
    }
}
