/*
 * Dialog button handler that closes the BuyClickListener's dialog. Then, when its position is 0 or
 * 1, it records a MallTrack event and asks the RankAdapter to buy the product id of that tag.
 */
package app.adapter2;

import android.content.DialogInterface;

import com.alsania.domain.ProductTag;
import tracking.events.MallTrack;

public class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final BuyClickListener listener;

    public ConfirmDialogListener(BuyClickListener listener) {
        this.listener = listener;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.listener.dialog.cancelDialog();
        // position is the tag index. Any other value only closes the dialog, and get(1) throws if
        // the product has a single tag.
        if (this.listener.position == 0) {
            MallTrack.trackBuyPropertyView(((ProductTag) this.listener.product.getTags().get(0)).getProductId());
            this.listener.rankAdapter.purchaseProduct(((ProductTag) this.listener.product.getTags().get(0)).getProductId());
        } else if (this.listener.position == 1) {
            MallTrack.trackBuyPropertyView(((ProductTag) this.listener.product.getTags().get(1)).getProductId());
            this.listener.rankAdapter.purchaseProduct(((ProductTag) this.listener.product.getTags().get(1)).getProductId());
        }
    }
}
