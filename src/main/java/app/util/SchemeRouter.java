/*
 * Turns app-scheme URI strings into Android Intents and then acts on them. parseSchemeUri strips
 * the scheme prefix, splits the rest on "/", and picks the first branch whose leading segment
 * matches. That branch returns one of three things: an Intent aimed at a screen, a component-less
 * Intent tagged with a "type" extra, or null when it already did its work. dispatchIntentWithFlag
 * then tests the Intent with the is* predicates in a fixed order and enters a room, opens
 * recharge, calls the current room activity, posts an EventBus event, vibrates, or starts the
 * Intent as an activity. routeUri chains parsing and dispatch, parseLaunchIntent wraps parsing for
 * app launch, and the static checkingLiveStatus flag is shared across calls to block overlapping
 * live-status requests.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.AppConfig;
import app.LakalaRechargeUtils;
import app.elneza.RoomCategoryFragment;
import codec.TextDecoder;
import app.customerservice.CustomerServiceManager;
import app.dialog.ShareDialog;
import app.audio.popup.DialogHelper;
import app.social.UserListFragment;

import com.alsania.eventbus.NewsClickEvent;
import com.alsania.h5notice.H5NotificationDialog;
import com.alsania.im.ui.ChatNewActivity;
import com.alsania.social.SocialCPMatchActivity;
import com.alsania.social.SocialVideoMatchActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.BindPhoneActivity;
import com.alsania.ui.FindActivity;
import com.alsania.ui.FragmentContainerActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.PKActivity;
import com.alsania.ui.ProductsActivity;
import com.alsania.ui.RedPersonActivity;
import com.alsania.ui.StoreHtmlDisplayActivity;
import com.alsania.ui.activity.ActvyPersonActivity;
import com.alsania.ui.activity.EditInfoActivity;
import com.alsania.ui.activity.GameBountyPKActivity;
import com.alsania.ui.activity.MineAvatarCertActivity;
import com.alsania.ui.activity.MineCertActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.ui.show.PushStreamActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.alsania.view.VibratorHelper;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tracking2.TrackingEvents;


import live.room.events.BagMoneyEvent;
import live.room.events.CodedResponse;
import live.room.events.CustomerServiceEvent;
import live.room.events.NavigationEvent;
import events.NewbieChestEvent;
import events.RoomStateEvent;
import org.greenrobot.eventbus.EventBus;

/**
 * @see <p/>
 * App协议统一处理类
 * 1.能通过简单地字符串来分析/协议
 * <p/>
 * */
public abstract class  SchemeRouter {

    /**
     * Set to true just before the live-status request is sent and cleared by resetLiveCheck from
     * that request's doFinally. While it is true, further checklivestatus URIs return null without
     * sending anything.
     */
    public static boolean checkingLiveStatus = false;

    /**
     * The constant names, read through name(), are used as extra keys. parseSchemeUri and
     * dispatchIntentWithFlag must use the same constant for a value to round-trip, and renaming a
     * constant changes the key string.
     */
    public enum ExtraKey {
        GiftTabName,
        GameCode,
        Protocol,
        Url,
        Pattern,
        Repeat,
        ViewType,
        JSONString
    }

    public static String decodeUrl(String url) {
        if (url != null && !url.startsWith("http:") && !url.startsWith("https:")) {
            try {
                return Utils.decodeBase64(url);
            } catch (Exception e) {
                return "";
            }
        }
        return url;
    }

