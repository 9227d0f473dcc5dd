/*
 * Bottom sheet for choosing a payment channel and starting a coin purchase, kept as one shared
 * instance. show stores the activity, product list, amount and coin count, builds a fresh
 * PaymentHandler and dialog, then bindViews fills the texts and preselects Alipay. Each channel
 * click changes selectedType, re-resolves selectedProductId from the product list and moves the
 * check mark. The pay button hands the current type, product id and amount to
 * PaymentHandler.startPayment, so clicks rely on show having run first.
 */
package live.recharge;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.ProductItem;
import com.alsania.ui.BaseActivity;
import com.alsania.view.DialogHelper;

import app.util.DensityUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 选择充值渠道的浮层
 */


public class CoinSelectPanel implements View.OnClickListener {
    /**
     * Returns the single instance, created when InstanceHolder is first initialized.
     */
    public static CoinSelectPanel getInstance() {
        return CoinSelectPanel.InstanceHolder.getInstance();
    }

    public PaymentHandler pay;
    public DialogHelper dialog;
    public BaseActivity activity;

    public List products; //商品列表
    public int selectedType; //选中支付类型
    public int selectedProductId; //选中商品ID
    /**
     * Coin amount shown in the header, e.g. 100 renders as "100金币".
     */
    public int coinCount;

    /**
     * Amount to pay; shown with two decimals (12 becomes "¥ 12.00") and passed on as the payment
     * amount.
     */
    public int balance;

    public ImageView checkAlipay;
    public ImageView checkWechat;
    public ImageView checkYb;

    /**
     * These codes equal the values PaymentHandler.dispatchPayment compares against (116 to
     * payByAlipay, 131 to payByWechat, 121 to payByAccount), so both sides must change together.
     */
    public static int TYPE_ALIPAY = 116;
    public static int TYPE_WECHAT = 131;
    public static int TYPE_YB = 121;



    /**
     * Takes the first product whose type equals selectedType; if none matches, or the list is
     * empty, selectedProductId keeps its previous value.
     */
    public final void updateSelectedProduct() {
        for (int i=0;i<products.size();++i) {
            if (((ProductItem) products.get(i)).getType()== selectedType) {
                selectedProductId = ((ProductItem) products.get(i)).getProductId();
                break;
            }
        }
    }

    /**
     * Fills the coin and price texts, wires all five clickable views to this listener and resets
     * the selection to Alipay with a matching product; the check mark views are kept in fields so
     * onClick can toggle them.
     */
    public final void bindViews(View view) {
        ImageView cancel = (ImageView) view.findViewById(R.id.zd);
        TextView tvCoinNum = (TextView) view.findViewById(R.id.kT);
        RelativeLayout alipay = (RelativeLayout) view.findViewById(R.id.Lt);
        checkAlipay = (ImageView) view.findViewById(R.id.Tc);
        RelativeLayout wechat = (RelativeLayout) view.findViewById(R.id.Tx);
        checkWechat = (ImageView) view.findViewById(R.id.Sk);
        RelativeLayout yb = (RelativeLayout) view.findViewById(R.id.Bx);
        checkYb = (ImageView) view.findViewById(R.id.Vj);
        TextView tvFee = (TextView) view.findViewById(R.id.SN);
        TextView tvRealPay = (TextView) view.findViewById(R.id.YO);
        tvCoinNum.setText(coinCount + "金币");
        tvFee.setText("¥ " + new DecimalFormat(".00").format(balance));
        cancel.setOnClickListener(this);
        alipay.setOnClickListener(this);
        wechat.setOnClickListener(this);
        yb.setOnClickListener(this);
        tvRealPay.setOnClickListener(this);
        this.selectedType = TYPE_ALIPAY;
        updateSelectedProduct();
    }


    /**
     * A second call while the dialog is still showing is ignored, so the first call's data stays
     * in place.
     */
    public void show(BaseActivity activity, List products, int balance, int coinCount) {
        if (this.dialog != null && this.dialog.isShowing()) {
            return;
        }
        this.activity = activity;
        this.products = products;
        this.balance = balance;
        this.coinCount = coinCount;
        this.pay = new PaymentHandler(activity);
        this.dialog = new DialogHelper();
        View contentView= View.inflate(activity, R.layout.g2,null);
        bindViews(contentView);
        this.dialog.showPositionedDialog(activity,contentView,1.0f, Gravity.BOTTOM,ViewGroup.LayoutParams.MATCH_PARENT,DensityUtils.dp2px(250),0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zd://"关闭选择浮层"
                if (this.dialog != null) {
                    this.dialog.dismissDialog();
                }
                break;
            case R.id.Lt://选择支付宝支付渠道
                // Reselecting the current channel does nothing; otherwise the type changes, the
                // product id is re-resolved for it, and only this channel's check mark stays
                // visible.
                if (this.selectedType != TYPE_ALIPAY) {
                    this.selectedType = TYPE_ALIPAY;
                    updateSelectedProduct();
                    this.checkAlipay.setVisibility(View.VISIBLE);
                    this.checkWechat.setVisibility(View.GONE);
                    this.checkYb.setVisibility(View.GONE);

                }
                break;
            case R.id.Tx:
                if (this.selectedType != TYPE_WECHAT) {
                    this.selectedType = TYPE_WECHAT;
                    updateSelectedProduct();
                    this.checkAlipay.setVisibility(View.GONE);
                    this.checkWechat.setVisibility(View.VISIBLE);
                    this.checkYb.setVisibility(View.GONE);

                }
                break;
            case R.id.Bx:
                if (this.selectedType != TYPE_YB) {
                    this.selectedType = TYPE_YB;
                    updateSelectedProduct();
                    this.checkAlipay.setVisibility(View.GONE);
                    this.checkWechat.setVisibility(View.GONE);
                    this.checkYb.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.YO:
                // The int balance widens to the double money argument, and startPayment sends room
                // id 0.
                this.pay.startPayment(selectedType, selectedProductId, balance);
                break;
        }
    }

    public abstract static class InstanceHolder {
        public static final CoinSelectPanel INSTANCE = new CoinSelectPanel();

        public static CoinSelectPanel getInstance() {
            return INSTANCE;
        }
    }
}
