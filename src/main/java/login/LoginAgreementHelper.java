/*
 * Builds and shows a modal dialog asking the user to accept the user agreement and privacy policy.
 * The first two bracketed titles in the tip text become colored, tappable links that each open an
 * in-app web page. Confirm dismisses the dialog and marks the caller's agreement view as selected;
 * cancel only dismisses it. Every member is static, so the class is used without instances.
 */
package login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrivan.live.R;
import com.alsania.ui.HtmlOriginWebviewDisplayActivity;
import com.alsania.utils.Utils;
import com.alsania.view.DialogBuilder;

import app.util.DensityUtils;

public abstract class LoginAgreementHelper {

    /**
     * Opens the in-app web display screen for a terms page, with a fixed title extra and
     * currentType 2. LoginListFragment.openWebPage builds the same intent but starts it through
     * the fragment.
     */
    public static void openWebPage(Activity activity, String url) {
        Intent intent = new Intent(activity, HtmlOriginWebviewDisplayActivity.class);
        intent.putExtra("title", "条款");
        intent.putExtra("currentType", 2);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    private static void onCancelClick(DialogBuilder dialogBuilder, View view) {
        dialogBuilder.dismissDialog();
    }

    /**
     * Selecting agreeView is the only way the dialog reports acceptance back to the caller.
     * Nothing is returned and no listener is called.
     */
    private static void onConfirmClick(DialogBuilder dialogBuilder, View agreeView, View view) {
        dialogBuilder.dismissDialog();
        agreeView.setSelected(true);
    }

    /**
     * agreeView is not read until confirm is tapped. The links and buttons capture activity and
     * dialogBuilder, so they act on the screen that opened the dialog.
     */
    public static void showAgreementDialog(Activity activity,View agreeView) {
        DialogBuilder dialogBuilder = new DialogBuilder();

        View layoutView = LayoutInflater.from(activity).inflate(R.layout.dialog_login_agreement, null);
        TextView agreementTextView = layoutView.findViewById(R.id.agreement_text);
        View cancelBtn = layoutView.findViewById(R.id.agreement_cancel);
        View confirmBtn = layoutView.findViewById(R.id.agreement_confirm);

        String agreementTips = Utils.getStringById(R.string.login_agreement_tips);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(agreementTips);

        ClickableSpan userAgreement = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openWebPage(activity, "https://pics.liveapp.example/mobile/userAgreement.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Turning off the underline leaves the foreground color span as the only visual
                // mark of the link.
                ds.setUnderlineText(false);
            }
        };
        // The span starts at the first opening bracket and ends one past the first closing
        // bracket, so both brackets are inside the link. For example, brackets at 3 and 8 give the
        // range [3, 9).
        int start1 = agreementTips.indexOf("《");
        int end1 = agreementTips.indexOf("》") + 1;
        ssb.setSpan(userAgreement, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementTextView.setText(ssb);
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#e75567"));
        ssb.setSpan(span1, start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openWebPage(activity, "https://pics.liveapp.example/mobile/privacyPolicy.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // The second pair is searched after the first. If the first pair gives end1 = 9 and the
        // brackets are at 10 and 15, start2 is 10 and end2 is 16, so the link covers [10, 16).
        int start2 = agreementTips.indexOf("《", end1 + 1);
        int end2 = agreementTips.indexOf("》", end1) + 1;
        ssb.setSpan(privacyPolicy, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#e75567"));
        ssb.setSpan(span2, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // A ClickableSpan only gets taps when the TextView uses LinkMovementMethod.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Sets the text with all four spans attached: both links and both colors.
        agreementTextView.setText(ssb);
        // A highlight color of 0 is fully transparent, so tapping a link shows no highlight
        // background.
        agreementTextView.setHighlightColor(0);
        cancelBtn.setOnClickListener(v -> onCancelClick(dialogBuilder, v));
        confirmBtn.setOnClickListener(v -> onConfirmClick(dialogBuilder, agreeView, v));
        dialogBuilder.setCancelable2(false);
        dialogBuilder.createAndShowDialog(activity, layoutView, 1.0f, Gravity.CENTER,
                DensityUtils.dp2px(275), DensityUtils.dp2px(152), 0,
                R.style.agreement_dialog);
    }
}