    /**
     * Expects the splits of a liveshow URI, where splits[1] is the room id and the optional
     * splits[2] is a URL-encoded JSON object. A non-numeric id throws NumberFormatException to the
     * caller, and a zero or negative id yields null.
     */
    public static Intent buildLiveShowIntent(Context context, RoomEnterHelper.EnterSource enterSource, String[] splits) throws UnsupportedEncodingException, JSONException {
        int roomId = Integer.parseInt(splits[1]);
        if (roomId <= 0) {
            return null;
        }
        Intent liveshow = new Intent();
        liveshow.setClass(context, PullStreamActivity.class);
        liveshow.putExtra("isToLiveShow", true);
        liveshow.putExtra("roomid", roomId);
        // Starts as the UNKNOWN code so the enterSource fallback below applies when no JSON
        // segment is present.
        int userRouter = RoomEnterHelper.EnterSource.UNKNOWN.getCode();
        if (splits.length > 2) {
            // For "liveshow/42/%7B%22userRoute%22%3A5%7D" this decodes to {"userRoute":5}, giving
            // roomid 42 and userRoute 5. A missing protocol key gives an empty Protocol extra.
            String encode = URLDecoder.decode(splits[2], "UTF-8");

            JSONObject jsonObject = new JSONObject(encode);
            liveshow.putExtra(ExtraKey.Protocol.name(), jsonObject.optString("protocol"));
            // optInt yields 0 when the key is absent, and that 0 is what gets stored as userRoute.
            userRouter = jsonObject.optInt("userRoute");
            liveshow.putExtra("userRoute", userRouter);
        }
        // The caller's enterSource overrides only when the route is still the UNKNOWN code, either
        // because no JSON segment was given or because the JSON carried that same code. A null
        // enterSource leaves the extras as set above.
        if (null != enterSource && userRouter == RoomEnterHelper.EnterSource.UNKNOWN.getCode()) {
            liveshow.putExtra("userRoute", enterSource.getCode());
        }
        return liveshow;
    }

    /**
     * This and the following is* predicates read back the marker Intents built in parseSchemeUri.
     * Each one accepts null and compares the "type" extra to the exact, case-sensitive string that
     * parseSchemeUri stored.
     */
    public static boolean isPullCustomerService(Intent intent) {
        return intent != null && "pullCustomerService".equals(intent.getStringExtra("type"));
    }

    /**
     * True for any non-empty "halfwebview" extra, so decodeUrl's empty-string failure result reads
     * as false.
     */
    public static boolean isHalfWebview(Intent intent) {
        return intent != null && !TextUtils.isEmpty(intent.getStringExtra("halfwebview"));
    }

    /**
     * Matches on the explicit component class name, so only Intents built with setClass or the
     * class constructor count, not implicit ones.
     */
    public static boolean isProductsActivity(Intent intent) {
        return intent != null && intent.getComponent() != null
                && ProductsActivity.class.getName().equals(intent.getComponent().getClassName());
    }

    /**
     * Set only by buildLiveShowIntent.
     */
    public static boolean isToLiveShow(Intent intent) {
        return intent != null && intent.getBooleanExtra("isToLiveShow", false);
    }

    public static boolean isPullUpGift(Intent intent) {
        return intent != null && "pullupgift".equals(intent.getStringExtra("type"));
    }

    public static boolean isPullUpGiftType(Intent intent) {
        return intent != null && "pullupgiftType".equals(intent.getStringExtra("type"));
    }

    public static boolean isPullUpPoster(Intent intent) {
        return intent != null && "pullupposter".equals(intent.getStringExtra("type"));
    }

    public static boolean isFullScreenH5Dialog(Intent intent) {
        return intent != null && "fullScreenH5Dialog".equals(intent.getStringExtra("type"));
    }

    public static boolean isNewbieChestDialog(Intent intent) {
        return intent != null && "newbieChestDialog".equals(intent.getStringExtra("type"));
    }

    public static boolean isRoomShareDialog(Intent intent) {
        return intent != null && "roomShareDialog".equals(intent.getStringExtra("type"));
    }

    public static boolean isShowViewDialog(Intent intent) {
        return intent != null && "showViewDialog".equals(intent.getStringExtra("type"));
    }

    public static boolean isStartChat(Intent intent) {
        return intent != null && "startChat".equals(intent.getStringExtra("type"));
    }

