/*
 * Wraps Android SharedPreferences so the rest of the app can read and write small persisted
 * values, each group in its own named preference file: log upload time, display and switch flags,
 * per-day counters, cached JSON lists, login data and checksum info. Most methods open their file
 * through the ShowSelfApp instance, while some take a Context from the caller. Writes go through
 * Editor.apply, so the in-memory preferences change at once and the disk write happens in the
 * background. The logged-in user is held in the static currentUser field: saveLoginInfo sets it,
 * loadCurrentUser fills it from the login_info file on first use, and the per-user keys for
 * alerts, notifications and H5 notices are built from its user id. Several flag groups are rebuilt
 * from comma-separated code strings, with every flag reset to false before the listed ones are
 * turned on.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.enmoli.core.util.JsonUtil;
import com.alsania.domain.SessionConfig;
import com.alsania.domain.Md5CheckInfo;
import com.alsania.domain.UnreadCountManager;
import com.alsania.domain.UserInfo2;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.ui.ShowSelfApp;
import com.taltatec.TaltaTecEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prop.PipelineOptions;

public abstract class AppPrefs {
    /**
     * current user info
     */
    public static UserInfo2 currentUser;

    /**
     * 保存上次上传日志时间
     */
    public static void setLastUploadLogTime(long time) {
        // A setter and its getter only pair up if both open the same file name and the same key;
        // this method and getLastUploadLogTime share both.
        SharedPreferences settings = ShowSelfApp.getInstance2()
                .getSharedPreferences("LastUploadLogTime",
                        Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putLong("", time);
        editor.apply();
    }

    /**
     * 最后一次上传日志的时间
     */
    public static long getLastUploadLogTime() {
        SharedPreferences settings = ShowSelfApp.getInstance2()
                .getSharedPreferences("LastUploadLogTime",
                        Context.MODE_PRIVATE);
        // Returns 0 until a time has been stored, so 0 means no upload has been recorded yet.
        return settings.getLong("", 0);
    }

    /**
     * 设置日志名
     */
    public static void setLogName(String name) {
        // The file name and the key inside it are both logName, matching getLogName.
        SharedPreferences settings = ShowSelfApp.getInstance2()
                .getSharedPreferences("logName",
                        Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("logName", name);
        editor.apply();
    }

    /**
     * 获取日志名
     */
    public static String getLogName() {
        SharedPreferences settings = ShowSelfApp.getInstance2()
                .getSharedPreferences("logName",
                        Context.MODE_PRIVATE);
        // Returns an empty string rather than null when no name has been saved.
        return settings.getString("logName", "");
    }

    /**
     * 设置饱和度类型
     */
    public static void setSaturationType(int type) {
        SharedPreferences preferences = ShowSelfApp.getInstance2()
                .getSharedPreferences("saturation", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt("saturation_type", type);
        editor.apply();
    }

    /**
     * 获取饱和度类型
     */
    public static int getSaturationType() {
        SharedPreferences preferences = ShowSelfApp.getInstance2()
                .getSharedPreferences("saturation", Context.MODE_PRIVATE);
        // Returns 0 until setSaturationType has stored a value.
        return preferences.getInt("saturation_type", 0);
    }

    /**
     * 记录当天赠送礼物的次数，num为3时直接覆盖
     */
    public static void addSendGiftTips(int showid, int num) {
        SharedPreferences preferences = ShowSelfApp.getInstance2()
                .getSharedPreferences("SendGiftTipsCount", Context.MODE_PRIVATE);
        // The key joins today's date from DateFormatUtil with the show id, so each show starts a
        // fresh count each day, and entries for earlier days stay in the file untouched.
        String key = DateFormatUtil.getToday() + "_" + showid;
        int temp = preferences.getInt(key, 0);

        Editor editor = preferences.edit();
        // A num of 3 replaces the stored count, while any other num is added to it. With 1 already
        // stored, num 1 leaves 2, num 3 leaves 3, and num 2 also leaves 3.
        if (num == 3) {
            editor.putInt(key, num);
        } else {
            editor.putInt(key, num + temp);
        }
        editor.apply();
    }

    /**
     * 获取当天赠送礼物的次数
     */
    public static int getSendGiftTipsCount(int showid) {
        SharedPreferences preferences = ShowSelfApp.getInstance2()
                .getSharedPreferences("SendGiftTipsCount", Context.MODE_PRIVATE);
        // Must build the same date_showid key as addSendGiftTips. Returns 0 for a show with no
        // entry today.
        return preferences.getInt(DateFormatUtil.getToday() + "_" + showid, 0);
    }

    /**
     * 保存系统配置信息
     *
     * @param configInfo The config info
     */
    public static void saveSystemConfig(Context context, SessionConfig configInfo) {
        // Each field goes under a key that loadSystemConfig reads back: the protocol version is
        // kept under defaultTimeOutSeconds and the app type under repeatRequestCount. If a key is
        // renamed here, it must be renamed there as well.
        SharedPreferences settings = context.getSharedPreferences("system_info", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("sKeyString", configInfo.getEncryptKey());
        editor.putInt("sKeyVersion", configInfo.getVersionCode());
        editor.putInt("defaultTimeOutSeconds", configInfo.getProtocolVersion());
        editor.putInt("repeatRequestCount", configInfo.getAppType());
        editor.apply();
    }

    /**
     * 得到系统配置信息
     *
     * @return The config info
     */
    public static SessionConfig loadSystemConfig(Context context) {
        // Fills the shared SessionConfig instance in place and returns it. Fields not yet saved get
        // the defaults given in each call.
        SessionConfig configInfo = SessionConfig.getInstance();
        // The system_info file is also used by setNeedUpdate and the play url and uid methods, so
        // new keys must not clash with the ones read here.
        SharedPreferences settings = context.getSharedPreferences("system_info", Context.MODE_PRIVATE);
        configInfo.setEncryptKey(settings.getString("sKeyString", "aaaaaaaaaaaaaaaa"));
        configInfo.setVersionCode(settings.getInt("sKeyVersion", 5));
        configInfo.setProtocolVersion(settings.getInt("defaultTimeOutSeconds", 15));
        configInfo.setAppType(settings.getInt("repeatRequestCount", 1));
        return configInfo;
    }

    /**
     * 设置是否需要版本更新
     */
    public static void setNeedUpdate(boolean isNeedUpdata, Context context) {
        Editor settings = context.getSharedPreferences("system_info",
                Context.MODE_PRIVATE).edit();
        // Shares the system_info file with the session config. The key isNeedUpdata must be
        // spelled the same way in isNeedUpdate.
        settings.putBoolean("isNeedUpdata", isNeedUpdata);
        settings.apply();
    }

    /**
     * 获取是否版本更新
     */
    public static boolean isNeedUpdate(Context context) {
        // Returns false until setNeedUpdate has stored a value.
        return context.getSharedPreferences("system_info",
                Context.MODE_PRIVATE).getBoolean("isNeedUpdata", false);
    }

    public static void savePlayUrl(String url, Context context) {
        Editor sharedata = context.getSharedPreferences("system_info",
                Context.MODE_PRIVATE).edit();
        // Stored in system_info under play_url. Each call replaces the earlier url.
        sharedata.putString("play_url", url);
        sharedata.apply();
    }

    public static void savePlayUid(int uid, Context context) {
        Editor sharedata = context.getSharedPreferences("system_info",
                Context.MODE_PRIVATE).edit();
        sharedata.putInt("play_uid", uid);
        sharedata.apply();
    }

    public static int getPlayUid(Context context) {
        // Returns 0 when savePlayUid has never been called.
        return context.getSharedPreferences("system_info",
                Context.MODE_PRIVATE).getInt("play_uid", 0);
    }

    /**
     * 保存道具数据地址
     */
    public static void savePropData(PipelineOptions data) {
        // Opens the file through the application context of ShowSelfApp. getPropUrl must use the
        // same file and key.
        SharedPreferences preferences = ShowSelfApp.getInstance2().getApplicationContext().
                getSharedPreferences("prop_data", Context.MODE_PRIVATE);
        Editor edit = preferences.edit();
        // A null data is saved as an empty string, so getPropUrl gives the same result after a
        // null save as when nothing was ever saved.
        edit.putString("prop_url", (data == null) ? "" : data.getValue()).apply();
    }

    public static String getPropUrl() {
        SharedPreferences preferences = ShowSelfApp.getInstance2().getApplicationContext().
                getSharedPreferences("prop_data", Context.MODE_PRIVATE);
        return preferences.getString("prop_url", "");
    }

    public static void saveMyLive(JSONArray live) {
        // A null array is ignored, and the list saved earlier stays in place.
        if (live != null) {
            SharedPreferences preferences = ShowSelfApp.getInstance2().getApplicationContext().
                    getSharedPreferences("mylive", Context.MODE_PRIVATE);
            Editor edit = preferences.edit();
            // The array is stored as its JSON text, and callers of getMyLiveData must parse it
            // back.
            edit.putString("mylive", live.toString()).apply();
        }
    }

    public static void saveLiveEnd(JSONArray liveEnd) {
        // A null array leaves the previous value as it is.
        if (liveEnd != null) {
            Editor editor = ShowSelfApp.getInstance2().getApplicationContext()
                    .getSharedPreferences("liveend", Context.MODE_PRIVATE).edit();
            editor.putString("liveend", liveEnd.toString());
            editor.apply();
        }
    }

    public static void saveMyWatch(JSONArray myWatch) {
        // Same pattern as saveLiveEnd: a null input writes nothing, and otherwise the JSON text
        // replaces the earlier value.
        if (myWatch != null) {
            Editor editor = ShowSelfApp.getInstance2().getApplicationContext()
                    .getSharedPreferences("mywatch", Context.MODE_PRIVATE).edit();
            editor.putString("mywatch", myWatch.toString());
            editor.apply();
        }
    }

    public static String getMyLiveData() {
        SharedPreferences settings = ShowSelfApp.getInstance2()
                .getApplicationContext().getSharedPreferences("mylive",
                        Context.MODE_PRIVATE);
        // Returns null, not an empty string, when nothing has been saved.
        return settings.getString("mylive", null);
    }

    public static boolean isSlideUpGuideShown() {
        SharedPreferences preferences = ShowSelfApp.getInstance2()
                .getApplicationContext()
                .getSharedPreferences("note", Context.MODE_PRIVATE);
        // Returns false until markSlideUpGuideShown runs.
        return preferences.getBoolean("isSlideUpGuideShow", false);
    }

    public static void markSlideUpGuideShown() {
        SharedPreferences settings = ShowSelfApp.getInstance2()
                .getApplicationContext()
                .getSharedPreferences("note", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        // Only true is ever written to this key, so once the guide is marked it stays marked.
        editor.putBoolean("isSlideUpGuideShow", true);
        editor.apply();
    }

    public static void saveMyShortVideos(JSONArray mywatch) {
        // A null input skips the write and keeps the earlier list.
        if (mywatch != null) {
            SharedPreferences settings = ShowSelfApp.getInstance2()
                    .getApplicationContext()
                    .getSharedPreferences("myshortvideo", Context.MODE_PRIVATE);
            Editor editor = settings.edit();
            editor.putString("my_short_video", mywatch.toString()).apply();
        }
    }

    public static String getMyShortVideo() {
        SharedPreferences settings = ShowSelfApp.getInstance2()
                .getApplicationContext().getSharedPreferences("myshortvideo",
                        Context.MODE_PRIVATE);
        // Returns null when no list has been saved.
        return settings.getString("my_short_video", null);
    }

    public static boolean isShortVideoUploadOpen() {
        // Defaults to true, so uploads count as open until setShortVideoUploadOpen(false) is
        // stored.
        return ShowSelfApp.getInstance2().getSharedPreferences("short_video_open_State", Context.MODE_PRIVATE)
                .getBoolean("shortVideoUploadState", true);
    }

    public static void setShortVideoUploadOpen(boolean open) {
        Editor editor = ShowSelfApp.getInstance2().getSharedPreferences(
                "short_video_open_State", Context.MODE_PRIVATE).edit();
        editor.putBoolean("shortVideoUploadState", open);
        editor.apply();
    }

    /**
     * 保存消息规则的显示状态
     *
     * @param mstate true为显示
     */
    public static void setMsgShowRule(boolean mstate) {
        // The file and the key share the name msg_is_show_rule, and getMsgShowRule must use both.
        Context context = ShowSelfApp.getInstance2().getApplicationContext();
        SharedPreferences sPreferences = context.getSharedPreferences(
                "msg_is_show_rule", Context.MODE_PRIVATE);
        Editor editor = sPreferences.edit();
        editor.putBoolean("msg_is_show_rule", mstate);
        editor.apply();
    }

    /**
     * 获取消息规则的显示状态
     */
    public static boolean getMsgShowRule() {
        Context context = ShowSelfApp.getInstance2().getApplicationContext();
        SharedPreferences sPreferences = context.getSharedPreferences(
                "msg_is_show_rule", Context.MODE_PRIVATE);
        // Returns false until a value is stored.
        return sPreferences.getBoolean("msg_is_show_rule", false);
    }

    public static void setDeviceIdUpdated(boolean updated) {
        Editor editor = ShowSelfApp.getInstance2().getApplicationContext()
                .getSharedPreferences("deviceId_update", Context.MODE_PRIVATE).edit();
        // The flag is kept under the key shumei in the deviceId_update file, and isDeviceIdUpdated
        // reads the same key.
        editor.putBoolean("shumei", updated);
        editor.apply();
    }

    public static boolean isDeviceIdUpdated() {
        // Returns false until setDeviceIdUpdated has written a value.
        return ShowSelfApp.getInstance2().getApplicationContext()
                .getSharedPreferences("deviceId_update", Context.MODE_PRIVATE)
                .getBoolean("shumei", false);
    }

    /**
     * 要不要显示引导滑动view
     *
     * @param mstate true为显示
     */
    public static void setMsgShowGuideSlide(boolean mstate) {
        Context context = ShowSelfApp.getInstance2().getApplicationContext();
        SharedPreferences sPreferences = context.getSharedPreferences(
                "msg_is_show_guide_slide", Context.MODE_PRIVATE);
        Editor editor = sPreferences.edit();
        editor.putBoolean("msg_is_show_guide_slide", mstate);
        editor.apply();
    }

    public static boolean isMsgShowGuideSlide() {
        Context context = ShowSelfApp.getInstance2().getApplicationContext();
        SharedPreferences sPreferences = context.getSharedPreferences(
                "msg_is_show_guide_slide", Context.MODE_PRIVATE);
        // Returns false until setMsgShowGuideSlide stores a value.
        return sPreferences.getBoolean("msg_is_show_guide_slide", false);
    }

    /**
     * 保存与消息相关的开关状态，按来源区分
     *
     * @param mstate 开关状态
     * @param comeFrom 来源
     */
    public static void setMsgRelevant(boolean mstate, int comeFrom) {
        Context context = ShowSelfApp.getInstance2().getApplicationContext();
        SharedPreferences sPreferences = context.getSharedPreferences(
                "msg_relevant", Context.MODE_PRIVATE);
        Editor editor = sPreferences.edit();
        // The source number is turned into its decimal text to form the key, so comeFrom 2 is
        // stored under "2". Each source keeps its own flag in the same file.
        editor.putBoolean("" + comeFrom, mstate);
        editor.apply();
    }

    public static boolean isRelevantMessage(int comeFrom) {
        Context context = ShowSelfApp.getInstance2().getApplicationContext();
        SharedPreferences sPreferences = context.getSharedPreferences(
                "msg_relevant", Context.MODE_PRIVATE);
        // Returns false for any source that has never been set.
        return sPreferences.getBoolean("" + comeFrom, false);
    }

    /**
     * 获取用户新的通知
     */
    public static String getNotificationsNew() {
        // loadCurrentUser returns the cached user, or builds one from login_info, so info is the
        // same object that the other per-user methods use.
        UserInfo2 info = AppPrefs
                .loadCurrentUser(ShowSelfApp.getAppContext());
        String mkey = "notifications_new";
        if (info != null) {
            // The preference file is chosen per user: user 123 reads from a file named
            // 123notifications_new, while the key inside that file stays notifications_new.
            mkey = info.getUserId() + "notifications_new";
        }
        SharedPreferences settings = ShowSelfApp.getAppContext()
                .getApplicationContext()
                .getSharedPreferences(mkey, Context.MODE_PRIVATE);
        // Returns an empty string when nothing has been saved for this user.
        return settings.getString("notifications_new", "");
    }

    /**
     * 保存用户新的通知
     */
    public static void saveNotificationsNew(String data) {
        // Must resolve the same per-user file as getNotificationsNew, or the saved data would not
        // be found when read back.
        UserInfo2 info = AppPrefs
                .loadCurrentUser(ShowSelfApp.getAppContext());
        String mkey = "notifications_new";
        if (info != null) {
            mkey = info.getUserId() + "notifications_new";
        }
        SharedPreferences settings = ShowSelfApp.getAppContext()
                .getApplicationContext()
                .getSharedPreferences(mkey, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("notifications_new", data);
        editor.apply();
    }

    /**
     * 获取用户保存的H5通知列表（JSON）, "" when none was saved
     */
    public static String getNoticeJson() {
        // The file name is the user id followed by h5_notice, so each account keeps its own list.
        // getCurrentUser loads the user from login_info if none is cached, which gives user id 0
        // when no id is saved there.
        return ShowSelfApp.getAppContext().getSharedPreferences(
                AppPrefs.getCurrentUser().getUserId() + "h5_notice", Context.MODE_PRIVATE)
                .getString("h5_notice", "");
    }

    /**
     * 保存用户的H5通知列表（JSON）
     */
    public static void saveNoticeJson(String json) {
        // Writes through the same per-user file name as getNoticeJson. The string is stored as
        // given, with no JSON parsing.
        ShowSelfApp.getAppContext().getSharedPreferences(
                AppPrefs.getCurrentUser().getUserId() + "h5_notice", Context.MODE_PRIVATE)
                .edit().putString("h5_notice", json).apply();
    }

    public static void savePicShare(JSONArray picshare) {
        // A null array skips the write.
        if (picshare != null) {
            SharedPreferences settings = ShowSelfApp.getInstance2()
                    .getApplicationContext()
                    .getSharedPreferences("picshare", Context.MODE_PRIVATE);
            Editor editor = settings.edit();
            editor.putString("picshare", picshare.toString()).apply();
        }
    }

    public static String getPicShare() {
        SharedPreferences settings = ShowSelfApp.getInstance2()
                .getApplicationContext().getSharedPreferences("picshare",
                        Context.MODE_PRIVATE);
        // Returns null when no picture share data has been saved.
        return settings.getString("picshare", null);
    }

    /**
     * 保存多账号登录信息
     */
    public static void saveLoginInfoArray(String usertoken) {
        // The whole multi-account list is kept as one string under login_info_array and is
        // replaced on each call.
        SharedPreferences sp = ShowSelfApp.getInstance2().getApplicationContext().
                getSharedPreferences("haixiu_multiple_login_info", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("login_info_array", usertoken).apply();
    }

    /**
     * 获取login_info_array
     */
    public static String getLoginInfoArray() {
        SharedPreferences sp = ShowSelfApp.getInstance2().getApplicationContext().
                getSharedPreferences("haixiu_multiple_login_info", Context.MODE_PRIVATE);
        // Returns null when no list has been stored.
        return sp.getString("login_info_array", null);
    }

    /**
     * 浮窗的显示状态
     */
    public static void setFloatingClose(boolean status) {
        // The status is stored exactly as passed, and isFloatingOpen returns this same value.
        Editor editor = ShowSelfApp.getInstance2().getApplicationContext()
                .getSharedPreferences("floating_close",
                        Context.MODE_PRIVATE).edit();
        editor.putBoolean("status", status).apply();
    }

    public static boolean isFloatingOpen() {
        SharedPreferences settings = ShowSelfApp.getInstance2()
                .getApplicationContext().getSharedPreferences(
                        "floating_close", Context.MODE_PRIVATE);
        // Returns whatever setFloatingClose last stored, or true when nothing has been stored.
        return settings.getBoolean("status", true);
    }

    public static void saveFansContributionSwitch(String value) {
        // The string is stored as given, under a key with the same name as the file.
        Editor editor = ShowSelfApp.getInstance2().getApplicationContext()
                .getSharedPreferences("fans_contribution_switch", Context.MODE_PRIVATE).edit();
        editor.putString("fans_contribution_switch", value);
        editor.apply();
    }

    /**
     * 以模块id为键保存幸运数，并同步提示数
     */
    public static void saveLuckNum(int getMoudelId, int luckNum) {
        // The luck numbers, notification times and NearByDate all share the luckuser_info file and
        // are told apart by their keys.
        Editor sharedata = ShowSelfApp.getInstance2().getApplicationContext()
                .getSharedPreferences("luckuser_info", Context.MODE_PRIVATE)
                .edit();
        // UnreadCountManager gets the new count first. The value is then stored under the module
        // id followed by #luck_num, so module 5 writes 5#luck_num.
        UnreadCountManager.getInstance().setTipCount(luckNum);
        sharedata.putInt(getMoudelId + "#luck_num", luckNum).apply();
    }

    /**
     * 本地记录上次通知时间_notifi_time(key)value保存
     *
     * @param nkey 索引
     */
    public static void markNotifiTime(int nkey) {
        Editor sharedata = ShowSelfApp.getInstance2().getApplicationContext()
                .getSharedPreferences("luckuser_info", Context.MODE_PRIVATE)
                .edit();
        // Stores the current wall-clock time in milliseconds; nkey 4 writes to 4#notifi_time.
        sharedata.putLong(nkey + "#notifi_time", System.currentTimeMillis())
                .apply();
    }

    /**
     * 获取上次通知时间
     */
    public static long getNotifiTime(int nkey) {
        SharedPreferences sharedata = ShowSelfApp.getInstance2()
                .getApplicationContext().getSharedPreferences("luckuser_info",
                        Context.MODE_PRIVATE);
        // Returns 0 when no time has been marked for this key.
        return sharedata.getLong(nkey + "#notifi_time", 0);
    }

    /**
     * 本地记录当前时间到NearByDate(key)
     */
    public static void markNearByDate() {
        Editor sharedata = ShowSelfApp.getInstance2().getApplicationContext()
                .getSharedPreferences("luckuser_info", Context.MODE_PRIVATE)
                .edit();
        // Overwrites the single NearByDate entry with the current time in milliseconds.
        sharedata.putLong("NearByDate", System.currentTimeMillis()).apply();
    }

    /**
     * 获取NearByDate记录的时间
     */
    public static long getNearByDate() {
        SharedPreferences sharedata = ShowSelfApp.getInstance2()
                .getApplicationContext().getSharedPreferences("luckuser_info",
                        Context.MODE_PRIVATE);
        // Returns 0 until markNearByDate has run.
        return sharedata.getLong("NearByDate", 0);
    }

    /**
     * 收费礼物弹出提示框，首次调用时记录时间
     *
     * @param tab 哪一CategoryId
     * @return boolean，true需要显示、false不需要显示。
     */
    public static boolean isGiftTabShelfDue(String tab, long timeStamp) {
        // The tab id itself is the key that holds the first-seen timestamp, and the tab id plus
        // _state holds whether the prompt has already been marked.
        String key = tab;
        SharedPreferences settings = ShowSelfApp.getInstance2()
                .getSharedPreferences("GiftTabShelfDateline",
                        Context.MODE_PRIVATE);
        // On the first call for a tab, the timestamp is recorded, the state is set to false and
        // true is returned. Later calls keep returning true until markGiftTabShelf sets the state.
        // The sequence is: first call true, second call true, any call after marking false.
        if (!settings.contains(key)) {
            Editor sharedata = settings.edit();
            sharedata.putLong(key, timeStamp);
            sharedata.putBoolean(key + "_state", false).apply();
            return true;
        }
        // The stored timestamp is not read here; only the state flag decides the result.
        return !settings.getBoolean(key + "_state", false);
    }

    /**
     * 记录弹出提示框，防止重复提示
     *
     * @param tab 哪一CategoryId
     */
    public static void markGiftTabShelf(String tab, long timeStamp) {
        // Uses the same key layout and file as isGiftTabShelfDue, so the two methods work on the
        // same entries.
        String key = tab;
        SharedPreferences settings = ShowSelfApp.getInstance2()
                .getSharedPreferences("GiftTabShelfDateline",
                        Context.MODE_PRIVATE);
        Editor sharedata = settings.edit();
        // The timestamp is written only if the tab has none yet, so a first-seen time already
        // recorded by isGiftTabShelfDue is kept.
        if (!settings.contains(key)) {
            sharedata.putLong(key, timeStamp);
        }
        // Marking sets the state to true, and from then on isGiftTabShelfDue returns false for
        // this tab.
        sharedata.putBoolean(key + "_state", true).apply();
    }

    public static void setCardSwitch(int mstate) {
        Context context = ShowSelfApp.getInstance2().getApplicationContext();
        SharedPreferences sPreferences = context.getSharedPreferences(
                "cardswitch", Context.MODE_PRIVATE);
        Editor editor = sPreferences.edit();
        // Stored as an int; getCardSwitch returns 0 when nothing has been set.
        editor.putInt("switch", mstate);
        editor.apply();
    }

    public static int getCardSwitch() {
        Context context = ShowSelfApp.getInstance2().getApplicationContext();
        SharedPreferences sPreferences = context.getSharedPreferences(
                "cardswitch", Context.MODE_PRIVATE);
        return sPreferences.getInt("switch", 0);
    }

    public static void setVoiceValue(int value) {
        // Stored in roomtagkey under voicevalue, and each call replaces the earlier value.
        Editor editor = ShowSelfApp.getInstance2().getSharedPreferences(
                "roomtagkey", Context.MODE_PRIVATE).edit();
        editor.putInt("voicevalue", value);
        editor.apply();
    }

    /**
     * 设置是否显示提醒框
     */
    public static void setShowAlert(boolean isShowAlert, int id) {
        Context context = ShowSelfApp.getInstance2().getApplicationContext();
        SharedPreferences sPreferences = context.getSharedPreferences(
                "show_res", Context.MODE_PRIVATE);
        Editor editor = sPreferences.edit();
        // 以用户ID加id为键存储，保存的是取反后的值
        int uid = 0;
        // Reads the static field directly instead of calling loadCurrentUser. If no user has been
        // loaded yet, the id part of the key is 0 even when login_info holds an id.
        if (currentUser != null) {
            uid = currentUser.getUserId();
        }

        // For example, user 123 calling setShowAlert(true, 7) stores false under isShowAlert1237,
        // so isShowAlert(7) then returns false. Calling setShowAlert(false, 7) makes it return
        // true.
        editor.putBoolean("isShowAlert" + uid + id, !isShowAlert);
        editor.apply();
    }

    /**
     * 获取是否显示提醒框
     */
    public static boolean isShowAlert(int id) {
        Context context = ShowSelfApp.getInstance2().getApplicationContext();
        SharedPreferences sPreferences = context.getSharedPreferences(
                "show_res", Context.MODE_PRIVATE);
        // Must build the same key as setShowAlert, including the same fallback to 0 when
        // currentUser is null.
        int uid = 0;
        if (currentUser != null) {
            uid = currentUser.getUserId();
        }
        // Defaults to true when this user and id have no entry.
        return sPreferences.getBoolean("isShowAlert" + uid + id, true);
    }

    /**
     * save the uid for the showid
     */
    public static void setSobotShowId(int showId, int uid) {
        Editor editor = ShowSelfApp.getInstance2().getSharedPreferences(
                "sobot_showid", Context.MODE_PRIVATE).edit();
        // The key is sobot_showid followed by the show id, so show 42 becomes sobot_showid42. A
        // later call for the same show replaces the uid.
        editor.putInt("sobot_showid" + showId, uid).apply();
    }

    /**
     * get the uid for the showid
     */
    public static int getSobotShowId(int showId) {
        // Returns 0 when no uid has been saved for that show.
        return ShowSelfApp.getInstance2().getSharedPreferences("sobot_showid", Context.MODE_PRIVATE)
                .getInt("sobot_showid" + showId, 0);
    }

    /**
     * save showid and whether the content has been commented
     */
    public static void setInterActionComment(int showId, int hasComment) {
        Editor editor = ShowSelfApp.getInstance2().getSharedPreferences(
                "inter_action_table", Context.MODE_PRIVATE).edit();

        // The comment and like flags share inter_action_table and differ only in key prefix, so
        // show 9 uses inter_action_comment_showid9 and inter_action_like_showid9.
        editor.putInt("inter_action_comment_showid" + showId,
                hasComment).apply();
    }

    /**
     * get the showid and whether the content has been commented
     */
    public static int getInterActionComment(int showId) {
        // Returns 0 when no comment flag has been saved for the show.
        return ShowSelfApp.getInstance2().getSharedPreferences("inter_action_table", Context.MODE_PRIVATE)
                .getInt(
                        "inter_action_comment_showid" + showId, 0);
    }

    /**
     * save showid and whether the content has been liked
     */
    public static void setInterActionLike(int showId, int hasLike) {
        Editor editor = ShowSelfApp.getInstance2().getSharedPreferences(
                "inter_action_table", Context.MODE_PRIVATE).edit();

        // Stored as an int like the comment flag, and each call replaces the earlier value for the
        // show.
        editor.putInt("inter_action_like_showid" + showId, hasLike).apply();
    }

    /**
     * get the showid and whether the content has been liked
     */
    public static int getInterActionLike(int showId) {
        // Returns 0 for shows with no like flag saved.
        return ShowSelfApp.getInstance2().getSharedPreferences("inter_action_table", Context.MODE_PRIVATE)
                .getInt(
                        "inter_action_like_showid" + showId, 0);
    }

    public static void saveAdPath(Context context, String data) {
        Editor sharedata = context.getSharedPreferences(
                "ad_path", Context.MODE_PRIVATE).edit();
        // Replaces any earlier path; getAdPath returns an empty string when none has been saved.
        sharedata.putString("ad_path", data).apply();
    }

    public static String getAdPath(Context context) {
        return context.getSharedPreferences("ad_path", Context.MODE_PRIVATE)
                .getString("ad_path", "");
    }

    /**
     * 乐嗨开关状态存储，页面根据需求自己去取
     */
    public static void saveLehaiOtherSwitch(Context context, String data) {
        // All four flags are first reset to false, so any switch code missing from data ends up
        // off, and a null or empty data turns every flag off.
        Editor sharedata = context.getSharedPreferences(
                "lehai_other_switch", Context.MODE_PRIVATE).edit();
        sharedata.putBoolean("reg_switch", false);
        sharedata.putBoolean("mission_switch", false);
        sharedata.putBoolean("song_switch", false);
        sharedata.putBoolean("vip_level_switch", false);
        if (!TextUtils.isEmpty(data)) {
            // Codes are compared exactly after splitting on commas, with no trimming: "1,3" turns
            // on reg_switch and song_switch, while "1, 3" turns on only reg_switch. Unknown codes
            // are ignored, and a repeated code has no extra effect.
            String[] allSwitch = data.split(",");
            for (int i = 0; i < allSwitch.length; i++) {
                if (allSwitch[i].equals("1")) {
                    sharedata.putBoolean("reg_switch", true);
                } else if (allSwitch[i].equals("2")) {
                    sharedata.putBoolean("mission_switch", true);
                } else if (allSwitch[i].equals("3")) {
                    sharedata.putBoolean("song_switch", true);
                } else if (allSwitch[i].equals("3306")) {
                    sharedata.putBoolean("vip_level_switch", true);
                }
            }
        }
        // A single apply commits the resets and the flags that were turned on together.
        sharedata.apply();
    }

    public static boolean isLehaiOtherSwitchOn(Context context, String key) {
        SharedPreferences shareData = context.getSharedPreferences(
                "lehai_other_switch", Context.MODE_PRIVATE);
        // Takes the stored key name, such as reg_switch; any key that has not been written returns
        // false.
        return shareData.getBoolean(key, false);
    }

    public static void saveLehaiAchievementSwitch(Context context, String data) {
        Editor sharedata = context.getSharedPreferences("lehai_achievement_switch", Context.MODE_PRIVATE).edit();
        // Uses the same reset-then-set scheme over codes 1 to 5. For example, data "2,5" leaves
        // affinity_switch and gift_switch true and the other three false.
        sharedata.putBoolean("achieve_switch", false);
        sharedata.putBoolean("affinity_switch", false);
        sharedata.putBoolean("beauty_switch", false);
        sharedata.putBoolean("medal_switch", false);
        sharedata.putBoolean("gift_switch", false);
        if (!TextUtils.isEmpty(data)) {
            String[] allSwitch = data.split(",");
            for (int i = 0; i < allSwitch.length; i++) {
                if (allSwitch[i].equals("1")) {
                    sharedata.putBoolean("achieve_switch", true);
                } else if (allSwitch[i].equals("2")) {
                    sharedata.putBoolean("affinity_switch", true);
                } else if (allSwitch[i].equals("3")) {
                    sharedata.putBoolean("beauty_switch", true);
                } else if (allSwitch[i].equals("4")) {
                    sharedata.putBoolean("medal_switch", true);
                } else if (allSwitch[i].equals("5")) {
                    sharedata.putBoolean("gift_switch", true);
                }
            }
        }
        sharedata.apply();
    }

    public static void saveLehaiFindSwitch(Context context, String data) {
        Editor sharedata = context.getSharedPreferences("lehai_find_switch",
                Context.MODE_PRIVATE).edit();
        // All nine flags are cleared before parsing, so the saved set always reflects the latest
        // data string.
        sharedata.putBoolean("activity_switch", false);
        sharedata.putBoolean("stars_switch", false);
        sharedata.putBoolean("familly_switch", false);
        sharedata.putBoolean("search_switch", false);
        sharedata.putBoolean("store_switch", false);
        sharedata.putBoolean("getgold_switch", false);
        sharedata.putBoolean("boutique_switch", false);
        sharedata.putBoolean("custom_service_switch", false);
        sharedata.putBoolean("custom_h5_store_switch", false);

        if (!TextUtils.isEmpty(data)) {
            String[] allSwitch = data.split(",");
            // Codes 1 to 7 turn on the first seven flags in the order they were reset above. Two
            // further numeric codes turn on custom_service_switch and custom_h5_store_switch.
            for (int i = 0; i < allSwitch.length; i++) {
                if (allSwitch[i].equals("1")) {
                    sharedata.putBoolean("activity_switch", true);
                } else if (allSwitch[i].equals("2")) {
                    sharedata.putBoolean("stars_switch", true);
                } else if (allSwitch[i].equals("3")) {
                    sharedata.putBoolean("familly_switch", true);
                } else if (allSwitch[i].equals("4")) {
                    sharedata.putBoolean("search_switch", true);
                } else if (allSwitch[i].equals("5")) {
                    sharedata.putBoolean("store_switch", true);
                } else if (allSwitch[i].equals("6")) {
                    sharedata.putBoolean("getgold_switch", true);
                } else if (allSwitch[i].equals("7")) {
                    sharedata.putBoolean("boutique_switch", true);
                } else if (allSwitch[i].equals("3509")) {
                    sharedata.putBoolean("custom_service_switch", true);
                } else if (allSwitch[i].equals("3510")) {
                    sharedata.putBoolean("custom_h5_store_switch", true);
                }
            }
        }
        sharedata.apply();
    }

    public static void saveLehaiStoreSwitch(Context context, String data) {
        Editor sharedata = context.getSharedPreferences("lehai_store_switch",
                Context.MODE_PRIVATE).edit();
        // The key store_switch also appears in lehai_find_switch, but these are separate files, so
        // the two values are independent.
        sharedata.putBoolean("store_switch", false);
        sharedata.putBoolean("vip_switch", false);
        sharedata.putBoolean("mygoodsbox_switch", false);
        if (!TextUtils.isEmpty(data)) {
            String[] allSwitch = data.split(",");
            for (int i = 0; i < allSwitch.length; i++) {
                if (allSwitch[i].equals("1")) {
                    sharedata.putBoolean("store_switch", true);
                } else if (allSwitch[i].equals("2")) {
                    sharedata.putBoolean("vip_switch", true);
                } else if (allSwitch[i].equals("3")) {
                    sharedata.putBoolean("mygoodsbox_switch", true);
                }
            }
        }
        sharedata.apply();
    }

    public static boolean isLehaiStoreSwitchOn(Context context, String key) {
        SharedPreferences shareData = context.getSharedPreferences(
                "lehai_store_switch", Context.MODE_PRIVATE);
        // Reads only the lehai_store_switch file, so keys from the other switch groups return
        // false here.
        return shareData.getBoolean(key, false);
    }

    public static void clearLoginInfo(Context context) {
        // Clearing through the Editor empties the in-memory preferences, so later reads of
        // login_info in this process see no values, including isHideGame.
        SharedPreferences sPreferences = context.getSharedPreferences(
                "login_info", Context.MODE_PRIVATE);
        sPreferences.edit().clear().apply();
        // The backing XML file is then deleted by a path built from the package name under
        // /data/data. The static currentUser is not reset here, so loadCurrentUser keeps returning
        // the cached user.
        File loginInfo = new File(
                "/data/data/" + context.getPackageName().toString()
                        + "/shared_prefs", "login_info.xml");

        if (loginInfo.exists()) {
            loginInfo.delete();
        }
    }

    public static String getPassword(Context context) {
        // Returns null when login_info has no password entry.
        return context.getSharedPreferences("login_info", Context.MODE_PRIVATE)
                .getString("password", null);
    }

    /**
     * 设置cocos2dx数据
     *
     * @param key   key
     * @param value value
     */
    public static void saveCocos2dxPref(String key, String value) {
        // Any key with a string value can be written, and all entries go into Cocos2dxPrefsFile.
        SharedPreferences preferences = ShowSelfApp.getInstance2()
                .getSharedPreferences("Cocos2dxPrefsFile",
                        Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 清除cocos2dx数据
     */
    public static void clearCocos2dxPrefs() {
        SharedPreferences preferences = ShowSelfApp.getInstance2()
                .getSharedPreferences("Cocos2dxPrefsFile",
                        Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // Removes every entry in that file, not only the ones written through saveCocos2dxPref.
        editor.clear().apply();
    }

    /**
     * 获取cocos2dx数据
     */
    public static Map getAllCocos2dxPrefs() {
        SharedPreferences preferences = ShowSelfApp.getInstance2()
                .getSharedPreferences("Cocos2dxPrefsFile",
                        Context.MODE_PRIVATE);
        // getAll returns each entry with the type it was stored as, so callers must cast the
        // values themselves.
        return preferences.getAll();
    }

    public static void saveDeviceId(String device_id) {
        SharedPreferences settings = ShowSelfApp.getAppContext()
                .getSharedPreferences("sp_device_id", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        // Stored in the sp_device_id file under a key of the same name, and each call replaces the
        // earlier id.
        editor.putString("sp_device_id", device_id).apply();
    }

    public static String getDeviceId() {
        SharedPreferences settings = ShowSelfApp.getAppContext().getSharedPreferences("sp_device_id", Context.MODE_PRIVATE);
        // Returns null until saveDeviceId has run.
        return settings.getString("sp_device_id", null);
    }

    public static void saveLastLoginType(int type) {
        SharedPreferences sPreferences = ShowSelfApp.getAppContext()
                .getSharedPreferences("last_login_type", Context.MODE_PRIVATE);
        Editor editor = sPreferences.edit();
        // Kept in its own last_login_type file, apart from the loginType key inside login_info, so
        // clearLoginInfo does not remove it.
        editor.putInt("loginType", type).apply();
    }

    /**
     * Sets the static cache before anything else, so later calls to loadCurrentUser return this
     * same object without reading the file. The session id is also handed to TaltaTecEngine. A null
     * userInfo2 throws here before anything is written.
     */
    public static void saveLoginInfo(Context context, UserInfo2 userInfo2) {
        currentUser = userInfo2;
        // 保存sj协议的登录信息
        TaltaTecEngine.getInstance().saveTaltaTecLoginInfo(userInfo2.getSessionId());

        // Every value below is read from currentUser, which is now userInfo2. Each key must match
        // the one loadCurrentUser reads, or that field falls back to its default once the cache is
        // empty again.
        SharedPreferences settings = context.getSharedPreferences(
                "login_info", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("sessionId", currentUser.getSessionId());
        editor.putString("userName", currentUser.getUserName());
        editor.putInt("gender", currentUser.getGender());
        editor.putInt("userId", currentUser.getUserId());
        editor.putInt("showid", currentUser.getShowId());
        editor.putString("email", currentUser.getEmail());
        editor.putString("avatar", currentUser.getAvatar());
        editor.putInt("photoNum", currentUser.getPhotoNum());
        editor.putString("mobile", currentUser.getMobile());
        editor.putString("accountString", currentUser.getAccountString());
        editor.putInt("emailstatus", currentUser.getEmailStatus());
        editor.putInt("mobilestatus", currentUser.getMobileStatus());
        editor.putInt("notificationInterval",
                currentUser.getNotificationInterval());
        editor.putInt("skyVersion", currentUser.getSkyVersion());
        editor.putString("skey", currentUser.getSkey());
        editor.putString("appVersion", currentUser.getAppVersion());
        editor.putInt("alterpwd", currentUser.getAlterPwd());
        editor.putString("appUrl", currentUser.getAppUrl());
        editor.putInt("xmppPort", currentUser.getXmppPort());
        editor.putString("xmppServer", currentUser.getXmppServer());
        editor.putInt("client_timeout", currentUser.getClientTimeout());
        editor.putInt("client_retry_times", currentUser.getClientRetryTimes());
        editor.putString("sinaWeiboId", currentUser.getSinaWeiboId());
        editor.putString("qqOpenId", currentUser.getQqOpenId());
        editor.putString("renrenId", currentUser.getRenrenId());
        editor.putInt("loginType", currentUser.getLoginType());
        editor.putString("accessToken", currentUser.getAccessToken());
        editor.putInt("partner", currentUser.getPartner());
        // The four index values are public fields and are read directly, not through getters.
        editor.putInt("discover_index", currentUser.discoverIndex);
        editor.putInt("homepage_index", currentUser.homepageIndex);
        editor.putInt("liveshow_index", currentUser.liveshowIndex);
        editor.putInt("messagebox_index", currentUser.messageboxIndex);
        editor.putString("intro", currentUser.getIntro());
        editor.putString("shall_input_default", currentUser.getShallInputDefault());

        editor.putString("shall_input_secret", currentUser.getShallInputSecret());
        editor.putString("shall_input_loudspeak", currentUser.getShallInputLoudspeak());
        editor.putString("shall_input_alsavan", currentUser.getShallInputAlsavan());
        editor.putInt("roomposter_display", currentUser.getRoomPosterDisplay());
        editor.putInt("wealth_credit", currentUser.getWealthCredit());
        editor.putInt("spvswitch", currentUser.getSpvSwitch());
        editor.putInt("credit_level", currentUser.getCreditLevel());
        editor.putInt("viewStatus", currentUser.getViewStatus());
        editor.putInt("rowAnchorNum", currentUser.getRowAnchorNum());
        editor.putBoolean("whiteUser", currentUser.isWhiteUser());
        editor.putInt("roomId", currentUser.getRoomId());
        editor.putBoolean("callSettingsVisible", currentUser.isCallSettingsVisible());
        editor.putInt("videoCallStatus", currentUser.getVideoCallStatus());
        editor.putInt("recommendPoolStatus", currentUser.getRecommendPoolStatus());
        editor.putInt("accountStatus", currentUser.getAccountStatus());

        // All fields are committed in a single apply, so the new user's values replace the old
        // ones in login_info in one step.
        editor.apply();
    }

    /**
     * 获取登录信息，已加载过时直接返回缓存
     */
    public static UserInfo2 loadCurrentUser(Context context) {
        // Once cached, the object is returned without rereading login_info. This method never
        // returns null.
        if (currentUser != null) {
            return currentUser;
        }
        // The new object becomes the cache before any of its fields are read.
        currentUser = new UserInfo2();

        SharedPreferences settings = context.getSharedPreferences(
                "login_info", Context.MODE_PRIVATE);
        currentUser.setWhiteUser(settings.getBoolean("whiteUser", false));
        // String fields with no saved value come back as null. The exceptions are intro and the
        // shall_input texts, which default to an empty string.
        currentUser.setSessionId(settings.getString("sessionId", null));
        currentUser.setUserName(settings.getString("userName", null));
        currentUser.setGender(settings.getInt("gender", 0));
        currentUser.setUserId(settings.getInt("userId", 0));
        currentUser.setShowId(settings.getInt("showid", 0));
        currentUser.setAlterPwd(settings.getInt("alterpwd", 0));
        currentUser.setEmail(settings.getString("email", null));
        currentUser.setAvatar(settings.getString("avatar", null));
        currentUser.setPhotoNum(settings.getInt("photoNum", 0));
        currentUser.setMobile(settings.getString("mobile", null));
        currentUser.setAccountString(settings.getString("accountString", null));
        currentUser.setEmailStatus(settings.getInt("emailstatus", 0));
        currentUser.setMobileStatus(settings.getInt("mobilestatus", 0));
        currentUser.setNotificationInterval(settings.getInt(
                "notificationInterval", 0));
        currentUser.setSkyVersion(settings.getInt("skyVersion", 0));
        currentUser.setSkey(settings.getString("skey", null));
        currentUser.setAppVersion(settings.getString("appVersion", null));
        currentUser.setAppUrl(settings.getString("appUrl", null));
        currentUser.setXmppPort(settings.getInt("xmppPort", 0));
        currentUser.setXmppServer(settings.getString("xmppServer", null));
        currentUser.setClientTimeout(settings.getInt("client_timeout", 0));
        currentUser.setClientRetryTimes(settings.getInt(
                "client_retry_times", 0));
        currentUser.setSinaWeiboId(settings.getString("sinaWeiboId", null));
        currentUser.setQqOpenId(settings.getString("qqOpenId", null));
        currentUser.setRenrenId(settings.getString("renrenId", null));
        currentUser.setLoginType(settings.getInt("loginType", 0));
        currentUser.setAccessToken(settings.getString("accessToken", null));
        currentUser.setPartner(settings.getInt("partner", 0));
        currentUser.discoverIndex = settings.getInt("discover_index", 0);
        currentUser.homepageIndex = settings.getInt("homepage_index", 0);
        currentUser.liveshowIndex = settings.getInt("liveshow_index", 0);
        currentUser.messageboxIndex = settings.getInt("messagebox_index", 0);
        currentUser.setIntro(settings.getString("intro", ""));
        currentUser.setShallInputDefault(settings.getString("shall_input_default", ""));
        currentUser.setShallInputSecret(settings.getString("shall_input_secret", ""));
        currentUser.setShallInputLoudspeak(settings.getString("shall_input_loudspeak", ""));
        currentUser.setShallInputAlsavan(settings.getString("shall_input_alsavan", ""));
        currentUser.setRoomPosterDisplay(settings.getInt("roomposter_display", 0));
        // cr_hours is read as a long, and saveLoginInfo does not write it.
        currentUser.setCrHours(settings.getLong("cr_hours", 0L));
        currentUser.setWealthCredit(settings.getInt("wealth_credit", 0));
        currentUser.setSpvSwitch(settings.getInt("spvswitch", 0));
        currentUser.setCreditLevel(settings.getInt("credit_level", 0));
        // When viewStatus or rowAnchorNum is not saved, it keeps the value a new UserInfo2 already
        // holds rather than falling back to 0.
        currentUser.setViewStatus(settings.getInt("viewStatus", currentUser.getViewStatus()));
        currentUser.setRowAnchorNum(settings.getInt("rowAnchorNum", currentUser.getRowAnchorNum()));
        currentUser.setRoomId(settings.getInt("roomId", 0));
        currentUser.setCallSettingsVisible(settings.getBoolean("callSettingsVisible", false));
        currentUser.setVideoCallStatus(settings.getInt("videoCallStatus", 0));
        currentUser.setRecommendPoolStatus(settings.getInt("recommendPoolStatus", 0));
        currentUser.setAccountStatus(settings.getInt("accountStatus", 0));
        return currentUser;
    }

    public static UserInfo2 getCurrentUser() {
        // Always goes through loadCurrentUser, so it never returns null and may read login_info on
        // its first use.
        return loadCurrentUser(ShowSelfApp.getAppContext());
    }

    public static int getUserId() {
        // Returns 0 when no user id has been saved.
        return getCurrentUser().getUserId();
    }

    public static String getUserIdString() {
        // The decimal text of getUserId, for example "0" when no id has been saved.
        return String.valueOf(getUserId());
    }

    public static Md5CheckInfo loadMd5Info(Context context) {
        // Builds a new object on every call. md5Check defaults to true when no result has been
        // saved, while the url and message default to null.
        SharedPreferences preferences = context.getSharedPreferences("md5_info", Context.MODE_PRIVATE);
        Md5CheckInfo info = new Md5CheckInfo();
        info.setMd5Check(preferences.getBoolean("md5ChecktResult", true));
        info.setRedirectUrl(preferences.getString("md5Url", null));
        info.setCheckPrompt(preferences.getString("md5Msg", null));

        return info;
    }

    public static void saveMd5Info(Context context, Md5CheckInfo info) {
        Editor editor = context.getSharedPreferences("md5_info", Context.MODE_PRIVATE).edit();
        // Reads the fields directly, and the keys match the ones loadMd5Info reads.
        editor.putBoolean("md5ChecktResult", info.md5Check);
        editor.putString("md5Msg", info.checkPrompt);
        editor.putString("md5Url", info.redirectUrl);
        editor.apply();
    }

    public static void saveMd5(Context context, String md5) {
        Editor editor = context.getSharedPreferences("md5_info", Context.MODE_PRIVATE).edit();
        // The checksum string is kept in the same md5_info file under its own md5 key, separate
        // from the values saveMd5Info writes.
        editor.putString("md5", md5).apply();
    }

    public static String getMd5(Context context) {
        return context.getSharedPreferences("md5_info", Context.MODE_PRIVATE).getString("md5", null);
    }

    /**
     * 获取当天的下载大小
     */
    public static long getDailyDownloads() {
        SharedPreferences preferences = ShowSelfApp.getInstance2().getSharedPreferences("daily_downloads",
                Context.MODE_PRIVATE);
        // Keyed by today's date string, so each new day starts at 0 and earlier days' totals stay
        // in the file.
        return preferences.getLong(DateFormatUtil.getToday(), 0);
    }

    public static void addDailyDownloads(long downloadSize) {
        SharedPreferences preferences = ShowSelfApp.getInstance2().getSharedPreferences("daily_downloads",
                Context.MODE_PRIVATE);
        // Adds to today's total: 500 followed by 300 gives 800, in whatever unit the callers pass.
        String today = DateFormatUtil.getToday();
        long size = preferences.getLong(today, 0);
        Editor editor = preferences.edit();
        editor.putLong(today, size + downloadSize);
        editor.apply();
    }

    public static void saveSearchHistory(List history) {
        SharedPreferences preferences = ShowSelfApp.getInstance2().getApplicationContext().
                getSharedPreferences("SearchHistory", Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // A null or empty history writes an empty JSON array, which replaces any earlier list.
        JSONArray jsonArray = new JSONArray();
        JSONObject object;
        if (history != null && history.size() > 0) {
            for (Object entry : history) {
                // Entries must be Strings; any other type throws ClassCastException, which the
                // JSONException catch does not handle.
                String keyword = (String) entry;
                try {
                    object = new JSONObject();
                    // Each entry is stored as {"text": keyword}. getSearchHistory reads the same field
                    // name.
                    object.put("text", keyword);
                    jsonArray.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The whole list is replaced on every call.
        editor.putString("data", jsonArray.toString()).apply();
    }

    public static List getSearchHistory() {
        List list = new ArrayList<>();
        SharedPreferences preferences = ShowSelfApp.getInstance2().getApplicationContext().
                getSharedPreferences("SearchHistory", Context.MODE_PRIVATE);
        String data = preferences.getString("data", "");//默认为空
        JSONArray jsonArray = null;
        try {
            // A parse failure is caught and leaves the list as filled so far, so the method never
            // returns null.
            jsonArray = new JSONArray(data);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    // Items come back in saved order, as plain strings taken from the text field.
                    list.add(object.optString("text"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 按code查找游戏资源，找不到时返回空对象
     */
    public static JSONObject findGameResource(int mode) {
        // The gameResources list is turned into JSON text with JsonUtil and then parsed again, so
        // that each entry can be read as a JSONObject.
        Map<String, List<Map<String, Object>>> resources = DefaultResourceProvider.getInstance().getResourceMap().getDataLists();
        if (resources != null) {
            List<Map<String, Object>> gameResources = resources.get("gameResources");
            if (gameResources != null) {
                String json = (JsonUtil.toJson(gameResources));
                try {
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // The first entry whose code equals mode is returned. optInt gives 0 when
                        // code is missing, so a mode of 0 also matches an entry that has no code.
                        if (mode == jsonObject.optInt("code")) {
                            return jsonObject;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when the map, the list or a match is missing, or when parsing fails. Callers get
        // an empty object, never null.
        return new JSONObject();
    }

    /**
     * 保存是否隐藏游戏
     */
    public static void setHideGame(int i, Context context) {
        Editor sharedata = context.getSharedPreferences(
                "login_info", Context.MODE_PRIVATE).edit();
        // Stored inside the login_info file, so clearLoginInfo removes it too.
        sharedata.putInt("isHideGame", i).apply();
    }

    public static String getSuperFlyMsg(String key) {
        SharedPreferences sPreferences = ShowSelfApp.getInstance2().getApplicationContext()
                .getSharedPreferences("super_fly_msg", Context.MODE_PRIVATE);
        // Each message is stored under its own id as the key, and an unknown id gives an empty
        // string.
        return sPreferences.getString(key, "");
    }

    public static void saveSuperFlyMsg(String super_id, String msg) {
        Context context = ShowSelfApp.getInstance2().getApplicationContext();
        SharedPreferences sPreferences = context.getSharedPreferences(
                "super_fly_msg", Context.MODE_PRIVATE);
        Editor editor = sPreferences.edit();
        // Writing with an id that already exists replaces the earlier message.
        editor.putString(super_id, msg);
        editor.apply();
    }
}
