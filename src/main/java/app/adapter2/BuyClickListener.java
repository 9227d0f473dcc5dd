package app.adapter2;

import android.app.AlertDialog;
import android.view.View;

import com.talrivan.live.R;
import com.alsania.domain.PropInfo;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

/**
 * Action button of the prop detail popup.
 */
public class BuyClickListener implements View.OnClickListener {
    public final PropGridAdapter adapter;
    public final PropInfo item;
    public final DialogHelper dialog;

    public BuyClickListener(PropGridAdapter a, PropInfo i, DialogHelper d) {
        this.adapter = a;
        this.item = i;
        this.dialog = d;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the rapid-click window are dropped.
        if(Utils.isRapidClick())
            return;
        // In buy mode a confirmation dialog appears and the popup stays open until it is answered.
        // Otherwise the buy request is sent and the popup closes.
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
