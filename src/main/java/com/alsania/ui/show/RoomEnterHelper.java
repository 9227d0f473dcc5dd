/*
 * Sends a user into a live room, either as a viewer or to start broadcasting. Each viewer entry
 * method builds an Intent with the room id and source extras and passes it to startEnterRoom.
 * startEnterRoom checks call and voice-room state, then requestEnterRoom fetches room data over
 * HTTP. handleEnterRoomResponse reads the reply's showType and opens ChatRoomActivity for 1 or
 * PullStreamActivity for 2. The broadcast path in startPushStreamRoomInternal does its own request
 * and opens PushStreamActivity or ChatRoomActivity. Both paths share the static entering flag: it
 * is set before a request is sent and cleared in every branch of the reply handling.
 */
package com.alsania.ui.show;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.chatroom.ChatRoomActivity;
import com.alsania.show.bean.RoomInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;

import app.chatroom.OpenFireConnectInstance;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

import app.util.AppPrefs;

import app.im.IMManager;

import live.room.events.AccountEvent;
import live.room.events.AuthEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static members and is never instantiated here; it serves as a namespace for the entry
 * helpers.
 */
public abstract class RoomEnterHelper {
    /**
     * Guards against overlapping room requests. startEnterRoom and startPushStreamRoomInternal
     * return early while it is true. It is a plain static field, shared by the viewer and
     * broadcast paths.
     */
    public static boolean entering = false;

    /**
     * Numeric codes for where a room entry came from. Codes are not in declaration order (50 and
     * 51 sit before 26), so don't rely on ordinal() as the code.
     */
    public enum EnterSource {
        UNKNOWN(-1),
        CHAT_ANCHOR_DETAIL(1),
        ROOM_SCROLL_FORWARD(2),
        ROOM_SCROLL_BACKWARD(3),
        // 全局出轨
        ROOM_GLOBAL_TRACK(4),
        // 二级出轨
        ROOM_SECONDARY_TRACK(5),
        // 超级出轨
        ROOM_SUPER_TRACK(6),
        CRUSH_VALUE(7),
        LEFT_SLIDE_RECOMMENDATION_DIALOG(8),
        EXIT_ROOM_RECOMMENDATION_DIALOG(9),
        // 直播间在线用户点击头像
        CARD_PAGE_ENTER_ROOM(10),
        // 直播间在线用户点击头像上的房管图标
        CARD_PAGE_ROOM_MANAGER(11),
        // 直播间在线用户点击头像上的守护图标
        CARD_PAGE_ROOM_WARD(12),

        PK_NORMAL(13),
        PK_KISS_QUEEN(14),
        PK_FIGHT_THE_LANDLORD(15),

        SEARCH_RECOMMENDATION(16),
        SEARCH_RESULT(17),
        FROM_GAME(18),
        ROOM_CHEST_PAGE_ROOM_MANAGER(19),
        ARMY_THIS_WEEK_ANCHOR(20),
        ARMY_LAST_WEEK_ANCHOR(21),
        ROOM_WEEK_STAR(22),
        BIND_PHONE_PAGE(23),
        ARMY_ASSEMBLE_PAGE(24),
        ARMY_MOMENTS_PAGE(25),

        SHORT_VIDEO_PAGE(50),
        WX_SHORT_VIDEO_PAGE(51),
        ARMY_ASSEMBLE_HISTORY(26),
        SECRET_PERSON_REFRESH_ROOM(27),
        HOME_EXTRA_INTENT(28),
        HOME_FLOATING_PLAYER(29),
        WECHAT_USER_REDIRECT(30),
        CHEST_RECOMMENDED_ANCHOR(31),
        HISTORY_RECORD_ITEM(32),
        // 直播间在线用户点击头像上的粉丝团图标
        CARD_PAGE_FANS_ENTRY(33),
        CARD_PAGE_PRAISE_ENTRY(34),
        CARD_PAGE_FOLLOW_ENTRY(35),
        HOME_FOLLOW_TAB(36),
        VEST_PKG_HALL_ANCHOR_ITEM(37),
        ROOM_GLOBAL_BROADCAST(38),
        PUSH_NOTIFICATION(39),
        ROOM_POSTER_BANNER(40),
        USER_TASK_NOTIFICATION(41),

