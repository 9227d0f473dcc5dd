package app.adapter2;

import android.app.AlertDialog;
import android.view.View;

import com.talrivan.live.R;
import com.alsania.domain.ProductInfo;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

/**
 * Buy button in the rank detail dialog. It asks for confirmation before anything is purchased.
 */
public class BuyClickListener implements View.OnClickListener {
    final RankAdapter adapter;
    final DialogHelper dialog;
    final int position;
    final ProductInfo product;

    public BuyClickListener(RankAdapter adapter, DialogHelper dialog, int position, ProductInfo product) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.position = position;
        this.product = product;
    }

    public void onClick(View v) {
        // Rapid repeated taps are ignored, so only one confirmation dialog opens.
        if (!Utils.isRapidClick()) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(RankAdapter.getContext(this.adapter));
            dialogBuilder.setMessage(R.string.confirm_buy_message);
            // Both listeners keep this object to reach the detail dialog, the tag index and the
            // product.
            dialogBuilder.setPositiveButton("确定",  new ConfirmDialogListener(this));
            dialogBuilder.setNegativeButton("取消", new CancelDialogListener(this));
            dialogBuilder.create().show();
        }
    }

}
