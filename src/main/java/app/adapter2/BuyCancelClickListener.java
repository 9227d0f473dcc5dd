/*
 * Negative button of the confirmation prompt that BuyClickListener shows in grid mode: unless the
 * tap is a rapid repeat, it closes the owner's prop detail dialog.
 */
package app.adapter2;

import android.content.DialogInterface;

import com.alsania.utils.Utils;

public class BuyCancelClickListener implements DialogInterface.OnClickListener {
    public final BuyClickListener owner;

    public BuyCancelClickListener(BuyClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(Utils.isRapidClick())
            return;
        owner.dialog.cancelDialog();
    }
}