        // 提示搭讪
        ROOM_ONE_YUAN_KISS_ANCHOR_DIALOG(42),
        // 非房间-全屏 H5 页面
        FULL_SCREEN_H5_PAGE(43),
        // 房间-全屏 H5 页面
        ROOM_FULL_SCREEN_H5_PAGE(44),
        // 房间-半屏 H5 页面
        ROOM_HALF_SCREEN_H5_PAGE(45),
        // 商城-全屏 H5 页面
        STORE_FULL_SCREEN_H5_PAGE(46),
        // 全屏H5充值页面
        FULL_SCREEN_H5_PAGE_RECHARGE(47),
        // 半屏H5充值页面
        ROOM_HALF_SCREEN_H5_PAGE_RECHARGE(48),
        // 左滑推荐
        ROOM_LEFT_SLIDE_PAGE_RECOMMENDATION(49),



        // 排行榜
        RANK_TAB_BASE(800),

        // 首页合成码 900*
        HOME_TAB_BASE(900),
        /**
         * Catch-all code kept last; the 800 and 900 bases above are prefixes that buildCode
         * extends, not final codes on their own.
         */
        PROTOCOL_SOURCE_UNKNOWN(1000),
        ;

        /**
         * Public and not final; getCode returns this same field, and buildCode reads
         * RANK_TAB_BASE.code directly.
         */
        public int code;