    public static boolean isStartGame(Intent intent) {
        return intent != null && "startGame".equals(intent.getStringExtra("type"));
    }

    public static boolean isVibrate(Intent intent) {
        return intent != null && "vibrate".equals(intent.getStringExtra("type"));
    }

    /**
     * Called from the live-status request's doFinally, so the flag clears after success, error or
     * disposal alike.
     */
    public static void resetLiveCheck() {
        checkingLiveStatus = false;
    }

    /**
     * Any exception from startActivity, such as an unresolvable Intent or a missing new-task flag
     * from a non-Activity context, is printed and swallowed, so callers never see a launch
     * failure.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @see 解析Uri、跳转动作
     * */
    public static void routeUri(final Context context, String uri) {
        // Null or empty input does nothing. A null parse result also does nothing, which covers
        // branches that already acted on their own, such as live-status checks and chat close.
        if (!TextUtils.isEmpty(uri)) {
            Intent intent = parseIntent(uri, context);
            if (intent != null) {
                dispatchIntent(context, intent);
            }
        }
    }

    /**
     * @see 给一段Uri找到正确的Intent
     * */
    public static Intent parseIntent(String uri, Context context) {
        // Passes a null enter source, so live-show Intents keep only the route found in the URI's
        // JSON.
        return parseSchemeUri(uri, context, null);
    }

