package app.audio.popup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.util.AppPaths;
import app.util.AppPrefs;

import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;
import com.sobot.chat.SobotApi;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.apiUtils.SobotApp;
import com.sobot.chat.api.apiUtils.SobotBaseUrl;
import com.sobot.chat.api.enumtype.SobotChatAvatarDisplayMode;
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.listener.SobotFunctionClickListener;
import com.sobot.chat.listener.SobotFunctionType;
import com.sobot.chat.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Single shared holder of the chat SDK setup, the activity used for the unread receiver, and
 * whether the last chat opened in online mode.
 */
public class SobotChatManager {
    public String appKey = "YOUR_SOBOT_APP_KEY";
    public String baseUrl = "https://www.soboten.com";
    public static SobotChatManager instance;
    public int showId;
    public boolean isOnline = false;
    public Activity activity;
    public UnreadReceiver receiver;

    public boolean receiverRegistered = false;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized SobotChatManager getInstance () {
        if ( instance == null )  {
            instance = new SobotChatManager();
        }
        return  instance;
    }

    public void init(Activity activity1,int _showId){
        showId = _showId;
        // Only the first activity is kept. Later calls reuse it for registering and unregistering
        // the receiver.
        if ( activity == null ) {
            activity = activity1;
        }
        // The host is set before the SDK is initialised with the app key and the show id as a
        // string.
        SobotBaseUrl.setApi_Host(baseUrl);
        ZCSobotApi.initSobotSDK(activity,appKey,showId+"");

        ZCSobotApi.checkIMConnected(SobotApp.getApplicationContext(),showId+"");

        ZCSobotApi.setSwitchMarkStatus(16, false);

        // The listener captures activity1, the argument of this call, for logging the user out.
        ZCSobotApi.setFunctionClickListener(new SobotFunctionClickListener() {

            @Override
            public void onClickFunction(Context context, SobotFunctionType type) {
                LogUtils.i(type.toString());

                // 在线客服模式下退出当前用户并注销广播
                if ( isOnline ) {
                    ZCSobotApi.outCurrentUserZCLibInfo(activity1);
                    unregister();
                }
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("sobot_unreadCountBrocast");
        receiver = new UnreadReceiver();
        // The flag is raised here so that unregister acts on the receiver held in this field.
        receiverRegistered = true;
        activity.registerReceiver(receiver,filter);
    }

    /**
     * Each unread broadcast adds one to the count kept through AppPrefs, then notifies the app
     * through two broadcasts. openChat resets the count to 0.
     */
    public class UnreadReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            int showId = AppPrefs.getSobotShowId(AppPrefs.loadCurrentUser(context).getUserId());
            AppPrefs.setSobotShowId(SobotChatManager.this.showId,showId + 1);

            context.sendBroadcast(new Intent(AppPaths.notificationAction));
            context.sendBroadcast(new Intent("com.haixiu.receive_sobot_msg"));
        }
    }


    public void openChat(Activity activity,JSONObject info){
        // Reset on every open so that a previous online chat does not leave the flag set.
        isOnline = false;
        Information information = new Information();

        ZCSobotApi.setShowDebug(true);

        // 设置聊天所用到的Appkey
        information.setApp_key(appKey);
        // 设置paratnerId , 根据不同的用户设置不同的paratnerId
        information.setPartnerid(info.optInt("showId")+"");
        // 设置用户昵称
        information.setUser_nick(info.optString("nickname"));
        // 设置用户头像
        information.setFace(info.optString("avatar"));
        // 不使用语音功能
        information.setUseVoice(false);

        // Status 0 selects service mode 4 and marks the session online; any other status keeps -1.
        int serviceMode = -1;
        if ( info.optInt("status") == 0 ) {
            serviceMode = 4;
            isOnline = true;
        }
        information.setService_mode(serviceMode);//服务模式
        // 客服后台显示的用户自定义字段
        Map<String, String> customFields = new HashMap<String, String>();
        customFields.put("customField53",info.optString("exclusiveCustomer"));
        customFields.put("customField52",info.optString("thirtyDayGameGetRate"));
        customFields.put("customField51",info.optString("thirtyDayGameGetAmount"));
        customFields.put("customField50",info.optString("thirtyDayGameSpendAmount"));
        customFields.put("customField49",info.optString("sevenDayGameGetRate"));
        customFields.put("customField48",info.optString("sevenDayGameGetAmount"));
        customFields.put("customField47",info.optString("sevenDayGameSpendAmount"));
        customFields.put("customField46",info.optString("twentyFourHourGameGetRate"));
        customFields.put("customField45",info.optString("twentyFourHourGameGetAmount"));
        customFields.put("customField44",info.optString("twentyFourHourGameSpendAmount"));
        customFields.put("customField43",info.optString("thirtyDayChargeAmount"));
        customFields.put("customField42",info.optString("sevenDayChargeAmount"));
        customFields.put("customField41",info.optString("twentyFourHourChargeAmount"));
        customFields.put("customField40",info.optString("showStartDate"));
        customFields.put("customField39",info.optString("anchorCreateDate"));
        customFields.put("customField38",info.optString("anchorLevelName"));
        // optInt and optLong yield 0 for a missing key, so a missing roomId or createDate is sent
        // as "0".
        customFields.put("customField37",info.optInt("roomId")+"");
        // Manufacturer and model are joined by a colon.
        customFields.put("customField36",android.os.Build.MANUFACTURER + ":" + Build.MODEL);//设备型号
        customFields.put("customField35",Utils.getPackageInfoOf(ShowSelfApp.getInstance2().getApplicationContext()).versionName);//版本号
        customFields.put("customField34",info.optLong("createDate")+"");
        customFields.put("customField33",info.optString("familyName"));
        customFields.put("customField32",info.optString("armyName"));
        // For superUser, role and status, a value of 0 picks the first label.
        customFields.put("customField31",info.optInt("superUser") == 0 ? "普通用户" : "大客户");//用户类型
        customFields.put("customField30",info.optInt("role") == 0 ? "用户" : "主播");//用户/主播
        customFields.put("customField29",info.optString("creditLevelName"));
        customFields.put("customField28",info.optInt("status") == 0 ? "封号账号" : "正常账号");//封号/正常账号
        customFields.put("customField27",info.optInt("showId") + "");
        customFields.put("customField26",info.optString("nickname"));
        information.setCustomer_fields(customFields);

        // 标题显示固定文字（客服昵称）
        ZCSobotApi.setChatTitleDisplayMode(SobotApp.getApplicationContext(),SobotChatTitleDisplayMode.ShowFixedText, info.optString("customerNickName"),true);

        // 使用默认头像显示方式
        SobotApi.setChatAvatarDisplayMode(SobotApp.getApplicationContext(),SobotChatAvatarDisplayMode.Default,"",false);
        ZCSobotApi.openZCChat(activity, information);

        // Clears the unread count for this show id once the chat is opened.
        AppPrefs.setSobotShowId(info.optInt("showId"),0);
    }

    public void unregister(){
        // Unregisters at most once per registration; the cleared flag stops a second call from
        // unregistering again.
        if ( activity != null ) {
            if ( receiver != null && receiverRegistered) {
                receiverRegistered = false;
                activity.unregisterReceiver(receiver);
            }
        }
    }
}
