/*
 * Sits between the live room screen and three PK helpers. The constructor builds a scene
 * controller, a fight panel and a result panel on the full-screen layout, and later room messages
 * are routed to them by subtype. A separate gift overlay can be used only after attachLayout
 * inflates it; showGiftEffect then fills and pulses it, and a tap on its background posts a
 * send-gift request. The sending flag keeps one request in flight at a time, and two server status
 * codes open a confirmation dialog that resends with a different flag. Lifecycle and layout calls
 * go to whichever helpers are non-null.
 */
package telrafen;

import org.greenrobot.eventbus.EventBus;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.AppConfig;
import app.ImageUtils;
import app.audio.popup.PkManager;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pk.PKPlayerInfo;
import pk.PkEventParser;

import roomdialog.FirstRechargeDialog;

import live.room.events.PkStateEvent;

/**
 * PK gift effect panel: shows gift image, count, background, strike image.
 * Sends the gift on click and passes PK room messages on to the PK panels.
 */
public class PkGiftPanel {

    /**
     * Built in the constructor. It receives raw scene messages, layout changes, and the stop and
     * release calls.
     */
    public PkNewManager sceneController;
    /**
     * Fight panel, driven by handlePkEvent subtypes and by layout changes.
     */
    public PkFightPanel pkScene;
    /**
     * Result panel, driven by handlePkUpdate and hidden on pause or stop.
     */
    public PkRelatingPanel resultPanel;

    public TelraFenActivity activity;
    /**
     * Container of the gift overlay. It is null until attachLayout runs, and while it is null
     * showGiftEffect and hide do nothing.
     */
    public RelativeLayout layout;
    public ImageView giftImage;
    public ImageView countImage;
    public ImageView bgImage;
    public ImageView strikeImage;
    /**
     * Holds the current pulse set. It is replaced on each startPulse, so stopPulse only affects
     * the latest set.
     */
    public AnimatorSet pulseAnimator;
    /**
     * True while a sendGift request is outstanding. It is set before the request and cleared first
     * in its callback, so taps in between are dropped.
     */
    public boolean sending;

    /**
     * Does not touch the gift views, so attachLayout must run before showGiftEffect can show
     * anything. The PkManager, the second PkNewManager and sceneMode are only passed through to
     * the new scene controller.
     */
    public PkGiftPanel(TelraFenActivity activity, RelativeLayout fullScreenLayout, RelativeLayout smallScreenLayout,
                       StreakBadge leftBadge, StreakBadge rightBadge,
                       PkManager pkNewManager, PkNewManager pkNewManager1, boolean sceneMode) {
        this.activity = activity;
        sceneController = new PkNewManager(activity, fullScreenLayout, leftBadge, rightBadge,
                pkNewManager, pkNewManager1, sceneMode);
        pkScene = new PkFightPanel(activity, fullScreenLayout);
        resultPanel = new PkRelatingPanel(activity, fullScreenLayout, smallScreenLayout);
    }

    /**
     * Inflates the gift layout into rl with attachToRoot true, then finds the four image views
     * inside rl. It must run before showGiftEffect or startPulse, because both rely on layout and
     * the image fields.
     */
    public void attachLayout(RelativeLayout rl) {
        layout = rl;
        LayoutInflater.from(activity).inflate(R.layout.layout_room_gift, layout, true);
        giftImage = rl.findViewById(R.id.iv_gift);
        bgImage = rl.findViewById(R.id.iv_gift_bg);
        strikeImage = rl.findViewById(R.id.iv_gift_strike);
        countImage = rl.findViewById(R.id.iv_gift_count);
    }

    /**
     * Passes the full-screen flag and height to the scene controller's setPosterStateAndLayout and
     * to the fight panel. updateSceneState does the same but calls updatePosterState instead.
     */
    public void updateScene(boolean fullScreen, int fullHeight) {
        if (sceneController != null) {
            sceneController.setPosterStateAndLayout(fullScreen, fullHeight);
        }
        if (pkScene != null) {
            pkScene.onRoomLayoutChanged(fullScreen, fullHeight);
        }
    }

    /**
     * Stops the pulse before hiding, so the scale animation does not keep running on a gone view.
     */
    public void hide() {
        if (layout != null) {
            stopPulse();
            layout.setVisibility(View.GONE);
        }
    }

    public PkNewManager getSceneController() {
        return sceneController;
    }

