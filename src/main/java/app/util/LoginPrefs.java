/*
 * Keeps login credentials, session markers and per-user chat and display settings in the private
 * "myLoginInfo" SharedPreferences file. Access goes through a lazily created shared instance plus
 * a few static helpers. Each setter opens an editor, writes one group of keys and applies
 * asynchronously, and each getter reads one key with a fixed default, so a missing key and a
 * cleared one can read differently, as dateline does. Login flows store secrets through
 * saveAccount, saveThirdPartyAccount or the WeChat save methods and record the type with
 * setLoginType. getLoginParams later rebuilds a request map from those same keys for the chosen
 * type, and clearPasswords and clearLoginInfo undo them.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.alsania.domain.SessionConfig;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;

import crypto.DesHelper;

import java.util.HashMap;
import java.util.UUID;

/**
 * Apart from loginSource the class keeps no state in fields; every other value lives in the
 * preference file, so all callers see one another's writes once applied.
 */
public class LoginPrefs {

    /**
     * All four Boolean constants resolve to the same true value; each alias is initialised from
     * the one above it, so their order matters for the static references to compile.
     */
    public static final Boolean dfTrue = true;
    public static final Boolean dfOn = dfTrue;
    public static final Boolean dfOnAlias = dfOn;
    public static final Boolean dfOnAlias2 = dfOnAlias;
    /**
     * These null constants are the defaults of the three alert-message getters, so an alert never
     * saved reads back as null.
     */
    public static final String dfMsgToLongAlert = null;
    public static final String dfMinSendMsgAlert = null;
    public static final String dfRepeatSendMsgAlert = null;

    /**
     * Filled in by getInstance on first use; the field is public and non-final, so code outside
     * this class can also replace it.
     */
    public static LoginPrefs instance;

    /**
     * Held in memory only and never written to preferences, so a new instance starts again at
     * "from_login_list".
     */
    public String loginSource = "from_login_list";

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static LoginPrefs getInstance() {
        if(instance == null){
            instance = new LoginPrefs();
        }
        return instance;
    }


    /**
     * Reads the same "parentmodestate_" key family that setParentModeState writes, so passing a
     * room id returns that room's flag; an unset key reads false.
     */
    public boolean isLegacyFlagSet(int typePermissionCode) {
        return ShowSelfApp.getInstance2().getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getBoolean("parentmodestate_" + typePermissionCode, false);
    }

    public String getLoginSource(){
        return loginSource;
    }

    /**
     * Changes only the in-memory value on this instance; nothing is persisted.
     */
    public void setLoginSource(String source){
        this.loginSource= source;
    }
    /**
     * 说明：
     * 	当前登录的用户是否是访客登录
     */
    public static boolean isVisitorLogin(){
        // Type 4 is the code saveAccount and getLoginParams use for the visitor_ keys; after
        // clearLoginType the stored -1 makes this false.
        if(getInstance().getLoginType() == 4){
            return true;
        }
        return false;
    }


    /**
     * 访客登录时，在末尾追加"_"和随机UUID
     */
    public static String appendRandomSuffix(String userId) {
        // For a visitor, "u1" becomes "u1_" followed by a fresh 36-character UUID, so each call
        // yields a different id; other login types get the id back unchanged.
        if (isVisitorLogin()) {
            userId = userId + "_" + UUID.randomUUID().toString();
        }
        return userId;
    }

    /*
     * 保存账号密码
     */
    public void saveAccount(int loginType, String account, String pass) {
        // Only types 0 and 4 write anything, and any other type still applies an empty edit. If
        // encryption fails the password is stored as null, which SharedPreferences treats as
        // removing the key, so getLoginParams later returns a null password.
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        if (loginType == 0) {
            editor.putString("common_account", account);
            editor.putString("common_pass", encryptPass(pass));
        } else if (loginType == 4) {
            editor.putString("visitor_account", account);
            editor.putString("visitor_pass", encryptPass(pass));
        }
        editor.apply();
    }

