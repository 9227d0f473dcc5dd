/*
 * An abstract room screen built on a Cocos2d-x activity that connects Android views, web panels
 * and sharing to a native Cocos layer. Most calls into native code are posted with runOnGLThread
 * and gated by gameReady, which onGameReady sets and stopRootLayer clears. Animations go through
 * loadAnimation, which filters by room, poster mode and user settings and fetches resources with
 * AnimResLoader. handleAnimationResult then queues each one in pendingMessages until the GL view
 * and game are ready, or flushes the queue and plays it. Game requests from Cocos run one at a
 * time through sendGameRequest and handleGameResponse. Share outcomes travel from shareListener to
 * ActivityHandler, and a success ends in sendShareTask.
 */
package com.alsania.ui.show;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;
import com.talrivan.live.R;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.chatroom.ChatRoomActivity;
import com.alsania.domain.ShareBundle;
import com.alsania.domain.UserInfo2;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.RoomInfo;
import com.alsania.ui.BindPhoneActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;
import com.alsania.view.X5WebView;
import app.liveweb.LiveWebViewManager;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import org.greenrobot.eventbus.EventBus;

import app.AppConfig;

import live.room.events.BagMoneyEvent;
import events.RoomPlayerEvent;
import live.room.events.SvgaEvent;
import live.room.events.VapEvent;

import app.util.AnimResLoader;
import app.util.AppPrefs;
import app.util.AudioFocusManager;
import helper.GameHelper;
import app.util.Logger2;
import app.util.LoginPrefs;
import app.util.ResultCallback;
import util.ShareUtils;

import app.response.ApiClient;
import app.response.ServerConfig;

import roomdialog.FirstRechargeDialog;

import stats.AnimationStats;
import stats.ClickStatsHelper;

import app.login.LoginStateListener;
import app.login.OneKeyLoginHelper;
import app.login.ShareHelper;
import app.login.ShareListener;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

import app.event.EventBuilder;
import app.event.Tracker;

import task.RequestTask;

/**
 * Activity for displaying audio/video show rooms.
 * Handles animations, gifts, gaming, and live streaming.
 */
public abstract class TelraFenActivity extends org.cocos2dx.lib.Cocos2dxActivity {
    /**
     * Read from the "roomid" intent extra in onCreate (0 when absent) or changed by setRoomId.
     * Animations and downloads tagged with another room are dropped.
     */
    public int roomId;

    /**
     * The dialogs here call it with (false, true). The back key calls it with (true, false) in a
     * ChatRoomActivity and with (true, true) elsewhere.
     */
    public abstract void exitRoom(boolean exitFirstUser, boolean fromUser);

    /**
     * Set by startShare and sent by sendShareTask as "content" and "shareSource".
     */
    public String shareContent;
    public int shareSource;
    public int anchorId;
    public String anchorName;
    /**
     * Stays null when the launching intent carries no RoomInfo under "roomInfo".
     */
    public RoomInfo roomInfo;
    /**
     * Reloaded from AppPrefs in onCreate, onResume and checkBindAndPay. A successful one-key phone
     * bind updates and saves it.
     */
    public UserInfo2 user;
    public FrameLayout rootContainer;
    public AnchorBean anchor;
    public String sourceClassName;
    /**
     * handleGameResponse writes the returned money here, so it must be non-null before a
     * successful game reply that carries money.
     */
    public BaseInfoInRoom roomBaseInfo;
    /**
     * Gates every GL-thread call here except sendXmppState, startSmallHostGm type 1 and the game
     * request callback. onGameReady(1) sets it; any other flag, or stopRootLayer, clears it.
     */
    public boolean gameReady = false;
    public GameHelper gameHelper;
    /**
     * Allows one game request at a time. Set by sendGameRequest and cleared by handleGameResponse
     * or a parse failure.
     */
    public boolean requestPending;
    /**
     * Replaced by startShare for sources 1, 2, 3, 11 and 22. onActivityResult forwards share
     * result codes to it.
     */
    public ShareHelper shareHelper;
    /**
     * Set when startSmallHostGm opens a game type other than 1. Cleared by the back key,
     * onGameClose and resetGameShowing.
     */
    public boolean isGameShowing;
    /**
     * Created in init. openUrl and onKeyDown use it without a null check, so init must have run
     * first.
     */
    public LiveWebViewManager webHelper;
    public int sessionState;
    /**
     * Created in onCreate; shareListener posts its share outcomes here.
     */
    public ActivityHandler handler;
    /**
     * Compared with a game's minLevel in startSmallHostGm; this class only reads it.
     */
    public int userLevel;
    public boolean gameReadyFlag = false;
    /**
     * Animations waiting for the GL view and game readiness. flushPendingMessages drains them
     * oldest first.
     */
    public List pendingMessages = Collections.synchronizedList(new ArrayList<JSONObject>());
    public String lastMessage;

    /**
     * Native bridge into the Cocos2d-x layer. The ones called in this class run inside
     * runOnGLThread, except nativeSetGiftGameAppType, which cocosAction calls directly.
     */
    public native void hideRootWebView();

    public native void toSendRequestCallback(String result);

    public native void appToCocoXmppMessage(String message);

