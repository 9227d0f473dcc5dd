package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

public final class UserInfo implements ViewBinding {
    public final FrameLayout rootView;
    public final LinearLayout productPanel;
    public final ImageView closeButton;
    public final LinearLayout firstOption;
    public final TextView firstMoneyText;
    public final TextView firstUnitText;
    public final TextView firstPriceText;
    public final TextView firstRewardText;
    public final LinearLayout secondOption;
    public final TextView secondMoneyText;
    public final TextView secondUnitText;
    public final TextView secondPriceText;
    public final TextView secondRewardText;
    public final LinearLayout thirdOption;
    public final TextView thirdMoneyText;
    public final TextView thirdUnitText;
    public final TextView thirdPriceText;
    public final TextView thirdRewardText;
    public final LinearLayout firstChannelOption;
    public final LinearLayout secondChannelOption;
    public final TextView payButton;
    public final LinearLayout fallbackPanel;
    public final TextView fallbackHintText;
    public final TextView fallbackRechargeButton;
    public final ImageView fallbackCloseButton;

    public UserInfo(FrameLayout rootView, LinearLayout productPanel, ImageView closeButton, LinearLayout firstOption, TextView firstMoneyText, TextView firstUnitText, TextView firstPriceText, TextView firstRewardText, LinearLayout secondOption, TextView secondMoneyText, TextView secondUnitText, TextView secondPriceText, TextView secondRewardText, LinearLayout thirdOption, TextView thirdMoneyText, TextView thirdUnitText, TextView thirdPriceText, TextView thirdRewardText, LinearLayout firstChannelOption, LinearLayout secondChannelOption, TextView payButton, LinearLayout fallbackPanel, TextView fallbackHintText, TextView fallbackRechargeButton, ImageView fallbackCloseButton) {
        this.rootView = rootView;
        this.productPanel = productPanel;
        this.closeButton = closeButton;
        this.firstOption = firstOption;
        this.firstMoneyText = firstMoneyText;
        this.firstUnitText = firstUnitText;
        this.firstPriceText = firstPriceText;
        this.firstRewardText = firstRewardText;
        this.secondOption = secondOption;
        this.secondMoneyText = secondMoneyText;
        this.secondUnitText = secondUnitText;
        this.secondPriceText = secondPriceText;
        this.secondRewardText = secondRewardText;
        this.thirdOption = thirdOption;
        this.thirdMoneyText = thirdMoneyText;
        this.thirdUnitText = thirdUnitText;
        this.thirdPriceText = thirdPriceText;
        this.thirdRewardText = thirdRewardText;
        this.firstChannelOption = firstChannelOption;
        this.secondChannelOption = secondChannelOption;
        this.payButton = payButton;
        this.fallbackPanel = fallbackPanel;
        this.fallbackHintText = fallbackHintText;
        this.fallbackRechargeButton = fallbackRechargeButton;
        this.fallbackCloseButton = fallbackCloseButton;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static UserInfo inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static UserInfo inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_first_recharge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static UserInfo bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.first_recharge_products;
            LinearLayout productPanel = ViewBindings.findChildViewById(rootView, id);
            if (productPanel == null) {
                break missingId;
            }

            id = R.id.Y8;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.oV;
            LinearLayout firstOption = ViewBindings.findChildViewById(rootView, id);
            if (firstOption == null) {
                break missingId;
            }

            id = R.id.first_recharge_money1;
            TextView firstMoneyText = ViewBindings.findChildViewById(rootView, id);
            if (firstMoneyText == null) {
                break missingId;
            }

            id = R.id.first_recharge_unit1;
            TextView firstUnitText = ViewBindings.findChildViewById(rootView, id);
            if (firstUnitText == null) {
                break missingId;
            }

            id = R.id.first_recharge_price1;
            TextView firstPriceText = ViewBindings.findChildViewById(rootView, id);
            if (firstPriceText == null) {
                break missingId;
            }

            id = R.id.first_recharge_reward1;
            TextView firstRewardText = ViewBindings.findChildViewById(rootView, id);
            if (firstRewardText == null) {
                break missingId;
            }

            id = R.id.pV;
            LinearLayout secondOption = ViewBindings.findChildViewById(rootView, id);
            if (secondOption == null) {
                break missingId;
            }

            id = R.id.first_recharge_money2;
            TextView secondMoneyText = ViewBindings.findChildViewById(rootView, id);
            if (secondMoneyText == null) {
                break missingId;
            }

            id = R.id.first_recharge_unit2;
            TextView secondUnitText = ViewBindings.findChildViewById(rootView, id);
            if (secondUnitText == null) {
                break missingId;
            }

            id = R.id.first_recharge_price2;
            TextView secondPriceText = ViewBindings.findChildViewById(rootView, id);
            if (secondPriceText == null) {
                break missingId;
            }

            id = R.id.first_recharge_reward2;
            TextView secondRewardText = ViewBindings.findChildViewById(rootView, id);
            if (secondRewardText == null) {
                break missingId;
            }

            id = R.id.qV;
            LinearLayout thirdOption = ViewBindings.findChildViewById(rootView, id);
            if (thirdOption == null) {
                break missingId;
            }

            id = R.id.first_recharge_money3;
            TextView thirdMoneyText = ViewBindings.findChildViewById(rootView, id);
            if (thirdMoneyText == null) {
                break missingId;
            }

            id = R.id.first_recharge_unit3;
            TextView thirdUnitText = ViewBindings.findChildViewById(rootView, id);
            if (thirdUnitText == null) {
                break missingId;
            }

            id = R.id.first_recharge_price3;
            TextView thirdPriceText = ViewBindings.findChildViewById(rootView, id);
            if (thirdPriceText == null) {
                break missingId;
            }

            id = R.id.first_recharge_reward3;
            TextView thirdRewardText = ViewBindings.findChildViewById(rootView, id);
            if (thirdRewardText == null) {
                break missingId;
            }

            id = R.id.sV;
            LinearLayout firstChannelOption = ViewBindings.findChildViewById(rootView, id);
            if (firstChannelOption == null) {
                break missingId;
            }

            id = R.id.rV;
            LinearLayout secondChannelOption = ViewBindings.findChildViewById(rootView, id);
            if (secondChannelOption == null) {
                break missingId;
            }

            id = R.id.UD;
            TextView payButton = ViewBindings.findChildViewById(rootView, id);
            if (payButton == null) {
                break missingId;
            }

            id = R.id.first_recharge_fallback;
            LinearLayout fallbackPanel = ViewBindings.findChildViewById(rootView, id);
            if (fallbackPanel == null) {
                break missingId;
            }

            id = R.id.first_recharge_fallback_hint;
            TextView fallbackHintText = ViewBindings.findChildViewById(rootView, id);
            if (fallbackHintText == null) {
                break missingId;
            }

            id = R.id.first_recharge_fallback_recharge;
            TextView fallbackRechargeButton = ViewBindings.findChildViewById(rootView, id);
            if (fallbackRechargeButton == null) {
                break missingId;
            }

            id = R.id.first_recharge_fallback_close;
            ImageView fallbackCloseButton = ViewBindings.findChildViewById(rootView, id);
            if (fallbackCloseButton == null) {
                break missingId;
            }

            return new UserInfo((FrameLayout) rootView, productPanel, closeButton, firstOption, firstMoneyText, firstUnitText, firstPriceText, firstRewardText, secondOption, secondMoneyText, secondUnitText, secondPriceText, secondRewardText, thirdOption, thirdMoneyText, thirdUnitText, thirdPriceText, thirdRewardText, firstChannelOption, secondChannelOption, payButton, fallbackPanel, fallbackHintText, fallbackRechargeButton, fallbackCloseButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
