/*
 * Shows alert content in a live room in three forms: a banner view added to a container, a
 * full-screen web dialog opened from that banner, and a separately sized web popup.
 * showAlertContent builds the banner, and tapping the banner calls showAlertDialog. That method
 * and reloadAlertUrl build the same query-string URL from the alert string. Each dialog and its
 * web view are created on first use and reused afterwards, and dismissing either dialog loads a
 * blank page into its web view. App-scheme links tapped in the alert dialog are turned into
 * intents and routed by their type extra.
 */
package app.audio.popup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.AppConfig;
import app.telrafen.overlay.GiftBannerView2;
import org.greenrobot.eventbus.EventBus;
import app.util.SchemeRouter;

import com.talrivan.live.R;
import com.alsania.eventbus.NewsClickEvent;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.ui.show.PushStreamActivity;
import com.alsania.utils.Utils;
import com.alsania.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLEncoder;

public class AlertWebPopup {

    /**
     * Web view inside the alert dialog, set only when showAlertDialog first builds that dialog;
     * reloadAlertUrl reloads it while the dialog is showing.
     */
    public X5WebView webView;

    /**
     * Full-screen alert dialog, created lazily by showAlertDialog and then reused; dismissDialog
     * and closeAll close it.
     */
    public Dialog dialog;
    /**
     * Holds the banner views; it is null when built through the one-argument constructor, which
     * addContentView, clearContainer and closeAll check for.
     */
    public RelativeLayout container;
    public TelraFenActivity activity;
    /**
     * Current banner from showAlertContent; hideContent dismisses it only while it is on screen.
     */
    public GiftBannerView2 contentView;

    public AlertWebPopup(TelraFenActivity activity, RelativeLayout container) {
        this.activity = activity;
        this.container = container;
    }

    /** For the web popups only, with no banner container. */
    public AlertWebPopup(TelraFenActivity activity) {
        this(activity, null);
    }

