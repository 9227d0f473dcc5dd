package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alsania.domain.ShareBundle;
import com.alsania.utils.Utils;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import app.auth.AuthResult;
import app.util.AppPaths;
import share.QzoneShare;

/**
 * Sign-in and sharing through one platform: 1 QQ, 2 WeChat, 3 Weibo, 5 one-key (the phone number,
 * sign-in only). The sign-in result is an AuthResult with the platform in LoginPrefs numbers.
 */
public class ShareHelper {
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    private final int type;
    private final Activity activity;
    private AuthPageConfig authListener;
    private Tencent tencent;
    private IWBAPI weiboApi;
    private ShareListener pendingShare;
    private int pendingReqCode;

    public ShareHelper(int type, Activity activity) {
        this.type = type;
        this.activity = activity;
    }

    /** Whether the platform's client (or, for one-key, a SIM card) is there. */
    public boolean isAvailable(Context context) {
        switch (type) {
            case 1:
                return isInstalled(context, "com.tencent.mobileqq");
            case 2:
                return wechat(context).isWXAppInstalled();
            case 3:
                return weibo().isWBAppInstalled();
            case 5:
                return Utils.isSimReady();
            default:
                return false;
        }
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setAuthListener(AuthPageConfig listener) {
        this.authListener = listener;
    }

    public void authorize() {
        authListener.onStart();
        switch (type) {
            case 1:
                qq().login(activity, "all", new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        JSONObject json = (JSONObject) response;
                        AuthResult result = new AuthResult(2);
                        result.setAccountId(json.optString("openid"));
                        result.setToken(json.optString("access_token"));
                        result.setUid(System.currentTimeMillis() + json.optLong("expires_in") * 1000);
                        authListener.onSuccess(result);
                    }

                    @Override
                    public void onError(UiError error) {
                        authListener.onFailure(error.errorMessage, String.valueOf(error.errorCode));
                    }

                    @Override
                    public void onCancel() {
                        authListener.onCancel();
                    }
                });
                break;
            case 2: {
                IWXAPI api = wechat(activity);
                if (!api.isWXAppInstalled()) {
                    authListener.onFailure("", "");
                    return;
                }
                // The code comes back to the app's WeChat entry activity.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = String.valueOf(System.currentTimeMillis());
                api.sendReq(req);
                break;
            }
            case 3:
                weibo().authorize(activity, new WbAuthListener() {
                    @Override
                    public void onComplete(Oauth2AccessToken token) {
                        AuthResult result = new AuthResult(1);
                        result.setOpenId(token.getUid());
                        result.setToken(token.getAccessToken());
                        result.setUid(token.getExpiresTime());
                        authListener.onSuccess(result);
                    }

                    @Override
                    public void onError(com.sina.weibo.sdk.common.UiError error) {
                        authListener.onFailure(error.errorMessage, String.valueOf(error.errorCode));
                    }

                    @Override
                    public void onCancel() {
                        authListener.onCancel();
                    }
                });
                break;
            case 5: {
                OneKeyLoginHelper helper = new OneKeyLoginHelper(false);
                helper.setCallback(new LoginStateListener() {
                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onStart() {
                        authListener.onCancel();
                    }

                    @Override
                    public void onCancel() {
                        authListener.onCancel();
                    }

                    @Override
                    public void onError(String msg) {
                        authListener.onFailure(msg, "");
                    }

                    @Override
                    public void onProgress(String msg) {
                        authListener.onFailure(msg, "");
                    }

                    @Override
                    public void onSuccess(String token) {
                        authListener.onTokenReceived(token);
                        AuthResult result = new AuthResult(7);
                        result.setAccountId(token);
                        result.setToken(token);
                        authListener.onSuccess(result);
                    }
                });
                helper.startOneKeyLogin();
                break;
            }
            default:
                authListener.onFailure("", "");
                break;
        }
    }

    /**
     * Shares a link: platform 1 QQ friends, 11 QQ zone, 2 WeChat friends, 22 WeChat moments, 3 Weibo.
     */
    public void share(ShareBundle info, int platform, final int reqCode, final ShareListener listener) {
        switch (platform) {
            case 1:
            case 11: {
                IUiListener qqListener = new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        listener.onSuccess(reqCode);
                    }

                    @Override
                    public void onError(UiError error) {
                        listener.onError(reqCode);
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel(reqCode);
                    }
                };
                if (platform == 11) {
                    QzoneShare.shareToQzone(activity, qq(), info.picture, info.label, qqListener);
                } else {
                    Bundle params = new Bundle();
                    params.putInt("req_type", 1);
                    params.putString("title", info.title);
                    params.putString("summary", info.label);
                    params.putString("targetUrl", info.link);
                    params.putString("imageUrl", info.picture);
                    qq().shareToQQ(activity, params, qqListener);
                }
                break;
            }
            case 2:
            case 22: {
                WXWebpageObject page = new WXWebpageObject();
                page.webpageUrl = info.link;
                WXMediaMessage message = new WXMediaMessage(page);
                message.title = info.title;
                message.description = info.label;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = message;
                req.scene = platform == 22 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                // The result comes back to the app's WeChat entry activity.
                if (!wechat(activity).sendReq(req)) {
                    listener.onError(reqCode);
                }
                break;
            }
            case 3: {
                WeiboMultiMessage message = new WeiboMultiMessage();
                TextObject text = new TextObject();
                text.text = info.label + " " + info.link;
                message.textObject = text;
                pendingShare = listener;
                pendingReqCode = reqCode;
                weibo().shareMessage(activity, message, false);
                break;
            }
            default:
                listener.onError(reqCode);
                break;
        }
    }

    /** The platform's page hands its result back through the host activity. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (tencent != null) {
            tencent.onActivityResult(requestCode, resultCode, data);
        }
        if (weiboApi != null) {
            if (pendingShare != null) {
                final ShareListener listener = pendingShare;
                final int reqCode = pendingReqCode;
                pendingShare = null;
                weiboApi.doResultIntent(data, new WbShareCallback() {
                    @Override
                    public void onComplete() {
                        listener.onSuccess(reqCode);
                    }

                    @Override
                    public void onError(com.sina.weibo.sdk.common.UiError error) {
                        listener.onError(reqCode);
                    }

                    @Override
                    public void onCancel() {
                        listener.onCancel(reqCode);
                    }
                });
            } else {
                weiboApi.authorizeCallback(activity, requestCode, resultCode, data);
            }
        }
    }

    private Tencent qq() {
        if (tencent == null) {
            tencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
        }
        return tencent;
    }

    private static IWXAPI wechat(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppPaths.wxAppId, true);
        api.registerApp(AppPaths.wxAppId);
        return api;
    }

    private IWBAPI weibo() {
        if (weiboApi == null) {
            weiboApi = WBAPIFactory.createWBAPI(activity);
            weiboApi.registerApp(activity, new AuthInfo(activity, WEIBO_APP_KEY, WEIBO_REDIRECT_URL, "all"));
        }
        return weiboApi;
    }
}
