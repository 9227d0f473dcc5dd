/*
 * Shows a web page in a bottom-anchored dialog that fills the screen, with a transparent status
 * bar. Companion stores the URL and back flag on a new instance; onViewCreated appends device and
 * version parameters and loads the page, and DialogWebViewClient intercepts app-scheme links to
 * close the dialog, go back, open a recharge dialog, enter a room or route an intent. For the
 * jumpToRoom page, JumpRoomTracker hears about room entry and dismissal.
 */
package app.adapter;

import app.binding.WebDialogBinding;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.elneza.BaseViewBindingDialog;

import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.util.DensityUtils;
import app.util.StringUtils2;
import app.util.SchemeRouter;

import java.util.List;

import kotlin.text.StringsKt;

import roomdialog.FirstRechargeDialog;

import app.tracker.JumpRoomTracker;

/**
 * 通用 WebView 弹窗。
 */
public final class WebDialogFragment extends BaseViewBindingDialog<WebDialogBinding> {

    public static final Companion companion = new Companion();

    public static WebDialogFragment newInstance(String url, boolean closeOnBack) {
        return companion.create(url, closeOnBack);
    }

    public boolean closeOnBack;
    public String url = "";

    public static final class Companion {
        private Companion() {
        }

        public final WebDialogFragment create(String url, boolean closeOnBack) {
            WebDialogFragment fragment = new WebDialogFragment();
            fragment.setUrl(url);
            fragment.setCloseOnBack(closeOnBack);
            fragment.setWidth(-2);
            return fragment;
        }
    }

    private String getUrl() {
        return url;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private void setCloseOnBack(boolean closeOnBack) {
        this.closeOnBack = closeOnBack;
    }

    @Override
    public WebDialogBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        WebDialogBinding dialogBinding = WebDialogBinding.inflate(inflater, container, false);
        return dialogBinding;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The tracker hears about dismissal only for the jumpToRoom page, and a null URL skips it.
        if (url != null && url.contains("jumpToRoom/html/jumpToRoom")) {
            JumpRoomTracker.onDialogDismiss();
        }
    }

    // ============ 全屏底部弹出 + 透明状态栏 ============

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            android.view.Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = null;
                android.view.Window w = dialog.getWindow();
                if (w != null) {
                    layoutParams = w.getAttributes();
                    if (layoutParams != null) {
                        // BOTTOM gravity with MATCH_PARENT height and the measured screen width
                        // makes the dialog cover the screen while anchored to its bottom edge.
                        layoutParams.gravity = Gravity.BOTTOM;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.width = DensityUtils.getScreenWidth(requireContext());
                    }
                }
                window.setAttributes(layoutParams);
            }

            android.view.Window statusWindow = dialog.getWindow();
            if (statusWindow != null) {
                statusWindow.setStatusBarColor(0);
                statusWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                statusWindow.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                statusWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // The color is set again after FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, because the
                // window paints its own status bar color only while that flag is set.
                statusWindow.setStatusBarColor(0);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The client is installed before loadUrl, so the first page and every later navigation
        // pass through DialogWebViewClient.
        binding.webView.setWebViewClient(new DialogWebViewClient());
        binding.webView.setBackgroundColor(0);

        if (url == null || url.length() == 0) {
            dismiss();
            return;
        }

        // URL 已含 ? 时用 & 追加参数
        final String[] sep = {url.contains("?") ? "&" : "?"};
        // For example page?a=1 becomes page?a=1&activity=<id>&version=<name>, and page becomes
        // page?activity=<id>&version=<name>; the values are appended without URL encoding.
        String fullUrl = url + sep[0]
            + "activity=" + Utils.getEncryptedDeviceId(requireContext())
            + "&version=" + Utils.getPackageInfoOf(requireContext()).versionName;
        binding.webView.loadUrl(fullUrl);
    }

    /**
     * 内部 WebViewClient —— 处理 lingxilive:// 协议路由。
     */
    public final class DialogWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the link was handled here and the WebView does not load it;
            // false lets it load.
            boolean exit = false;

            // Specific scheme links are tested before the generic prefix branch, which would
            // otherwise catch them all.
            if (url.contains("lingxilive://webview/exit")) {
                dismiss();
                exit = true;
            } else if (url.contains("lingxilive://goBackPage") && binding.webView.canGoBack()) {
                binding.webView.goBack();
                exit = true;
            } else if (url.contains("lingxilive://popuppay")) {
                FirstRechargeDialog dialog = FirstRechargeDialog.Factory.createForRoomType$default(
                    FirstRechargeDialog.FACTORY,
                    "金币不足，请充值。",
                    null,
                    2,
                    null);
                dialog.showInTopActivity();
                exit = true;
            } else if (url.contains("lingxilive://liveshow")) {
                // A link ending in liveshow/123 splits into an empty string and 123, giving room
                // 123; a missing or non-numeric id gives 0, which leaves exit false so the WebView
                // loads the link itself.
                List parts = StringsKt.split(url, new String[]{"lingxilive://liveshow/"}, false, 0);
                int roomId = parts.size() > 1 ? StringUtils2.parseIntOrDefault((String) parts.get(1), 0) : 0;
                if (roomId != 0) {
                    dismiss();
                    RoomEnterHelper.enterRoomWithUserFrom(requireContext(), roomId, 3, 0);
                    // The outer getUrl is used because the parameter url here is the clicked link,
                    // not the dialog's page.
                    if (WebDialogFragment.this.getUrl() != null && WebDialogFragment.this.getUrl().contains("jumpToRoom/html/jumpToRoom")) {
                        JumpRoomTracker.onRoomEnter();
                    }
                    exit = true;
                }
            } else if (url.contains("lingxilive://")) {
                // Any other scheme link is consumed even when parseIntent returns null, so it
                // never reaches the page.
                Intent intent = SchemeRouter.parseIntent(url, WebDialogFragment.this.requireActivity());
                if (intent != null) {
                    SchemeRouter.dispatchIntent(WebDialogFragment.this.getContext(), intent);
                }
                exit = true;
            } else {
                // Ordinary web links defer to the WebView client's default decision.
                return super.shouldOverrideUrlLoading(view, url);
            }
            return exit;
        }
    }
}
