/*
 * Shows a full-screen dialog that displays an amount string with a two-colour gradient, plus a
 * close action and a detail action. Both buttons share this class as their click listener, and
 * onClick tells them apart by view id. X8 only dismisses, while fa opens
 * HtmlDisplaySingleTopActivity on the user score detail page from AppConfig and then dismisses.
 * The amount must be supplied through newInstance before the view is created.
 */
package app.dialog;

import com.talrivan.live.R;

import app.binding.DialogMoneyBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.AppConfig;
import app.elneza.BaseViewBindingDialog;
import app.util.TextGradientHelper;

import com.alsania.ui.HtmlDisplaySingleTopActivity;

public final class MoneyDialog extends BaseViewBindingDialog<DialogMoneyBinding> implements View.OnClickListener {

    public static final Companion Companion = new Companion(null);
    /**
     * Displayed as given, with no formatting; only newInstance sets it.
     */
    public String money;

    public static final class Companion {
        public Companion() {
        }


        public final MoneyDialog newInstance(String money) {
            Intrinsics.checkNotNullParameter(money, "money");
            MoneyDialog moneyDialog = new MoneyDialog();
            moneyDialog.money = money;
            moneyDialog.setWidth(-1);
            // Both are -1, the value of ViewGroup.LayoutParams.MATCH_PARENT.
            moneyDialog.setHeight(-1);
            return moneyDialog;
        }

        public Companion( DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    @Override
    public void onClick( View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        int id = view.getId();
        // Ids other than X8 and fa are ignored.
        if (id == R.id.X8) {
            dismiss();
        } else if (id == R.id.fa) {
            Intent intent = new Intent(requireContext(), HtmlDisplaySingleTopActivity.class);
            intent.putExtra("displayTitle", false);
            intent.putExtra("url", AppConfig.getUserScoreDetailUrl());
            requireActivity().startActivity(intent);
            dismiss();
        }
    }

    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        TextView moneyView = this.binding.moneyText;
        String moneyValue = this.money;
        if (moneyValue == null) {
            // Throws UninitializedPropertyAccessException when no amount was set, so the null
            // assignment is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("money");
            moneyValue = null;
        }
        moneyView.setText(moneyValue);
        TextGradientHelper textGradientHelper = TextGradientHelper.instance;
        TextView textView = this.binding.moneyText;
        Intrinsics.checkNotNullExpressionValue(textView, "viewRoot.tvMoney");
        // The gradient runs between the two given hex colours and is applied after the text is
        // set.
        textGradientHelper.applyGradient(textView, "#0858E0", "#CD03F0");
        // Both buttons go through onClick above.
        this.binding.closeButton.setOnClickListener(this);
        this.binding.detailButton.setOnClickListener(this);
    }

    @Override
    public DialogMoneyBinding createBinding( LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        DialogMoneyBinding inflate = DialogMoneyBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, container, false)");
        return inflate;
    }

}