    /** Passwords are kept DES-encrypted with the app's key, never as typed. */
    private static String encryptPass(String pass) {
        // Null passes through without calling the cipher; any exception from the key lookup or the
        // cipher is printed and turned into null rather than thrown.
        try {
            return pass == null ? null : DesHelper.encryptToHex(pass, Utils.getEncryptKey());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A value that does not decrypt is one saved as typed before encryption; it is read as is. */
    private static String decryptPass(String stored) {
        // Reverses encryptPass with the same key; null stays null without touching the cipher.
        try {
            return stored == null ? null : DesHelper.decryptHex(stored, Utils.getEncryptKey());
        } catch (Exception e) {
            return stored;
        }
    }

    /*
     * 保存第三方登录账号 access token 到期时间
     */
    public void saveThirdPartyAccount(int loginType, String account, String access_token, String expiretime) {
        // Types 1 to 3 store account, token and expiry under their own prefixes. Type 5 reuses the
        // union_id and refresh_token keys that the WeChat save methods also write, so the last
        // writer wins. Type 7 stores no expiry. Any other type writes nothing.
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        switch (loginType) {
            case 1:
                editor.putString("weibo_account", account);
                editor.putString("weibo_access_token", access_token);
                editor.putString("weibo_expiretime", expiretime);
                editor.apply();
                break;
            case 2:
                editor.putString("qq_account", account);
                editor.putString("qq_access_token", access_token);
                editor.putString("qq_expiretime", expiretime);
                editor.apply();
                break;
            case 3:
                editor.putString("renren_account", account);
                editor.putString("renren_access_token", access_token);
                editor.putString("renren_expiretime", expiretime);
                editor.apply();
                break;
            case 5:
                editor.putString("union_id", account);
                editor.putString("refresh_token", access_token);
                editor.apply();
                break;
            case 7:
                // Case 7 falls through into default, which only breaks, so it ends the same way as
                // the cases with an explicit break.
                editor.putString("one_key_openId", account);
                editor.putString("one_key_token", access_token);
                editor.apply();
            default:
                break;
        }
    }

    /*
     * 保存微信登陆信息
     */
    public void saveWxCodeLogin(String wxCode, String union_id, String refresh_token) {
        // Writes wxCode beside union_id and refresh_token; getLoginParams type 5 reads all three
        // and sends refresh_token under the "accesstoken" key.
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        editor.putString("wxCode", wxCode);
        editor.putString("union_id", union_id);
        editor.putString("refresh_token", refresh_token);
        editor.apply();

    }

    /*
     * 保存微信登陆信息
     */
    public void saveWechatLogin(String openId, String access_token, String refresh_token,
                                String union_id) {
        // access_token and wxOpenid are not read by any getter in this class, while union_id and
        // refresh_token are the keys type 5 login reads back.
        ShowSelfApp application = ShowSelfApp.getInstance2();
        SharedPreferences settings = application.getSharedPreferences("myLoginInfo",
                Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("access_token", access_token);
        editor.putString("refresh_token", refresh_token);
        editor.putString("wxOpenid", openId);
        editor.putString("union_id", union_id);
        editor.apply();

    }


    /*
     * 获取bpi
     */
    public String getBpi() {
        // No method in this class writes "bpi"; an absent key returns null.
        ShowSelfApp application = ShowSelfApp.getInstance2();
        SharedPreferences settings = application.getSharedPreferences("myLoginInfo",
                Context.MODE_PRIVATE);
        return settings.getString("bpi", null);
    }


    /*
     * 保存登录类型
     */
    public void setLoginType(int loginType) {
        // Records the type in three places: AppPrefs, the current "loginType" and "lastLoginType".
        // clearLoginType later resets only "loginType", so getLastLoginType still reports the
        // previous type after it.
        AppPrefs.saveLastLoginType(loginType);
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        editor.putInt("loginType", loginType);
        editor.apply();
        setLastLoginType(loginType);
    }


    /*
     * 清空当前登陆类型
     */
    public final void clearLoginType() {
        // Writes -1, the same default getLoginType returns for a missing key, so a cleared type
        // and a never-set type look alike to callers such as isVisitorLogin.
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        editor.putInt("loginType", -1);
        editor.apply();
    }

    /*
     * 获取到期时间
     */
    public long getDateline() {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        // A missing key reads as the current time in epoch seconds (milliseconds divided by 1000);
        // once clearLoginInfo writes 0, the stored 0 is returned instead of the current time.
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getLong("dateline", (System.currentTimeMillis() / 1000));
    }

    /*
     * 存储到期时间
     */
    public void setDateline(long dateline) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        editor.putLong("dateline", dateline);
        editor.apply();
    }

    /*
     * 获取账号密码
     */
    public HashMap getLoginParams(int loginType) {
        // Puts each type's values under the shared keys "account", "password", "accesstoken",
        // "expiretime" and "wxCode", so callers need not know the storage prefixes. Any absent key
        // becomes a null value, and a type other than 0 to 5 or 7 returns an empty map.
        ShowSelfApp application = ShowSelfApp.getInstance2();
        SharedPreferences settings = application.getSharedPreferences("myLoginInfo",
                Context.MODE_PRIVATE);
        HashMap<String, String> params = new HashMap<String, String>();
        switch (loginType) {
            case 0:
                String common_account = settings.getString("common_account", null);
                String common_pass = decryptPass(settings.getString("common_pass", null));
                params.put("account", common_account);
                params.put("password", common_pass);
                break;
            case 2:
                String qq_account = settings.getString("qq_account", null);
                String qq_access_token = settings.getString("qq_access_token", null);
                String qq_expiretime = settings.getString("qq_expiretime", null);
                params.put("account", qq_account);
                params.put("accesstoken", qq_access_token);
                params.put("expiretime", qq_expiretime);
                break;
            case 1:
                String weibo_account = settings.getString("weibo_account", null);
                String weibo_access_token = settings.getString("weibo_access_token", null);
                String weibo_expiretime = settings.getString("weibo_expiretime", null);
                params.put("account", weibo_account);
                params.put("accesstoken", weibo_access_token);
                params.put("expiretime", weibo_expiretime);
                break;
            case 3:
                String renren_account = settings.getString("renren_account", null);
                String renren_access_token = settings.getString("renren_access_token", null);
                String renren_expiretime = settings.getString("renren_expiretime", null);
                params.put("account", renren_account);
                params.put("accesstoken", renren_access_token);
                params.put("expiretime", renren_expiretime);
                break;
            case 4:
                String visitor_account = settings.getString("visitor_account", null);
                String visitor_pass = decryptPass(settings.getString("visitor_pass", null));
                params.put("account", visitor_account);
                params.put("password", visitor_pass);
                break;
            case 5:
                String union_id = settings.getString("union_id", null);
                String wxCode = settings.getString("wxCode", null);
                String refresh_token = settings.getString("refresh_token", null);
                // For type 5 the union id is sent as the account and the refresh token as the
                // access token.
                params.put("account", union_id);
                params.put("wxCode", wxCode);
                params.put("accesstoken", refresh_token);
                break;
            case 7:
                String one_key_openId = settings.getString("one_key_openId", null);
                String one_key_token = settings.getString("one_key_token", null);
                params.put("account", one_key_openId);
                params.put("accesstoken", one_key_token);
                break;
            default:
                break;
        }
        return params;
    }

    /*
     * 保存上一次登录成功的登录类型
     */
    public void setLastLoginType(int loginType) {
        // Also called by setLoginType after its own write, so the two keys land in separate
        // applies.
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        editor.putInt("lastLoginType", loginType);
        editor.apply();
    }

    /*
     * 获取上一次登录成功的登录类型
     */
    public int getLastLoginType() {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        // -1 means no successful login type has been recorded.
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE)
                .getInt("lastLoginType", -1);
    }

    /*
     * 清楚所有存储的密码
     */
    public void clearPasswords() {
        // Clears the current login type first, in its own apply. Account names for types 0 and 4
        // and the WeChat union_id, wxCode and wxOpenid are kept, so getLoginParams still returns
        // those accounts with null secrets. Each null written here removes its key.
        clearLoginType();
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        editor.putString("common_pass", null);
        editor.putString("visitor_pass", null);
        editor.putString("renren_account", null);
        editor.putString("renren_access_token", null);
        editor.putString("renren_expiretime", null);
        editor.putString("access_token", null);
        editor.putString("refresh_token", null);
        editor.putString("weibo_account", null);
        editor.putString("weibo_access_token", null);
        editor.putString("weibo_expiretime", null);
        editor.putString("qq_account", null);
        editor.putString("qq_access_token", null);
        editor.putString("qq_expiretime", null);
        editor.putString("one_key_openId", null);
        editor.putString("one_key_token", null);
        editor.apply();
    }

    public void appendHistoryUser(String type, String account) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        SharedPreferences settings = application.getSharedPreferences("myLoginInfo",
                Context.MODE_PRIVATE);
        Editor et = settings.edit();
        // Each entry is the type then the account with no separator, ended by "#####"; for type
        // "q" and account "123" the stored text grows by "q123#####". Nothing here checks for an
        // existing entry; hasHistoryUser is that lookup.
        StringBuffer user = new StringBuffer();
        user.append(type);
        user.append(account);
        user.append("#####");
        String us = settings.getString("history_user", "");
        StringBuffer newUs = new StringBuffer(us);
        newUs.append(user);
        et.putString("history_user", newUs.toString());
        et.apply();
    }

