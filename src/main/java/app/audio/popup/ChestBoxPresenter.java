/*
 * Builds the treasure-chest popup. It splits the item list given to the constructor into three
 * RecyclerView lists (page, native and game) by each item's category, code key and local settings.
 * Taps are routed to toggles, web pages, scheme routes, room actions or mini-game downloads.
 * EventBus delivery is tied to the popup's root view, so download progress and completion events
 * arrive only while that view is attached to a window. Anchor-notification requests go out through
 * the activity with the handler field, and handleCallback applies their results to the activity's
 * counter and to the remembered selectedItem.
 */
package app.audio.popup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.live.R;
import com.alsania.accountswitch.SJAccountSwitchManager;
import com.alsania.domain.UserInfo2;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;

import app.adapter2.BoxItemAdapter;
import app.dialog2.RoomModeDialog;
import app.chatroom2.ChatRoomAction;
import app.download.GameDownloadManager;
import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.LoginPrefs;
import app.util.SchemeRouter;
import app.AppConfig;
import statistics.BoxStatistics;
import statistics.EffectStatistics;
import tracking.ClickElement;
import task.RequestTask;
import task.LoadingDialogHelper;
import live.room.events.BagMoneyEvent;
import live.room.events.BoxEvent;
import live.room.events.DownloadEvent;
import live.room.events.PosterEvent;
import live.room.events.VisibilityEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 宝箱弹窗逻辑处理类（Presenter）。
 * 负责 RecyclerView 适配/事件、游戏下载进度、EventBus 订阅、点击处理与业务回调。
 */
