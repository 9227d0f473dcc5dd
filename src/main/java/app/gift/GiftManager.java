/*
 * Holds the state behind a live room's gift panel: who receives gifts, which gift, bag item or
 * coupon is selected, and the gift lists grouped by tab. loadDelight stores room gift data on the
 * activity and then calls loadResourceVersion. ResourceVersionCallback then leads to
 * loadResources, which rebuilds giftsByTab, tabList and mainTabs. fetchCoupons fills propGifts and
 * then runs a bag reload, which refills bagGifts and categoryGifts through applyBagGiftsAsync.
 * selectGift records a choice and marks item states, and sendGift posts it through sendBagGift or
 * sendNormalGift, which push the new balance to the panel. release cancels tracked send requests
 * and detaches the handler and panel.
 */
package app.gift;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.enmoli.core.util.JsonUtil;
import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.chatroom.ChatRoomActivity;
import com.alsania.domain.WalletInfoResponse;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.GiftBagBean;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.bean.GiftTabBean;
import com.alsania.show.bean.Res;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.bean.UserBean;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.show.utils.GiftCountAndUserView;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import app.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.GiftUtils;
import app.response.ApiConstants;
import roomdialog.FirstRechargeDialog;
import task.LoadingDialogHelper;
import live.room.events.BagMoneyEvent;
import live.room.events.RoomUiEvent;

public class GiftManager {
    public String bannerImg;
    /**
     * The room screen this manager reads and writes: anchor, roomInfo, roomBaseInfo, cache, paused
     * and getRoomId are all used directly.
     */
    public TelraFenActivity activity;
    /**
     * Set to null by release; most response handlers check it before pushing balance or selection
     * changes.
     */
    public ShowPanelCallback panel;
    public GiftListener listener;
    /**
     * bannerUrl and bannerImg are written only by loadMoney, from a successful wallet response.
     */
    public String bannerUrl;
    public boolean isUserCharged;
    /**
     * Chosen in the constructor from the activity subtype and passed to FirstRechargeDialog when a
     * send fails with -300 or -310.
     */
    public boolean isChatRoom;
    /**
     * Cleared at the end of refreshReceiver.
     */
    public boolean refreshPending;
    /**
     * Guard for fetchCoupons, so only one coupon request is in flight at a time.
     */
    public boolean bagLoading;
    /**
     * Guard for loadMoney, cleared when the wallet response arrives, whether it succeeded or
     * failed.
     */
    public boolean moneyLoading;

    // 选中态
    public boolean isBagGift;
    /**
     * -1 means no bag gift is selected, and applyBagGiftsAsync only tries to restore a selection
     * when this is not -1.
     */
    public int selectedSlot;
    /**
     * String id of the selected bag gift, compared with GiftBean.getGiftid() after each bag
     * reload; "-1" when nothing is selected.
     */
    public String selectedGiftId;
    /**
     * Count left of the selected bag gift. It is -1 after a non-bag selection or a vanished bag
     * gift, and 0 after resetSelection, so hasEnoughGift then fails for any positive count.
     */
    public int giftNum;
    /**
     * selectedTab and selectedPage are reset to -1 together with the bag selection when the
     * selected bag gift disappears.
     */
    public int selectedTab;
    public int selectedPage;
    /**
     * propUrl, propName, gameCode and deadline describe the last selected "道具" item and are set
     * only on that branch of selectGift.
     */
    public String propUrl;
    public String propName;
    public int gameCode;
    public long deadline;
    /**
     * Price string copied from the selected GiftBean; reset to "0" when a vanished bag selection
     * is cleared.
     */
    public String price;
    public String priceText;
    /**
     * Numeric id of the selected gift, sent as "giftId" and matched against string ids by building
     * ("" + giftId).
     */
    public int giftId;

    // 数据集合
    public LinkedHashMap giftsByTab;
    /**
     * Holds "收藏" mapped to the bagGifts list and "道具" mapped to the propGifts list. These are the
     * same instances, so later changes to those lists show through here.
     */
    public LinkedHashMap categoryGifts;
    /**
     * One GiftTabBean for each category with status 1 or 2, plus a trailing "收藏" entry, all
     * rebuilt by loadResources.
     */
    public ArrayList tabList;
    public ArrayList mainTabs;
    /**
     * Bag contents, cleared and refilled by applyBagGiftsAsync after each bag request.
     */
    public ArrayList bagGifts;
    /**
     * Coupons parsed by fetchCoupons; their ids join couponId and expireTime.
     */
    public ArrayList propGifts;

    /**
     * Rebuilt by initReceivers with the anchor as its only entry.
     */
    public ArrayList receiverList;
    public int anchorUid;
    public String anchorNickname;
    /**
     * Overwritten with anchorUid at the start of every sendGift and sent as "fuid" when a single
     * receiver is addressed.
     */
    public int receiverUid;



    // UI 线程异步
    public Handler uiHandler;

    // 缓存 Context
    public Context context;

    // 送礼参数
    public int giftTplId;
    /**
     * Name of the last non-prop gift passed to selectGift.
     */
    public String giftTag;
    public int sendCount;