    public boolean hasHistoryUser(String type, String account) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        SharedPreferences settings = application.getSharedPreferences("myLoginInfo",
                Context.MODE_PRIVATE);
        String us = settings.getString("history_user", "");
        // Returns false straight away when no history has been saved.
        if (us == null || "".equals(us)) {
            return false;
        }
        StringBuffer user = new StringBuffer();
        user.append(type);
        user.append(account);
        // Splitting on "#####" drops the trailing empty piece left by the final separator; "#" has
        // no regex meaning, so the pattern matches literally.
        String[] usArr = us.split("#####");
        for (String u : usArr) {
            // Compares whole entries built from the joined text, so ("q1", "23") and ("q", "123")
            // both match a stored "q123".
            if (u.equals(user.toString())) {
                return true;
            }
        }
        return false;
    }

    /*
     * 设置是否允许自动登陆
     */
    public void setFastLogin(boolean fastLogin) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        editor.putBoolean("fastLogin", fastLogin);
        editor.apply();
    }

    /*
     * 获取是否允许自动登陆
     */
    public Boolean getFastLogin() {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        // Automatic login stays off until set; the primitive result is boxed to Boolean.
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getBoolean("fastLogin", false);
    }

    /*
     * 获取登录类型
     */
    public int getLoginType() {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        // -1 when unset or after clearLoginType.
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getInt("loginType",
                -1);
    }

    /*
     * 是否已激活账号
     */
    public boolean isActivated() {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getBoolean("activated", false);
    }

    /*
     * 保存激活状态
     */
    public void setActivated(boolean activated) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        editor.putBoolean("activated", activated);
        editor.apply();
    }

    /*
     * 存储同步时间
     */
    public void setSyncTime(long time) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        editor.putLong("sync_time", time);
        editor.apply();
    }

    /*
     * 获取同步时间
     */
    public long getSyncTime() {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        // Zero when unset and after clearLoginInfo resets it.
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getLong("sync_time", 0L);
    }


    public int getUserGrade() {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getInt("user_grade", 0);
    }

    /*
     * 保存用户等级
     */
    public void setUserGrade(int user_grade) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        editor.putInt("user_grade", user_grade);
        editor.apply();
    }

    public int getSysReplyVersion() {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getInt("sysreply_version", 0);
    }

    public void setSysReplyVersion(int version) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        editor.putInt("sysreply_version", version);
        editor.apply();
    }

    public void setFloatingWindow(boolean isShow) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        editor.putBoolean("floating_window", isShow);
        editor.apply();
    }

    public boolean isFloatingWindow() {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        // The floating window counts as shown until a value is saved.
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getBoolean("floating_window", true);
    }

    public String getFoxPosition() {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        // Returns the raw "x#y" text from setFoxPosition, or null when unset or after
        // clearLoginInfo; callers split it themselves.
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getString("fox_position", null);
    }

    public void setFoxPosition(int x, int y) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        // For x 120 and y 340 the stored value is "120#340"; negative coordinates keep their minus
        // sign.
        StringBuffer buffer = new StringBuffer();
        buffer.append(x);
        buffer.append("#");
        buffer.append(y);
        editor.putString("fox_position", buffer.toString());
        editor.apply();
    }

    public void setSoundEnabled(boolean isOpen) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        editor.putBoolean("sound", isOpen);
        editor.apply();
    }

    public boolean isSoundEnabled() {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getBoolean("sound", false);
    }


    public void setTeleEnabled(boolean isOpen) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        editor.putBoolean("tele", isOpen);
        editor.apply();
    }



    public boolean isTeleEnabled() {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        // Defaults to true, the same value clearLoginInfo writes back.
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getBoolean("tele", true);
    }



    public void setChatLimitState(int roomId, boolean limit) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit(); // 获取编辑器
        // Keyed per room, so room 88 uses "chatlimitstate_88"; rooms never set read false in
        // isChatLimited.
        editor.putBoolean("chatlimitstate_" + roomId, limit);
        editor.apply();
    }

    public boolean isChatLimited(int roomId) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getBoolean("chatlimitstate_" + roomId, false);
    }

    public void setParentModeState(int roomId, boolean enabled) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        // Same key family that isLegacyFlagSet reads.
        editor.putBoolean("parentmodestate_" + roomId, enabled);
        editor.apply();
    }

    public void setMaxVideo(int max_video) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        editor.putInt("max_video", max_video);
        editor.apply();
    }

    public int getResourceNotifInterval() {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        // A missing key yields 1810 while a stored 0 yields 1800. Any other stored value, negative
        // included, is returned as is.
        int interval = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getInt("resource_notifinterval", 1810);

        return interval == 0 ? 1800 : interval;
    }

    public void setResourceNotifInterval(int interval) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        editor.putInt("resource_notifinterval", interval);
        editor.apply();
    }


    public void setNewbieRewardToday(int uid) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        // Whole days since the epoch in UTC: 1,700,000,000,000 ms / 1000 / 3600 / 24 gives 19,675
        // after integer division.
        long currentUtcDay = System.currentTimeMillis() / 1000 / 3600 / 24;
        editor.putLong("newbie_reward_" + uid, currentUtcDay);
        editor.apply();
    }

    public boolean isNewbieRewardDue(int uid) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        long lastGotRewardUtcDay = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getLong("newbie_reward_" + uid, 0);
        // A stored 0 is read as never rewarded. Otherwise the reward is due on any UTC day that
        // differs from the saved one, earlier ones included.
        if (lastGotRewardUtcDay == 0) { // never got reward
            return true;
        } else {
            long currentUtcDay = System.currentTimeMillis() / 1000 / 3600 / 24;
            return currentUtcDay != lastGotRewardUtcDay;
        }
    }

    public void setPushEnabled(boolean isOpen) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit(); // 获取编辑器
        editor.putBoolean("push", isOpen);
        editor.apply();
    }

    public boolean isPushEnabled() {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        // Push notifications count as enabled until a value is saved.
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getBoolean("push", true);
    }

    public void setGlobalPpStatus(int status) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit(); // 获取编辑器
        editor.putInt("global_pp_status", status);
        editor.apply();
    }

    /** The global popup status: non-zero blocks the H5 notice popups. */
    public int getNoticeBlockState() {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getInt("global_pp_status", 0);
    }

    public void setAndroidNotifInterval(int interval) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        editor.putInt("android_notifinterval", interval);
        editor.apply();
    }

    public void setMinSendMsgInterval(int interval) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        editor.putInt("minSendMsgInterval", interval);
        editor.apply();
    }

    public int getMinSendMsgInterval() {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        // 0 when no interval has been saved.
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getInt("minSendMsgInterval", 0);
    }

    public void setMaxMsgLengthForLimitation(int length) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        editor.putInt("maxMsgLengthForLimitation", length);
        editor.apply();
    }

    public int getMaxMsgLengthForLimitation() {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getInt("maxMsgLengthForLimitation", 0);
    }

    public void setMsgToLongAlertMessage(String msg) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        editor.putString("msgToLongAlertMessage", msg);
        editor.apply();
    }

    public String getMsgToLongAlertMessage() {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getString("msgToLongAlertMessage", dfMsgToLongAlert);
    }

    public void setMinSendMsgAlertMessage(String msg) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        editor.putString("minSendMsgAlertMessage", msg);
        editor.apply();
    }

    public String getMinSendMsgAlertMessage() {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getString("minSendMsgAlertMessage", dfMinSendMsgAlert);
    }

    public void setRepeatSendMsgAlertMessage(String msg) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        editor.putString("repeatSendMsgAlertMessage", msg);
        editor.apply();
    }

    public String getRepeatSendMsgAlertMessage() {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getString("repeatSendMsgAlertMessage", dfRepeatSendMsgAlert);
    }

    public void setMinWealthCredit(int credit) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        editor.putInt("minWealthCredit", credit);
        editor.apply();
    }

    public int getMinWealthCredit() {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getInt("minWealthCredit", 0);
    }

    public void setShowHot(int isShowHot) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit(); // 获取编辑器
        editor.putInt("isShowHot", isShowHot);
        editor.apply();
    }

    public boolean isTopPushEnabled(Integer type) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        // The type is appended without a separator, so type 3 gives "top_push3" and a null type
        // gives "top_pushnull"; unset types read true.
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getBoolean("top_push" + type, true);
    }

    public void setTopPushEnabled(Integer type, boolean isOpen) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        editor.putBoolean("top_push" + type, isOpen);
        editor.apply();
    }

    /**
     * No setter for the "app_push" keys is in this class; an unset key reads true.
     */
    public boolean isAppPushEnabled(Integer type) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getBoolean("app_push" + type, true);
    }

    public void setEnterRoomEffect(int uid, boolean isOpen) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit(); // 获取编辑器
        // The key adds the app version name, so uid 42 on version "3.1" uses
        // "enter_room_effect_42_3.1". After a version change the old choice is no longer read and
        // the default true applies again.
        editor.putBoolean("enter_room_effect_" + uid + "_" + SessionConfig.getInstance().getVersionName(), isOpen);
        editor.apply();
    }

    public boolean isEnterRoomEffectEnabled(int uid) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getBoolean("enter_room_effect_" + uid + "_" + SessionConfig.getInstance().getVersionName(), true);
    }

    public void setGiftEffect(int uid, boolean isOpen) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit(); // 获取编辑器
        // Same uid-and-version key scheme as the entry effect, under the "gift_effect_" prefix.
        editor.putBoolean("gift_effect_" + uid + "_" + SessionConfig.getInstance().getVersionName(), isOpen);
        editor.apply();
    }

    public boolean isGiftEffectEnabled(int uid) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getBoolean("gift_effect_" + uid + "_" + SessionConfig.getInstance().getVersionName(), true);
    }

    public void setChestDot(Boolean isChestDot) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        // One global key; a null Boolean throws NullPointerException when unboxed for putBoolean.
        editor.putBoolean("chest_dot", isChestDot);
        editor.apply();
    }

    public boolean isChestDotEnabled(int uid) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        // The uid parameter is not part of the key, so every user reads the same flag, true when
        // unset.
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getBoolean("chest_dot", true);
    }

    public void clearLoginInfo(boolean clearPasswords) {
        // With the flag set, credentials and the login type are cleared in an earlier apply before
        // the session values below.
        if (clearPasswords) {
            clearPasswords();
        }
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        // Resets vip, sync_time and dateline to 0 and removes the string keys by writing null.
        // wifi and tele go back to true, which is also the default isTeleEnabled reports.
        editor.putString("unsynctype", null);
        editor.putInt("vip", 0);
        editor.putLong("sync_time", 0);
        editor.putLong("dateline", 0L);
        editor.putString("fox_position", null);
        editor.putBoolean("wifi", true);
        editor.putBoolean("tele", true);
        editor.putString("using_prop", null);
        editor.apply();
    }

    public boolean isShowAlsavan(int uid) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        // Keyed by uid and version like the effect flags; defaults to true, so the item shows
        // again after each version change until setAlsavanShown stores false.
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getBoolean("is_show_alsavan_" + uid + "_" + SessionConfig.getInstance().getVersionName(), true);
    }

    public void setAlsavanShown(int uid, boolean isOpen) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application
                .getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE)
                .edit(); // 获取编辑器

        editor.putBoolean("is_show_alsavan_" + uid + "_" + SessionConfig.getInstance().getVersionName(),
                isOpen);
        editor.apply();
    }

    public boolean isPosterEnabled(int uid) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        // Same uid-and-version scheme under the "poster_" prefix; unset keys read true.
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getBoolean("poster_" + uid + "_" + SessionConfig.getInstance().getVersionName(), true);
    }

    public void setPosterShown(int uid, boolean isOpen) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit(); // 获取编辑器

        editor.putBoolean("poster_" + uid + "_" + SessionConfig.getInstance().getVersionName(), isOpen);
        editor.apply();
    }

    /*
     * 保存vip
     */
    public void setVip(int vip) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE)
                .edit();
        editor.putInt("vip", vip);
        editor.apply();
    }

    /*
     * 获取vip
     */
    public int getVip() {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        // 0 when unset and after clearLoginInfo.
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).getInt("vip", 0);
    }

    public static void setAlsavanSwitchType(int switchType) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE)
                .edit();
        editor.putInt("alsavan_switch_type", switchType);
        editor.apply();
    }

    public static int getAlsavanSwitchType() {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        // -1 when no switch type has been saved.
        return application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE)
                .getInt("alsavan_switch_type", -1);
    }

    public static void setCommonLoginSubType(int type) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE)
                .edit();
        editor.putInt("commonLogin_subType", type);
        editor.apply();
    }

    public void setAlterPwd(int needAlterPwd) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        editor.putInt("alterpwd", needAlterPwd);
        editor.apply();
    }

    public void setOneKeyOpenId(String openId) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        // Writes the same key that saveThirdPartyAccount type 7 uses for the account, so
        // getLoginParams type 7 sees whichever was written last.
        editor.putString("one_key_openId", openId);
        editor.apply();
    }

    public void setVisitorLoginEnabled(boolean isShow) {
        ShowSelfApp application = ShowSelfApp.getInstance2();
        Editor editor = application.getSharedPreferences("myLoginInfo", Context.MODE_PRIVATE).edit();
        // No reader for this key is in this class.
        editor.putBoolean("login.visitor.enable", isShow);
        editor.apply();
    }

}