        EnterSource(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Returns a fresh array on each call, with all constants in declaration order, so its
         * indices match ordinal().
         */
        public static EnterSource[] allValues(){

            return new EnterSource[]{
                    UNKNOWN
                    ,CHAT_ANCHOR_DETAIL
                    ,ROOM_SCROLL_FORWARD
                    ,ROOM_SCROLL_BACKWARD
                    ,ROOM_GLOBAL_TRACK
                    ,ROOM_SECONDARY_TRACK
                    ,ROOM_SUPER_TRACK
                    ,CRUSH_VALUE
                    ,LEFT_SLIDE_RECOMMENDATION_DIALOG
                    ,EXIT_ROOM_RECOMMENDATION_DIALOG
                    ,CARD_PAGE_ENTER_ROOM
                    ,CARD_PAGE_ROOM_MANAGER
                    ,CARD_PAGE_ROOM_WARD
                    ,PK_NORMAL
                    ,PK_KISS_QUEEN
                    ,PK_FIGHT_THE_LANDLORD
                    ,SEARCH_RECOMMENDATION
                    ,SEARCH_RESULT
                    ,FROM_GAME
                    ,ROOM_CHEST_PAGE_ROOM_MANAGER
                    ,ARMY_THIS_WEEK_ANCHOR
                    ,ARMY_LAST_WEEK_ANCHOR
                    ,ROOM_WEEK_STAR
                    ,BIND_PHONE_PAGE
                    ,ARMY_ASSEMBLE_PAGE
                    ,ARMY_MOMENTS_PAGE
                    ,SHORT_VIDEO_PAGE
                    ,WX_SHORT_VIDEO_PAGE
                    ,ARMY_ASSEMBLE_HISTORY
                    ,SECRET_PERSON_REFRESH_ROOM
                    ,HOME_EXTRA_INTENT
                    ,HOME_FLOATING_PLAYER
                    ,WECHAT_USER_REDIRECT
                    ,CHEST_RECOMMENDED_ANCHOR
                    ,HISTORY_RECORD_ITEM
                    ,CARD_PAGE_FANS_ENTRY
                    ,CARD_PAGE_PRAISE_ENTRY
                    ,CARD_PAGE_FOLLOW_ENTRY
                    ,HOME_FOLLOW_TAB
                    ,VEST_PKG_HALL_ANCHOR_ITEM
                    ,ROOM_GLOBAL_BROADCAST
                    ,PUSH_NOTIFICATION
                    ,ROOM_POSTER_BANNER
                    ,USER_TASK_NOTIFICATION
                    ,ROOM_ONE_YUAN_KISS_ANCHOR_DIALOG
                    ,FULL_SCREEN_H5_PAGE
                    ,ROOM_FULL_SCREEN_H5_PAGE
                    ,ROOM_HALF_SCREEN_H5_PAGE
                    ,STORE_FULL_SCREEN_H5_PAGE
                    ,FULL_SCREEN_H5_PAGE_RECHARGE
                    ,ROOM_HALF_SCREEN_H5_PAGE_RECHARGE
                    ,ROOM_LEFT_SLIDE_PAGE_RECOMMENDATION
                    ,RANK_TAB_BASE
                    ,HOME_TAB_BASE
                    ,PROTOCOL_SOURCE_UNKNOWN
            };
        }

        /**
         * Appends the two indices to the rank base as decimal text. For example, tabIdx 3 and
         * groupIdx 12 give "800" + "03" + "12" = 8000312. "00" only pads to at least two digits,
         * so an index of 100 adds three digits. A negative index formats as "-01", so the text
         * becomes "800-0102", which fails to parse and falls back to 800.
         */
        public static int buildCode(int tabIdx, int groupIdx){
            DecimalFormat df = new DecimalFormat("00");
            String code = RANK_TAB_BASE.code + df.format(tabIdx) + df.format(groupIdx);

            try {
                return Integer.parseInt(code);
            } catch (NumberFormatException e) {
                // Both unparsable text and text too large for an int land here, so the caller gets
                // the bare base code 800.
                return RANK_TAB_BASE.code;
            }
        }
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until it reaches an Activity. It
     * returns null for a null context or a non-wrapper, non-Activity context. The entry methods
     * below call getLocalClassName on the result directly, so they need a context that resolves to
     * an Activity.
     */
    public static Activity getActivity(Context context) {
        if(context == null){
            return null;
        }else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Callback from the voice-room notice dialog in startEnterRoom. On cancel nothing happens, and
     * entering stays as it was, because it was never set for this attempt.
     */
    public static void enterRoomConfirmed(Context context, Intent intent, boolean finish, boolean confirmed){
        if(confirmed){
            requestEnterRoom(context, intent, finish);
        }
    }

    /**
     * Sets entering and posts ENTER_ROOM with the room id, then requests room data with showType
     * fixed at 2. handleEnterRoomResponse is handed the same intent, so extras added there reach
     * the started activity.
     */
    public static void requestEnterRoom(Context context, Intent intent, boolean finish) {
        // Set before the network call so that any startEnterRoom during the request returns at its
        // entering check.
        entering = true;
        int roomId = intent.getIntExtra("roomid", 0);
        EventBus eventBus = EventBus.getDefault();
        eventBus.post(new AccountEvent(AccountEvent.AccountEventType.ENTER_ROOM, roomId));

        RequestParams2 rp = new RequestParams2();
        ResponseParser rhp = new ResponseParser(1);
        // Room id 1234 yields "v2/yrooms/1234/initialRooms?showType=2". A missing "roomid" extra
        // defaults to 0.
        String url = HttpRequestTask.lookupValue(String.format("v2/yrooms/%d/initialRooms?showType=%d", roomId, 2), 1);

        HttpRequestTask hrt = new HttpRequestTask(url, rp, rhp, context);
        hrt.sendJson((task, response) -> handleEnterRoomResponse(intent, context, finish, task, response));
    }

    /**
     * The `finish` argument is used only by the two finishing checks below. This method never
     * finishes the current activity itself.
     */
    public static void handleEnterRoomResponse(Intent intent, Context context, boolean finish, HttpRequestTask httpRequestTask, Object result) {
        if (result instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) result;
            // optInt yields 0 when "statuscode" is absent, so a reply with a data object but no
            // status code is treated as success.
            int code = jsonObject.optInt("statuscode");
            String message = jsonObject.optString("message");

            JSONObject data = jsonObject.optJSONObject("data");
            if (code == 0 && data != null) {
                // A parse that returns null shows the server message and abandons the entry.
                RoomInfo roomInfo = RoomInfo.jsonToBean(data.toString());
                if (roomInfo == null) {
                    Utils.showToastDefault(message);
                    entering = false;
                    return;
                }

                int showType = roomInfo.getShowType();
                // Attached before the checks below, so the caller's intent carries roomInfo even
                // when entry is abandoned.
                intent.putExtra("roomInfo", roomInfo);
                // Any non-empty push media URL makes the room unsupported here: a toast is shown
                // and nothing is started.
                if (!TextUtils.isEmpty(roomInfo.getPushMediaUrl())) {
                    // 旧版app不再支持语音房
                    Utils.showToastById(R.string.verison_not_support_chat_room);
                    entering = false;
                    return;
                }
                // These app-wide flags are set before the finishing checks, so they stay true even
                // if those checks abandon the entry.
                if (showType == 1 || showType == 2) {
                    ShowSelfApp.roomEntered = true;
                    ShowSelfApp.viewerRoomEntered = true;
                }

                // When the current screen is already the target activity type, is finishing, and
                // `finish` was requested, no new activity is started. The same rule applies below
                // for the chat room.
                if (context instanceof PullStreamActivity && showType == 2 && ((PullStreamActivity) context).isFinishing() && finish) {
                    entering = false;
                    return;
                }
                if (context instanceof ChatRoomActivity && showType == 1 && ((ChatRoomActivity) context).isFinishing() && finish) {
                    entering = false;
                    return;
                }
                // showType 1 goes to the chat room. An existing pull-stream activity is finished
                // first, and lateInitCocos is added to the intent.
                if (showType == 1) {
                    intent.setComponent(new ComponentName(context, ChatRoomActivity.class));
                    if (BaseActivity.isPullActivityExist()) {
                        BaseActivity.finishVideoActivity();
                        intent.putExtra("lateInitCocos", true);
                    }
                    context.startActivity(intent);
                } else if (showType == 2) {
                    // Mirror of the branch above: a live chat room activity is finished before the
                    // pull-stream activity starts.
                    intent.setComponent(new ComponentName(context, PullStreamActivity.class));
                    if (BaseActivity.isChatRoomActivityExist()) {
                        BaseActivity.finishVoiceActivity();
                        intent.putExtra("lateInitCocos", true);
                    }
                    context.startActivity(intent);
                } else if (showType == 0) {
                    Utils.showToastDefault("房间类型错误preEnter showType = " + showType);
                } else {
                    Utils.showToastDefault("请升级app体验新的房间玩法 showType = " + showType);
                }

                // Cleared right after startActivity is requested, not when the new activity opens.
                entering = false;
            } else {
                Utils.showToastDefault(message);
                entering = false;
            }
        } else {
            Utils.showToastById(R.string.server_exception);
            entering = false;
        }
    }

    /**
     * Fills the unused extras with defaults: no avatar, no context map, userFrom -1 and
     * userFromUid 0.
     */
    public static void enterRoomWithRoute(Context context, int roomId, int userRoute){
        enterRoomWithExtras(context, roomId, null, null, userRoute, -1, 0);
    }
    public static void enterRoomWithUserFrom(Context context, int roomId, int userFrom, int userFromUid){
        // Passes the UNKNOWN code, -1, as the route.
        enterRoomFrom(context, roomId, EnterSource.UNKNOWN.getCode(), userFrom, userFromUid);
    }
    /**
     * 进入房间带来源站点
     *
     * @param context      当前activity对象
     * @param roomId       房间id
     * @param userRoute    路由
     * @param userFrom     来源
     * @param userFromUid 来源id
    */
    public static void enterRoomFrom(Context context, int roomId, int userRoute, int userFrom, int userFromUid){
        // Unlike enterRoomWithExtras, it adds no bigAvatar or contextMap extras. It always passes
        // finish as true.
        Intent intent = new Intent();
        intent.putExtra("roomid", roomId);
        intent.putExtra("userFrom", userFrom);
        intent.putExtra("userFromUid", userFromUid);
        intent.putExtra("sourceClzName", getActivity(context).getLocalClassName());
        intent.putExtra("userRoute", userRoute);
        startEnterRoom(context, intent, true);
    }

    /**
     * 进入房间的公共入口
     * @param context 当前activity对象
     * @param roomId 房间id
     * @param bigAvatarUrl 大头像url，可为空
     * @param contextMap 上下文参数，不需要传null
     * @param userRoute 路由
     * @param userFrom 来源
     * @param userFromUid 来源id
     */
    public static void enterRoomWithExtras(Context context, int roomId, String bigAvatarUrl, HashMap contextMap, int userRoute, int userFrom, int userFromUid){
        // Null avatar or map values are still put as extras, so the keys exist with null values.
        Intent intent = new Intent();
        intent.putExtra("roomid", roomId);
        intent.putExtra("sourceClzName", getActivity(context).getLocalClassName());
        intent.putExtra("bigAvatar", bigAvatarUrl);
        intent.putExtra("contextMap", contextMap);
        intent.putExtra("userFrom", userFrom);
        intent.putExtra("userFromUid", userFromUid);
        intent.putExtra("userRoute", userRoute);
        startEnterRoom(context, intent, true);
    }

    /**
     * Adds isNoScroll, and passes finishCurrent on as the `finish` flag. It sets no userFrom or
     * userFromUid extras.
     */
    public static void enterRoomWithOptions(Context context, int roomId, String bigAvatarUrl, HashMap contextMap, int userRoute, boolean finishCurrent, boolean noScroll){
        Intent intent = new Intent();
        intent.putExtra("roomid", roomId);
        intent.putExtra("sourceClzName", getActivity(context).getLocalClassName());
        intent.putExtra("bigAvatar", bigAvatarUrl);
        intent.putExtra("contextMap", contextMap);
        intent.putExtra("isNoScroll", noScroll);
        intent.putExtra("userRoute", userRoute);
        startEnterRoom(context, intent, finishCurrent);
    }


    /**
     * 带上下文进入房间
     * @param contextMap  上下文参数
     */
    public static void enterRoomWithContext(Context context, int roomId, HashMap contextMap, int userRoute){
        // Same defaults as enterRoomWithRoute, plus the given context map.
        enterRoomWithExtras(context, roomId, null, contextMap, userRoute, -1, 0);
    }

    public static void enterRoomWithContextFrom(Context context, int roomId, HashMap contextMap, int userRoute, int userFrom, int userFromUid){
        enterRoomWithExtras(context, roomId, null, contextMap, userRoute, userFrom, userFromUid);
    }

    /**
     * 进入房间最后都是调用这个方法
     * @param context 当前activity对象
     * @param intent 待携带参数
     */
    public static void startEnterRoom(Context context, Intent intent, boolean finish){
        //当正在显示通话界面的时候不能进入其他直播间
        if(!TextUtils.isEmpty(IMManager.INSTANCE.getUserId())){
            Utils.showToastDefault("正在通话中，不可进入直播间");
            return;
        }
        // The call check above runs first. After it, a request already in flight or a null intent
        // makes this return silently, with no toast.
        if(entering || intent == null){
            return;
        }
        // Defaults to 0 when the intent has no "roomid" extra.
        int targetRoomId = intent.getIntExtra("roomid", 0);
        // When connected to a different voice room, the user must confirm through a dialog, and
        // enterRoomConfirmed resumes the entry. entering is not set while the dialog is open.
        if(OpenFireConnectInstance.INSTANCE.isConnectedToOtherRoom(targetRoomId)){
            Utils.createNoticeDialog(context, "提示", "您当前正在语音房，确定要退出当前房间进入新房间吗？", Utils.getStringById(R.string.cancel), Color.parseColor("#a3a3a3"), "确定", Color.parseColor("#007aff"), confirmed -> enterRoomConfirmed(context, intent, finish, confirmed), true);
        }else{
            requestEnterRoom(context, intent, finish);
        }

    }

    /**
     * Uses the caller's intent, which must already hold "roomid", and mutates it. NEW_TASK is
     * added only when finish is true, but startEnterRoom always receives true.
     */
    public static void enterRoomWithFlags(Context context, Intent intent, boolean finish, int userRoute){
        if(finish){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("sourceClzName", getActivity(context).getLocalClassName());
        intent.putExtra("userRoute", userRoute);

        startEnterRoom(context, intent, true);
    }


    /**
     * Requests showType 2 with request code 0, so the activity is started without expecting a
     * result.
     */
    public static void startPushStreamRoomSimple(BaseActivity mActivity, int roomId) {
        startPushStreamRoomWithRequest(mActivity, roomId, 0, 2);
    }

    public static void startPushStreamRoomWithCode(BaseActivity mActivity, int roomId, int requestCode) {
        startPushStreamRoomWithRequest(mActivity, roomId, requestCode, 2);
    }

    /**
     * 实际开播入口
     * @param mActivity activity
     */
    public static void startPushStreamRoomWithRequest(BaseActivity mActivity, int roomId, int requestCode, int showType) {
        // Uses game id 0; only the chat-room branch of the reply puts the game id into the intent.
        startPushStreamRoomInternal(mActivity, roomId, requestCode, showType, 0);
    }

    /**
     * 复用方法封装
     * @param mActivity activity
     */
    public static void startPushStreamRoomInternal(BaseActivity mActivity, int roomId, int requestCode, int showType, long gameId) {
        //当正在显示通话界面的时候不能进入其他直播间
        if(!TextUtils.isEmpty(IMManager.INSTANCE.getUserId())){
            Utils.showToastDefault("正在通话中，不可进入直播间");
            return;
        }
        // Unlike the viewer path, there is no confirmation dialog: a connection to another voice
        // room blocks broadcasting outright.
        if(OpenFireConnectInstance.INSTANCE.isConnectedToOtherRoom(roomId)){
            Utils.showToastDefault("您当前正在语音房，请退出当前房间后再开播");
            return;
        }

        // Posted without a room id and before the entering check, so it fires even when this call
        // is then dropped.
        EventBus.getDefault().post(new AccountEvent(AccountEvent.AccountEventType.ENTER_ROOM));
        if(entering){
            return;
        }
        entering = true;
        RequestParams2 rp = new RequestParams2();

        ResponseParser rhp = new ResponseParser(1);
        // Room 55 with showType 1 gives "v2/yrooms/55/initialRooms?showType=1". Integer.valueOf
        // boxes the values for %d.
        String url = HttpRequestTask.lookupValue(String.format("v2/yrooms/%d/initialRooms?showType=%d", Integer.valueOf(roomId), Integer.valueOf(showType)), 1);

        HttpRequestTask hrt = new HttpRequestTask(url, rp, rhp, mActivity);
        hrt.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object result) {
                // A fresh intent, so only extras added here reach the started activity.
                final Intent intent = new Intent();
                final int preId = roomId;
                intent.putExtra("roomid", preId);
                if (result instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) result;
                    int code = jsonObject.optInt("statuscode");
                    String message = jsonObject.optString("message");
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (code == 0 && data != null) {
                        RoomInfo roomInfo = RoomInfo.jsonToBean(data.toString());
                        if (roomInfo == null) {
                            Utils.showToastDefault(message);
                            entering = false;
                            return;
                        }
                        // The showType in the reply chooses the activity, not the requested one.
                        // Values other than 1 or 2 show a toast and clear entering.
                        if (roomInfo.getShowType() == 2) {
                            intent.setClass(mActivity, PushStreamActivity.class);
                        } else if (roomInfo.getShowType() == 1) {
                            intent.setClass(mActivity, ChatRoomActivity.class);
                            // Reads the current user's avatar from AppPrefs. The avatar,
                            // skipStartLive and gameId extras are added only for the chat room.
                            intent.putExtra("avatar", AppPrefs.getCurrentUser().getAvatar());
                            intent.putExtra("skipStartLive",false);
                            intent.putExtra("gameId",gameId);
                        } else {
                            Utils.showToastDefault("开播类型错误preEnter showType = " + roomInfo.getShowType());
                            entering = false;
                            return;
                        }
                        intent.putExtra("roomInfo", roomInfo);
                        // Only roomEntered is set here; the viewer path also sets
                        // viewerRoomEntered.
                        ShowSelfApp.roomEntered = true;
                        // A request code of 0 means a plain start; any other value starts the
                        // activity for a result with that code.
                        if(requestCode != 0){
                            mActivity.startActivityForResult(intent, requestCode);
                        }else{
                            mActivity.startActivity(intent);
                        }
                        entering = false;
                    } else if (code == -4214) {
                        EventBus.getDefault().post(new AuthEvent(AuthEvent.AuthEventType.REPLACE_ANCHOR_AUTHENTICATION));
                        entering = false;
                    } else {
                        Utils.showToastDefault(message);
                        entering = false;
                    }
                } else {
                    // Any reply that is not a JSONObject shows the generic server-error string and
                    // clears entering.
                    Utils.showToastById(R.string.server_exception);
                    entering = false;
                }
            }
        });
    }

}
