/*
 * Builds the content view of a payment sheet: title, price and optional bonus texts, plus cancel,
 * Alipay and WeChat buttons that all report to one click listener, which tells them apart by view
 * id.
 */
package live.recharge;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivan.live.R;

public class PayDialogView {

    public String bonus;
    public String price;
    public String title;
    public View.OnClickListener clickListener;
    public Context context;
    public boolean showBonus;

    public PayDialogView(View.OnClickListener clickListener, Context context, String title, String price, String bonus, boolean showBonus) {
        this.clickListener = clickListener;
        this.title = title;
        this.price = price;
        this.bonus = bonus;
        this.showBonus = showBonus;
        this.context = context;
    }

    public View createView() {
        View view = View.inflate(context, R.layout.d2, null);
        bindViews(view);
        return view;
    }

    public final void bindViews(View view) {
        ImageView cancelView = (ImageView) view.findViewById(R.id.me);
        TextView titleView = (TextView) view.findViewById(R.id.bP);
        LinearLayout alipay = (LinearLayout) view.findViewById(R.id.dm);
        LinearLayout weixinpay = (LinearLayout) view.findViewById(R.id.ho);
        TextView priceView = (TextView) view.findViewById(R.id.aP);
        TextView bonusView = (TextView) view.findViewById(R.id.ZO);
        titleView.setText(title);
        priceView.setText(price);
        // When showBonus is false the bonus view keeps whatever text the layout gives it.
        if (showBonus) {
            bonusView.setText(bonus);
        }
        // Because all three buttons share one listener, it must switch on view id, as
        // RechargePresenter.onClick does for these ids.
        cancelView.setOnClickListener(clickListener);
        alipay.setOnClickListener(clickListener);
        weixinpay.setOnClickListener(clickListener);
    }

}