    /**
     * Parses dataJson as a nested JSON string, and a missing or empty value makes the JSONObject
     * constructor throw JSONException to the caller. Subtype 1 updates the result panel text, 6
     * shows the panel, 3 hides it with notification and 2 releases it. Any other subtype is
     * ignored.
     */
    public void handlePkUpdate(JSONObject event) throws JSONException {
        int subtype = event.optInt("subtype");
        String dataJson = event.optString("dataJson");
        JSONObject dataObject = new JSONObject(dataJson);
        int fromRoomId = 0;
        String nickname = "";
        // Keeps the last pkItems entry whose roomId differs from this room. With own room 10 and
        // items for rooms 10 and 22, fromRoomId becomes 22 along with that entry's nickName. If
        // every entry is this room, 0 and an empty nickname are passed on. A missing pkItems array
        // throws.
        if (subtype == 1 || subtype == 6) {
            int selfRoomId = activity.getRoomId();
            JSONArray userArray = dataObject.getJSONArray("pkItems");
            for (int i = 0; i < userArray.length(); i++) {
                if (userArray.getJSONObject(i).optInt("roomId") != selfRoomId) {
                    fromRoomId = userArray.getJSONObject(i).optInt("roomId");
                    nickname = userArray.getJSONObject(i).optString("nickName");
                }
            }
        }
        switch (subtype) {
            case 1:
                resultPanel.updateText(fromRoomId, nickname);
                break;
            case 3:
                resultPanel.hideAndNotify();
                break;
            case 2:
                resultPanel.release();
                break;
            case 6:
                resultPanel.show(fromRoomId, nickname);
                break;
            default:
                break;
        }
    }

    /**
     * When PkEventParser.parse returns null nothing happens, including the EventBus posts.
     * Subtypes 1 and 8 post START_PK and subtype 6 posts STOP_PK before the fight panel is
     * touched. Subtypes not listed are ignored.
     */
    public void handlePkEvent(JSONObject pkInfo) throws JSONException {
        int subtype = pkInfo.optInt("subtype");
        String dataJson = pkInfo.optString("dataJson");
        JSONObject data = new JSONObject(dataJson);
        PkEventParser pkEvent = PkEventParser.parse(data);
        if (pkEvent == null) {
            return;
        }

        switch (subtype) {
            case 1:
                // Player lists are parsed relative to this room's id.
                ArrayList<PKPlayerInfo> players = PKPlayerInfo.parseList(data, activity.getRoomId());
                EventBus.getDefault().post(new PkStateEvent(PkStateEvent.PkStateType.START_PK));
                pkScene.beginRankedMatch(pkEvent, players);
                break;
            case 4:
                ArrayList<PKPlayerInfo> teamPlayers = PKPlayerInfo.parseList(data, activity.getRoomId());
                pkScene.beginTeamMatch(pkEvent, teamPlayers);
                break;
            case 5:
                PKPlayerInfo.parseList(data, activity.getRoomId());
                pkScene.showStageEffect(pkEvent);
                break;
            case 6:
                EventBus.getDefault().post(new PkStateEvent(PkStateEvent.PkStateType.STOP_PK));
                pkScene.hidePanel();
                break;
            case 7:
                ArrayList<PKPlayerInfo> rankPlayers = PKPlayerInfo.parseList(data, activity.getRoomId());
                pkScene.refreshRanking(pkEvent, rankPlayers, true);
                break;
            case 8:
                EventBus.getDefault().post(new PkStateEvent(PkStateEvent.PkStateType.START_PK));
                ArrayList<PKPlayerInfo> statusPlayers = PKPlayerInfo.parseList(data, activity.getRoomId());
                pkScene.handlePkEvent(pkEvent, statusPlayers);
                break;
            case 12:
                pkScene.updateProgress(pkEvent);
                break;
            case 13:
                // The current countdown is cancelled before the new one is started from the event.
                pkScene.cancelCountdown();
                pkScene.startSingleCountdown(pkEvent);
                break;
        }
    }

    /**
     * Forwards the raw message to the scene controller without reading its subtype.
     */
    public void onSceneMessage(JSONObject message) {
        if (sceneController != null) {
            sceneController.handleMessage(message);
        }
    }

