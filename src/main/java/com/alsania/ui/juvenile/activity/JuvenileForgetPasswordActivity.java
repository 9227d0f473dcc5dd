/*
 * Shows the forgot-password page for juvenile mode: a title, a back button and a help text from a
 * string template. buildServiceText puts the current user's show id into the template and makes
 * the fixed keyword inside it a clickable, colored and underlined span. Clicking that span starts
 * the chat manager and opens the service center with the user's show id.
 */
package com.alsania.ui.juvenile.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import app.audio.popup.SobotChatManager;
import app.customerservice.CustomerServiceManager;
import app.util.AppPrefs;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;

/**
 * 忘记青少年模式密码页面，引导用户联系客服解决。
 * 页面包含返回栏、标题与一段可点击的客服提示文本，
 * 点击联系客服文本后携带用户 ID 跳转到客服系统。
 */
public class JuvenileForgetPasswordActivity extends BaseActivity {

    /**
     * 返回按钮。
     */
    public TextView backButton;

    /**
     * 页面标题。
     */
    public TextView titleView;

    /**
     * 客服链接文本（设置富文本与点击事件）。
     */
    public TextView linkView;

    /**
     * 初始化视图与事件。
     */
    public void init() {
        titleView = findViewById(R.id.mO);
        titleView.setText(R.string.y4);

        backButton = findViewById(R.id.n1);
        backButton.setBackgroundResource(R.drawable.k6);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        linkView = findViewById(R.id.ZP);
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, so the
        // service link would not react.
        linkView.setMovementMethod(LinkMovementMethod.getInstance());
        linkView.setText(buildServiceText());
        // A transparent highlight hides the color the TextView paints behind a pressed span.
        linkView.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.K5);
        setLightMode();
        init();
    }

    @Override
    public void refresh(Object... objects) {
    }

    /**
     * 构建“联系客服”文本：替换 showid 后，将“联系客服”片段设置为点击跳转与样式。
     */
    public final SpannableStringBuilder buildServiceText() {
        String template = getResources().getString(R.string.x4);
        // Each {showid} placeholder in the template is replaced with the stored user's show id
        // turned into a string.
        String filled = template.replace("{showid}", "" + AppPrefs.loadCurrentUser(this).getShowId());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(filled);
        ClickableSpan serviceSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Repeated taps within the rapid-click window are ignored, so the service center
                // is not opened twice.
                if (Utils.isRapidClick()) {
                    return;
                }
                // The chat manager is set up with the user's show id before the service center is
                // opened with the same id.
                SobotChatManager.getInstance().init(JuvenileForgetPasswordActivity.this, AppPrefs.getCurrentUser().getShowId());
                CustomerServiceManager.getInstance().openServiceCenter(JuvenileForgetPasswordActivity.this, 1, AppPrefs.getCurrentUser().getShowId());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The span's default underline is turned off here; the underline comes from the
                // separate UnderlineSpan added below.
                ds.setUnderlineText(false);
            }
        };
        String serviceKeyword = "联系客服";
        // The template has to contain the keyword. With a four-character keyword found at index
        // 10, the three spans cover characters 10 to 14.
        int start = filled.indexOf(serviceKeyword);
        int end = start + serviceKeyword.length();
        builder.setSpan(serviceSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#1476ff")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