    /**
     * Seeds each selection field with its "nothing selected" value (-1, "-1", 0 or empty) and
     * allocates empty collections before any request can fill them.
     */
    public GiftManager(TelraFenActivity activity, ShowPanelCallback panel) {
        this.giftId = 0;
        this.giftNum = 0;
        this.selectedSlot = -1;
        this.selectedGiftId = "-1";
        this.giftTplId = 0;
        this.sendCount = 1;
        this.gameCode = -1;
        this.deadline = -1;
        this.propUrl = "";
        this.propName = "";
        this.selectedTab = -1;
        this.selectedPage = -1;
        this.priceText = "0";

        this.isChatRoom = false;
        this.giftsByTab = new LinkedHashMap();
        this.categoryGifts = new LinkedHashMap();
        this.tabList = new ArrayList();
        this.mainTabs = new ArrayList();
        this.bagGifts = new ArrayList();
        this.receiverList = new ArrayList();
        this.propGifts = new ArrayList();
        // 在主线程创建 Handler
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Once release has nulled uiHandler, a message already being dispatched is dropped
                // here.
                if (uiHandler != null) {
                    handleMessage2(msg.what, msg.obj, msg.arg1);
                }
            }
        };

        this.activity = activity;
        // Activities of any other type keep the false default.
        if (activity instanceof PullStreamActivity) {
            isChatRoom = false;
        } else if (activity instanceof ChatRoomActivity) {
            isChatRoom = true;
        }
        this.panel = panel;
        this.context = activity.getApplicationContext();
    }

    /** Loads the coupons, then reloads the bag and selects the given position. */
    public void loadCouponsThenRefreshTab(final int position) {
        fetchCoupons(new Runnable() {
            @Override
            public void run() { refreshBagAfterSelect(position); }
        });
    }

    /** Loads the coupons, then reloads the bag for the given category. */
    public void loadCouponsThenRefreshCategory(final String type) {
        fetchCoupons(new Runnable() {
            @Override
            public void run() { refreshBagCategory(type); }
        });
    }

    /** Loads the user's coupons into the prop list, then runs onDone. */
    public void fetchCoupons(final Runnable onDone) {
        // While a request is in flight, this returns without running onDone, so a chained bag
        // refresh is dropped rather than queued.
        if (bagLoading) return;
        bagLoading = true;
        RequestParams2 params = new RequestParams2();
        String url = HttpRequestTask.lookupValue("v2/users/userCoupons", 1);
        HttpRequestTask task = new HttpRequestTask(url, params, new ResponseParser(1), activity);
        task.sendGet(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask hrt, Object in) {
                // The flag is cleared before parsing, so a malformed response cannot leave later
                // fetches blocked.
                bagLoading = false;
                if (in instanceof JSONObject) {
                    JSONObject json = (JSONObject) in;
                    int statusCode = json.optInt("statuscode", -1);
                    // On a non-zero status or a non-JSON result, propGifts keeps its old contents,
                    // but onDone still runs.
                    if (statusCode == 0) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            JSONArray entities = data.optJSONArray("entities");
                            // propGifts is replaced only when "data" is present; an empty or
                            // missing "entities" array leaves it empty.
                            propGifts.clear();
                            if (entities != null && entities.length() > 0) {
                                for (int i = 0; i < entities.length(); i++) {
                                    GiftBean item = new GiftBean();
                                    JSONObject entity = entities.optJSONObject(i);
                                    // The joined id keeps the same coupon with different expiries
                                    // as separate entries; for example couponId "12" with
                                    // expireTime 3600 gives "12_3600". updateSelectionState
                                    // matches props against this value.
                                    item.setGiftid(entity.optString("couponId") + "_" + entity.optString("expireTime"));
                                    item.setPrice(entity.optString("price"));
                                    item.setName(entity.optString("name"));
                                    item.setGiftNum(entity.optInt("num"));
                                    item.setNote(entity.optString("note"));
                                    item.setOriginalUrl(entity.optString("image"));
                                    item.setExpireNum(entity.optInt("expireNum"));
                                    item.setgameCode(entity.optInt("gameCode"));
                                    item.setExpireTime(entity.optLong("expireTime"));
                                    // The deadline is expireTime added to the current epoch
                                    // seconds, so expireTime is used as seconds remaining: 3600 at
                                    // now = 1,000,000 gives 1,003,600.
                                    long nowTime = System.currentTimeMillis() / 1000;
                                    item.setDeadline(entity.optLong("expireTime") + nowTime);
                                    propGifts.add(item);
                                }
                            }
                        }
                    }
                }
                // Runs on every completion, success or failure, so the follow-up bag reload always
                // happens once a request was actually started.
                onDone.run();
            }
        });
    }

    /** Handles the room delight response: bubbles, received gift money and room gifts. */
    private void onDelightLoaded(HttpRequestTask httpRequestTask, Object in) {
        if (in instanceof JSONObject) {
            JSONObject response = (JSONObject) in;
            // Room fields are updated only for status 0, but the event post and the resource
            // reload below run for any JSON response.
            if (response.optInt("statuscode", -1) == 0) {
                JSONObject jsonObjects = response.optJSONObject("data");
                if (jsonObjects != null) {
                    JSONArray lights = jsonObjects.optJSONArray("bubbles");
                    // A missing or empty "bubbles" array leaves the previous bubbles on roomInfo.
                    if (lights != null && lights.length() > 0) {
                        ArrayList lightArrayList = new ArrayList();
                        for (int i = 0; i < lights.length(); i++) {
                            RoomInfo.Bubble bubble = new RoomInfo.Bubble();
                            JSONObject jsonObject = lights.optJSONObject(i);
                            bubble.show = jsonObject.optInt("show");
                            bubble.type = jsonObject.optInt("type");
                            bubble.refId = jsonObject.optInt("refId");
                            bubble.countDown = jsonObject.optInt("countDown");
                            bubble.bg = jsonObject.optString("bg");
                            lightArrayList.add(bubble);
                        }
                        activity.roomInfo.setBubbles(lightArrayList);
                    }
                    activity.lastTimestamp = jsonObjects.optLong("rcvGiftMoney");
                    // Must be stored before loadResourceVersion runs, because loadResources merges
                    // userRoomGiftInfo into each enabled category's list.
                    activity.roomInfo.userRoomGiftInfo = GiftBean.jsonToList(jsonObjects.optJSONArray("roomGifts"));
                }
            }
            // Posted after the room fields are written, so subscribers handling GET_EXTRA_INFO see
            // the new balance data.
            org.greenrobot.eventbus.EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.GET_EXTRA_INFO));
            // 更新本地缓存的礼物数据
            loadResourceVersion();
        }
    }

    /**
     * Notified when a send fails with -300 or -310, and when applyBagGiftsAsync clears a vanished
     * bag selection.
     */
    public interface GiftListener {
        void onGiftsUpdated();
    }

    public void setListener(GiftListener listener) {
        this.listener = listener;
    }

    /**
     * If the activity has no anchor, the previous anchorUid and nickname (initially 0 and null)
     * are still added, so receiverList always ends with exactly one entry.
     */
    public void initReceivers() {
        AnchorBean anchor = activity.anchor;
        if (anchor != null) {
            this.anchorUid = anchor.getAnchor_uid();
            this.anchorNickname = activity.anchor.getAnchor_nickname();
        }
        // Reset to 0 here; sendGift sets it to anchorUid before each send.
        this.receiverUid = 0;
        receiverList.clear();

        UserBean userBean = new UserBean();
        userBean.setUid(anchorUid);
        userBean.setNickname(anchorNickname);
        receiverList.add(userBean);
    }

    /**
     * After an anchor change, drops the first receiver when its uid no longer matches the anchor,
     * then points receiverUid at the current anchor. It does not insert a new entry for the
     * anchor.
     */
    public void refreshReceiver() {
        if (receiverList.size() > 0) {
            if (activity.anchor != null) {
                int firstReceiverUid = ((UserBean) receiverList.get(0)).getUid();
                AnchorBean anchor = activity.anchor;
                int anchor_uid = anchor.getAnchor_uid();

                if (firstReceiverUid != anchor_uid) {
                    receiverList.remove(0);
                }
            }
        }

        if (activity.anchor != null) {
            this.anchorNickname = activity.anchor.getAnchor_nickname();
            this.receiverUid = activity.anchor.getAnchor_uid();
        }

        refreshPending = false;
    }

    /**
     * When the provider has no data lists yet, refreshAndgetVersion is called before the local
     * version is read. That version is handed to ResourceVersionCallback, which compares it with
     * the server's and ends in loadResources.
     */
    public void loadResourceVersion() {
        final DefaultResourceProvider provider = DefaultResourceProvider.getInstance();
        if (provider.getResourceMap().getDataLists() == null) {
            provider.refreshAndgetVersion(ShowSelfApp.getInstance2().getApplicationContext());
        }
        long version = provider.getResourceMap().getVersion();
        provider.getRsVersion(context, new ResourceVersionCallback(this, provider, version));
    }
    /**
     * Disposes the subscriptions collected from sendBagGift and sendNormalGift, empties the
     * main-thread queue and nulls uiHandler so late messages are ignored. It also clears panel, so
     * callbacks that check it skip their UI updates.
     */
    public void release() {
        // 释放所有未完成的 Disposable
        disposables.dispose();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);  // 移除所有消息和回调
            uiHandler = null;
        }
        panel = null;
    }

    /**
     * After dispose, RxJava's CompositeDisposable disposes anything added to it at once, so a
     * request subscribed after release is cancelled immediately.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /** Clears the selection states and resets the bag slot and count. */
    public void resetSelection() {
        // clearStates zeroes bag and tab items only; prop item states are left as they are.
        clearStates();
        selectedSlot = -1;
        giftNum = 0;
    }

    /** Selects a gift cell: stores the selection fields, then marks the selected item. */
    public void selectGift(String type, int giftId, String imgURL, String giftName,
                           boolean isBagGift, int slot, String selectedGiftIDstr, int giftNum, GiftBean giftBean) {
        // A "道具" pick stores only the prop fields and leaves giftId, isBagGift and price
        // untouched, so a later sendGift still sends the last non-prop gift.
        if (type.equals("道具")) {
            gameCode = giftBean.getGameCode();
            deadline = giftBean.getDeadline();
            propUrl = imgURL;
            propName = giftName;
        } else {
            if (isBagGift) {
                this.selectedSlot = slot;
                this.selectedGiftId = selectedGiftIDstr;
                this.giftNum = giftNum;
            } else {
                this.selectedSlot = -1;
                this.selectedGiftId = "-1";
                // For non-bag gifts giftNum becomes -1, so hasEnoughGift(1) fails at its first
                // check, because 1 > -1.
                this.giftNum = -1;
            }
            this.isBagGift = isBagGift;
            this.giftTag = giftName;
            this.giftId = giftId;
            this.price = giftBean.getPrice();
        }
        // Runs after the fields are stored, because updateSelectionState reads isBagGift to decide
        // how items are marked.
        updateSelection(type, giftId, imgURL);
    }

    //================================ 发送礼物逻辑 =========================================

    public final void handleMessage2(Object... message) {
        // Loading dialogs are dismissed for every message, even when the map is null.
        Utils.hideLoadingDialog(activity);
        LoadingDialogHelper.dismiss(activity);
        int resultCode = (Integer) message[0];
        HashMap<String, Object> resultMsg = (HashMap<String, Object>) message[1];
        if (resultMsg != null) {
            int code = (Integer) resultMsg.get(ApiConstants.statusCodeKey);
            String msg = (String) resultMsg.get(ApiConstants.messageKey);
            switch (resultCode) {
                case 20004:
                    // Within 20004 only action 33 is handled; any other action leaves state
                    // unchanged.
                    if (((Integer) resultMsg.get("action")).intValue() == 33) {
                        if (code == 0) {
                            Log.e("GiftModel", "refresh: hashMap = " + ShowSelfApp.gson.toJson(resultMsg));
                            // 获得余额，设置余额
                            if (resultMsg.containsKey("money")) {
                                int money = (Integer) resultMsg.get("money");
                                if (activity.roomBaseInfo != null) {
                                    activity.roomBaseInfo.setMoney(money);
                                }
                            }
                            // These locals shadow the fields of the same name; isBagGift, giftId
                            // and the selection fields are not changed here.
                            boolean isBagGift = (Boolean) resultMsg.get("isBackpackGift");
                            int giftId = (Integer) resultMsg.get("giftId");
                            // -1 is passed to panel.onSelected when the map has no
                            // "giftIdToBeSelected".
                            int giftIdToBeSelected = -1;
                            if (resultMsg.containsKey("giftIdToBeSelected")) {
                                giftIdToBeSelected = (Integer) resultMsg.get("giftIdToBeSelected");
                            }
                            if (panel != null) {
                                panel.onSelected(isBagGift, (String) resultMsg.get("type"), giftIdToBeSelected);
                            }
                        } else {
                            Utils.showToast(context, msg);
                        }
                    }
                    break;
                case 20006:
                    if (code == 0) {
                        int money = (Integer) resultMsg.get("money");
                        // A negative money value skips the balance update. A bag gift then reloads
                        // the bag with refresh true, so applyBagGiftsAsync restores or clears the
                        // previous bag selection.
                        if (money >= 0 && panel != null) {
                            panel.onSwitch(money);
                        }

                        // 请求背包的接口
                        boolean isBackPackGift = (boolean) resultMsg.get("isBackpackGift");
                        if (isBackPackGift) {
                            int giftId = (Integer) resultMsg.get("giftId");
                            loadBag("default", true, giftId);
                        }

                    } else if (code == -300 || code == -310) {
                        listener.onGiftsUpdated();
                        FirstRechargeDialog.newInstanceForRoom(msg,isChatRoom).showInTopActivity();
                    } else if (code == -301) {
                        showRetryDialog(msg);
                    } else if (code == -302) {
                        showErrorDialog(msg);
                    } else {
                        Utils.showToast(context, msg);
                    }
                    break;
            }
        }
    }

    /**
     * Zeroes the state of every bag item and every tab item; propGifts is not touched.
     */
    public void clearStates() {
        for (GiftBean item : (ArrayList<GiftBean>)bagGifts) {
            item.setState(0);
        }
        Iterator it = giftsByTab.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            ArrayList<GiftBean> items = (ArrayList<GiftBean>) pair.getValue();
            for (GiftBean item : items) {
                item.setState(0);
            }
        }
    }

    public final void sendBagGift(HashMap<String, Object> params) {
        // The id is captured before the request, so the bag reload after success uses the gift
        // that was sent even if the selection changes while the request is in flight.
        final int giftId = this.giftId;
        String url = String.format("v2/yrooms/%s/sendBagGift", (Integer) activity.getRoomId());
        RequestManager.sendJavaPostRequest(url, params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResp resp) {
                        if (code == 0) {
                            // 更新余额
                            Res gift = ShowSelfApp.gson.fromJson(resp.data, Res.class);
                            if(gift!=null){
                                if(panel!=null) {
                                    panel.onSwitch(gift.getGifts().getMoney());
                                }
                            }
                            // With refresh true, applyBagGiftsAsync marks the sent gift again with
                            // its new count, or clears the selection when the gift has left the
                            // bag.
                            loadBag("default", true, giftId);
                        } else if (code == -300 || code == -310) {
                            listener.onGiftsUpdated();
                            FirstRechargeDialog.newInstanceForRoom(msg,isChatRoom).showInTopActivity();
                        } else if (code == -301) {
                            showRetryDialog(msg);
                        } else if (code == -302) {
                            showErrorDialog(msg);
                        } else if (code == -161012) {
                            // -161012 shows a fixed message instead of the server text.
                            Utils.showToast(context, "礼物数量不足，送礼失败");
                        } else {
                            Utils.showToast(context, msg);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Recorded so that release can cancel the request.
                        disposables.add(d);
                    }
                });
    }

    public final void showRetryDialog(String msg) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.u2)
                .setMessage(msg)
                .setNegativeButton(R.string.h2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rapid repeat taps are ignored, so panel.onDismiss2 runs once per
                        // deliberate tap.
                        if (Utils.isRapidClick()) {
                            return;
                        }
                        if(panel!=null) {
                            panel.onDismiss2();
                        }
                    }
                })
                .setPositiveButton(R.string.i2, null).show();
    }

    public final void showErrorDialog(String msg) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.u2)
                .setMessage(msg)
                .setNegativeButton(R.string.f2, null).show();
    }

    /**
     * type and refresh go to panel.onSelected, and id and refresh go to applyBagGiftsAsync. The
     * panel is notified on any code-0 response, even when the bag body does not parse.
     */
    public void loadBag(String type, boolean refresh, int id) {
        RequestManager.sendJavaGetRequest("v2/yrooms/bag", Collections.<String, Object>emptyMap()).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResp resp) {
                if (code == 0) {
                    GiftBagBean bagBean = GiftBagBean.from(resp.data);
                    if (bagBean != null) {
                        // The long balance is narrowed to int for roomBaseInfo.
                        activity.roomBaseInfo.setMoney((int) bagBean.getMoney());
                        ArrayList gifts = GiftUtils.buildGiftsWithBags(bagBean.getBag());
                        applyBagGiftsAsync(gifts, refresh, id);
                    }
                    if (panel != null) {
                        panel.onSelected(refresh, type, 0);
                    }
                } else {
                    Utils.showToast(context, msg);
                }
            }
        });
    }
    private void refreshBagCategory(final String type) {
        // refresh false makes applyBagGiftsAsync skip restoring a previous bag selection.
        loadBag(type, false,0);
    }
    private void refreshBagAfterSelect(final int position) {
        loadBagForTab(position);
    }

    /**
     * Same bag request as loadBag, but always without restoring a selection; the tab position is
     * forwarded to panel.onSelected with an empty type.
     */
    public final void loadBagForTab(final int position) {
        RequestManager.sendJavaGetRequest("v2/yrooms/bag", Collections.<String, Object>emptyMap()).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResp resp) {
                if (code == 0) {
                    GiftBagBean bagBean = GiftBagBean.from(resp.data);
                    if (bagBean != null) {
                        activity.roomBaseInfo.setMoney((int) bagBean.getMoney());
                        ArrayList gifts = GiftUtils.buildGiftsWithBags(bagBean.getBag());
                        applyBagGiftsAsync(gifts, false, 0);
                    }
                    if (panel != null) {
                        panel.onSelected(false, "", position);
                    }
                } else {
                    Utils.showToast(context, msg);
                }
            }
        });
    }


    public boolean hasEnoughGift(int sendGiftCount) {

        // The count must fit both the stored giftNum and the matching bag entry; e.g. sendGiftCount 3
        // with giftNum 5 but an entry count of 2 returns false.
        if (sendGiftCount > giftNum) {
            return false;
        }

        // Bag ids are strings converted with AppConfig.toIntegerOrZero before being compared with
        // giftId. The first matching entry whose count covers the request returns true.
        for (int i = 0; i < bagGifts.size(); i++) {
            if (AppConfig.toIntegerOrZero(((GiftBean) bagGifts.get(i)).getGiftid()).intValue() == giftId) {
                if (sendGiftCount <= ((GiftBean) bagGifts.get(i)).getGiftNum()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void sendGift(int num) {
        // 更新receiveUid
        receiverUid = anchorUid;

        // giftTplId 为0时默认赋值 1029
        if (giftTplId == 0) {
            giftTplId = 1029;
        }

        // In this branch the receivers come from panel.getItems() and go out as "receiveUserList",
        // with "allSeatFlag" 1 while the panel is showing. The other branch sends a single "fuid".
        if (activity.paused) {
            // 拼接userList
            List<Long> idList = panel.getItems();
            if (GiftUtils.isNullOrEmpty(idList)) {
                String tips = "请点击头像选择收礼嘉宾";
                Utils.showToastDefault(tips);
                // 关闭连击
                org.greenrobot.eventbus.EventBus.getDefault().post(new RoomUiEvent(RoomUiEvent.Action.HIDE_COMBO));
                // With no receivers chosen, no request is made; the combo is hidden and the method
                // returns.
                return;
            }
            JSONArray jsonArray = new JSONArray();
            for (Long userId : idList) {
                jsonArray.put(userId);
            }

            if (isBagGift) {
                HashMap dict = new HashMap();
                dict.put("receiveUserList", jsonArray);
                dict.put("allSeatFlag", panel.isShowing() ? 1 : 0);
                dict.put("giftId", giftId);
                dict.put("giftTplId", giftTplId);
                // The count is clamped to at least 1: num 0 or -5 both send 1.
                dict.put("giftNum", Math.max(num, 1));

                sendBagGift(dict);
            } else {
                HashMap dict = new HashMap();
                dict.put("receiveUserList", jsonArray);
                dict.put("allSeatFlag", panel.isShowing() ? 1 : 0);
                dict.put("giftId", giftId);
                dict.put("giftTplId", giftTplId);
                dict.put("giftNum", Math.max(num, 1));
                // Normal gifts carry "flag" 3; bag gifts do not.
                dict.put("flag",3);
                sendNormalGift(dict);
            }
        } else {
            if (isBagGift) {
                HashMap dict = new HashMap();
                dict.put("fuid", receiverUid);
                dict.put("giftId", giftId);
                dict.put("giftTplId", giftTplId);
                dict.put("giftNum", Math.max(num, 1));

                sendBagGift(dict);
            } else {
                HashMap dict = new HashMap();
                dict.put("fuid", receiverUid);
                dict.put("giftId", giftId);
                dict.put("giftTplId", giftTplId);
                dict.put("giftNum", Math.max(num, 1));
                dict.put("flag",3);
                sendNormalGift(dict);
            }
        }
    }

    public final void sendNormalGift(HashMap<String, Object> dict) {
        // Unlike sendBagGift, success only updates the balance and does not reload the bag.
        String url = String.format("v2/yrooms/%s/sendGift", activity.getRoomId());
        RequestManager.sendJavaPostRequest(url, dict)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResp resp) {
                        if (code == 0) {
                            int money = resp.getJsonInt("money");
                            // A negative money value skips the balance update.
                            if (money >= 0 && panel != null) {
                                // 更新余额
                                panel.onSwitch(money);
                            }
                        } else if (code == -300 || code == -310) {
                            listener.onGiftsUpdated();
                            FirstRechargeDialog.newInstanceForRoom(msg,isChatRoom).showInTopActivity();
                        } else if (code == -301) {
                            showRetryDialog(msg);
                        } else if (code == -302) {
                            showErrorDialog(msg);
                        } else {
                            Utils.showToast(context, msg);
                        }
                        // Every non-zero code hides the combo, after the dialog or toast for that
                        // code has been shown.
                        if (code != 0) {
                            // 关闭连击
                            org.greenrobot.eventbus.EventBus.getDefault().post(new RoomUiEvent(RoomUiEvent.Action.HIDE_COMBO));
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }
                });
    }

    /**
     * Runs synchronously on the calling thread. bagGifts is cleared first, and categoryGifts is
     * refreshed only when the new bag is non-empty. Because categoryGifts holds the same bagGifts
     * instance, an empty reload also empties its "收藏" entry.
     */
    public final void applyBagGiftsAsync(ArrayList gifts, boolean showMsg , int id) {
        bagGifts.clear();
        int count = GiftUtils.sizeOf(gifts);
        if (count > 0) {
            bagGifts.addAll(gifts);
            categoryGifts.put("收藏", bagGifts);
            categoryGifts.put("道具", propGifts);
        }

        // 之前有选中的背包礼物
        if (showMsg && selectedSlot != -1) {
            for (int i = 0; i < bagGifts.size(); i++) {
                if (((GiftBean) bagGifts.get(i)).getGiftid().equals(selectedGiftId)) { // 之前选中的背包礼物
                    ((GiftBean) bagGifts.get(i)).setState(1);
                    giftNum = ((GiftBean) bagGifts.get(i)).getGiftNum();

                    categoryGifts.put("收藏", bagGifts);
                    return;
                }
            }
            // 没有找到，即之前选中的那个背包里的没有了，需要清理掉
            if (("" + id).equals(selectedGiftId)) {
                if (panel != null) {
                    panel.onRefresh();
                }
            }
            isBagGift = false;
            selectedSlot = -1;
            selectedGiftId = "-1";
            giftNum = -1;
            giftId = 0;
            price = "0";
            selectedTab = -1;
            selectedPage = -1;

            // The listener is notified only after every selection field has been reset.
            listener.onGiftsUpdated();
        }
    }

    public void updateSelection(String type, int giftId, String imgURL) {
        // Uses noRefresh false, so items change only their state and not their count.
        updateSelectionState(type, giftId, imgURL, false, 0);
    }
    public void updateSelectionState(String type, int giftId, String imgURL, boolean noRefresh, int size) {
        // Props are matched by comparing imgURL with each coupon's composite id; only propGifts
        // changes on this branch.
        if (type.equals("道具")) {
            for (GiftBean item : (ArrayList<GiftBean>)this.propGifts) {
                item.setState(imgURL.equals(item.getGiftid()) ? 1 : 0);
            }
            return;
        } else {
            // 全部礼物逻辑
            for (GiftBean item : (ArrayList<GiftBean>)bagGifts) {
                // Bag items are marked only while a bag gift is selected.
                item.setState(isBagGift && ("" + giftId).equals(item.getGiftid()) ? 1 : 0);
            }
            Iterator it = giftsByTab.entrySet().iterator();
            while(it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();
                // Only the tab named by type marks its item with matching id. For giftId 57 in tab
                // "A", "57" in "A" gets state 1 and a "57" in any other tab gets 0. With a bag
                // selection, every tab item is zeroed.
                if(!isBagGift && ((String)pair.getKey()).equals(type)){
                    ArrayList<GiftBean> items = (ArrayList<GiftBean>)pair.getValue();
                    for(GiftBean item : items){
                        if(noRefresh){
                            // With noRefresh, setStatusAndNum also writes size into every item of
                            // the tab.
                            item.setStatusAndNum(("" + giftId).equals(item.getGiftid()) ? 1 : 0, size);
                        }else{
                            item.setState(("" + giftId).equals(item.getGiftid()) ? 1 : 0);
                        }
                    }
                } else{
                    ArrayList<GiftBean> items = (ArrayList<GiftBean>)pair.getValue();
                    for(GiftBean item : items){
                        item.setState(0);
                    }
                }
            }
        }
    }

    //================================ 礼物源数据处理逻辑 =========================================

    public final void loadResources(DefaultResourceProvider rs) {
        // Reads "giftCategories", "gifts" and "stampCategoryDefs" from the provider's current data
        // lists, so these must already be loaded.
        final Map<String, List<Map<String, Object>>> dataLists = rs.getResourceMap().getDataLists();
        List<Map<String, Object>> categories = dataLists.get("giftCategories");
        List<Map<String, Object>> source = dataLists.get("gifts");
        List<GiftBean> normalList = new ArrayList<>();
        if (GiftUtils.sizeOf(source) > 0) {
            for (Map<String, Object> v : source) {
                // Each raw map is re-serialised through Gson into a GiftBean; when this list is
                // non-empty it takes priority over the raw source maps below.
                normalList.add(ShowSelfApp.gson.fromJson(ShowSelfApp.gson.toJson(v), GiftBean.class));
            }
        }

        List<Map<String, Object>> blur = dataLists.get("stampCategoryDefs");

        if(blur != null && blur.size() >0){
            //按照展示顺序排序
            Collections.sort(blur, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareDisplayOrder((Map<String, Object>) lhs, (Map<String, Object>) rhs);
                }
                private int compareDisplayOrder(Map<String, Object> lhs, Map<String, Object> rhs) {
                    // displayOrder is parsed from its string form, and left - right orders
                    // ascending: 3 against 1 gives 2, so 1 sorts first.
                    Integer left = Integer.valueOf(lhs.get("displayOrder").toString());
                    Integer right = Integer.valueOf(rhs.get("displayOrder").toString());
                    if(!left.equals(right))
                    {
                        return left - right;
                    }
                    return 0;
                }
            });

            String blurJson = JsonUtil.toJson(blur);
            try {
                JSONArray jsonArray = new JSONArray(blurJson);
                List<Map<String, Object>> stampJsons = dataLists.get("stampDefs");
                // The stamp cache is rebuilt from scratch; categories whose status is not 1 get no
                // entry.
                activity.cache.clear();
                for (int i = 0; i< jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    String tabName = jsonObject.optString("name");
                    int categoryId = jsonObject.optInt("categoryId");
                    int status = jsonObject.optInt("status");
                    if (status == 1) {//列表界面只显示启用状态的贴纸礼物
                        if (activity.cache != null) {
                            activity.cache.put(tabName, GiftBean.stampJsonToBean(categoryId,stampJsons));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(categories != null && categories.size() >0) {
            //按照展示顺序排序
            Collections.sort(categories, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareDisplayOrder((Map<String, Object>) lhs, (Map<String, Object>) rhs);
                }

                private int compareDisplayOrder(Map<String, Object> lhs, Map<String, Object> rhs) {
                    Integer left = Integer.valueOf(lhs.get("displayOrder").toString());
                    Integer right = Integer.valueOf(rhs.get("displayOrder").toString());
                    if (!left.equals(right)) {
                        return left - right;
                    }
                    return 0;
                }
            });
            String jsonCategories = JsonUtil.toJson(categories);
            try {
                // All four collections are cleared together, but only when categories exist;
                // otherwise the previous tabs stay in place.
                giftsByTab.clear();
                tabList.clear();
                categoryGifts.clear();
                mainTabs.clear();

                JSONArray jsonArray = new JSONArray(jsonCategories);
                for (int i = 0; i< jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    String tabName = jsonObject.optString("name");
                    int categoryId = jsonObject.optInt("categoryId");
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        ArrayList<GiftBean> giftItems = new ArrayList<>();

                        // Room-specific gifts from onDelightLoaded whose category matches come
                        // first in the tab, each with its templates attached. jsonToBean2 or
                        // jsonToBean then adds catalogue gifts and returns the tab's dateline.
                        ArrayList<GiftBean> userRoomGiftInfoList = activity.roomInfo.userRoomGiftInfo;
                        if (userRoomGiftInfoList != null) {
                            for (int j = 0; j < userRoomGiftInfoList.size(); j++) {
                                GiftBean userRoomGiftInfoItem = userRoomGiftInfoList.get(j);
                                if (userRoomGiftInfoItem.category == categoryId) {
                                    // 更新 giftItems
                                    userRoomGiftInfoItem.setTpls(GiftCountAndUserView.findConfigList(false, userRoomGiftInfoItem.getGiftidInt(), userRoomGiftInfoItem.getPrice()));
                                    giftItems.add(userRoomGiftInfoItem);
                                }
                            }
                        }

                        // 更新普通礼物
                        // 从两个源里面取，优先取新的数据源
                        long dateline = GiftUtils.sizeOf(normalList) > 0
                                ? GiftBean.jsonToBean2(categoryId, normalList, giftItems)
                                : GiftBean.jsonToBean(categoryId, source, giftItems);
                        // 更新相应的集合
                        giftsByTab.put(tabName, giftItems); // 各个类型礼物的集合
                        // 增加到显示在列表中的礼物
                        tabList.add(new GiftTabBean(tabName, dateline, categoryId)); // 显示列表数据
                    } else if (status == 2) {
                        // Status 2 builds a tab from clones of every sendable gift in the whole
                        // catalogue, regardless of category, sorted by GiftBean's natural order.
                        ArrayList<GiftBean> cloneList = new ArrayList<GiftBean>();
                        List<GiftBean> giftBeanList = com.annimon.stream.Stream.of(normalList)
                                .filter(item -> isSendableGift(item)).collect(com.annimon.stream.Collectors.toList());
                        for (GiftBean item : giftBeanList) {
                            cloneList.add(item.cloneBean());
                        }
                        Collections.sort(cloneList);

                        // 找到最新的dateline
                        long dateline = 0;
                        // The tab's dateline is the latest shelfDateline among those gifts: 100,
                        // 250 and 180 give 250. With no sendable gifts it stays 0.
                        if (GiftUtils.sizeOf(giftBeanList) > 0) {
                            for (GiftBean item : giftBeanList) {
                                long tmpDate = item.shelfDateline;
                                if (tmpDate > dateline) {
                                    dateline = tmpDate;
                                }
                            }
                        }
                        giftsByTab.put(tabName, cloneList); // 各个类型礼物的集合
                        // 增加到显示在列表中的礼物
                        tabList.add(new GiftTabBean(tabName, dateline, categoryId)); // 显示列表数据
                    }
                }
                // 收藏放在最后
                tabList.add(new GiftTabBean("收藏", 0, 8888));

                // mainTabs always ends with these two entries, after the "收藏" tab has been
                // appended to tabList.
                mainTabs.add(new GiftTabBean("礼物", 0, 8888));
                mainTabs.add(new GiftTabBean("道具" ,0, 8888));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Templates are reloaded even when there are no categories.
        GiftCountAndUserView.loadGiftTemplates();
    }

    /*
    判断礼物是否可以加入到供送礼
     */
    public static boolean isSendableGift(GiftBean item) {
        // 判断礼物状态
        if (item.getGiftType() != 1 || item.getStatus() != 1 || item.getIsTest() == 1) { //普通礼物, 剔除停用的礼物及测试礼物
            return false;
        }
        // For example giftType 1, status 1 and isTest 0 returns true; changing any one of them
        // returns false.
        return true;
    }

    /**
     * Checks "收藏" first, then tabs in display order, and returns the first tab whose list contains
     * the id. With no match it falls back to the first tab's name, or "推荐" when tabList is empty.
     */
    public String findTabOfGift(int giftId) {
        // 优先检测收藏分类的 tab
        ArrayList<GiftBean> items = categoryGifts.get("收藏") != null ? (ArrayList<GiftBean>) categoryGifts.get("收藏") : new ArrayList<GiftBean>();
        for (GiftBean item : items) {
            if (("" + giftId).equals(item.getGiftid())) {
                return "收藏";
            }
        }

        // 检测礼物列表的 tab
        Iterator it = giftsByTab.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            String key = (String) pair.getKey();
            ArrayList<GiftBean> tabItems = (ArrayList<GiftBean>) pair.getValue();
            if (tabItems != null) {
                for (GiftBean gift : tabItems) {
                    if (("" + giftId).equals(gift.getGiftid())) {
                        return key;
                    }
                }
            }
        }

        return tabList.size() > 0 ? ((GiftTabBean) tabList.get(0)).getTabName() : "推荐";
    }

    public void loadDelight() {
        RequestParams2 params = new RequestParams2();
        // The room id is formatted with %d, and the response is handled by onDelightLoaded, which
        // goes on to reload the gift resources.
        String url = HttpRequestTask.lookupValue(String.format("v2/yrooms/%d/delight", activity.getRoomId()), 1);
        HttpRequestTask task = new HttpRequestTask(url, params, new ResponseParser(1), activity);
        task.sendGet(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask hrt, Object in) {
                onDelightLoaded(hrt, in);
            }
        });
    }

    public void loadMoney() {
        if (moneyLoading) return;
        moneyLoading = true;
        RequestParams2 params = new RequestParams2();
        String url = HttpRequestTask.lookupValue("v2/users/money", 1);
        WalletInfoResponse model = new WalletInfoResponse();
        HttpRequestTask task = new HttpRequestTask(url, params, model, activity);
        task.sendGet(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask hrt, Object in) {
                // The flag is cleared before the result is checked, so a failed request does not
                // block later ones.
                moneyLoading = false;
                // The result is a HashMap because WalletInfoResponse parses the response.
                HashMap<String, Object> dict = (HashMap<String, Object>) (in);
                int code = (Integer) dict.get(ApiConstants.statusCodeKey);
                String msg = (String) dict.get(ApiConstants.messageKey);
                if (code == ApiConstants.resultSuccess) {
                    int money = (Integer) dict.get("money");
                    // isUserCharged and the banner fields are updated only on success; on failure
                    // they keep their last values.
                    isUserCharged = (Boolean) dict.get("isUserCharged");
                    bannerUrl = (String) dict.get("bannerUrl");
                    bannerImg = (String) dict.get("bannerImg");
                    if (panel != null) {
                        panel.onSwitch(money);
                    }
                } else {
                    Utils.showToastDefault(msg);
                }
            }
        });
    }

}