    public native void releaseRootLayer();

    public native void releaseSmallHostGm();

    public native void appToCocoMaximize();

    public native void appToCocoXMPPState(int type, int msgType);

    public native void initSmallHostGm(String paramString);

    public native void removeAnimation(int id);

    public native void removeGmLayer();

    public native void nativeSetGiftGameAppType();

    public native void playPlatFormAnimationFinish(String type);

    public int lastCode = -1;
    /**
     * Reset to -1 by onGameClose.
     */
    public int lastGameId = -1;
    public int lastResult = -1;
    public long lastTimestamp = 0L;

    /**
     * Receives the animation JSON as text; only playAnimation calls it.
     */
    private static native void nativeStartAnimation(String value);

    public abstract void handleRoomAction(int actionId);

    /**
     * True between onStop and the next onStart. While set, loadAnimation skips resource downloads
     * instead of queuing them.
     */
    public boolean stopped;
    public LinkedHashMap cache = new LinkedHashMap();
    /**
     * Read in onCreate from LoginPrefs for the current uid.
     */
    public boolean hasPermission = true;
    public int sessionCount = 0;
    /**
     * When true, canShowTemplate returns false and playAnimation drops everything.
     */
    public boolean hideAnimations;

    /**
     * When true, attachGlView skips setting up the GL view; set through setShouldExit.
     */
    public boolean shouldExitActivity;
    public boolean reservedFlag = false;
    public boolean reservedFlag2 = false;
    /** The entry source from the launching intent ("userFrom", -1 when none), sent as the scene on room entry. */
    public int reservedInt;
    /** The uid the user came from ("userFromUid"). */
    public int reservedState;
    /** A push protocol to route once the room is up. */
    public String reservedText;
    /** The PK bar is folded away (the rooms reset it with the multi-PK state). */
    public boolean resultFlag;
    /** A PK of this room is running (PkNewManager). */
    public boolean inPk;
    /** Rooms in the running PK: 2 for a two-room PK, more for a multi-room one. */
    public int pkRoomCount;
    /** The input bar follows the soft keyboard up. */
    public boolean liftInputLayout;
    /** The anchor's stream has entered the room once; a later entry starts the live again. */
    public boolean streamStarted;
    /** The pusher's video engine is ready, so the live can be started. */
    public boolean initDone;

    /**
     * Static entry used by the share dialog, which passes source 2, 22, 1 or 11.
     */
    public static void openRoomShare(TelraFenActivity activity, int type) {
        activity.shareRoom(type);
    }

    /**
     * Builds room share info from the anchor and starts a share. anchor must be set before
     * calling.
     */
    private void shareRoom(int type) {
        ShareBundle bundle = app.ShareHelper.createRoomShareInfo(this, anchor.getAnchor_nickname(), roomId, anchor.getAnchor_avatar());
        startShare(bundle, type);
    }