    /**
     * Anything without the app scheme prefix, including null or empty input, becomes a
     * launcher-style Intent for LoadingActivity. The reset-task and new-task flags let it start or
     * resume the task from outside an activity.
     */
    public static Intent parseLaunchIntent(String scheme, Context context, int launchIsDefault) {
        Intent i = new Intent();
        if (TextUtils.isEmpty(scheme) || !scheme.startsWith("lingxilive")) {
            i.setAction(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setClass(context, LoadingActivity.class);
            return i;
        }
        String content = scheme.substring("lingxilive://".length());
        String[] strings = content.split("/");
        // A webview URI gets the share-hidden page only when launchIsDefault is 1. Any other value
        // sends webview URIs through the normal parser, whose webview branch sets no showShare
        // extra.
        if (strings.length > 2 && "webview".equals(strings[0]) && launchIsDefault == 1) {
            i.setClass(context, HtmlDisplayActivity.class);
            i.putExtra("title", strings[1]);
            i.putExtra("url", scheme.substring(scheme.indexOf(strings[2])));
            i.putExtra("showShare", false);
            return i;
        }
        return parseIntent(scheme, context);
    }

    /**
     * Returns null for unrecognised input, for any exception thrown while parsing (bad numbers,
     * missing segments, malformed JSON), and for branches that act immediately. The first branch
     * whose leading segment matches wins, so the order of the else-if chain matters.
     */
    public static Intent parseSchemeUri(String uri, final Context context, final RoomEnterHelper.EnterSource enterSource) {
        // Any H5 notification dialog that is showing is dismissed before parsing, even when the
        // URI turns out to be invalid.
        if (H5NotificationDialog.getInstance().dialogIsShowing()) {
            H5NotificationDialog.getInstance().dismiss();
        }
        try {
            // The alternate scheme prefix is rewritten to the main one so both route the same way.
            // A null uri throws here and the catch below returns null.
            uri = uri.replace("showself://", "lingxilive://");
            if (!TextUtils.isEmpty(uri) && uri.startsWith("lingxilive")) {
                // Assumes the prefix is followed by "://". The remainder is split on "/", so
                // split[0] names the route and later entries are its arguments.
                String content = uri.substring("lingxilive://".length());
                String[] split = content.split("/");
                /**
                 * lingxilive://usercard/${uid}
                 */
                if (split.length > 1 && "usercard".equals(split[0])) {
                    // A non-numeric uid throws, and the catch turns it into a null result.
                    int uid = Integer.parseInt(split[1]);
                    Intent intent = new Intent(context, PersonInfoActivity.class);
                    intent.putExtra("uid", uid);
                    return intent;
                }
                /**
                 * lingxilive://getgold/free | unknown
                 */
                else if ("getgold".equals(split[0])) {
                    Intent intent = new Intent();
                    // A bare getgold first lets DialogHelper show its dialog on a BaseActivity.
                    // Only when the context is not a BaseActivity, or showDialog returns false,
                    // does the Intent target ProductsActivity, which dispatchIntentWithFlag then
                    // routes to recharge; otherwise the Intent has no component.
                    if (split.length == 1) {

                        if (!(context instanceof BaseActivity) || !DialogHelper.showDialog((BaseActivity) context)) {
                            intent.setClass(context, ProductsActivity.class);
                        }
                    } else {
                        if ("free".equals(split[1])) {
                        }
                    }
                    return intent;

                    /**
                     * lingxilive://actperson/${aid}/${fuid}
                     */
                } else if (split.length > 2 && "actperson".equals(split[0])) {
                    Intent intent = new Intent(context, ActvyPersonActivity.class);
                    intent.putExtra("aid", split[1]);
                    intent.putExtra("fuid", split[2]);
                    return intent;

                    /**
                     * lingxilive://webview/${title}/${url}
                     */
                } else if (split.length > 2 && "webview".equals(split[0])) {
                    Intent h5intent = new Intent(context, HtmlDisplayActivity.class);
                    h5intent.putExtra("title", split[1]);
                    // Uses the same slicing as parseLaunchIntent: the URL runs from the first
                    // occurrence of split[2] in content, so its own slashes survive.
                    h5intent.putExtra("url", content.substring(content.indexOf(split[2])));
                    return h5intent;

                    /**
                     * lingxilive://browser/${encodeurl}
                     */
                } else if (split.length > 1 && "browser".equals(split[0])) {
                    String value = content.substring(content.indexOf(split[1]));
                    if (!value.startsWith("http:") && !value.startsWith("https:")) {
                        value = "http://" + Utils.decodeBase64(value);
                    }
                    Uri browserIntentAddress = Uri.parse(value);

                    Intent intent = new Intent(Intent.ACTION_VIEW, browserIntentAddress);

                    return intent;

                    /**
                     * lingxilive://webviewnotitle/${encodeurl}
                     */
                } else if (split.length > 1 && "webviewnotitle".equals(split[0])) {
                    // Like browser, except a non-URL value is only Base64-decoded, with no scheme
                    // added, and the page opens in StoreHtmlDisplayActivity with its title hidden.
                    Intent intent = new Intent(context, StoreHtmlDisplayActivity.class);
                    String value = content.substring(content.indexOf(split[1]));
                    if (!value.startsWith("http:") && !value.startsWith("https:")) {
                        value = Utils.decodeBase64(value);
                    }
                    intent.putExtra("url", value);
                    intent.putExtra("displayTitle", false);
                    return intent;
                } else if (content.startsWith("checklivestatus/")) {
                    // The request runs asynchronously and this branch then falls through to the
                    // final return null, so the caller never gets an Intent here. Room entry or
                    // the toast happens when the response arrives.
                    if (!checkingLiveStatus) {
                        // Everything after "checklivestatus/" is the room id. It is used as text
                        // in the request path and parsed as an int when entering the room.
                        String roomId = content.split("checklivestatus/")[1];
                        // The cast runs before the flag is set, so a context that is not a
                        // LifecycleProvider throws into the catch and leaves checkingLiveStatus
                        // false. The provider is passed along with the request.
                        com.trello.rxlifecycle2.LifecycleProvider provider = (com.trello.rxlifecycle2.LifecycleProvider) context;
                        checkingLiveStatus = true;
                        // 发送查询用户直播情况网络请求，判断主播当前是否在直播，未直播则直接提示并返回
                        RequestManager.sendJavaGetRequest(String.format("v2/yrooms/%s/live/status", roomId),
                                                                        Collections.emptyMap(), provider)
                                      .doFinally(() -> resetLiveCheck())
                                .subscribe(new ResponseObserver() {
                                    // The room counts as live only if the raw data string contains
                                    // the exact text "liveStatus":1; no JSON parsing is done here.
                                    @Override
                                    public void onResponseFinish(int statusCode, String message, BaseResp resp) {
                                        if (resp.getData().contains("\"liveStatus\":1")){
                                            try {
                                                // A bad room id or a failure inside
                                                // enterRoomWithUserFrom is printed and swallowed
                                                // inside the observer.
                                                RoomEnterHelper.enterRoomWithUserFrom(context, Integer.parseInt(roomId),3, 0);
                                            } catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Utils.showToastDefault("主播未开播，暂不可跳转");
                                        }
                                    }
                                });
                    } else {
                        // A second checklivestatus URI that arrives while a request is pending is
                        // dropped.
                        return null;
                    }
                } else if (split.length > 1 && "liveshow".equals(split[0])) {
                    // NumberFormatException, JSON errors or decoding errors from the helper are
                    // caught below and become null.
                    return buildLiveShowIntent(context, enterSource, split);
                } else if (split.length > 1 && "hotshow".equals(split[0])) {
                    // Any argument after hotshow is ignored, and the container is given
                    // RoomCategoryFragment to show.
                    Intent intent = new Intent(context, FragmentContainerActivity.class);
                    intent.putExtra("className", RoomCategoryFragment.class.getName());
                    return intent;
                } else if ("nearby".equals(split[0])) {
                    Intent intent = new Intent(context, FindActivity.class);
                    intent.putExtra("className", UserListFragment.class.getName());
                    intent.putExtra("title", "附近");
                    return intent;
                } else if ("roadshow".equals(split[0])) {
                    Intent intent = new Intent(context, RedPersonActivity.class);
                    intent.putExtra("title", "红人馆");
                    return intent;
                } else if ("pk".equals(split[0])) {
                    return new Intent(context, PKActivity.class);

                } else if ("recharge".equals(split[0])) {
                    // The action is read from split[1], so a bare "recharge" throws and is caught
                    // as null. The Intent carries no component.
                    Intent intent = new Intent();
                    intent.putExtra("action", split[1]);
                    return intent;

                } else if ("halfwebview".equals(split[0])) {
                    // halfwebview needs at least three segments, since split[2] is read. The URL
                    // runs from split[2]'s first position and goes through decodeUrl, so a Base64
                    // value is decoded and a bad one becomes "".
                    String url = decodeUrl(content.substring(content.indexOf(split[2])));

                    Intent intent = new Intent();
                    intent.putExtra("halfwebview", url);
                    return intent;
                } else if (split.length > 1 && "upgrade".equals(split[0])) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "upgrade");
                    // split[1] alone passes through decodeUrl.
                    intent.putExtra("upgradeUrl", decodeUrl(split[1]));
                    return intent;
                } else if (split.length > 0 && "closedialog".equals(split[0])) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "closedialog");
                    return intent;
                } else if (split.length > 1 && "pullupposter".equals(split[0])) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "pullupposter");
                    // Unlike upgrade, the URL is sliced from content, so an http URL keeps its
                    // slashes.
                    intent.putExtra(ExtraKey.Url.name(), decodeUrl(content.substring(content.indexOf(split[1]))));
                    return intent;
                } else if ((0 < split.length) && "pullupgift".equals(split[0])) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "pullupgift");
                    if (split.length > 1 && !TextUtils.isEmpty(split[1])) {
                        // Percent signs are stripped before TextDecoder.decode, and the resulting
                        // bytes are read as UTF-8. If decoding throws, a null tab name is still
                        // stored, and dispatch passes it on in the gift event.
                        split[1] = split[1].replace("%", "");
                        String tabName = null;
                        try {
                            // decode the tab name
                            tabName = new String(TextDecoder.decode(split[1]), "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        intent.putExtra(ExtraKey.GiftTabName.name(), tabName);
                    }
                    return intent;
                } else if ((2 == split.length) && "pullupgiftType".equals(split[0])) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "pullupgiftType");
                    intent.putExtra("giftTab", split[1]);
                    return intent;
                } else if ((1 == split.length) && "refreshRoomLive".equals(split[0])) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "refreshRoomLive");
                    return intent;
                } else if ((1 == split.length) && "exitRoomLive".equals(split[0])) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "exitRoomLive");
                    return intent;
                } else if ((split.length > 1) && "startGame".equals(split[0])) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "startGame");
                    // A non-numeric game code throws, and the whole parse returns null.
                    intent.putExtra(ExtraKey.GameCode.name(), Integer.parseInt(split[1]));
                    return intent;
                } else if ((split.length > 0) && "modifyProfile".equals(split[0])) {
                    // modifyProfile opens HomeActivity on its "me" tab, whereas editProfile below
                    // targets EditInfoActivity.
                    Intent intent = new Intent(context, HomeActivity.class);
                    intent.putExtra("to", "me");
                    return intent;
                } else if ((split.length > 0) && "toBindPhone".equals(split[0])) {
                    return new Intent(context, BindPhoneActivity.class);
                } else if ((split.length > 0) && "roomShareDialog".equals(split[0])) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "roomShareDialog");
                    return intent;
                } else if ((split.length > 0) && "newbieChestDialog".equals(split[0])) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "newbieChestDialog");
                    return intent;
                } else if ((split.length > 0) && "startChat".equals(split[0])) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "startChat");
                    return intent;
                } else if (split.length == 1 && "pullCustomerService".equals(split[0])) {
                    // Matches only a bare pullCustomerService with no arguments.
                    Intent intent = new Intent();
                    intent.putExtra("type", "pullCustomerService");
                    return intent;
                } else if (split.length > 0 && "vibrate".equals(split[0])) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "vibrate");
                    if (split.length > 1) {
                        // For example, %7B%22pattern%22%3A%5B0%2C200%5D%7D decodes to
                        // {"pattern":[0,200]}, giving Pattern long[]{0,200} and Repeat 0 since
                        // repeat is absent. Non-numeric pattern entries become 0 through optLong,
                        // and without a JSON segment neither extra is set.
                        String encode = URLDecoder.decode(split[1], "UTF-8");
                        JSONObject jsonObject = new JSONObject(encode);
                        JSONArray jsonArray = jsonObject.optJSONArray("pattern");
                        if (null != jsonArray) {
                            long[] patternArray = new long[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); ++i) {
                                patternArray[i] = jsonArray.optLong(i);
                            }
                            intent.putExtra(ExtraKey.Pattern.name(), patternArray);
                        }
                        intent.putExtra(ExtraKey.Repeat.name(), jsonObject.optInt("repeat"));
                    }
                    return intent;
                } else if (split.length > 0 && "showViewDialog".equals(split[0])) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "showViewDialog");
                    if (split.length > 1) {
                        // Uses the single-argument decoder. The JSON's "type" field becomes
                        // ViewType (0 if absent), and the full decoded text is kept so the
                        // receiver can read the other fields.
                        String encode = URLDecoder.decode(split[1]);
                        JSONObject jsonObject = new JSONObject(encode);
                        int viewType = jsonObject.optInt("type");
                        intent.putExtra(ExtraKey.ViewType.name(), viewType);
                        intent.putExtra(ExtraKey.JSONString.name(), encode);
                    }
                    return intent;
                } else if (split.length > 0 && "fullScreenH5Dialog".equals(split[0])) {
                    Intent intent = new Intent();
                    intent.putExtra("type", "fullScreenH5Dialog");
                    if (split.length > 1) {
                        // Only split[1] is taken, so the encoded URL must carry any slashes
                        // percent-encoded to arrive whole.
                        String encode = URLDecoder.decode(split[1]);
                        intent.putExtra(ExtraKey.Url.name(), encode);

                    }
                    return intent;
                }else if (split.length >= 2 && "largeConsumer".equals(split[0])) {
                    // Acts immediately and returns null, and with a non-Activity context nothing
                    // happens at all. A second segment is required but never read.
                    if (context instanceof Activity) {
                        CustomerServiceManager.getInstance().openServiceCenter((Activity) context,
                                1, AppPrefs.getCurrentUser().getUid());
                    }
                    return null;
                } else if ("cprecommend".equals(split[0])) {
                    // The tracking event is recorded at parse time, whether or not the returned
                    // Intent is ever started.
                    TrackingEvents.trackPlayGameClick();
                    return new Intent(context, SocialCPMatchActivity.class);
                } else if ("videomatching".equals(split[0])) {
                    return new Intent(context, SocialVideoMatchActivity.class);
                } else if ("editProfile".equals(split[0])) {
                    return new Intent(context, EditInfoActivity.class);
                } else if ("mineCert".equals(split[0])) {// 我的实名认证
                    return new Intent(context, MineCertActivity.class);
                } else if ("realPersonCert".equals(split[0])) {// 真人头像认证
                    return new Intent(context, MineAvatarCertActivity.class);
                } else if ("bindPhone".equals(split[0])) {// 绑定手机
                    return new Intent(context, BindPhoneActivity.class);
                } else if ("gameShare".equals(split[0])) {
                    // Shows the share dialog on whatever activity is on top, regardless of the
                    // context passed in, and returns null.
                    ShareDialog.Factory.newInstance().showOnTopActivity();
                    return null;
                } else if ("gameMatch".equals(split[0])) {// 游戏赛事
                    return new Intent(context, GameBountyPKActivity.class);
                } else if ("home".equals(split[0]) && split.length > 1) {
                    // For "home/<tab>/<n>", the tab name goes into "to" and the optional third
                    // segment into subIndex, parsed with 0 as the default.
                    Intent intent = new Intent(context, HomeActivity.class);
                    intent.putExtra("to", split[1]);
                    if (split.length > 2) {
                        int subIndex = StringUtils2.parseIntOrDefault(split[2], 0);
                        intent.putExtra("subIndex", subIndex);
                    }
                    return intent;

                } else if ("chatPage".equals(split[0]) && split.length > 1) {
                    Intent intent = new Intent(context, ChatNewActivity.class);
                    String tUid = split[1];
                    // "chatPage/close" posts a navigation event for the chat target instead of
                    // opening a conversation. Any other value is passed on as the target uid
                    // string.
                    if ("close".equals(tUid)) {
                        EventBus.getDefault().post(new NavigationEvent(NavigationEvent.NavigationTarget.Chat));
                        return null;
                    }
                    intent.putExtra("tUid", tUid);
                    return intent;
                }
            } else if (uri != null && uri.startsWith("http")) {
                // Non-scheme URIs starting with "http" open externally through ACTION_VIEW; other
                // strings fall through to the null return.
                Uri browserIntentAddress = Uri.parse(uri);

                Intent intent = new Intent(Intent.ACTION_VIEW, browserIntentAddress);
                return intent;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public static boolean dispatchIntent(Context context, Intent intent) {
        // Dispatches as a non-background call; the routing order lives in dispatchIntentWithFlag.
        return dispatchIntentWithFlag(context, intent, false);
    }

    /**
     * @see 根据intent路由到指定的Activity
     * */
    public static boolean dispatchIntentWithFlag(Context context, Intent intent, boolean isFromBackground) {
        // The checks run in this order and the first match wins. Several room-only markers also
        // require a TelraFenActivity context; with any other context they fall through to later
        // checks and finally to the plain activity start. isFromBackground is used only for room
        // entry.
        if (isToLiveShow(intent)) {
            // The route falls back to PROTOCOL_SOURCE_UNKNOWN when no userRoute extra was stored,
            // as with a JSON-less liveshow URI and a null enter source.
            RoomEnterHelper.enterRoomWithFlags(context, intent, isFromBackground,
                    intent.getIntExtra("userRoute", RoomEnterHelper.EnterSource.PROTOCOL_SOURCE_UNKNOWN.getCode()));
        } else if (isProductsActivity(intent)) {
            // When recharge is configured for H5 and a stream screen is on top, that screen
            // receives a BagMoneyEvent to show recharge in place; otherwise the recharge helper
            // opens it. Without that config, the ProductsActivity Intent is started directly.
            if (AppConfig.isUserRechargeUseH5()) {
                if (Utils.isTopActivity(PullStreamActivity.class.getCanonicalName())
                        || (Utils.isTopActivity(PushStreamActivity.class.getCanonicalName()))) {
                    EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.SHOW_SELF_RECHARGE));
                } else {
                    LakalaRechargeUtils.openRecharge(context);
                }
            } else {
                startActivitySafely(context, intent);
            }
        } else if (isHalfWebview(intent) && context instanceof TelraFenActivity) {
            ((TelraFenActivity) context).openUrl(intent.getStringExtra("halfwebview"));
        } else if (isPullUpPoster(intent) && context instanceof TelraFenActivity) {
            ((TelraFenActivity) context).openUrl(intent.getStringExtra(ExtraKey.Url.name()));
        } else if (isFullScreenH5Dialog(intent) && context instanceof TelraFenActivity) {
            // The full-screen H5 URL travels as the single payload element of a CodedResponse with
            // code 1, so receivers must read that same index.
            EventBus.getDefault().post(new CodedResponse(1, new Object[]{intent.getStringExtra(ExtraKey.Url.name())}));
        } else if (isShowViewDialog(intent) && context instanceof TelraFenActivity) {
            int viewType = intent.getIntExtra(ExtraKey.ViewType.name(), 0);
            String jsonString = intent.getStringExtra(ExtraKey.JSONString.name());
            // The payload order is view type, then JSON string; receivers index into this array,
            // so the order must stay as is.
            EventBus.getDefault().post(new RoomStateEvent(1, new Object[]{viewType, jsonString}));
        } else if (isPullUpGift(intent)) {
            EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.SHOW_GIFT_DIALOG,
                    new BagMoneyEvent.EventPayload(intent.getStringExtra(ExtraKey.GiftTabName.name()))));
        } else if (isPullUpGiftType(intent)) {
            String giftTab = intent.getStringExtra("giftTab");
            EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_GIFT_BY_TAB_ID, new Object[]{giftTab}));
        } else if (isStartGame(intent)) {
            // -1 marks a missing game code, though parseSchemeUri always sets one on startGame
            // Intents.
            int gameCode = intent.getIntExtra(ExtraKey.GameCode.name(), -1);
            EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_GAME, new Object[]{gameCode}));
        } else if (isRoomShareDialog(intent) && context instanceof TelraFenActivity) {
            ((TelraFenActivity) context).setupClickListeners();
        } else if (isNewbieChestDialog(intent)) {
            EventBus.getDefault().post(new NewbieChestEvent(NewbieChestEvent.Action.SHOW_DIALOG, new Object[0]));
        } else if (isStartChat(intent)) {
            EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.START_CHAT));
        } else if (isPullCustomerService(intent)) {
            EventBus.getDefault().post(new CustomerServiceEvent(CustomerServiceEvent.CustomerServiceType.PULL_UP_CUSTOMER_SERVICE));
        } else if (isVibrate(intent)) {
            VibratorHelper.vibrateFromIntent(intent);
            // Vibrate is the only path that returns false.
            return false;
        } else {
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context such as an Application or Service. A null intent starts nothing, yet the
            // method still returns true.
            if (!(context instanceof Activity) && intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (intent != null) {
                startActivitySafely(context, intent);
            }
        }
        return true;
    }
}
