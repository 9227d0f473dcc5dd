package com.alsania.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.eventbus.RechargeResultEvent;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;

public class YBWebviewRecharge extends Activity {

    private String url;
    private String title;
    private WebView webView;

    private void loadPayPage(String url) {

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true marks the URL as handled here. When an exception is caught, false
                // lets the WebView load the URL itself.
                boolean result = false;
                try {
                    // contains matches the host anywhere in the URL, including query strings.
                    if (url.contains("www.pay-return.example")) {
                        EventBus.getDefault().post(new RechargeResultEvent(true));
                        finish();
                    } else if (url.startsWith("upwrp://")) {
                        // When no installed app handles this scheme, startActivity throws, and the
                        // catch returns false.
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        view.loadUrl(url);
                    }
                    result = true;
                } catch (Exception e) {
                    result = false;
                }
                return result;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Each error callback opens another dialog, and confirming it closes this screen.
                showLoadFailedDialog();

            }
        });
        webView.loadUrl(url);

    }

    private void showLoadFailedDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.Kb)
                .setPositiveButton(R.string.I7, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Only the title-bar back button is wired to this listener, and it asks before leaving.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.n1:
                    showExitConfirmDialog();
                    break;
            }
        }
    };

    private void showExitConfirmDialog() {
        // The negative button has no listener, so it only dismisses the dialog and keeps the page
        // open.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.Mb)
                .setPositiveButton(R.string.Nb, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.Lb, null)
                .create();
        dialog.show();
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.Rb);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");

        TextView titleInfo = (TextView) findViewById(R.id.mO);
        Button backBtn = (Button) findViewById(R.id.n1);

        titleInfo.setText(title);
        backBtn.setOnClickListener(clickListener);

        webView = (WebView) findViewById(R.id.MY);
        WebSettings settings = webView.getSettings(); //获取设置
        settings.setJavaScriptEnabled(true); //设置可以使用js脚本
        // A text zoom of 100 keeps page text at its own size.
        settings.setTextZoom(100);

        //兼容模式下允许混合内容（不加载不安全的脚本）
        WebSettings webSettings = webView.getSettings();
        // The mode constant comes from android.webkit, although it is applied to the smtt
        // settings.
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        loadPayPage(url);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key-down is consumed and replaced by the confirmation dialog, so the WebView
        // never navigates back in its history. Other keys go to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    showExitConfirmDialog();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