public class ChestBoxPresenter {
    /**
     * Owning screen. It supplies the room ID and flags such as busy, paused, counter and
     * hasPermission, and it is used for dialogs, URL opening and request dispatch.
     */
    public TelraFenActivity activity;
    /**
     * Application context taken from the activity in the constructor. It is used for inflation,
     * toasts and request dispatch, while dialogs are built on the activity itself.
     */
    public Context context;
    public RoomActionPresenter listener;
    /**
     * Raw list of BoxItemBean passed to the constructor. classifyItems reads it and changes each
     * item's displayState in place; the list itself is never displayed.
     */
    public ArrayList initialItems;
    public UserInfo2 userInfo;
    public LoginPrefs preferences;
    public View rootView;
    public BoxItemAdapter nativeAdapter;
    public BoxItemAdapter pageAdapter;
    public BoxItemAdapter gameAdapter;
    /**
     * Backing lists for the three adapters. They are final, so the adapters keep the same
     * instances, and initViews clears them before refilling so repeated calls do not duplicate
     * entries.
     */
    public final ArrayList nativeItems = new ArrayList();
    public final ArrayList pageItems = new ArrayList();
    public final ArrayList gameItems = new ArrayList();
    /**
     * Item of the anchor-notification entry (code key 5). It is remembered before the request so
     * handleCallback can update its displayState when the response arrives, and it must be set
     * before that callback runs.
     */
    public BoxItemBean selectedItem;
    // 当前主播ID（用于开播提醒相关请求）
    public int anchorUid;
    // 接口回调
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            Object[] objs = {msg.what, msg.obj, msg.arg1};
            handleCallback(objs);
        }
    };
    /**
     * Room options fixed at construction. isHost gates code keys 31 and 32, isRoomEffectOn sets
     * key 32's state, isModeSwitchable gates key 33, and roomMode, sessionId and isPlayingGame
     * feed the mode dialog.
     */
    public boolean isHost;
    public boolean isRoomEffectOn;
    public boolean isModeSwitchable;
    public int roomMode;
    public long sessionId;
    public boolean isPlayingGame;

    /**
     * Captures the room flags and loads the current user and the shared LoginPrefs once. userInfo
     * is a snapshot whose user ID keys every per-user preference read and write below. No views
     * are built here; createView does that.
     */
    public ChestBoxPresenter(TelraFenActivity activity, ArrayList arrayList, RoomActionPresenter listener, boolean isHost, boolean isRoomEffectOn, boolean isModeSwitchable, int roomModel, long sessionId, boolean isPlayingGame) {
        this.activity = activity;
        this.isHost = isHost;
        this.isRoomEffectOn = isRoomEffectOn;
        this.isModeSwitchable = isModeSwitchable;
        this.roomMode = roomModel;
        this.sessionId = sessionId;
        this.isPlayingGame = isPlayingGame;
        context = activity.getApplicationContext();
        userInfo = AppPrefs.loadCurrentUser(context);
        preferences = LoginPrefs.getInstance();
        this.listener = listener;
        this.initialItems = arrayList;
    }

    /**
     * The three click bridges map an adapter position back to its backing list. Native and page
     * taps go to handleItemClick, while game taps go to handleItemAction, which adds the dialog
     * check and download handling.
     */
    private void onNativeItemClick(BaseQuickAdapter adapter,View view,int position){
        BoxItemBean item = (BoxItemBean) nativeItems.get(position);
        handleItemClick(item);
    }

    private void onPageItemClick(BaseQuickAdapter adapter,View view,int position){
        BoxItemBean item = (BoxItemBean) pageItems.get(position);
        handleItemClick(item);
    }

    private void onGameItemClick(BaseQuickAdapter adapter,View view,int position){
        BoxItemBean item = (BoxItemBean) gameItems.get(position);
        handleItemAction(item);
    }
    /**
     * Callback of the clear-gift-value notice dialog. Only a confirmed choice posts the clear
     * action for the room and then asks for the chest popup to be hidden.
     */
    private void onClearGiftConfirmed(boolean confirmed) {
        if (confirmed) {
            EventBus.getDefault().post(ChatRoomAction.createActionType14(activity.getRoomId()));
            EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.HIDE_CHEST_DIALOG));
        }
    }

    /**
     * Redraws the native and page lists whole. The game list is left out because its rows are
     * updated one at a time through notifyItemChanged. The null checks cover calls made before
     * initViews has created the adapters.
     */
    public final void refreshAdapters() {
        if (nativeAdapter != null) {
            nativeAdapter.notifyDataSetChanged();
        }
        if (pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps only enabled items of categories 1, 2 and 4, resets each to displayState 1 and then
     * applies the rule for its code key; for the toggles, 2 means the feature is on. Items are
     * appended in input order. Example: an enabled category 2 item with code key 12, while gift
     * effects are on, ends with displayState 2 in nativeItems.
     */
    public final void classifyItems() {
        if (initialItems != null && initialItems.size() > 0) {
            for (int i = 0; i < initialItems.size(); i++) {
                int codeKey = ((BoxItemBean) initialItems.get(i)).codeKey;
                boolean enabled = ((BoxItemBean) initialItems.get(i)).enabled;
                BoxItemBean item = (BoxItemBean) initialItems.get(i);
                item.displayState = 1;
                // enabled为false时，不显示，无需添加到列表。
                if (enabled) {
                    // 只显示分类1、2、4。
                    int category = item.category;
                    if (category == 1 || category == 2 || category == 4) {
                        // Any code key without a case here is shown unconditionally through the
                        // default branch.
                        switch (codeKey) {
                            case 1:
                                // 开播中或paused时不显示。
                                if (activity.busy || activity.paused) {
                                    break;
                                } else {
                                    addToCategory(item);
                                    break;
                                }
                            case 5:
                                // 开播提醒：开播中不显示，否则按订阅状态显示。
                                if (!activity.busy){
                                    // Here the mapping is inverted compared with the toggles.
                                    // Subscribed (counter 1) gives displayState 1 and not
                                    // subscribed (counter 0) gives 2, matching what handleCallback
                                    // writes; any other counter value leaves the reset value 1.
                                    if (activity.counter == 1){
                                        item.displayState = 1;
                                    }else if (activity.counter == 0){
                                        item.displayState = 2;
                                    }
                                    addToCategory(item);
                                }
                                break;
                            case 10:
                                // 游客不可见；开播中直接显示，否则按用户权限或消费值判断。
                                if (!LoginPrefs.isVisitorLogin()){
                                    if (!activity.busy){
                                        // Outside a live broadcast, the item needs the rank
                                        // privilege or an activity lastTimestamp strictly above
                                        // the configured spend threshold; a value equal to the
                                        // threshold is not enough.
                                        if (userInfo.hasRankPrivilege() || activity.lastTimestamp > AppConfig.getRoomRankShowSpendMoney()){
                                            addToCategory(item);
                                        }
                                    }else {
                                        addToCategory(item);
                                    }
                                }
                                break;
                            case 12:
                                // 按礼物特效开关显示。
                                if (preferences.isGiftEffectEnabled(userInfo.getUserId())) {
                                    item.displayState = 2;
                                    addToCategory(item);
                                } else {
                                    item.displayState = 1;
                                    addToCategory(item);
                                }
                                break;
                            case 13:
                                // 按进场特效开关显示。
                                if (preferences.isEnterRoomEffectEnabled(userInfo.getUserId())) {
                                    item.displayState = 2;
                                    addToCategory(item);
                                } else {
                                    item.displayState = 1;
                                    addToCategory(item);
                                }
                                break;
                            case 24:
                                // 按直播间海报开关显示。
                                boolean posterEnable = preferences.isPosterEnabled(userInfo.getUserId());
                                if (posterEnable) {
                                    item.displayState = 2;
                                    addToCategory(item);
                                } else {
                                    item.displayState = 1;
                                    addToCategory(item);
                                }
                                break;
                            case 1061:
                                // 按本地保存的奖励状态显示。
                                if (preferences.isNewbieRewardDue(userInfo.getUserId())) {
                                    item.displayState = 1;
                                    addToCategory(item);
                                } else {
                                    item.displayState = 2;
                                    addToCategory(item);
                                }
                                break;
                            case 26:
                                // 按飞屏开关显示。
                                boolean hasPermission = activity.hasPermission;
                                if (hasPermission) {
                                    item.displayState = 2;
                                    addToCategory(item);
                                } else {
                                    item.displayState = 1;
                                    addToCategory(item);
                                }
                                break;
                            case 31:
                                // 清空收礼值仅主播可见
                                if (isHost){
                                    addToCategory(item);
                                }
                                break;
                            case 32:
                                // 仅主播可见，按开关状态显示
                                if (isHost){
                                    if (isRoomEffectOn){
                                        item.displayState = 2;
                                    }else {
                                        item.displayState = 1;
                                    }
                                    addToCategory(item);
                                }
                                break;
                            case 33:
                                // Shown only when mode switching was allowed at construction;
                                // displayState stays at the reset value 1.
                                if (isModeSwitchable){
                                    addToCategory(item);
                                }
                                break;
                            default:
                                addToCategory(item);
                                break;
                        }
                    }
                }
            }
        }
    }
    /**
     * Category 1 goes to the page list, 2 to the native list and 4 to the game list. Any other
     * category is dropped without notice, and classifyItems already filters those out.
     */
    public final void addToCategory(BoxItemBean item){
        if (item.category == 1){
            pageItems.add(item);
        }else if (item.category == 2){
            nativeItems.add(item);
        }else if(item.category == 4){
            gameItems.add(item);
        }
    }

    /**
     * Asks for confirmation before unsubscribing. Only the positive button sends request 20004
     * with action 35 for the current room and anchorUid, and its result comes back through handler
     * to handleCallback.
     */
    public final void showUnsubscribeDialog() {
        (new AlertDialog.Builder(activity))
                .setTitle(R.string.unsubscribe_title)
                .setMessage("您确定要取消订阅主播" + activity.anchor.getAnchor_nickname() + "的开播通知吗？")
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which){
                        HashMap map = new HashMap();
                        map.put("roomid", activity.getRoomId());
                        map.put("fuid", anchorUid);
                        map.put("action", 35);
                        RequestTask task = new RequestTask(20004, map);
                        activity.addTask(task, context, handler);
                    }
                }
                ).setNegativeButton(R.string.cancel, null).show();
    }

    public View createView() {
        rootView = View.inflate(context,R.layout.chest_box2_popup,null);
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(ChestBoxPresenter.this);
            }
            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(ChestBoxPresenter.this);
            }
        });
        initViews();
        return rootView;
    }

    /**
     * Does nothing when the activity has no roomBaseInfo. The lists then stay empty and the
     * adapters stay null, so findGameIndex returns -1 and the event handlers never touch
     * gameAdapter. The first anchor's UID is stored for the notification requests.
     */
    public final void initViews() {
        if (activity.roomBaseInfo != null) {
            AnchorBean ab = activity.roomBaseInfo.getAnchors().get(0);
            anchorUid = ab.getAnchor_uid();
            RecyclerView nativeBoxRv = rootView.findViewById(R.id.rv_native_box);
            RecyclerView pageBoxRv = rootView.findViewById(R.id.rv_page_box);
            RecyclerView gameBoxRv = rootView.findViewById(R.id.rv_game_box);

            TextView tv1Header = rootView.findViewById(R.id.tv_native_box_title);
            TextView tv2Header = rootView.findViewById(R.id.tv_page_box_title);
            TextView tv3Header = rootView.findViewById(R.id.tv_game_box_title);
            tv1Header.setText(AppConfig.getTreasureBoxItemName3());
            tv2Header.setText(AppConfig.getTreasureBoxItemName1());
            tv3Header.setText(AppConfig.getTreasureBoxItemName2());
            // Clearing before classifyItems prevents duplicates. markDownloadStates runs on the
            // game items before the adapters are created, so the first render already reflects
            // their download state.
            nativeItems.clear();
            pageItems.clear();
            gameItems.clear();
            classifyItems();
            GameDownloadManager.getInstance().markDownloadStates(gameItems);
            nativeAdapter = new BoxItemAdapter(activity, R.layout.chest_box_item, nativeItems);
            pageAdapter = new BoxItemAdapter(activity, R.layout.chest_box_item, pageItems);
            gameAdapter = new BoxItemAdapter(activity, R.layout.chest_box_item, gameItems);
            nativeBoxRv.setAdapter(nativeAdapter);
            pageBoxRv.setAdapter(pageAdapter);
            gameBoxRv.setAdapter(gameAdapter);
            nativeAdapter.setOnItemClickListener((adapter,view,position) -> onNativeItemClick(adapter,view,position));
            pageAdapter.setOnItemClickListener((adapter,view,position) -> onPageItemClick(adapter,view,position));
            gameAdapter.setOnItemClickListener((adapter,view,position) -> onGameItemClick(adapter,view,position));
        }
    }

    /**
     * Progress event for a game download: args[0] is the game code as a string and args[1] an
     * Integer progress. A matching row is forced into the downloading state (1) and redrawn alone;
     * codes not in the game list are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(BoxEvent eventbusBoxMsg) {
        String gameCode = (String) eventbusBoxMsg.args[0];
        int downloadIndex = findGameIndex(gameCode);
        if (downloadIndex >= 0) {
            BoxItemBean item = (BoxItemBean) gameItems.get(downloadIndex);
            if (item != null) {
                int progress = (Integer) eventbusBoxMsg.args[1];
                item.downloadState = 1;
                item.progress = progress;
                gameAdapter.notifyItemChanged(downloadIndex);
            }
        }
    }

    /**
     * Ignored entirely when Utils.isRapidClick reports a rapid click. Otherwise the click is
     * reported to statistics first and then dispatched on item.type, which must be non-null
     * because equals is called on it. Types other than NativeCode, H5Page and Refer do nothing
     * after the report.
     */
    public void handleItemClick(BoxItemBean item) {
        if (!Utils.isRapidClick()) {
            ClickElement clickElement = null;
            BoxStatistics.reportItemClick(activity.getRoomId(), item.codeKey);
            if (item.type.equals("NativeCode")) {
                int codeKey = item.codeKey;
                // Each toggle below reads the current preference, reports the new state, saves the
                // opposite value and sets displayState to 2 for on or 1 for off, then redraws.
                // Turning gift or entry effects off also asks the activity to drop animations of
                // that kind first.
                if (codeKey == 5) {
                    selectedItem = item;
                    toggleAnchorNotify();
                } else if (codeKey == 12) {
                    // 礼物特效
                    if (preferences.isGiftEffectEnabled(userInfo.getUserId())) {
                        // 点击前为开启，关闭特效
                        activity.removeAnimationAndNotify(1);
                        clickElement = ClickElement.GiftEffect;
                        reportEffectState(clickElement, false);
                        preferences.setGiftEffect(userInfo.getUserId(), false);
                        Utils.showToast(context, "已成功关闭礼物特效");
                        item.displayState = 1;
                        refreshAdapters();
                    } else {
                        // 点击前为关闭，开启特效。
                        clickElement = ClickElement.GiftEffect;
                        reportEffectState(clickElement, true);
                        preferences.setGiftEffect(userInfo.getUserId(), true);
                        Utils.showToast(context, "已成功开启礼物特效");
                        item.displayState = 2;
                        refreshAdapters();
                    }
                } else if (codeKey == 13) {
                    // 进场特效
                    if (preferences.isEnterRoomEffectEnabled(userInfo.getUserId())) {
                        // 点击前为开启状态，关闭特效
                        activity.removeAnimationAndNotify(2);
                        clickElement = ClickElement.EnterRoomEffect;
                        reportEffectState(clickElement, false);
                        preferences.setEnterRoomEffect(userInfo.getUserId(), false);
                        Utils.showToastDefault("已成功关闭进场特效");
                        item.displayState = 1;
                        refreshAdapters();
                    } else {
                        clickElement = ClickElement.EnterRoomEffect;
                        reportEffectState(clickElement, true);
                        preferences.setEnterRoomEffect(userInfo.getUserId(), true);
                        Utils.showToastDefault("已成功开启进场特效");
                        item.displayState = 2;
                        refreshAdapters();
                    }
                } else if (codeKey == 24) {
                    // 直播间海报。
                    boolean posterEnabled = preferences.isPosterEnabled(userInfo.getUserId());
                    if (posterEnabled){
                        Toast.makeText(activity, "已成功关闭直播间海报", Toast.LENGTH_SHORT).show();
                        clickElement = ClickElement.Poster;
                        reportEffectState(clickElement, false);
                        preferences.setPosterShown(userInfo.getUserId(), false);
                        EventBus.getDefault().post(new PosterEvent(PosterEvent.PosterEventType.CHANGE_POSTER_STATE));
                        item.displayState = 1;
                        refreshAdapters();
                    }else {
                        Toast.makeText(activity, "已成功开启直播间海报", Toast.LENGTH_SHORT).show();
                        clickElement = ClickElement.Poster;
                        reportEffectState(clickElement, true);
                        preferences.setPosterShown(userInfo.getUserId(), true);
                        EventBus.getDefault().post(new PosterEvent(PosterEvent.PosterEventType.CHANGE_POSTER_STATE));
                        item.displayState = 2;
                        refreshAdapters();
                    }
                } else if (codeKey == 26) {
                    // 飞屏
                    if (activity.hasPermission){
                        clickElement = ClickElement.Alsavan;
                        reportEffectState(clickElement, false);
                        Toast.makeText(activity, "已成功关闭飞屏", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(activity, "已成功开启飞屏", Toast.LENGTH_SHORT).show();
                        clickElement = ClickElement.Alsavan;
                        reportEffectState(clickElement, true);
                    }
                    // The flag is flipped first, and everything after it uses the new value: the
                    // saved preference, displayState and the visibility event. For example, false
                    // before the click becomes true, is saved as true and gives displayState 2.
                    activity.hasPermission = !activity.hasPermission;
                    LoginPrefs.getInstance().setAlsavanShown(userInfo.getUserId(),
                            activity.hasPermission);
                    if (activity.hasPermission) {
                        item.displayState = 2;
                    }else {
                        item.displayState = 1;
                    }
                    EventBus.getDefault().post(new VisibilityEvent(VisibilityEvent.VisibilityType.SET_VISIBILITY));
                    refreshAdapters();
                } else if (codeKey == 31){
                    // 清空麦上的收礼值
                    Context ctx = activity;
                    String title = null;
                    String desc = "确定要清空麦上的收礼值吗？";
                    String negativeText = activity.getString(R.string.cancel);
                    int negColor = activity.getResources().getColor(R.color.dialog_negative_text);
                    String positiveText = "确定";
                    int posColor = activity.getResources().getColor(R.color.dialog_positive_text);
                    // The title is passed as null, and onClearGiftConfirmed receives the user's
                    // choice; nothing is cleared until it is called with true.
                    Utils.createNoticeDialog(ctx, title, desc, negativeText, negColor,
                            positiveText, posColor,
                            this::onClearGiftConfirmed, true);
                } else if (codeKey == 32){
                    // displayState 1 (switch off) posts action 15 and 2 posts action 16. The
                    // item's state is not changed here, and the popup is hidden in both cases.
                    if (item.displayState == 1){
                        EventBus.getDefault().post(ChatRoomAction.createActionType15(activity.getRoomId()));
                    }else if (item.displayState == 2){
                        EventBus.getDefault().post(ChatRoomAction.createActionType16(activity.getRoomId()));
                    }
                    EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.HIDE_CHEST_DIALOG));
                } else if (codeKey == 33){
                    // 切换模式
                    if (isPlayingGame){
                        Utils.showToastDefault("当前正在游戏中，不可切换模式。");
                    }else {
                        RoomModeDialog.Companion.create(roomMode, activity.getRoomId(), sessionId).showFragment(activity.getSupportFragmentManager());
                    }
                    EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.HIDE_CHEST_DIALOG));
                } else if (codeKey == 5135){
                    //多账号登录
                    openAccountSwitch();
                } else {
                    // Code keys not handled above are passed to the listener unchanged.
                    listener.handleAction(codeKey);
                }
            } else if (item.type.equals("H5Page")) {
                // Any exception from opening the page is printed and swallowed. This also skips
                // the visibility change and the 1061 bookkeeping that follow it.
                try {
                    activity.openUrl(item.url);
                    listener.onVisibilityChanged(false);
                    if (item.codeKey == 1061){
                        // 打开后清除红点并记录状态
                        item.displayState = 2;
                        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.HIDE_CHEST_BOX_MINE_DOT));
                        preferences.setNewbieRewardToday(userInfo.getUserId());
                        refreshAdapters();
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            } else if (item.type.equals("Refer")){
                // 页面refer
                try{
                    // A URL that does not resolve to an intent is ignored without notice.
                    Intent intent = SchemeRouter.parseIntent(item.url, activity);
                    if(intent != null){
                        SchemeRouter.dispatchIntent(activity, intent);
                    }
                }catch (Exception ignored){
                    ignored.printStackTrace();
                }
            }
        }
    }


    /**
     * Entry point for game-list taps. Rapid clicks are ignored, and when DialogHelper.showDialog
     * returns true nothing else happens. flag decides whether the listener is told to become
     * visible: H5Page, Refer and unknown types always set it, while Interaction items set it only
     * when handleGameDownload returns true.
     */
    public void handleItemAction(BoxItemBean item) {
        if (!Utils.isRapidClick()) {
            if (DialogHelper.showDialog(activity)){
                return;
            }
            boolean flag = false;
            if (item.type.equals("Interaction")) {
                // 互动游戏处理
                if (item.gameCode == 58) {
                    // Game code 58 also clears the chest red-dot flag.
                    LoginPrefs.getInstance().setChestDot(Boolean.FALSE);
                }
                // The statistics label is the text of the first appearance, or an empty string
                // when the list is null or empty.
                BoxStatistics.reportGameClick(activity.getRoomId(), item.gameCode, item.appearances != null && item.appearances.size() > 0 ?  item.appearances.get(0).text : "");
                flag = handleGameDownload(item);
            }else if ("H5Page".equals(item.type)){
                try{
                    activity.openUrl(item.url);
                }catch (Exception ignored){
                    ignored.printStackTrace();
                }
                flag = true;
            } else if (item.type.equals("Refer")){
                String url = item.url;
                SchemeRouter.routeUri(activity, url);
                flag = true;
            }else {
                flag = true;
            }
            if (flag) {
                listener.onVisibilityChanged(true);
            }
        }
    }

    /**
     * Drives the download states 0 (not downloaded), 1 (downloading) and 2 (downloaded). State 0
     * starts a download unless another game is showing and returns false; 1 is ignored; 2 launches
     * or resumes the game and returns true. Example: an item in state 0 with no game showing is
     * set to 1, its row is redrawn and the download starts, and the DownloadEvent handler later
     * moves it to 2 or back to 0.
     */
    public final boolean handleGameDownload(BoxItemBean item) {
        boolean flag = false;
        switch (item.downloadState) {
            case 0:
                if (activity.isGameShowing){
                    Utils.createNoticeDialog(activity,
                            Utils.getStringById(R.string.prompt_title),
                            "您还有游戏未结束！",
                            null, 0,
                            Utils.getStringById(R.string.confirm),
                            activity.getResources().getColor(R.color.game_dialog_positive_text), null,
                            true);
                } else {
                    // 未下载.
                    item.downloadState = 1;
                    gameAdapter.notifyItemChanged(gameItems.indexOf(item));
                    GameDownloadManager.getInstance().downloadBoxItem(item, activity.getRoomId());
                }
                flag = false;
                break;
            case 1:
                // 下载中，不处理。
                flag = false;
                break;
            case 2:
                // 已下载，拉起小游戏。
                if (activity.isGameShowing) {
                    // The same game is only minimised, so it is resumed through an event; any
                    // other running game blocks the launch with a notice.
                    if (activity.lastGameId == item.gameCode){
                        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.RESUME_MINIMIZED_GAME));
                    } else {
                        Utils.createNoticeDialog(activity,
                                Utils.getStringById(R.string.prompt_title),
                                "您还有游戏未结束！",
                                null, 0,
                                Utils.getStringById(R.string.confirm),
                                activity.getResources().getColor(R.color.game_dialog_positive_text), null,
                                true);
                    }
                } else {
                    // The popup is dismissed before the game starts.
                    listener.dismissBoxPopup();
                    activity.startSmallHostGm(item.gameCode);
                }
                flag = true;
                break;
            default:
                flag = true;
                break;
        }
        return flag;
    }

    /**
     * Runs on every request result, and both loading indicators are hidden first, even when the
     * result carries no status map. Only request 20004 is handled, where the action echoed in the
     * response picks the branch; actions other than 34 and 35 change nothing. Example: action 34
     * with status code 0 sets counter to 1 and selectedItem.displayState to 1, the same values
     * classifyItems derives for a subscribed state. Status code and action are unboxed, so both
     * must be present.
     */
    public final void handleCallback(Object... objs) {
        Utils.hideLoadingDialog(activity);
        LoadingDialogHelper.dismiss(activity);
        int id = (Integer) objs[0];
        HashMap status = (HashMap) objs[1];
        if (status != null) {
            int statusCode = (Integer) status.get(ApiConstants.statusCodeKey);
            String statusMsg = (String) status.get(ApiConstants.messageKey);
            if (id == 20004) {
                int action = (Integer) status.get("action");
                if (action != 34) {
                    if (action == 35) {
                        if (statusCode == 0) {
                            // 取消开播提醒成功
                            reportEffectState(ClickElement.Notification, false);
                            Utils.showToast(context, "关闭主播提醒成功");
                            // 将本地刷新
                            activity.counter = 0;
                            // 修改对应item的displayState
                            selectedItem.displayState = 2;
                            // 刷新adapter
                            refreshAdapters();
                        } else {
                            Utils.showToast(context, statusMsg);
                        }
                    }
                } else {
                    // 开通主播提醒
                    if (statusCode == 0) {
                        // 开通主播提醒成功
                        reportEffectState(ClickElement.Notification, true);
                        Utils.showToast(context, "开通主播提醒成功");
                        // 将本地刷新
                        activity.counter = 1;
                        // 修改对应item的displayState
                        selectedItem.displayState = 1;
                        // 刷新adapter
                        refreshAdapters();
                    } else {
                        Utils.showToast(context, statusMsg);
                    }
                }
            }
        }
    }

    /**
     * Completion event for a game download: args[0] is the game code, args[2] whether it succeeded
     * and args[3] the room ID. A success for the current room makes the listener visible, and the
     * matching row moves to state 2 on success or back to 0 on failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(DownloadEvent eventbusDownloadMsg) {
        Object[] args = eventbusDownloadMsg.args;
        boolean showEntranceTab = (Boolean) args[2];
        if (showEntranceTab && (Integer) args[3] == activity.getRoomId()){
            // 当前房间的游戏下载成功时通知
            listener.onVisibilityChanged(true);
        }
        Object[] objs = eventbusDownloadMsg.args;
        String gameCode = (String) objs[0];
        int downloadIndex = findGameIndex(gameCode);
        if (downloadIndex >= 0) {
            BoxItemBean item = (BoxItemBean) gameItems.get(downloadIndex);
            if (item != null) {
                boolean flag = (Boolean) objs[2];
                item.downloadState = flag ? 2 : 0;
                gameAdapter.notifyItemChanged(downloadIndex);
            }
        }
    }

    /**
     * Linear search that compares each item's numeric gameCode as text, so 58 becomes "58". It
     * returns the first matching index, or -1 for a null code, no match or an empty list.
     */
    public final int findGameIndex(String gameCode) {
        int position = -1;
        for (int i = 0; i < gameItems.size(); i++) {
            BoxItemBean box = (BoxItemBean) gameItems.get(i);
            String code = box.gameCode + "";
            if (code.equals(gameCode)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Account switching is refused with a toast while activity.busy is set.
     */
    public void openAccountSwitch(){
        if (activity.busy){
            Utils.showToastDefault("开播中不允许切换账号");
            return;
        }
        SJAccountSwitchManager.toAccountSwitchActivity(activity,false,activity.getRoomId());
    }

    /**
     * When subscribed (counter 1) the user is asked to confirm the unsubscribe; when not
     * subscribed (counter 0) the subscribe request (action 34) is sent at once. Any other counter
     * value does nothing. Both paths share request ID 20004, so handleCallback tells them apart by
     * the action.
     */
    public final void toggleAnchorNotify(){
        if (activity.counter == 1){
            // 现在是订阅状态，点击取消订阅。
            showUnsubscribeDialog();
        }else if (activity.counter == 0){
            // 现在是未订阅状态，点击立即订阅。
            HashMap map = new HashMap();
            map.put("roomid",activity.getRoomId());
            map.put("fuid", anchorUid);
            map.put("action",34);
            RequestTask task = new RequestTask(20004,map);
            activity.addTask(task, context,handler);
        }

    }

    /**
     * Reports a switch's new state together with the current room ID.
     */
    public final void reportEffectState(ClickElement clickElement, boolean flag){
        EffectStatistics.reportSwitch(clickElement, flag, activity.getRoomId());
    }
}