    /**
     * Subtype 1 shows and fills the overlay, subtype 2 hides it, and any other subtype does
     * nothing. The click listener captures fuid and sends it with the gift.
     */
    public void showGiftEffect(JSONObject info, final int fuid) {
        if (layout == null) {
            return;
        }
        int subtype = info.optInt("subtype");
        if (subtype == 1) {
            layout.setVisibility(View.VISIBLE);
            startPulse();
            final int scene = info.optInt("scene");
            final int giftId = info.optInt("giftId");
            final int giftTplId = info.optInt("giftTplId");
            final int giftNum = info.optInt("giftNum");
            // The gift image URL is built from giftId, while the count, background and strike
            // images come straight from the message.
            String giftUrl = AppConfig.getGiftUrl(Integer.toString(giftId));
            String countPic = info.optString("countPic");
            String bg = info.optString("bg");
            String strikePic = info.optString("strikePic");
            ImageUtils.loadImageFromView(giftUrl, giftImage);
            ImageUtils.loadImageFromView(countPic, countImage);
            ImageUtils.loadImageFromView(bg, bgImage);
            ImageUtils.loadImageFromView(strikePic, strikeImage);
            // Each subtype-1 message replaces this listener, so a tap sends the gift from the
            // latest message. If checkBindAndPay returns true the tap is dropped; otherwise the
            // gift is sent with flag 1.
            bgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity.checkBindAndPay()) {
                        return;
                    }
                    sendGift(scene, giftId, giftTplId, giftNum, fuid, 1);
                }
            });
        } else if (subtype == 2) {
            stopPulse();
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the scene controller gets a release call here; the fight and result panels do not.
     */
    public void release() {
        if (sceneController != null) {
            sceneController.release();
        }
    }

    /**
     * Hides the fight and result panels and stops the scene controller. onStop runs the same three
     * steps.
     */
    public void onPause() {
        if (pkScene != null) {
            pkScene.hidePanel();
        }
        if (sceneController != null) {
            sceneController.onStop();
        }
        if (resultPanel != null) {
            resultPanel.hide();
        }
    }

    public void onStop() {
        if (pkScene != null) {
            pkScene.hidePanel();
        }
        if (sceneController != null) {
            sceneController.onStop();
        }
        if (resultPanel != null) {
            resultPanel.hide();
        }
    }

    /**
     * Ignores the call while a request is outstanding. Posts the six values as JSON to the room's
     * sendGift path, so room 42 gives v2/yrooms/42/sendGift before lookupValue resolves it.
     */
    public final void sendGift(final int scene, final int giftId, final int giftTplId, final int giftNum, final int fuid, final int flag) {
        if (sending) {
            return;
        }
        sending = true;
        RequestParams2 params = new RequestParams2();
        params.putInt("giftId", giftId);
        params.putInt("giftTplId", giftTplId);
        params.putInt("giftNum", giftNum);
        params.putInt("fuid", fuid);
        params.putInt("scene", scene);
        params.putInt("flag", flag);
        ResponseParser parser = new ResponseParser(1);
        String url = String.format("v2/yrooms/%d/sendGift", activity.getRoomId());
        String requestUrl = HttpRequestTask.lookupValue(url, 1);
        new HttpRequestTask(requestUrl, params, parser, activity).sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask requestTask, Object result) {
                // Cleared before the result is checked, so any finished request, successful or
                // not, allows the next send.
                sending = false;
                if (result instanceof JSONObject) {
                    JSONObject data = (JSONObject) result;
                    int statuscode = data.optInt("statuscode");
                    String message = data.optString("message");
                    JSONObject resultData = data.optJSONObject("data");
                    // Success needs statuscode 0 and a data object. The overlay is then hidden,
                    // and a non-zero money value replaces the room's balance; a zero value leaves
                    // it unchanged.
                    if (statuscode == 0 && resultData != null) {
                        stopPulse();
                        layout.setVisibility(View.GONE);
                        int money = resultData.optInt("money");
                        if (money != 0) {
                            activity.roomBaseInfo.setMoney(money);
                        }
                    } else if (statuscode == -4031035 || statuscode == -4031036) {
                        showGiftConfirm(scene, giftId, giftTplId, giftNum, fuid, message);
                    } else if (statuscode == -300 || statuscode == -310) {
                        // These codes open the first-recharge dialog with the server message.
                        FirstRechargeDialog.newInstance(message).showInTopActivity();
                    } else {
                        // Any other code, including 0 without a data object, shows the server
                        // message as a toast. A result that is not a JSONObject shows nothing.
                        Utils.showToastDefault(message);
                    }
                }
            }
        });
    }

    /**
     * The server message becomes the dialog body, and the cancel button only closes the dialog.
     */
    public final void showGiftConfirm(final int scene, final int giftId, final int giftTplId, final int giftNum, final int fuid, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_confirm, (dialog, which) -> onConfirmSend(scene, giftId, giftTplId, giftNum, fuid, dialog, which))
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    private void onConfirmSend(int scene, int giftId, int giftTplId, int giftNum, int fuid, android.content.DialogInterface dialog, int which) {
        // Rapid repeated confirms are dropped here, and the sending flag catches any that get past
        // while a request is outstanding.
        if (Utils.isRapidClick()) {
            return;
        }
        sendGift(scene, giftId, giftTplId, giftNum, fuid, 2);
    }

    /**
     * Ends a running previous set first, so two sets do not drive the scale at once. Both axes go
     * from 1 to 1.1 and back forever. The set's 700 ms duration applies to each child, so each
     * grow or shrink takes 700 ms.
     */
    public final void startPulse() {
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.end();
        }
        ValueAnimator scaleX = ObjectAnimator.ofFloat(layout, View.SCALE_X, 1f, 1.1f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        ValueAnimator scaleY = ObjectAnimator.ofFloat(layout, View.SCALE_Y, 1f, 1.1f);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator = new AnimatorSet();
        pulseAnimator.setDuration(700);
        pulseAnimator.play(scaleX).with(scaleY);
        pulseAnimator.start();
    }

    /**
     * Ends the set only while it runs; a null or already ended set is left as it is.
     */
    public final void stopPulse() {
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.end();
        }
    }

    public void updateSceneState(boolean fullScreen, int fullHeight) {
        if (sceneController != null) {
            sceneController.updatePosterState(fullScreen, fullHeight);
        }
        if (pkScene != null) {
            pkScene.onRoomLayoutChanged(fullScreen, fullHeight);
        }
    }
}
