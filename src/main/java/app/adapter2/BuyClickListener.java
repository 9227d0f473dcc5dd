/*
 * Handles the action button in one of two modes fixed by the constructor used. When rankAdapter is
 * set, a tap that is not a rapid repeat opens a confirmation dialog whose buttons go to
 * ConfirmDialogListener and CancelDialogListener. Otherwise, when the grid adapter's selectedId is
 * -1, a prompt is shown whose buttons go to BuyConfirmClickListener and BuyCancelClickListener.
 * With any other selectedId, the prop is requested through requestBuyProp and the detail dialog is
 * closed.
 */
package app.adapter2;

import android.app.AlertDialog;
import android.view.View;

import com.talrivan.live.R;
import com.alsania.domain.PropInfo;
import com.alsania.domain.ProductInfo;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

/**
 * Action button of the prop detail popup, and buy button in the rank detail dialog (which asks for
 * confirmation before anything is purchased).
 */
public class BuyClickListener implements View.OnClickListener {
    public final PropGridAdapter adapter;
    public final PropInfo item;
    public final DialogHelper dialog;
    /**
     * Null in grid mode; onClick treats a non-null value as the signal for rank mode.
     */
    final RankAdapter rankAdapter;
    final int position;
    final ProductInfo product;

    /**
     * Grid mode: the dialog is kept so the follow-up listeners can close it.
     */
    public BuyClickListener(PropGridAdapter gridAdapter, PropInfo prop, DialogHelper dialogHelper) {
        this.adapter = gridAdapter;
        this.item = prop;
        this.dialog = dialogHelper;
        this.rankAdapter = null;
        this.position = 0;
        this.product = null;
    }

    /**
     * Rank mode: adapter and item stay null, so only the rank branch of onClick may run.
     */
    public BuyClickListener(RankAdapter adapter, DialogHelper dialog, int position, ProductInfo product) {
        this.adapter = null;
        this.item = null;
        this.rankAdapter = adapter;
        this.dialog = dialog;
        this.position = position;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        if (this.rankAdapter != null) {
            if (!Utils.isRapidClick()) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(RankAdapter.getContext(this.rankAdapter));
                dialogBuilder.setMessage(R.string.confirm_buy_message);
                dialogBuilder.setPositiveButton("确定",  new ConfirmDialogListener(this));
                dialogBuilder.setNegativeButton("取消", new CancelDialogListener(this));
                dialogBuilder.create().show();
            }
            return;
        }
        if(Utils.isRapidClick())
            return;
        if (this.adapter.selectedId == -1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.activity);
            builder.setMessage(R.string.P0);
            builder.setPositiveButton("确定", new BuyConfirmClickListener(this));
            builder.setNegativeButton("取消", new BuyCancelClickListener(this));
            builder.create().show();
        } else {
            this.adapter.requestBuyProp(this.item);
            this.dialog.cancelDialog();
        }
    }
}