    /**
     * Pass the XMPP state to Cocos2d-x.
     */
    public void sendXmppState(final int type, final int msgType) {
        // Unlike sendXmppMessage, this posts to the GL thread even before gameReady is set.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                appToCocoXMPPState(type, msgType);
            }
        });
    }

    /**
     * Check if template can be shown based on user settings.
     */
    public final boolean canShowTemplate(String playTemplate) {
        // Loads the current uid on each call to read the per-user effect settings. "Gift" passes
        // only if gift effects are enabled, and "Vehicle" only if enter-room effects are enabled.
        // Any other value, null included, counts as system and passes. hideAnimations overrides
        // all three, so a "Gift" with gift effects on still returns false while animations are
        // hidden.
        final int uid = AppPrefs.loadCurrentUser(TelraFenActivity.this).getUid();
        boolean isGift = "Gift".equals(playTemplate);
        boolean isVehicle = "Vehicle".equals(playTemplate);
        boolean isSystem = !isGift && !isVehicle;
        boolean flagA = isGift && LoginPrefs.getInstance().isGiftEffectEnabled(uid);
        boolean flagB = isVehicle && LoginPrefs.getInstance().isEnterRoomEffectEnabled(uid);
        return (flagA || flagB || isSystem) && !hideAnimations;
    }

    public boolean isTopLayerPoster;
    public String playTemplate;

    /**
     * Flush pending animation messages.
     */
    public final void flushPendingMessages() {
        if (pendingMessages.size() > 0) {
            // Removes from the head until empty, so queued animations reach the GL thread in
            // arrival order, each in its own runnable.
            while (pendingMessages.size() > 0) {
                playAnimationOnGl((JSONObject) pendingMessages.remove(0));
            }
        }
    }

    /**
     * Clear animations.
     */
    public void clearAnimations() {
        // Id 0 is below 10, so this also posts the Svga and Vap removal events.
        removeAnimationAndNotify(0);
    }

    /**
     * Reset game showing state.
     */
    public void resetGameShowing() {
        isGameShowing = false;
    }

    /**
     * Show confirm dialog.
     */
    public void showConfirmDialog(final String message) {
        // Avoids showing a dialog on an activity that is already finishing. The callback is empty,
        // so the dialog only acknowledges.
        if (isFinishing())
            return;
        Utils.createNoticeDialog(this, getResources().getString(R.string.T7), message, null, 0, getResources().getString(R.string.I7),
                getResources().getColor(R.color.C), new ResultCallback() {
                    @Override
                    public void onResult(boolean reauth) {

                    }
                }, false);
    }

    /**
     * Show message dialog (resource).
     */
    public void showMessageResDialog(final int messageId) {
        if (isFinishing())
            return;
        // Not cancelable; its one button leaves the room with exitRoom(false, true).
        // showMessageDialog and showWarningDialog behave the same way.
        new AlertDialog.Builder(this).setTitle(R.string.u2).setMessage(messageId)
                .setPositiveButton(R.string.f2, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitRoom(false, true);
                    }
                }).setCancelable(false).create().show();
    }

    /**
     * Show message dialog (string).
     */
    public void showMessageDialog(final String message) {
        if (isFinishing())
            return;
        new AlertDialog.Builder(this).setTitle(R.string.u2).setMessage(message)
                .setPositiveButton(R.string.f2, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitRoom(false, true);
                    }
                }).setCancelable(false).create().show();
    }

    /**
     * Check if game is showing.
     */
    public boolean isGameShowing() {
        return isGameShowing;
    }

    /**
     * Get room ID.
     */
    public int getRoomId() {
        return roomId;
    }

    public boolean busy;

    /**
     * Handle game response and update balance.
     */
    public void handleGameResponse(final JSONObject result) {
        // Cleared first so the next game request is allowed whatever this reply holds.
        requestPending = false;
        Utils.hideLoadingDialog(TelraFenActivity.this);
        // A null reply only shows a toast and returns, so the native layer gets no callback for
        // it.
        if (result == null) {
            Utils.showToastResId(TelraFenActivity.this, R.string.t2);
            return;
        }
        String message = result.optString("message");
        // On status 0 the balance changes only if data carries a non-null "money"; otherwise
        // roomBaseInfo is left as it was.
        if (0 == result.optInt("statuscode")) {
            JSONObject data = result.optJSONObject("data");
            if (data != null) {
                if (!data.isNull("money")) {
                    int money = data.optInt("money");
                    roomBaseInfo.setMoney(money);
                }
            }
        } else {
            // Status -4050 or -300 opens the first-recharge dialog with the server message; any
            // other non-zero status shows that message as a toast.
            if ((-4050 == result.optInt("statuscode") || -300 == result.optInt("statuscode"))) {
                FirstRechargeDialog.FACTORY.create(message).showInTopActivity();
            } else if (0 != result.optInt("statuscode")) {
                Utils.showToast(TelraFenActivity.this, message);
            }
        }
        // Every non-null reply, success or failure, is passed back to native as its JSON text on
        // the GL thread.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                toSendRequestCallback(result.toString());
            }
        });
    }

    /**
     * Attach GL view to container.
     */
    public void attachGlView(int viewId) {
        // Nothing happens if the view id is not found in the current layout.
        rootContainer = (FrameLayout) findViewById(viewId);
        if (rootContainer != null) {
            if (!shouldExitActivity) {
                // The view starts with touch handling off; startSmallHostGm turns it on for game
                // types other than 1.
                this.initWithFrameContainer(rootContainer);
                setShouldHandleTouch(false);
                Cocos2dxHelper.onResume();
                mGLSurfaceView.onResume();
            } else {
                Logger2.info("PullStreamActivity", "onStart->sub thread->mShouldExitActivity=true");
            }
        }
    }

    /**
     * Runs the one-key phone-bind flow. onStart and onError open the bind warning page. onDismiss
     * shows a loading dialog, which onCancel and onError hide. onSuccess sends the token to the
     * bind endpoint.
     */
    public void bindPhoneByOneKey() {
        OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper(true);
        oneKeyLoginHelper.setCallback(new LoginStateListener() {
            @Override
            public void onError(String msg) {
                Utils.hideLoadingDialog(TelraFenActivity.this);
                //直接展示H5页面
                openUrl(AppConfig.getBindMobileWarnMessageUrl());
            }

            @Override
            public void onCancel() {
                Utils.hideLoadingDialog(TelraFenActivity.this);
            }

            @Override
            public void onSuccess(String token) {
                // For uid 123 and token "abc", the path is
                // "v2/users/mobile/123/ali/bind?aliToken=abc", posted with an empty body map.
                RequestManager
                        .sendJavaPostRequest(String.format("v2/users/mobile/%s/ali/bind?aliToken=%s", user.getUid(), token), new HashMap())
                        .subscribe(new ResponseObserver() {
                            @Override
                            public void onResponseFinish(int statuscode, String message, BaseResp baseResp) {
                                // On success the returned mobile and bind status 1 are saved to
                                // the login info. On failure the server message is toasted. The
                                // auth page is closed in both cases.
                                if (statuscode == 0) {
                                    String mobile = baseResp.getJsonString("str");
                                    user.setMobile(mobile);
                                    user.setBindStatus(1);
                                    AppPrefs.saveLoginInfo(ShowSelfApp.getAppContext(), user);
                                } else {
                                    ToastUtils.showLong(message);
                                }
                                PhoneNumberAuthHelper.getInstance(ShowSelfApp.getAppContext(), null).quitLoginPage();
                            }
                        });
            }

            @Override
            public void onStart() {
                openUrl(AppConfig.getBindMobileWarnMessageUrl());
            }

            @Override
            public void onProgress(String msg) {
                if (TextUtils.isEmpty(msg)) {
                    return;
                }
                ToastUtils.showLong(msg);
            }

            @Override
            public void onDismiss() {
                Utils.showLoadingDialog(TelraFenActivity.this);
            }
        });

        oneKeyLoginHelper.startOneKeyLogin();
    }

    /**
     * Show level insufficient message.
     */
    public final void showLevelInsufficient(final String loc) {
        // The loc text is joined into a fixed message. Unlike the room dialogs this one is
        // cancelable, and its callback does nothing.
        Utils.createNoticeDialog(this, null, "财富等级不足" + loc + ",快去升级吧!", null, 0, "确定", getResources().getColor(R.color.C), new ResultCallback() {

            @Override
            public void onResult(boolean reauth) {

            }
        }, true);
    }

    public boolean paused;

    /**
     * Only takes effect if set before attachGlView runs.
     */
    public void setShouldExit(boolean shouldExit) {
        this.shouldExitActivity = shouldExit;
    }

    /**
     * Set by startSmallHostGm: false when no GL surface view existed at that moment.
     */
    public boolean glReady = true;

    public void playAnimation(final JSONObject animation) {
        Logger2.debug("animUrlll", "animUrl: nativeplayAnim");
        // A missing "roomId" reads as 0. With roomId 500, an animation tagged 501 is dropped, as
        // is any animation while hidden, with no surface, or before gameReady.
        if (animation.optInt("roomId") != getRoomId() || hideAnimations || mGLSurfaceView == null || !gameReady) {
            return;
        }
        Logger2.debug("animUrlll", "animUrl: native:" + animation);
        nativeStartAnimation(animation.toString());
    }

    public void playAnimationOnGl(final JSONObject animation) {
        // A null animation is ignored once the runnable runs.
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (animation != null) {
                    playAnimation(animation);
                }
            }
        });
    }


    public int counter;

    public void loadAnimation(final int roomId, final int xmppId, String animUrl, final String jsonUrl,
                              final int duration, HashMap paramsMap, final String playTemplate) {
        // Ignores animations for any room other than the current one.
        if (roomId != getRoomId())
            return;
        boolean topLayer = isTopLayerPoster;
        // While a top-layer poster is shown, only own, system or matching-template animations pass
        if ((!topLayer || topLayer && (xmppId == user.getUid() || xmppId == -9999 && (("system").equals(playTemplate) || (!TextUtils.isEmpty(this.playTemplate) && this.playTemplate.equals(playTemplate)))))
                && canShowTemplate(playTemplate)) {
            // A caller's map is reused and changed in place: "auid", "duration" as a string, and
            // "roomId" are added to it.
            HashMap params = paramsMap == null ? new HashMap() : paramsMap;
            params.put("auid", xmppId);
            params.put("duration", String.valueOf(duration));
            params.put("roomId", roomId);

            // Only a jsonUrl starting with "http" is fetched; any other value, and any call made
            // while stopped, is silently dropped.
            if (!TextUtils.isEmpty(jsonUrl) && jsonUrl.startsWith("http")) {
                if (!stopped) {
                    new AnimResLoader(jsonUrl, new AnimResLoader.ResultCallback() {

                        @Override
                        public void onResult(JSONObject result) {
                            // Checked again when the download returns, because setRoomId may have
                            // changed the room in the meantime.
                            if (roomId != getRoomId())
                                return;
                            handleAnimationResult(result);
                        }
                    }, animUrl, params).load();

                }
            }
        }
    }

    public ArrayList items = new ArrayList();

    /**
     * Report WX logo click.
     */
    public final void reportWxLogoClick() {
        // Reports a click on the chat-history entry; openUrl calls it when that page opens.
        Tracker.track(EventBuilder.create()
                .withCategory(Section.Room)
                .withPage(PageName.PublickMsgPage)
                .withAction(ClickElement.WxLogo)
                .withType(EventAction.Click)
                .build()
        );
    }

    /**
     * Handle animation result.
     */
    public void handleAnimationResult(JSONObject animation) {
        // A missing playTemplate becomes null, which canShowTemplate treats as system, so the
        // animation is still shown unless animations are hidden.
        String playTemplate;
        try {
            playTemplate = animation.getString("playTemplate");
        } catch (JSONException e) {
            e.printStackTrace();
            playTemplate = null;
        }
        if (canShowTemplate(playTemplate)) {
            // When not ready, the animation waits in the queue. Otherwise earlier queued ones are
            // flushed first so they keep their order ahead of this one.
            if (mGLSurfaceView == null || !gameReady) {
                pendingMessages.add(animation);
            } else {
                flushPendingMessages();
                playAnimationOnGl(animation);
            }
        }
    }

    /**
     * Show bind phone dialog.
     */
    public void showBindPhoneDialog() {
        // Not cancelable, and both buttons leave the room. Confirm first opens the bind-phone
        // screen.
        new AlertDialog.Builder(TelraFenActivity.this).setMessage("尊敬的星悦用户，为了保障您的账户安全，请先绑定手机号，再来和主播互动吧！")
                .setPositiveButton("确定", (dialog, which) -> goBindPhone(dialog, which))
                .setNegativeButton("取消", (dialog, which) -> cancelBind(dialog, which)).setCancelable(false).create().show();
    }

    private void goBindPhone(DialogInterface dialog, int which) {
        // The screen is told it was opened from this room, with bind status 0 and the room id.
        Intent intent = new Intent(TelraFenActivity.this, BindPhoneActivity.class);
        intent.putExtra("bindPhoneStatus", 0);
        intent.putExtra("isFromRoom", true);
        intent.putExtra("roomid", getRoomId());
        startActivity(intent);
        exitRoom(false, true);
    }

    private void cancelBind(DialogInterface dialog, int which) {
        exitRoom(false, true);

    }

    /**
     * Does nothing until init has created webHelper; notifyWeb does the same.
     */
    public void callWebFunction(String task, String jsonData) {
        if (webHelper != null)
            webHelper.refreshWebView(task, jsonData);
    }

    public void notifyWeb(String msg) {
        if (webHelper != null) {
            webHelper.refreshPetEgg(msg);
        }
    }

    /**
     * Stop root layer.
     */
    public void stopRootLayer() {
        // gameReady is cleared on the GL thread after the release. Calls made between posting and
        // running still see it as true.
        if (!gameReady)
            return;

        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                releaseRootLayer();
                gameReady = false;
            }
        });
    }

    @Override
    public void onCocosInitDone() {
    }

    @Override
    public void cocosAction() {
        // Runs on the calling thread rather than through runOnGLThread.
        nativeSetGiftGameAppType();
    }

    @Override
    public void cocosDisplayButton() {
    }

    /**
     * Remove animation and notify.
     */
    public void removeAnimationAndNotify(final int id) {
        // Ids below 10 also post SvgaEvent and VapEvent with type 1. clearAnimations passes 0 and
        // triggers both events. openUrl passes max(10, uid), which never triggers them.
        if (!gameReady)
            return;
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                removeAnimation(id);
                if (id < 10) {
                    EventBus.getDefault().post(new SvgaEvent(1, id));
                    EventBus.getDefault().post(new VapEvent(1, id));
                }
            }
        });
    }

    /**
     * Gated by gameReady like the other GL calls; onKeyDown and onPause rely on it.
     */
    public void hideGmLayer() {
        if (!gameReady) {
            return;
        }
        runOnGLThread(new Runnable() {
            @Override
            public void run() {

                removeGmLayer();
            }
        });
    }

    public boolean shouldTouch;

    public void showWarningDialog(final String error) {
        if (isFinishing())
            return;
        new AlertDialog.Builder(this).setTitle(R.string.v2).setMessage(error)
                .setPositiveButton(R.string.g2, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitRoom(false, true);
                    }
                }).setCancelable(false).create().show();
    }

    @Override
    public void finish() {
        // Returns RESULT_OK with the launching intent. Unless preloading is enabled, it posts
        // START_DOWNLOAD to pair with the STOP_DOWNLOAD posted in onCreate. The root layer is
        // released before the activity finishes.
        setResult(RESULT_OK, getIntent());
        ClickStatsHelper.onExitRoom(roomId);
        if (!AppConfig.isPreLoadEnterRoom()) {
            EventBus.getDefault().post(new RoomPlayerEvent(RoomPlayerEvent.Type.START_DOWNLOAD));
        }
        stopRootLayer();
        super.finish();
    }

    public void sendXmppMessage(JSONObject jsonObject) {
        // Dropped while not ready; unlike animations, it is not queued.
        if (!gameReady) {
            return;
        }
        // Serialized on the calling thread, so later changes to the object do not reach native
        // code.
        final String json = jsonObject.toString();
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                appToCocoXmppMessage(json);
            }
        });
    }

    /**
     * Each outcome records stats, hides the loading dialog and posts a message to handler, which
     * must already exist. Success maps to MSG_CANCEL_LOADING, cancel to MSG_CANCEL_CANCEL and
     * error to MSG_CANCEL_ERROR.
     */
    public ShareListener shareListener = new ShareListener() {
        @Override
        public void onSuccess(int source) {
            AnimationStats.recordSuccess(source, roomId);
            Utils.hideLoadingDialog(TelraFenActivity.this);
            handler.sendEmptyMessage(MSG_CANCEL_LOADING);
        }

        @Override
        public void onCancel(int source) {
            AnimationStats.recordCancel(source, roomId);
            Utils.hideLoadingDialog(TelraFenActivity.this);
            handler.sendEmptyMessage(MSG_CANCEL_CANCEL);
        }

        @Override
        public void onError(int source) {
            AnimationStats.recordError(source, roomId);
            Utils.hideLoadingDialog(TelraFenActivity.this);
            handler.sendEmptyMessage(MSG_CANCEL_ERROR);
        }
    };

    /** Opens the task centre (做任务) from the room's menu. */
    public void openTaskPanel() {
        startActivity(new Intent(this, com.alsania.ui.TaskActivity.class));
    }

    public void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A blank or all-space URL is ignored.
        url = url.trim();

        if (TextUtils.isEmpty(url)) {
            return;
        }

        Uri uri = null;
        // Anything not starting with "http:" or "https:" is treated as Base64 and decoded. An
        // empty decode aborts.
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            url = Utils.decodeBase64(url);
            if (TextUtils.isEmpty(url)) {
                return;
            }
        }
        uri = Uri.parse(url);
        // For a query of topLayerPoster=1&playTemplate=Gift, poster mode turns on with template
        // "Gift", so loadAnimation then filters other users' effects. Current animations are
        // removed with an id of at least 10, so no Svga or Vap events are posted.
        if (uri != null && "1".equals(uri.getQueryParameter("topLayerPoster"))) {
            isTopLayerPoster = true;
            playTemplate = uri.getQueryParameter("playTemplate");
            removeAnimationAndNotify(Math.max(10, user.getUid()));
        } else {
            isTopLayerPoster = false;
        }
        webHelper.showWebView(url, getRoomId(), isTopLayerPoster);
        // Only a PushStreamActivity opening a chat-history page notifies its stream fragment and
        // reports the click.
        if (url.contains("isWehubChatHistory=1") && this instanceof PushStreamActivity) {
            PushStreamActivity activity = (PushStreamActivity) this;
            activity.streamFragment.onChatHistoryOpened();
            reportWxLogoClick();
        }
    }

    /**
     * Holds the activity weakly, so a queued message does not keep a finished activity reachable.
     * The error and cancel toasts need no activity at all.
     */
    public static class ActivityHandler extends Handler {
        public WeakReference activity;

        public ActivityHandler(TelraFenActivity activity) {
            this.activity = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only this message, posted from ShareListener.onSuccess, triggers the share report
                // task after its toast.
                case MSG_CANCEL_LOADING:
                    Utils.showToastById(R.string.R9);
                    TelraFenActivity target = (TelraFenActivity) activity.get();
                    if (target != null) {
                        invokeShare(target);
                    }
                    break;
                case MSG_CANCEL_ERROR:
                    Utils.showToastById(R.string.S9);
                    break;
                case MSG_CANCEL_CANCEL:
                    Utils.showToastById(R.string.U9);
                    break;

            }
        }
    }

    public static ActivityHandler getHandler(TelraFenActivity activity) {
        return activity.handler;
    }

    /**
     * Static bridge used by ActivityHandler to start the share report.
     */
    public static void invokeShare(TelraFenActivity activity) {
        activity.sendShareTask();
    }

    @Override
    public void init() {
        // Must run before openUrl, onKeyDown or the web calls, which all use webHelper.
        webHelper = new LiveWebViewManager(this, (X5WebView) findViewById(R.id.LY), (RelativeLayout) findViewById(R.id.Vw));
        gameHelper = new GameHelper(this);

    }

    public boolean shouldFetchData;

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int shareCount;

    /**
     * A null bundle is ignored. shareSource and shareContent are stored before the availability
     * checks, so they change even if the share stops there.
     */
    public void startShare(ShareBundle sharedInfo, int source) {
        if (sharedInfo == null) {
            return;
        }
        shareSource = source;
        shareContent = sharedInfo.label;
        switch (source) {
            // Source 3 uses helper type 3, sources 2 and 22 use type 2, and 1 and 11 use type 1.
            // If the helper's target app is not available, nothing is shared. Other sources keep
            // whatever shareHelper was set before, possibly null.
            case 3:
                shareHelper = new ShareHelper(3, this);
                if (!shareHelper.isAvailable(Cocos2dxActivity.getContext())) {
                    return;
                }
                break;
            case 2:
            case 22:
                shareHelper = new ShareHelper(2, this);
                if (!shareHelper.isAvailable(Cocos2dxActivity.getContext())) {
                    return;
                }
                break;
            case 1:
            case 11:
                shareHelper = new ShareHelper(1, this);
                if (!shareHelper.isAvailable(Cocos2dxActivity.getContext())) {
                    return;
                }
                break;
        }
        // Start stats are recorded only when some helper exists, but the share itself is attempted
        // either way.
        if (shareHelper != null) {
            AnimationStats.recordStart(source, roomId);
        }
        ShareUtils.shareContent(sharedInfo, shareHelper, source, 100003, shareListener);
    }

    public final void sendShareTask() {
        final int statedUid = AppPrefs.loadCurrentUser(TelraFenActivity.this).getUid();
        // Falls back to the user's own uid when no anchor is set.
        final int anchorUid = anchor == null ? statedUid : anchor.getAnchor_uid();
        // Seconds since the epoch, sent as a string; 5,123 ms becomes "5".
        final long now = System.currentTimeMillis() / 1000;
        HashMap params = new HashMap();
        params.put("uid", statedUid);
        params.put("anchorUid", anchorUid);
        // Type 1 marks a PushStreamActivity and type 3 any other room.
        if (this instanceof PushStreamActivity) {
            params.put("type", 1);
        } else {
            params.put("type", 3);
        }
        params.put("shareSource", shareSource);
        params.put("content", shareContent);
        params.put("dateline", now + "");

        // A null handler means the reply is not delivered to this activity.
        addTask(new RequestTask(10088, params), TelraFenActivity.this, null);
    }

    /** Sends the request as BaseActivity.addTask does; the reply goes to handler. */
    public void addTask(RequestTask requestTask, android.content.Context context, Handler handler) {
        // Tags every request with the concrete subclass's simple name, for example
        // "ChatRoomActivity".
        requestTask.getParams().put("activityName", getClass().getSimpleName());
        task.LoadingDialogHelper.addTaskWithHandler(requestTask, context, handler);
    }

    @Override
    public void onCocoEngineReady() {
        // Sets an app-wide flag, then starts game type 1. onGLSurfaceViewCreate checks the same
        // flag, so whichever of the two arrives later starts the game.
        ShowSelfApp.getInstance2().cocosEngineReady = true;
        startSmallHostGm(1);
    }

    @Override
    public void onCocosToAppPlayBubbleMsg(String message) {
        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.PLAY_BUBBLE_MSG, new BagMoneyEvent.EventPayload(message)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 10103, 10104 and 10001 go to the share helper. Every result still
        // reaches super.
        if (shareHelper != null && (requestCode == 10103 || requestCode == 10104 || requestCode == 10001)) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true only for a non-visitor with bind status 0, after starting the one-key bind.
     * Visitors and already bound users get false.
     */
    public boolean checkBindAndPay() {
        user = AppPrefs.loadCurrentUser(TelraFenActivity.this);
        if (user.isVisitor()) {
            return false;
        } else {
            if (user.getBindStatus() == 0) {
                bindPhoneByOneKey();
                return true;
            }
        }
        return false;
    }

    public void setupClickListeners() {
        // Shows the share dialog; its four items map to share sources 2, 22, 1 and 11.
        app.ShareHelper.showShareDialog(TelraFenActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.share_item_first) {
                    openRoomShare(TelraFenActivity.this, 2);
                } else if (id == R.id.share_item_second) {
                    openRoomShare(TelraFenActivity.this, 22);
                } else if (id == R.id.share_item_third) {
                    openRoomShare(TelraFenActivity.this, 1);
                } else if (id == R.id.share_item_fourth) {
                    openRoomShare(TelraFenActivity.this, 11);
                }
            }
        });
    }

    @Override
    public void sendCocosXmppMsg(String jsonMessage) {
        if (gameHelper != null) {
            gameHelper.sendMessage(jsonMessage);
        }
    }

    @Override
    public void sendGameRequest(String params, String path) {
        // A second request arriving while one is pending is dropped, not queued.
        if (requestPending) {
            return;
        }
        requestPending = true;
        RequestParams2 requestParams = new RequestParams2();
        JSONObject request;
        int serviceType;
        String httpType;
        try {
            request = new JSONObject(params);
            ApiClient.getInstance().addCommonParams(request, true, true, true, this);
            request.put("roomid", getRoomId());
            // The loading dialog is skipped only when isHUD is 2.
            if (request.optInt("isHUD") != 2) {
                Utils.showLoadingDialog(this, null, false, false);
            }
            serviceType = request.optInt("serviceType");
            httpType = request.optString("httpType");
        } catch (JSONException e) {
            e.printStackTrace();
            requestPending = false;
            Utils.dismissLoadingDialog();
            return;
        }
        requestParams.setJson(request.toString());
        // serviceType 2 looks up the URL with index 1; any other value uses index 0. For example
        // {"isHUD":2,"serviceType":2} shows no dialog, uses index 1, and is POSTed because
        // httpType is missing.
        String url = serviceType == 2 ? HttpRequestTask.lookupValue(path, 1) : HttpRequestTask.lookupValue(path, 0);
        ResponseParser parser = new ResponseParser(1);
        HttpRequestTask requestTask = new HttpRequestTask(url, requestParams, parser, this);
        // A missing httpType reads as an empty string, so only an exact "GET" sends a GET.
        if (httpType.equals("GET")) {
            requestTask.sendGet(new HttpCallback() {
                @Override
                public void onRequestFinish(HttpRequestTask task, Object result) {
                    JSONObject response = (JSONObject) result;
                    handleGameResponse(response);
                }
            });
        } else {
            requestTask.postJson(new HttpCallback() {
                @Override
                public void onRequestFinish(HttpRequestTask task, Object result) {
                    JSONObject response = (JSONObject) result;
                    handleGameResponse(response);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = AppPrefs.loadCurrentUser(TelraFenActivity.this);
        // Read per uid from LoginPrefs.
        hasPermission = LoginPrefs.getInstance().isShowAlsavan(user.getUid());
        Intent intent = getIntent();
        roomId = intent.getIntExtra("roomid", 0);
        Serializable serializable = intent.getSerializableExtra("roomInfo");
        // 有的页面没有传入 RoomInfo
        if (serializable instanceof RoomInfo) {
            roomInfo = (RoomInfo) serializable;
        }
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        sourceClassName = intent.getStringExtra("sourceClzName");
        ClickStatsHelper.onEnterRoom(roomId);
        handler = new ActivityHandler(TelraFenActivity.this);
        AudioFocusManager.getInstance().setMode(0);
        // Unless preloading is enabled, downloads are paused while in the room; finish posts
        // START_DOWNLOAD to resume them.
        if (!AppConfig.isPreLoadEnterRoom()) {
            EventBus.getDefault().post(new RoomPlayerEvent(RoomPlayerEvent.Type.STOP_DOWNLOAD));
        }

    }

    public boolean isShouldExitActivity() {
        return shouldExitActivity;
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus, tears down the Cocos helper, releases the game helper, then
        // calls super.
        EventBus.getDefault().unregister(this);
        Cocos2dxHelper.onDestroy(this);
        if (gameHelper != null) {
            gameHelper.release();
        }
        super.onDestroy();
    }

    @Override
    public void onGameClose() {
        // Clears the game state and posts ON_GAME_CLOSED.
        isGameShowing = false;
        lastGameId = -1;
        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.ON_GAME_CLOSED));
    }

    @Override
    public void onGameReady(int flag) {
        // Only flag 1 marks the game ready and tells the game helper. Any other value clears
        // readiness and shows a toast.
        if (flag == 1) {
            gameReady = true;
            if (gameHelper != null) {
                gameHelper.onGameReady();
            }
        } else {
            gameReady = false;
            Utils.showToastById(R.string.Fa);
        }
    }

    @Override
    public void onGLSurfaceViewCreate() {
        // Starts game type 1 only once the app-wide engine flag is set, and only if no game is
        // ready yet.
        if (!ShowSelfApp.getInstance2().cocosEngineReady) {
            return;
        }
        if (!gameReady) {
            startSmallHostGm(1);
        }
    }

    @Override
    public void onGotoRoomLiveShow(int userId, int roomId) {
        // Enters the room of userId with the FROM_GAME entry source.
        RoomEnterHelper.enterRoomWithRoute(TelraFenActivity.this, userId, RoomEnterHelper.EnterSource.FROM_GAME.getCode());
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // Key code 4 is the back key, and only its first press is handled. Order: close the game
        // layer, else hide the web bottom panel, else exit the room. Every case consumes the key.
        if (paramInt == 4 && paramKeyEvent.getRepeatCount() == 0) {
            if (isGameShowing) {
                hideGmLayer();
                isGameShowing = false;
                return true;
            } else if (webHelper.isBottomShown()) {
                webHelper.hidePopupAndBottom();
                return true;
            } else if (this instanceof ChatRoomActivity) {
                exitRoom(true, false);
                return true;
            } else {
                exitRoom(true, true);
                return true;
            }
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    public boolean loaded;

    @Override
    public void onPause() {
        // Pauses the game helper, then hides the game layer and clears animations; both of those
        // only act when gameReady is set.
        super.onPause();
        if (gameHelper != null) {
            gameHelper.onPause();
        }
        hideGmLayer();
        removeAnimationAndNotify(0);
    }

    @Override
    public void onResume() {
        // The user is reloaded before super, so any state changed elsewhere is picked up.
        user = AppPrefs.loadCurrentUser(TelraFenActivity.this);
        if (gameHelper != null) {
            gameHelper.onResume();
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    /**
     * Start small host GM.
     */
    public void startSmallHostGm(final int gmType) {
        // Type 1 may start before the game is ready, since it is the one started when the engine
        // is ready. Any other type needs gameReady.
        if (gmType != 1 && !gameReady) {
            Utils.showToastById(R.string.Ha);
            return;
        }

        final JSONObject gameResourceInfo = AppPrefs.findGameResource(gmType);
        final int minLevel = gameResourceInfo.optInt("minLevel");
        final String levelName = Utils.getUserGradeNote(minLevel);
        // With userLevel 3 and minLevel 5, any type other than 1 shows the level dialog with the
        // grade note for level 5 and stops.
        if (gmType != 1 && userLevel < minLevel) {
            showLevelInsufficient(levelName);
            return;
        }

        try {
            gameResourceInfo.put("roomid", getRoomId());
            gameResourceInfo.put("uid", user.getUid());
            gameResourceInfo.put("action", gmType);
            gameResourceInfo.put("app_show", 0);
            gameResourceInfo.put("serviceType", 1);
            gameResourceInfo.put("httpType", "POST");
            gameResourceInfo.put("device", "ANDROID");
            gameResourceInfo.put("netType", ServerConfig.getBuildEnv());
            gameResourceInfo.put("appVersion", Utils.getPackageInfoOf(ShowSelfApp.getInstance2().getApplicationContext()).versionName);
            gameResourceInfo.put("appType", 11);
            final String json = gameResourceInfo.toString();

            // The game is marked as showing and touches are enabled before the surface check, even
            // if native init is then skipped.
            if (gmType != 1) {
                isGameShowing = true;
                setShouldHandleTouch(true);
            }

            // Without a GL surface the init is skipped and glReady records that.
            if (mGLSurfaceView == null) {
                glReady = false;
                return;
            }
            glReady = true;
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    initSmallHostGm(json);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(TelraFenActivity.this, R.string.Ga, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * Message codes for ActivityHandler, posted by shareListener for error, cancel and success.
     */
    private static final int MSG_CANCEL_ERROR = 1004;
    private static final int MSG_CANCEL_CANCEL = 1005;
    private static final int MSG_CANCEL_LOADING = 1006;
}