    /**
     * A web page popped over the room (room packet 116): width and height in dp, 0 for the full
     * screen side. The alert data is already in the URL; roomId is the room it belongs to.
     */
    public void show(TelraFenActivity activity, String url, String alertData, int width, int height, int roomId) {
        // Drops the request when the activity is finishing, the URL is empty or the packet's
        // roomId is not the room now open, so a popup for another room is not shown.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(url) || roomId != activity.getRoomId()) {
            return;
        }
        // The popup dialog and its web view are built once and kept, so later calls only load a
        // new URL and resize the window. The page background is made transparent (color 0), and
        // dismissal loads about:blank so the page does not keep running while hidden.
        if (popupDialog == null) {
            popupDialog = new Dialog(activity, R.style.alert_web_dialog);
            popupView = new X5WebView(activity);
            popupView.getView().setBackgroundColor(0);
            popupDialog.setContentView(popupView);
            popupDialog.setCanceledOnTouchOutside(true);
            popupDialog.setOnDismissListener(d -> popupView.loadUrl("about:blank"));
        }
        popupView.loadUrl(url);
        if (popupDialog.getWindow() != null) {
            // Sizes are converted from dp to pixels, and a size of 0 or less becomes -1, which is
            // MATCH_PARENT. Example: width 300 at density 3.0 gives a 900 px wide window, and
            // height 0 fills the screen height.
            float density = activity.getResources().getDisplayMetrics().density;
            popupDialog.getWindow().setLayout(width > 0 ? (int) (width * density) : -1, height > 0 ? (int) (height * density) : -1);
            popupDialog.getWindow().setGravity(Gravity.CENTER);
        }
        popupDialog.show();
    }

    /**
     * Dialog and web view used only by show(). They are kept apart from dialog and webView, so the
     * two dialogs can be open at the same time.
     */
    public Dialog popupDialog;
    public X5WebView popupView;

    public void addContentView(GiftBannerView2 contentView) {
        if (container != null) {
            container.addView(contentView);
        }
    }

    public void recycleContentViews() {
        // Every child is cast to the banner type, so the container must hold only banners. Each
        // banner is dismissed before all the views are removed.
        for (int i = 0; i < container.getChildCount(); i++) {
            ((GiftBannerView2) container.getChildAt(i)).dismiss();
        }
        container.removeAllViews();
    }

    /**
     * Banners are cleared first. Both dialogs are then dismissed whether or not they are showing.
     */
    public void closeAll() {
        if (container != null) { // the web popups' one has no banner container
            recycleContentViews();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
    }

    /**
     * Closes only the alert dialog, not the sized popup.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Removes every view in the container, not just the current banner.
     */
    public void hideContent() {
        if (contentView != null && contentView.isShown()) {
            contentView.dismiss();
            container.removeAllViews();
        }
    }

    public void clearContainer() {
        if (container != null) {
            container.removeAllViews();
        }
    }

    public final void showAlertDialog(final String alertStr) {
        String url = AppConfig.getCpositionRunUrl();
        url = url + (url.contains("?") ? "&activity=" : "?activity=") + Utils.getEncryptedDeviceId(activity) + "&alertData=" + URLEncoder.encode(alertStr);

        // The first call builds the dialog and its web view client; later calls take the else
        // branch and only reload the page and show the dialog.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.alert_web_dialog);
            View contentView = LayoutInflater.from(activity).inflate(R.layout.layoutId2131558649, null);
            webView = contentView.findViewById(R.id.alert_web_view);
            webView.loadUrl(url);
            webView.getView().setBackgroundColor(0);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // A certificate error of any kind cancels that load instead of letting it go
                    // on.
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                    // Links with the showself scheme are rewritten to the lingxilive scheme, so
                    // both go through the same routing below.
                    url = url.replace("showself://", "lingxilive://");
                    try {
                        // App-scheme links are handled here and are never loaded in the web view;
                        // any other URL is loaded into the same web view further down.
                        if (url.startsWith("lingxilive")) {
                            Intent intent = null;
                            try {
                                intent = SchemeRouter.parseIntent(url, activity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (intent != null) {
                                // The branches are tried in order, so a non-empty halfwebview
                                // extra wins over a pullupgift type. Any intent that matches no
                                // branch is treated as a jump to another room.
                                String type = intent.getStringExtra("type");
                                String halfwebview = intent.getStringExtra("halfwebview");
                                if ("upgrade".equals(type)) {
                                    String downLoadUrl = intent.getStringExtra("upgradeUrl");
                                    if (!TextUtils.isEmpty(downLoadUrl)) {
                                        Intent downloadIntent = new Intent();
                                        downloadIntent.setAction(Intent.ACTION_VIEW);
                                        // Only a link containing "http" is opened with
                                        // ACTION_VIEW; any other upgrade link is ignored, but the
                                        // dialog is still closed.
                                        if (downLoadUrl.contains("http")) {
                                            downloadIntent.setData(Uri.parse(downLoadUrl));
                                            SchemeRouter.dispatchIntent(activity, downloadIntent);
                                        }
                                    }
                                } else if ("closedialog".equals(type)) {
                                    // the dialog is dismissed below
                                } else if ("pullupposter".equals(type)) {
                                    String purl = intent.getStringExtra(SchemeRouter.ExtraKey.Url.name());
                                    if (!TextUtils.isEmpty(purl)) {
                                        EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_POSTER, purl));
                                    }
                                } else if (!TextUtils.isEmpty(halfwebview)) {
                                    EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_POSTER, halfwebview));
                                } else if ("pullupgift".equals(type)) {
                                    EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_GIFT));
                                } else {
                                    // A missing roomid reads as 0. A jump to the room already open
                                    // shows a notice and keeps the dialog open; inside the
                                    // push-stream activity the jump is ignored and the dialog also
                                    // stays open.
                                    int rid = intent.getIntExtra("roomid", 0);
                                    if (rid == activity.getRoomId()) {
                                        Utils.createNoticeDialog(activity, null, activity.getString(R.string.same_room_notice), null, 0, activity.getString(R.string.notice_dialog_button), activity.getResources().getColor(R.color.colorRes4), null, true);
                                        return true;
                                    }
                                    if (activity instanceof PushStreamActivity) {
                                        return true;
                                    }
                                    SchemeRouter.dispatchIntent(activity, intent);
                                }
                            }

                            // Reached for every routed intent and also for a link that fails to
                            // parse, so all of these close the alert dialog.
                            dialog.dismiss();
                            return true;
                        }
                        // Non-app URLs are loaded here directly; the return value then comes from
                        // the default client.
                        webview.loadUrl(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return super.shouldOverrideUrlLoading(webview, url);
                }

            });
            dialog.setContentView(contentView);
            // If the dialog has no window, the method returns before showing it. The dialog field
            // stays set, so the next call reloads the page and shows it through the else branch.
            if (dialog.getWindow() == null) {
                return;
            }
            // Nothing behind the dialog is dimmed, and the dialog fills the screen; a touch
            // outside its content cancels it.
            dialog.getWindow().setDimAmount(0);
            dialog.getWindow().setLayout(-1, -1);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Blanking the page on dismiss stops the alert page while it is hidden; the
                    // next show loads the URL again.
                    webView.loadUrl("about:blank");
                }
            });
            dialog.show();
        } else {
            webView.loadUrl(url);
            dialog.show();
        }
    }

    public void showAlertContent(final String alertStr) {
        // Any banner already on screen is removed first, so one alert banner is shown at a time.
        hideContent();
        contentView = new GiftBannerView2(activity, this, alertStr);
        contentView.setOnContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the banner opens the full alert page for the same alert string.
                showAlertDialog(alertStr);
            }
        });
        // If the alert dialog is already open, it switches to the new alert before the banner
        // loads.
        reloadAlertUrl(alertStr);
        contentView.load();
    }

    public final void reloadAlertUrl(final String alertStr) {
        // Does nothing unless the alert dialog is showing; it builds the same URL as
        // showAlertDialog.
        if (dialog != null && dialog.isShowing()) {
            String url = AppConfig.getCpositionRunUrl();
            url = url + (url.contains("?") ? "&activity=" : "?activity=") + Utils.getEncryptedDeviceId(activity) + "&alertData=" + URLEncoder.encode(alertStr);
            webView.loadUrl(url);
        }
    }


}
