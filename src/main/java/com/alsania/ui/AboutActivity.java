/*
 * Runs the About screen: it shows the version name, copies a fixed registration string on a long
 * press, and opens the registration site on a tap. It also holds a hidden environment switch. Each
 * logo tap raises clickCount, and a long press on the debug icon opens the chooser once the count
 * passes 10. Picking an entry broadcasts a session-expired action, rewrites the static
 * ServerConfig URLs and buildEnv, re-initialises the TaltaTecEngine singleton from those values,
 * and then closes the screen.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.utils.Utils;
import com.taltatec.TaltaTecEngine;
import com.taltatec.TaltaTecEngineInfo;

import app.response.ApiConstants;
import app.response.ServerConfig;

import app.util.AppPaths;
import app.util.AppPrefs;

/**
 * 关于
 */

public class AboutActivity extends BaseActivity {
    /**
     * The order of entries must match the indices handled in onEnvSelected: index 0 sets the
     * remote setup and index 1 the dev setup.
     */
    public String[] envNames = {"外网", "debug"};
    /**
     * The count starts at 5 and is never reset here, so with the check clickCount > 10, six logo
     * taps are needed before a long press on the debug icon opens the chooser.
     */
    public int clickCount = 5;

    private void onVersionClick(View v) {
        clickCount++;
    }

    /**
     * Returning false leaves the long press unconsumed while the tap count is still too low;
     * returning true marks it as handled once the dialog is shown.
     */
    private boolean onDebugLongClick(View v) {
        if (clickCount > 10) {
            showDebugDialog();
            return true;
        }
        return false;
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Copies a fixed plain-text string to the clipboard, confirms with a toast, and returns true
     * so the long press counts as handled.
     */
    private boolean onIcpLongClick(View v) {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        String para = "豫ICP备20000397号";
        ClipData clipData = ClipData.newPlainText("text", para);
        // 把数据集设置（复制）到剪贴板
        cm.setPrimaryClip(clipData);
        Utils.showToastDefault("备案号已复制");
        return true;
    }

    /**
     * Uses a generic VIEW intent, so the system picks whichever app handles the link.
     */
    private void openBeianSite(View v) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://beian.miit.gov.cn"));
        startActivity(intent);
    }

    /**
     * The argument which is the index tapped in envNames. The broadcast is limited to this app's
     * own package by setPackage, and it goes out before the config changes. An index other than 0
     * or 1 leaves ServerConfig as it was but still re-initialises the engine.
     */
    private void onEnvSelected(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction("HAIXIU_SESSION_EXPIRED_ACTION");
        intent.setPackage(Utils.getPackageInfoOf(this).packageName);
        intent.putExtra("skip_to_page", 1);
        sendBroadcast(intent);
        switch (which) {
            case 0:
                // 外网
                ServerConfig.webBaseUrl = "https://e2.service.example";
                ServerConfig.apiBaseUrl = "https://e1.service.example/inf";
                ServerConfig.buildEnv = "remote";
                break;
            case 1:
                // debug
                ServerConfig.webBaseUrl = "http://203.0.113.45:180";
                ServerConfig.apiBaseUrl = "http://203.0.113.125:909/inf";
                ServerConfig.buildEnv = "dev";
                break;
        }
        // This call must come after the switch, because initNetEngine reads the apiBaseUrl,
        // webBaseUrl and buildEnv values that the switch has just set.
        initNetEngine();

        finish();
    }

    /**
     * Builds the engine settings from whatever ServerConfig holds at call time. A "/" is appended
     * to each base URL, so an api base ending in "/inf" becomes ".../inf/". The key, channel and
     * device id are attached before the info is handed to the engine singleton.
     */
    public final void initNetEngine() {
        // 初始化网络框架
        String apiEndpoint = ServerConfig.apiBaseUrl + "/";
        String webEndpoint = ServerConfig.webBaseUrl + "/";
        TaltaTecEngineInfo theNetEngineInfo = new TaltaTecEngineInfo(TaltaTecEngineInfo.PlatForm.HaiXiu, apiEndpoint, webEndpoint, false);
        theNetEngineInfo.aesKey = Utils.getEncryptKey();
        theNetEngineInfo.channelId = ApiConstants.channelId(this);
        theNetEngineInfo.idfa = AppPrefs.loadSystemConfig(getApplicationContext()).getDeviceId();
        theNetEngineInfo.signAppId = "<SIGN_APP_ID>";
        String signWord;
        // Only the exact value "dev" selects the dev sign word; "remote" and any other value get
        // the default one. buildEnv must not be null here, because equals is called on it.
        if (ServerConfig.buildEnv.equals("dev")) {
            signWord = "<DEV_SIGN_WORD>";
        } else {
            signWord = "<SIGN_WORD>";
        }
        theNetEngineInfo.signWord = signWord;
        TaltaTecEngine.getInstance().init(theNetEngineInfo);
    }

    public final void showDebugDialog() {
        new AlertDialog.Builder(this)
                .setTitle("内部测试使用")
                .setItems(envNames, this::onEnvSelected)
                .create()
                .show();
    }

    /**
     * Looks up the views and wires the hidden-switch gestures, the back button, the version label
     * and the two registration views to the handlers above.
     */
    public void init() {
        TextView tvNavigationTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvIcp = (TextView) findViewById(R.id.tv_icp);
        TextView tvBeian = (TextView) findViewById(R.id.tv_beian);

        ((ImageView) findViewById(R.id.iv_logo)).setOnClickListener(this::onVersionClick);
        ((ImageView) findViewById(R.id.iv_debug)).setOnLongClickListener(this::onDebugLongClick);
        tvNavigationTitle.setText(R.string.about_title);
        ((Button) findViewById(R.id.btn_back)).setOnClickListener(this::onBackClick);
        ((TextView) findViewById(R.id.tv_version)).setText("V" + AppPaths.versionName);
        tvIcp.setOnLongClickListener(this::onIcpLongClick);
        tvBeian.setOnClickListener(this::openBeianSite);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        setLightMode();
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void refresh(Object... params) {
    }
}
