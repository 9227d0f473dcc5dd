package app.response;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.alsania.domain.BadgeBean;
import com.alsania.domain.FloatWindow;
import com.alsania.domain.GameConfig;
import com.alsania.domain.LoginRequest;
import com.alsania.domain.PhotoItem;
import com.alsania.domain.PropItem;
import com.alsania.domain.RechargeItem;
import com.alsania.domain.TrendBean;
import com.google.gson.Gson;
import com.alsania.domain.SessionConfig;
import com.alsania.domain.UserInfo2;
import com.alsania.domain.UserPageInfo;
import com.alsania.domain.UserProfile3;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;
import com.talrivan.live.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.alsania.domain.RankResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.util.AppPrefs;
import app.util.UrlSigner;
import crypto.DesHelper;

/**
 * Builds every request of the RequestTask layer (task/ApiRequestTask.java) and the URLs the other
 * layers send to. A serv_*.php operation is a form POST whose jsonstr field is the DES hex of
 * {"data":{common fields, params}}; a v2/... operation is a JSON POST to the token-signed URL. The
 * reply becomes the map the screens read: statuscode and message from its status, and the fields of
 * its data (objects as maps, arrays as lists). Where the code names no path for an operation the
 * path is named after the operation.
 */
public class ApiClient {
    private static ApiClient instance;

    /** The logged-in user, dropped when the session expires or the account changes. */
    public UserInfo2 loginUser;
    public String token;

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public String buildApiUrl(String path) {
        return ServerConfig.getApiBaseUrl() + "/" + path;
    }

    /** The API URL with the user's access token in its query (callers append "&k=v"). */
    public String buildSignedUrlWithToken(String path) {
        String url = buildApiUrl(path);
        String accessToken = getAccessToken();
        return url + (url.contains("?") ? "&" : "?") + "accessToken=" + (accessToken != null ? accessToken : "");
    }

    public String buildUrl(String path) {
        return buildSignedUrlWithToken(path);
    }

    public String buildUrl(String path, Map<String, ?> params) {
        return buildUrlWithParams(path, params);
    }

    public String buildUrlWithParams(String path, Map<String, ?> params) {
        StringBuilder url = new StringBuilder(buildSignedUrlWithToken(path));
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                url.append('&').append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return url.toString();
    }

    public String buildSignedUrl(String path, Map<String, ?> params) {
        return buildUrlWithParams(path, params);
    }

    private String getAccessToken() {
        UserInfo2 user = AppPrefs.getCurrentUser();
        return user != null ? user.getSessionId() : null;
    }

    /** The common fields of every request: device, version, channel and session. */
    public void addCommonParams(JSONObject json, boolean withDevice, boolean withVersion, boolean withSession, Context context) {
        try {
            SessionConfig config = SessionConfig.getInstance();
            if (withDevice) {
                json.put("terminal", config.platform);
                json.put("sysver", config.getOsVersion());
                json.put("idfa", config.getDeviceId());
                json.put("channelid", ApiConstants.getChannelId(context != null ? context : ShowSelfApp.getAppContext()));
            }
            if (withVersion) {
                json.put("appver", config.getAppVersion());
                json.put("android_appver", config.getVersionName());
                json.put("skeyver", config.getVersionCode());
            }
            if (withSession) {
                String sessionId = getAccessToken();
                if (!TextUtils.isEmpty(sessionId)) {
                    json.put("sessionid", sessionId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A reply's status: -100 and -10001 mean the session is over, and the app is told so
     * (HAIXIU_SESSION_EXPIRED_ACTION) with the server's message.
     */
    public void handleSessionExpired(HashMap status, Context context) {
        if (status == null || !(status.get(ApiConstants.statusCodeKey) instanceof Integer)) {
            return;
        }
        int code = (Integer) status.get(ApiConstants.statusCodeKey);
        if (code == ApiConstants.errorCodeGeneral || code == ApiConstants.errorCodeUnauthorized) {
            Context app = context != null ? context.getApplicationContext() : ShowSelfApp.getAppContext();
            Intent intent = new Intent("HAIXIU_SESSION_EXPIRED_ACTION");
            intent.setPackage(app.getPackageName());
            intent.putExtra("message", (String) status.get(ApiConstants.messageKey));
            intent.putExtra("skip_to_page", 1);
            app.sendBroadcast(intent);
        }
    }

    /**
     * Polls the notification box; a reply with notices is kept for the message screens, and each
     * server push in it (pushid and its actions) goes to the service's handler as message 3, a
     * TitledList of ActivityInfo3 titled with the pushid.
     */
    public void getNotifications(String startTime, String type, final Context context, final Handler handler, final boolean requestNotif) {
        if (!requestNotif) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = new JSONObject();
                HashMap<String, Object> result = post(ApiConstants.getNotifPath, data, context);
                if (Integer.valueOf(0).equals(result.get(ApiConstants.statusCodeKey))) {
                    AppPrefs.saveNotificationsNew(new JSONObject(result).toString());
                    // A card reward waits: the service asks for its cards (its message 4) and shows them.
                    if (handler != null && Integer.valueOf(1).equals(result.get("grid_reward"))) {
                        handler.sendEmptyMessage(4);
                    }
                    Object pushes = result.get("pushes");
                    if (handler != null && pushes instanceof ArrayList) {
                        for (Object push : (ArrayList<?>) pushes) {
                            com.alsania.domain.TitledList notice = new com.alsania.domain.TitledList();
                            notice.title = String.valueOf(((Map<?, ?>) push).get("pushid"));
                            notice.items = new ArrayList<>();
                            for (Object action : (ArrayList<?>) ((Map<?, ?>) push).get("actions")) {
                                notice.items.add(com.alsania.domain.ActivityInfo3.parseFromJson(new JSONObject((Map<?, ?>) action).toString()));
                            }
                            handler.sendMessage(handler.obtainMessage(3, notice));
                        }
                    }
                }
            }
        }).start();
    }

    private String thirdPartyLoginPath(int type) {
        switch (type) {
            case 1:
                return ApiConstants.loginWeiboPath;
            case 2:
                return ApiConstants.loginQqPath;
            case 5:
                return ApiConstants.loginWeixinPath;
            case 7:
                return ApiConstants.loginDypnsPath;
            default:
                return ApiConstants.loginRenrenPath;
        }
    }

    static void put(JSONObject data, String key, Object value) {
        try {
            data.put(key, value instanceof Date ? ((Date) value).getTime() / 1000 : value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The jsonstr of a PHP request: the DES hex of {"data":{common fields, params}}. */
    public String buildJsonStr(JSONObject data, Context context) throws Exception {
        addCommonParams(data, true, true, true, context);
        JSONObject root = new JSONObject();
        root.put("data", data);
        return DesHelper.encryptToHex(root.toString(), Utils.getEncryptKey());
    }

    /** Sends one operation and turns its reply into the result map. */
    HashMap<String, Object> post(String path, JSONObject data, Context context) {
        try {
            return parseReply(send(path, data, context));
        } catch (Exception e) {
            e.printStackTrace();
            return failure(context);
        }
    }

    /**
     * An upload: the file whose path the data holds under fileKey goes as the multipart part
     * named part, and the data with the common fields as the jsonstr part.
     */
    HashMap<String, Object> upload(String path, JSONObject data, String fileKey, String part, Context context) {
        try {
            String filled = path.replace("{uid}", String.valueOf(data.opt("uid")));
            addCommonParams(data, true, true, true, context);
            JSONObject root = new JSONObject();
            root.put("data", data);
            return parseReply(HttpRequests.postFileAndJson(buildSignedUrlWithToken(filled), new File(data.optString(fileKey)), root.toString(), part));
        } catch (Exception e) {
            e.printStackTrace();
            return failure(context);
        }
    }

    /** A login: the reply is read by LoginRequest, which saves the user and device settings. */
    HashMap<String, Object> postLogin(String path, JSONObject data, Context context) {
        try {
            String reply = send(path, data, context);
            HashMap result = reply != null ? new LoginRequest(context).parseLogin(reply, context) : null;
            if (result == null) {
                return failure(context);
            }
            loginUser = AppPrefs.getCurrentUser();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return failure(context);
        }
    }

    private String send(String path, JSONObject data, Context context) throws Exception {
        String filled = path;
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            filled = filled.replace("{" + key + "}", String.valueOf(data.opt(key)));
        }
        if (filled.startsWith("v2/")) {
            addCommonParams(data, true, true, true, context);
            return HttpRequests.postJson(UrlSigner.signUrl(buildSignedUrlWithToken(filled)), data.toString());
        }
        return HttpRequests.postForm(buildApiUrl(filled), buildJsonStr(data, context));
    }

    /** {"status":{statuscode,message},"data":{...}} as the map the screens read. */
    public static HashMap<String, Object> parseReply(String reply) throws JSONException {
        if (reply == null) {
            return failure(null);
        }
        JSONObject root = new JSONObject(reply);
        JSONObject status = root.optJSONObject("status");
        HashMap<String, Object> result = new HashMap<>();
        if (status != null) {
            result.put(ApiConstants.statusCodeKey, Integer.parseInt(status.optString("statuscode", "-1")));
            result.put(ApiConstants.messageKey, status.optString("message"));
        } else {
            result.put(ApiConstants.statusCodeKey, root.optInt("statuscode", -1));
            result.put(ApiConstants.messageKey, root.optString("message"));
        }
        JSONObject data = root.optJSONObject("data");
        if (data != null) {
            // The screens cast an object value to JSONObject (a few to HashMap) and a list to
            // ArrayList (a few to JSONArray).
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = data.opt(key);
                if (value instanceof JSONObject && !MAP_KEYS.contains(key)
                        || value instanceof JSONArray && JSON_ARRAY_KEYS.contains(key)) {
                    result.put(key, value);
                } else {
                    result.put(key, toValue(value));
                }
            }
            for (Map.Entry<String, Class<?>> bean : BEANS.entrySet()) {
                Object value = data.opt(bean.getKey());
                if (value instanceof JSONObject || value instanceof JSONArray) {
                    try {
                        result.put(bean.getKey(), toBean(value, bean.getValue()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /** Object values that the screens read as HashMap, and lists that they read as JSONArray. */
    private static final java.util.Set<String> MAP_KEYS = new java.util.HashSet<>(java.util.Arrays.asList("contextMap", "share_data"));
    private static final java.util.Set<String> JSON_ARRAY_KEYS = new java.util.HashSet<>(java.util.Arrays.asList("poster", "posters", "posters2", "convert"));

    /** Reply keys whose values the screens cast to beans, and the bean of each (list) element. */
    private static final Map<String, Class<?>> BEANS = new HashMap<>();

    static {
        BEANS.put("gameConf", GameConfig.class);
        BEANS.put("floatWindow", FloatWindow.class);
        BEANS.put("rewards", BadgeBean.class);
        BEANS.put("extra_rewards", BadgeBean.class);
        BEANS.put("album", PhotoItem.class);
        BEANS.put("recharge_list", RechargeItem.class);
        BEANS.put("products", com.alsania.domain.ProductItem.class);
        BEANS.put("owns", PropItem.class);
        BEANS.put("trends", TrendBean.class);
        BEANS.put("roominfo", com.alsania.show.bean.BaseInfoInRoom.class);
        BEANS.put("systems", com.alsania.domain.NoteItem.class);
        BEANS.put("roommembers", com.alsania.show.bean.RoomAudienceBean.class);
        BEANS.put("songlist", com.alsania.domain.Song.class);
        BEANS.put("tasks", com.alsania.domain.RewardTask.class);
        BEANS.put("frees", com.alsania.domain.ProductItem.class);
        BEANS.put("roomPkList", com.alsania.show.bean.RoomPkHeadBean.class);
        BEANS.put("armyhomeinfo", com.alsania.show.bean.ElneZaInfoBean.class);
        BEANS.put("armylist", com.alsania.show.bean.ArmyListBean.class);
        BEANS.put("activity", com.alsania.domain.ActivityInfo4.class);
        BEANS.put("activitys", com.alsania.domain.ActivityInfo4.class);
        BEANS.put("comment", com.alsania.domain.ActivityJoinRecord.class);
        BEANS.put("armyContribution", com.alsania.show.bean.ArmyContributionBean.class);
        BEANS.put("profilevalue", com.alsania.domain.ScoreInfo.class);
    }

    private static Object toBean(Object value, Class<?> type) {
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toBean(array.opt(i), type));
            }
            return list;
        }
        if (type == PhotoItem.class) {
            return PhotoItem.parse(value.toString());
        }
        if (type == com.alsania.domain.NoteItem.class) {
            return com.alsania.domain.NoteItem.parseNoteItem(value.toString());
        }
        if (type == com.alsania.domain.ActivityInfo4.class) {
            return com.alsania.domain.ActivityInfo4.parseActivity(value.toString());
        }
        if (type == com.alsania.domain.ActivityJoinRecord.class) {
            return com.alsania.domain.ActivityJoinRecord.fromJson(value.toString());
        }
        if (type == com.alsania.domain.ScoreInfo.class) {
            return com.alsania.domain.ScoreInfo.parseFromJson(value.toString());
        }
        return new Gson().fromJson(value.toString(), type);
    }

    static HashMap<String, Object> toMap(JSONObject json) {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(json.opt(key)));
        }
        return map;
    }

    static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.opt(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    static HashMap<String, Object> failure(Context context) {
        HashMap<String, Object> result = new HashMap<>();
        result.put(ApiConstants.statusCodeKey, -1000);
        Context app = context != null ? context : ShowSelfApp.getAppContext();
        result.put(ApiConstants.messageKey, app != null ? app.getString(R.string.request_failed) : null);
        return result;
    }

    public HashMap<String, Object> getCategoryRooms(int startindex, int recordnum, int category, int subcategory, String ver, Context context) {
        JSONObject data = new JSONObject();
        put(data, "startindex", startindex);
        put(data, "recordnum", recordnum);
        put(data, "category", category);
        put(data, "subcategory", subcategory);
        put(data, "ver", ver);
        HashMap<String, Object> result = post(ApiConstants.getHotPath, data, context);
        // The boards and category lists read "items" as RankResult.
        if (result.get("items") instanceof java.util.List) {
            ArrayList<Object> beans = new ArrayList<>();
            for (Object item : (java.util.List<?>) result.get("items")) {
                RankResult bean = RankResult.fromJson(new JSONObject((Map<?, ?>) item), result);
                if (bean != null) beans.add(bean);
            }
            result.put("items", beans);
        }
        return result;
    }

    public HashMap<String, Object> loginWithVisitor(Context context) {
        JSONObject data = new JSONObject();
        return postLogin(ApiConstants.regVisitorPath, data, context);
    }

    public HashMap<String, Object> getSmsList(Context context, int type) {
        JSONObject data = new JSONObject();
        put(data, "opr_id", type);
        return post("serv_getsmslist.php", data, context);
    }

    public HashMap<String, Object> getSmsValues(int task, int taskOpr, int roomid, Context context) {
        JSONObject data = new JSONObject();
        put(data, "task_id", task);
        put(data, "opr_id", taskOpr);
        put(data, "roomid", roomid);
        return post("serv_getsmsvalues.php", data, context);
    }

    public HashMap<String, Object> getUserAlbum(int type, int board_type, int gender, int startindex, int recordnum, Context context) {
        JSONObject data = new JSONObject();
        put(data, "fuid", type);
        put(data, "type", board_type);
        put(data, "gender", gender);
        put(data, "startindex", startindex);
        put(data, "recordnum", recordnum);
        return post(ApiConstants.getAlbumPath, data, context);
    }

    public HashMap<String, Object> getSingleBoardList(int startIndex, int recordnum, int gender, int leaderboard, int values, int type, int areaId, int cityId, Context context) {
        JSONObject data = new JSONObject();
        put(data, "startindex", startIndex);
        put(data, "recordnum", recordnum);
        put(data, "gender", gender);
        put(data, "category", leaderboard);
        put(data, "subcategory", values);
        put(data, "type", type);
        put(data, "area_id", areaId);
        put(data, "city", cityId);
        HashMap<String, Object> result = post(ApiConstants.getSingleBoardPath, data, context);
        // The board screens read "persons" as UserInfo3 and the men's and women's boards as
        // CategoryDetail, whose rank is the gender the board is for.
        for (String key : new String[]{"persons", "boards_men", "boards_women"}) {
            if (!(result.get(key) instanceof java.util.List)) continue;
            java.util.List<?> list = (java.util.List<?>) result.get(key);
            ArrayList<Object> beans = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                String json = new JSONObject((Map<?, ?>) list.get(i)).toString();
                if (key.equals("persons")) {
                    beans.add(com.alsania.domain.UserInfo3.parseUserInfo(json));
                } else {
                    com.alsania.domain.CategoryDetail board = com.alsania.domain.CategoryDetail.parseCategoryDetail(json, i);
                    board.setRank(key.equals("boards_men") ? 1 : 2);
                    beans.add(board);
                }
            }
            result.put(key, beans);
        }
        return result;
    }

    public HashMap<String, Object> loginWithRapidChange(String account, String password, String subscription, Context context) {
        JSONObject data = new JSONObject();
        put(data, "account", account);
        put(data, "password", password);
        put(data, "token", subscription);
        return postLogin(ApiConstants.editPasswordPath, data, context);
    }

    public HashMap<String, Object> loginWithRapid(int platform, String gender, String city, String province, Context context) {
        JSONObject data = new JSONObject();
        put(data, "type", platform);
        put(data, "gender", gender);
        put(data, "nickname", city);
        put(data, "location_full_str", province);
        return postLogin(ApiConstants.rapidLoginPath, data, context);
    }

    public HashMap<String, Object> getGiftNotice(int roomid, int startIndex, int recordNum) {
        JSONObject data = new JSONObject();
        put(data, "roomid", roomid);
        put(data, "startIndex", startIndex);
        put(data, "recordNum", recordNum);
        return post("serv_getgiftnotice.php", data, null);
    }

    public HashMap<String, Object> sendPrivilegeRequest(int roomid, int fuid, int action, String note, String nick, int flag, int gameId, Context context) {
        JSONObject data = new JSONObject();
        put(data, "roomid", roomid);
        put(data, "fuid", fuid);
        put(data, "action", action);
        put(data, "note", note);
        put(data, "note1", nick);
        put(data, "flag", flag);
        put(data, "gameid", gameId);
        return post("serv_interact_shall.php", data, context);
    }

    public HashMap<String, Object> getRank(int fuid, int type, int gender, Context context) {
        JSONObject data = new JSONObject();
        put(data, "fuid", fuid);
        put(data, "type", type);
        put(data, "gender", gender);
        return post(ApiConstants.getUserLevelPath, data, context);
    }

    public HashMap<String, Object> getDiscovers() {
        JSONObject data = new JSONObject();
        return post("serv_getdiscovers.php", data, null);
    }

    public HashMap<String, Object> handleDpRequest(int uid, int trend_id, int type, Context context) {
        JSONObject data = new JSONObject();
        put(data, "fuid", uid);
        put(data, "trend_id", trend_id);
        put(data, "type", type);
        return post(ApiConstants.dpUpdateRelationPath, data, context);
    }

    public HashMap<String, Object> getShareContent(int type, int subtype, int pid, String target, String token, String anickname, String bnickname, String actName, int roomId) {
        JSONObject data = new JSONObject();
        put(data, "type", type);
        put(data, "subtype", subtype);
        put(data, "pid", pid);
        put(data, "target", target);
        put(data, "token", token);
        put(data, "anickname", anickname);
        put(data, "bnickname", bnickname);
        put(data, "act_name", actName);
        put(data, "roomid", roomId);
        return post("serv_getsharecontent.php", data, null);
    }

    public HashMap<String, Object> getSpecialNews(int type, int subtype, int currid, Context context) {
        JSONObject data = new JSONObject();
        put(data, "category", type);
        put(data, "sub_category", subtype);
        put(data, "pushid", currid);
        return post(ApiConstants.getNotifMediumPath, data, context);
    }

    public HashMap<String, Object> getNotifBoxDp(int type, int start, int num, Context context) {
        JSONObject data = new JSONObject();
        put(data, "fuid", type);
        put(data, "startindex", start);
        put(data, "recordnum", num);
        return post(ApiConstants.getNotifPath, data, context);
    }

    public HashMap<String, Object> getGloryList(int uid, int subtype, int start, int recordnum, Context context) {
        JSONObject data = new JSONObject();
        put(data, "type", uid);
        put(data, "subtype", subtype);
        put(data, "startindex", start);
        put(data, "recordnum", recordnum);
        return post(ApiConstants.getNotifRankPath, data, context);
    }

    public HashMap<String, Object> getMyAttention(int type, int start, int recordnum, Context context) {
        JSONObject data = new JSONObject();
        put(data, "type", type);
        put(data, "startindex", start);
        put(data, "recordnum", recordnum);
        return post(ApiConstants.userAttentionPath, data, context);
    }

    public HashMap<String, Object> getCommentList(int start, int recordnum, Context context) {
        JSONObject data = new JSONObject();
        put(data, "startindex", start);
        put(data, "recordnum", recordnum);
        return post(ApiConstants.userCommentListsPath, data, context);
    }

    public HashMap<String, Object> deleteComment(int type, int commentId, Context context) {
        JSONObject data = new JSONObject();
        put(data, "type", type);
        put(data, "comment_id", commentId);
        return post(ApiConstants.deleteUserCommentPath, data, context);
    }

    public HashMap<String, Object> getMedalInfo(int fuid, Context context) {
        JSONObject data = new JSONObject();
        put(data, "fuid", fuid);
        return post(ApiConstants.getUserMedalsPath, data, context);
    }

    public HashMap<String, Object> privateCallConnection(int item_id, int duration, String from, String to, int price, Context context) {
        JSONObject data = new JSONObject();
        put(data, "type", item_id);
        put(data, "fuid", duration);
        put(data, "from", from);
        put(data, "to", to);
        put(data, "max_time", price);
        return post(ApiConstants.ppCallPath, data, context);
    }

    public HashMap<String, Object> checkPrivateCallState(int fuid, Context context) {
        JSONObject data = new JSONObject();
        put(data, "fuid", fuid);
        return post(ApiConstants.checkPpCallPath, data, context);
    }

    public HashMap<String, Object> getPrivateCallDetail(Context context) {
        JSONObject data = new JSONObject();
        return post(ApiConstants.ppCallUserDetailPath, data, context);
    }

    public HashMap<String, Object> changePrivateCallDetail(int item_id, int count, Context context) {
        JSONObject data = new JSONObject();
        put(data, "status", item_id);
        put(data, "rateid", count);
        return post(ApiConstants.ppCallUserSetupPath, data, context);
    }

    public HashMap<String, Object> getPrivateCallRecords(int start, int recordnum, Context context) {
        JSONObject data = new JSONObject();
        put(data, "startindex", start);
        put(data, "recordnum", recordnum);
        return post(ApiConstants.ppCallUserListPath, data, context);
    }

    public HashMap<String, Object> statisticsMessage(int type, int pushid, int foxid, Context context) {
        JSONObject data = new JSONObject();
        put(data, "type", type);
        put(data, "pushid", pushid);
        put(data, "foxid", foxid);
        return post(ApiConstants.dealSysMessagePath, data, context);
    }

    public HashMap<String, Object> getGiftPackage(int type, Context context) {
        JSONObject data = new JSONObject();
        put(data, "pid", type);
        return post(ApiConstants.getGiftPackagesPath, data, context);
    }

    public HashMap<String, Object> getRechargeValues(int type, Context context) {
        JSONObject data = new JSONObject();
        put(data, "type", type);
        return post(ApiConstants.getAndroidRechargeListPath, data, context);
    }

    public HashMap<String, Object> recharge(int gid, int payType, int payChannel, int pType, String cardId, String cardPwd, int giftid, int roomId, int status, Context context) {
        JSONObject data = new JSONObject();
        put(data, "fuid", gid);
        put(data, "type", payType);
        put(data, "category", payChannel);
        put(data, "product_id", pType);
        put(data, "cardnum", cardId);
        put(data, "password", cardPwd);
        put(data, "vip_productid", giftid);
        put(data, "roomid", roomId);
        put(data, "weixin", status);
        return post(ApiConstants.androidRechargePath, data, context);
    }

    public HashMap<String, Object> getRechargeResult(String orderId, Context context) {
        JSONObject data = new JSONObject();
        put(data, "orderid", orderId);
        return post(ApiConstants.getAndroidRechargeResultPath, data, context);
    }

    public HashMap<String, Object> getVipDetail(int gender, Context context) {
        JSONObject data = new JSONObject();
        put(data, "gender", gender);
        HashMap<String, Object> result = post(ApiConstants.getVipDetailPath, data, context);
        // The VIP centre reads each level as a ProductInfo holding ProductImage and ProductTag lists.
        if (result.get("vips") instanceof java.util.List) {
            ArrayList<Object> vips = new ArrayList<>();
            Gson gson = new Gson();
            for (Object item : (java.util.List<?>) result.get("vips")) {
                Map<?, ?> m = (Map<?, ?>) item;
                com.alsania.domain.ProductInfo info = gson.fromJson(new JSONObject(m).toString(), com.alsania.domain.ProductInfo.class);
                info.images = new ArrayList<>();
                info.tags = new ArrayList<>();
                for (Object o : (java.util.List<?>) m.get("images")) info.images.add(gson.fromJson(new JSONObject((Map<?, ?>) o).toString(), com.alsania.domain.ProductImage.class));
                for (Object o : (java.util.List<?>) m.get("tags")) info.tags.add(gson.fromJson(new JSONObject((Map<?, ?>) o).toString(), com.alsania.domain.ProductTag.class));
                vips.add(info);
            }
            result.put("vips", vips);
        }
        return result;
    }

    public HashMap<String, Object> vipExchangeGold(int money, Context context) {
        JSONObject data = new JSONObject();
        put(data, "vid", money);
        return post(ApiConstants.vipExchangeGoldPath, data, context);
    }

    public HashMap<String, Object> goldExchangeVip(int vid, Context context) {
        JSONObject data = new JSONObject();
        put(data, "product_id", vid);
        return post(ApiConstants.buyVipPath, data, context);
    }

    public HashMap<String, Object> getTaskList(int uid, Context context) {
        JSONObject data = new JSONObject();
        put(data, "fuid", uid);
        return post(ApiConstants.getHallTaskExtPath, data, context);
    }

    public HashMap<String, Object> getTaskAward(int uid, int tuid, Context context) {
        JSONObject data = new JSONObject();
        put(data, "fuid", uid);
        put(data, "task_id", tuid);
        return post("serv_gettaskaward.php", data, context);
    }

    public HashMap<String, Object> getPropsList(int uid, Context context) {
        JSONObject data = new JSONObject();
        put(data, "type", uid);
        return post(ApiConstants.getPropsPath, data, context);
    }

    public HashMap<String, Object> useProp(int pid, int startIndex, int recordnum, Context context) {
        JSONObject data = new JSONObject();
        put(data, "admin_pid", pid);
        put(data, "uid", startIndex);
        put(data, "fuid", recordnum);
        return post(ApiConstants.applyPropPath, data, context);
    }

    public HashMap<String, Object> buyProp(int pid, int gid, int num, int price, int roomId, int payType, Context context) {
        JSONObject data = new JSONObject();
        put(data, "admin_pid", pid);
        put(data, "uid", gid);
        put(data, "fuid", num);
        put(data, "used", price);
        put(data, "roomid", roomId);
        put(data, "type", payType);
        return post(ApiConstants.buyPropPath, data, context);
    }

    public HashMap<String, Object> getPropUsageDetail(int pid, int startIndex, int recordNum, Context context) {
        JSONObject data = new JSONObject();
        put(data, "admin_pid", pid);
        put(data, "start_index", startIndex);
        put(data, "record_num", recordNum);
        return post(ApiConstants.getPropDetailPath, data, context);
    }

    public HashMap<String, Object> commitAward(String names, int pid, int startIndex, Context context) {
        JSONObject data = new JSONObject();
        put(data, "reward_ids", names);
        put(data, "fuid", pid);
        put(data, "day", startIndex);
        return post("serv_commitaward.php", data, context);
    }

    public HashMap<String, Object> shareCallBack(int durlid, int payType, int pType, int payChannel, String vid, String shareTime, Context context) {
        JSONObject data = new JSONObject();
        put(data, "uid", durlid);
        put(data, "anchorUid", payType);
        put(data, "type", pType);
        put(data, "shareSource", payChannel);
        put(data, "content", vid);
        put(data, "dateline", shareTime);
        return post("serv_sharecallback.php", data, context);
    }

    public HashMap<String, Object> getGridReward(Context context) {
        JSONObject data = new JSONObject();
        return post("serv_getgridreward.php", data, context);
    }

    public HashMap<String, Object> getIntegralWall(Context context) {
        JSONObject data = new JSONObject();
        return post("serv_getintegralwall.php", data, context);
    }

    public HashMap<String, Object> getHobbies(Context context) {
        JSONObject data = new JSONObject();
        return post(ApiConstants.getSysTagsPath, data, context);
    }

    public HashMap<String, Object> getPropSort(Context context) {
        JSONObject data = new JSONObject();
        return post("serv_getpropsort.php", data, context);
    }

    public HashMap<String, Object> getAuctionInfo(int fuid, int startindex, Context context) {
        JSONObject data = new JSONObject();
        put(data, "fuid", fuid);
        put(data, "gid", startindex);
        HashMap<String, Object> result = post("serv_getauctioninfo.php", data, context);
        // The auction page reads the time left as Long and the rates as a String[].
        if (result.get("duration") instanceof Number) {
            result.put("duration", ((Number) result.get("duration")).longValue());
        }
        if (result.get("rate") instanceof java.util.List) {
            java.util.List<?> rates = (java.util.List<?>) result.get("rate");
            String[] texts = new String[rates.size()];
            for (int i = 0; i < texts.length; i++) texts[i] = String.valueOf(rates.get(i));
            result.put("rate", texts);
        }
        return result;
    }

    public HashMap<String, Object> auctionGift(int fuid, int gid, int startindex, int recordnum, Context context) {
        JSONObject data = new JSONObject();
        put(data, "fuid", fuid);
        put(data, "gid", gid);
        put(data, "money", startindex);
        put(data, "addrate", recordnum);
        return post("serv_auctiongift.php", data, context);
    }

    public HashMap<String, Object> uploadAudio(int recordnum, String tags, String note, String picturePath, int duration, Context context) {
        JSONObject data = new JSONObject();
        put(data, "aid", recordnum);
        put(data, "tags", tags);
        put(data, "note", note);
        put(data, "path", picturePath);
        put(data, "duration", duration);
        return post(ApiConstants.uploadMediaPath, data, context);
    }

    public HashMap<String, Object> uploadVideoWithTags(int recordnum, String tags, String note, String picPath, int mediatype, String imagepath, String musicId, Context context) {
        JSONObject data = new JSONObject();
        put(data, "aid", recordnum);
        put(data, "tags", tags);
        put(data, "note", note);
        put(data, "mediopath", picPath);
        put(data, "duration", mediatype);
        put(data, "imagePath", imagepath);
        put(data, "vid", musicId);
        return post(ApiConstants.uploadMediaPath, data, context);
    }

    public HashMap<String, Object> getFamilyPosters(Context context) {
        JSONObject data = new JSONObject();
        return post(ApiConstants.getFamilyPostersPath, data, context);
    }

    public HashMap<String, Object> joinFamily(int type, int family_id, int reg_fuid, String note, Context context) {
        JSONObject data = new JSONObject();
        put(data, "type", type);
        put(data, "family_id", family_id);
        put(data, "id", reg_fuid);
        put(data, "note", note);
        return post(ApiConstants.joinFamilyPath, data, context);
    }

    public HashMap<String, Object> uploadFamily(int type, String family_name, String family_introduction, int family_id, int image_type, int family_curr_class, String family_notice, String poster_path, String medal_path, Context context) {
        JSONObject data = new JSONObject();
        put(data, "type", type);
        put(data, "family_name", family_name);
        put(data, "family_introduction", family_introduction);
        put(data, "family_id", family_id);
        put(data, "image_type", image_type);
        put(data, "family_curr_class", family_curr_class);
        put(data, "family_notice", family_notice);
        put(data, "poster_path", poster_path);
        put(data, "medal_path", medal_path);
        return post(ApiConstants.editFamilyPath, data, context);
    }

    public HashMap<String, Object> getFamilyDetail(int family_id, Context context) {
        JSONObject data = new JSONObject();
        put(data, "family_id", family_id);
        return post(ApiConstants.getFamilyInfoPath, data, context);
    }

    public HashMap<String, Object> getFamilyMember(int family_id, int startIndex, int recordNum, Context context) {
        JSONObject data = new JSONObject();
        put(data, "family_id", family_id);
        put(data, "startindex", startIndex);
        put(data, "recordnum", recordNum);
        return post(ApiConstants.getFamilyMembersPath, data, context);
    }

    public HashMap<String, Object> manageFamilyMember(int type, int family_id, int fuid, Context context) {
        JSONObject data = new JSONObject();
        put(data, "type", type);
        put(data, "family_id", family_id);
        put(data, "fuid", fuid);
        return post(ApiConstants.manageFamilyMembersPath, data, context);
    }

    public HashMap<String, Object> getFamilyBoard(int board_type, int startIndex, int recordNum, Context context) {
        JSONObject data = new JSONObject();
        put(data, "board_type", board_type);
        put(data, "startindex", startIndex);
        put(data, "recordnum", recordNum);
        return post(ApiConstants.getFamilyBoardPath, data, context);
    }

    public HashMap<String, Object> searchFamily(String keyword, int startIndex, int recordNum, Context context) {
        JSONObject data = new JSONObject();
        put(data, "keyword", keyword);
        put(data, "startindex", startIndex);
        put(data, "recordnum", recordNum);
        return post(ApiConstants.searchFamilyPath, data, context);
    }

    public HashMap<String, Object> checkFamily(Context context) {
        JSONObject data = new JSONObject();
        return post(ApiConstants.checkMyFamilyPath, data, context);
    }

    public HashMap<String, Object> getFamilyMessage(int family_id, int startIndex, int recordNum, Context context) {
        JSONObject data = new JSONObject();
        put(data, "family_id", family_id);
        put(data, "startindex", startIndex);
        put(data, "recordnum", recordNum);
        return post("serv_getfamilymessage.php", data, context);
    }

    public HashMap<String, Object> deleteFamilyMessage(int family_id, int type, int pid, Context context) {
        JSONObject data = new JSONObject();
        put(data, "family_id", family_id);
        put(data, "type", type);
        put(data, "id", pid);
        return post("serv_deletefamilymessage.php", data, context);
    }

    public HashMap<String, Object> getFamilyDiscuss(int aid, int fuid, int category, int startIndex, int recordNum, Context context) {
        JSONObject data = new JSONObject();
        put(data, "aid", aid);
        put(data, "fuid", fuid);
        put(data, "category", category);
        put(data, "startindex", startIndex);
        put(data, "recordnum", recordNum);
        return post("serv_getfamilydiscuss.php", data, context);
    }

    public HashMap<String, Object> publishFamilyDiscuss(int aid, int fuid, int category, String note, Context context) {
        JSONObject data = new JSONObject();
        put(data, "aid", aid);
        put(data, "fuid", fuid);
        put(data, "category", category);
        put(data, "note", note);
        return post("serv_publishfamilydiscuss.php", data, context);
    }

    public HashMap<String, Object> getBoardWithGender(int sort, int gender, Context context) {
        JSONObject data = new JSONObject();
        put(data, "area_id", sort);
        put(data, "gender", gender);
        return post(ApiConstants.getBoardPath, data, context);
    }

    public HashMap<String, Object> getUserAlbumPage(int fUid, int gender, int subType, int start, int recordNum, Context context) {
        JSONObject data = new JSONObject();
        put(data, "fuid", fUid);
        put(data, "type", gender);
        put(data, "gender", subType);
        put(data, "startindex", start);
        put(data, "recordnum", recordNum);
        HashMap<String, Object> result = post("serv_getuseralbumpage.php", data, context);
        // The category page reads "category_lists" as CategoryInfo ("album" is read as PhotoItem).
        if (result.get("category_lists") instanceof java.util.List) {
            ArrayList<Object> beans = new ArrayList<>();
            for (Object item : (java.util.List<?>) result.get("category_lists")) {
                beans.add(com.alsania.domain.CategoryInfo.fromJson(new JSONObject((Map<?, ?>) item).toString()));
            }
            result.put("category_lists", beans);
        }
        return result;
    }

    public HashMap<String, Object> uploadPhoto(String note, int album_category, int findcategory, Context context) {
        JSONObject data = new JSONObject();
        put(data, "imagePath", note);
        put(data, "type", album_category);
        put(data, "duration", findcategory);
        return post(ApiConstants.uploadPhotoPath, data, context);
    }

    public HashMap<String, Object> changeDancerRelation(int fuid, int type, Context context) {
        JSONObject data = new JSONObject();
        put(data, "fuid", fuid);
        put(data, "type", type);
        return post(ApiConstants.dpUpdateRelationPath, data, context);
    }

    public HashMap<String, Object> getTodayLuck(Context context) {
        JSONObject data = new JSONObject();
        return post("serv_gettodayluck.php", data, context);
    }

    public HashMap<String, Object> getHistoryList(int puid, int luid, int pType, int recordNum, Context context) {
        JSONObject data = new JSONObject();
        put(data, "fuid", puid);
        put(data, "type", luid);
        put(data, "startindex", pType);
        put(data, "recordnum", recordNum);
        HashMap<String, Object> result = post("serv_gethistorylist.php", data, context);
        // The page's rows are FollowPerson (other replies' "persons" are other beans).
        Object persons = result.get("persons");
        if (persons instanceof ArrayList) {
            ArrayList<Object> rows = new ArrayList<>();
            for (Object row : (ArrayList<?>) persons) {
                rows.add(new Gson().fromJson(new JSONObject((Map<?, ?>) row).toString(), com.alsania.domain.FollowPerson.class));
            }
            result.put("persons", rows);
        }
        return result;
    }

    public HashMap<String, Object> getCardAchievement(int fuid) {
        JSONObject data = new JSONObject();
        put(data, "fuid", fuid);
        return post(ApiConstants.getAchievementProfilePath, data, null);
    }

    public HashMap<String, Object> getActivityDetail(int aid, int startIndex, int recordNum, int fuid, Context context) {
        JSONObject data = new JSONObject();
        put(data, "aid", aid);
        put(data, "startindex", startIndex);
        put(data, "recordnum", recordNum);
        put(data, "fuid", fuid);
        return post(ApiConstants.getActDetailPath, data, context);
    }

    public HashMap<String, Object> getActivityUserComments(int aid, int fuid, int startIndex, int recordNum, Context context) {
        JSONObject data = new JSONObject();
        put(data, "aid", aid);
        put(data, "fuid", fuid);
        put(data, "startindex", startIndex);
        put(data, "recordnum", recordNum);
        return post(ApiConstants.getActCommentPath, data, context);
    }

    public HashMap<String, Object> getActivityVotersInfo(int aid, int fuid, int startIndex, int recordNum, int type, Context context) {
        JSONObject data = new JSONObject();
        put(data, "aid", aid);
        put(data, "fuid", fuid);
        put(data, "startindex", startIndex);
        put(data, "recordnum", recordNum);
        put(data, "type", type);
        return post(ApiConstants.getActVotersPath, data, context);
    }

    public HashMap<String, Object> interactWithObjectId(int fuid, String type, Object note, int position, int auid, int proid, Context context) {
        JSONObject data = new JSONObject();
        put(data, "pid", fuid);
        put(data, "type", type);
        put(data, "note", note);
        put(data, "position", position);
        put(data, "fuid", auid);
        put(data, "proid", proid);
        return post(ApiConstants.interactPath, data, context);
    }

    public HashMap<String, Object> applyJoinActivity(int aid, String gold, String diamond, String reason, Context context) {
        JSONObject data = new JSONObject();
        put(data, "aid", aid);
        put(data, "pids", gold);
        put(data, "mids", diamond);
        put(data, "declaration", reason);
        return post(ApiConstants.applyActPath, data, context);
    }

    public HashMap<String, Object> getActivityDiscussList(int aid, int fuid, int startindex, int recordnum, Context context) {
        JSONObject data = new JSONObject();
        put(data, "aid", aid);
        put(data, "category", fuid);
        put(data, "startindex", startindex);
        put(data, "recordnum", recordnum);
        return post(ApiConstants.getHallActCommentPath, data, context);
    }

    public HashMap<String, Object> sendActivityDiscussMessage(int aid, int fuid, String cont, Context context) {
        JSONObject data = new JSONObject();
        put(data, "aid", aid);
        put(data, "category", fuid);
        put(data, "note", cont);
        return post(ApiConstants.commentHallPath, data, context);
    }

    public HashMap<String, Object> getPhotoComments(int optionType, int aid, int uid, int type, Context context) {
        JSONObject data = new JSONObject();
        put(data, "type", optionType);
        put(data, "pid", aid);
        put(data, "startindex", uid);
        put(data, "recordnum", type);
        return post(ApiConstants.getAlbumCommentPath, data, context);
    }

    public HashMap<String, Object> replyPhotoComment(int optionType, int aid, int uid, int type, String anickname, int buid, String bnickname, String cont, Context context) {
        JSONObject data = new JSONObject();
        put(data, "type", optionType);
        put(data, "pid", aid);
        put(data, "fuid", uid);
        put(data, "auid", type);
        put(data, "anickname", anickname);
        put(data, "buid", buid);
        put(data, "bnickname", bnickname);
        put(data, "note", cont);
        return post(ApiConstants.commentAlbumPath, data, context);
    }

    public HashMap<String, Object> updateFriendship(int fuid, int type, Context context) {
        JSONObject data = new JSONObject();
        put(data, "fuid", fuid);
        put(data, "type", type);
        return post(ApiConstants.updateFriendshipPath, data, context);
    }

    public HashMap<String, Object> getSystemGifts(int fuid, int startindex, Context context) {
        JSONObject data = new JSONObject();
        put(data, "startindex", fuid);
        put(data, "recordnum", startindex);
        HashMap<String, Object> result = post(ApiConstants.getSysGiftsPath, data, context);
        // The gift screen reads the gifts and VIP items as GiftItem and the props as PropInfo.
        for (String key : new String[]{"gifts", "vip", "props"}) {
            if (!(result.get(key) instanceof java.util.List)) continue;
            ArrayList<Object> beans = new ArrayList<>();
            for (Object item : (java.util.List<?>) result.get(key)) {
                String json = new JSONObject((Map<?, ?>) item).toString();
                beans.add(key.equals("props") ? com.alsania.domain.PropInfo.fromJson(json) : new Gson().fromJson(json, com.alsania.domain.GiftItem.class));
            }
            result.put(key, beans);
        }
        return result;
    }

    public HashMap<String, Object> checkAccountOnly(String mAccount, String mType, Context context) {
        JSONObject data = new JSONObject();
        put(data, "value", mAccount);
        put(data, "type", mType);
        return post(ApiConstants.verifyAccountPath, data, context);
    }

    public HashMap<String, Object> activateService(String mType, int mFrompart, Context context) {
        JSONObject data = new JSONObject();
        put(data, "type", mType);
        put(data, "mFrompart", mFrompart);
        return post(ApiConstants.activatePath, data, context);
    }

    public HashMap<String, Object> getNearByUsers(int mGender, int mStartIndex, int mRecordNum, double mLongitude, double mLatitude, Context context) {
        JSONObject data = new JSONObject();
        put(data, "type", mGender);
        put(data, "startIndex", mStartIndex);
        put(data, "recordNum", mRecordNum);
        put(data, "longitude", mLongitude);
        put(data, "latitude", mLatitude);
        return post(ApiConstants.getNearbyPath, data, context);
    }

    public HashMap<String, Object> giveGift(int mGid, String mGids, int mPid, String mGnum, Context context, int mCustomType) {
        JSONObject data = new JSONObject();
        put(data, "fuid", mGid);
        put(data, "gids", mGids);
        put(data, "type", mPid);
        put(data, "note", mGnum);
        put(data, "category", mCustomType);
        return post(ApiConstants.giveGiftsPath, data, context);
    }

    public HashMap<String, Object> getBlockUserInfo(int mStartIndex, int mRecordNum, Context context) {
        JSONObject data = new JSONObject();
        put(data, "startIndex", mStartIndex);
        put(data, "recordNum", mRecordNum);
        return post(ApiConstants.getBlacklistPath, data, context);
    }

    public HashMap<String, Object> setBlockState(int mGid, int mPid, Context context) {
        JSONObject data = new JSONObject();
        put(data, "fuid", mGid);
        put(data, "type", mPid);
        return post(ApiConstants.manageBlacklistPath, data, context);
    }

    public HashMap<String, Object> changeActivityDeclaration(int fuid, int arg1, String cont, Context context) {
        JSONObject data = new JSONObject();
        put(data, "aid", fuid);
        put(data, "arg1", arg1);
        put(data, "declaration", cont);
        return post(ApiConstants.updateActIntroPath, data, context);
    }

    public HashMap<String, Object> updateProfile(String mKey, String mValue, Context context) {
        JSONObject data = new JSONObject();
        put(data, "key", mKey);
        put(data, "value", mValue);
        return post(ApiConstants.updateProfilePath, data, context);
    }

    public HashMap<String, Object> uploadAvatar(String imagepath, Context context) {
        JSONObject data = new JSONObject();
        put(data, "uid", AppPrefs.getUserId());
        put(data, "imagePath", imagepath);
        return upload("v2/image/uploadAvatar/{uid}", data, "imagePath", "image", context);
    }

    public HashMap<String, Object> uploadCover(int type, String note, Context context) {
        JSONObject data = new JSONObject();
        put(data, "uid", type);
        put(data, "imagePath", note);
        return upload("v2/image/uploadCover/{uid}", data, "imagePath", "image", context);
    }

    public HashMap<String, Object> getActivityList(int type, int fuid, int duid, Context context) {
        JSONObject data = new JSONObject();
        put(data, "type", type);
        put(data, "startindex", fuid);
        put(data, "recordnum", duid);
        return post(ApiConstants.getActivitiesPath, data, context);
    }

    public HashMap<String, Object> replyActivityComment(int aid, int uid, int touid, String tonick, int dapid, String danick, String cont, Context context) {
        JSONObject data = new JSONObject();
        put(data, "aid", aid);
        put(data, "fuid", uid);
        put(data, "auid", touid);
        put(data, "anickname", tonick);
        put(data, "buid", dapid);
        put(data, "bnickname", danick);
        put(data, "note", cont);
        return post(ApiConstants.commentActPath, data, context);
    }

    public HashMap<String, Object> getProfileWithUid(int fuid, Context context) {
        JSONObject data = new JSONObject();
        put(data, "fuid", fuid);
        HashMap<String, Object> result = post(ApiConstants.getProfilePath, data, context);
        // The profile screens read "user" as the page bean.
        if (result.get("user") instanceof JSONObject) {
            result.put("user", UserPageInfo.fromJson(result.get("user").toString()));
        }
        return result;
    }

    public HashMap<String, Object> getRelation(int fuid, Context context) {
        JSONObject data = new JSONObject();
        put(data, "fuid", fuid);
        return post(ApiConstants.relationPath, data, context);
    }

    public HashMap<String, Object> uploadPhotoWithTags(String note, String imagePath, int uid, int type, String tags, String audiopath, int duration, Context context) {
        JSONObject data = new JSONObject();
        put(data, "note", note);
        put(data, "imagePath", imagePath);
        put(data, "uid", uid);
        put(data, "type", type);
        put(data, "tags", tags);
        put(data, "audiopath", audiopath);
        put(data, "duration", duration);
        return post(ApiConstants.servUploadPhotoPath, data, context);
    }

    public HashMap<String, Object> updateProfileWithUser(UserPageInfo userInfo, String old_password, String repeat, String address, int avatar_type, Context context) {
        JSONObject data = new JSONObject();
        put(data, "userInfo", userInfo);
        put(data, "password", old_password);
        put(data, "old_password", repeat);
        put(data, "imagePath", address);
        put(data, "avatar_type", avatar_type);
        return post(ApiConstants.updateProfilePath, data, context);
    }

    public HashMap<String, Object> searchUserByKeyword(String cont, int uid, int type, int arg3, Context context) {
        JSONObject data = new JSONObject();
        put(data, "keyword", cont);
        put(data, "startindex", uid);
        put(data, "recordnum", type);
        put(data, "arg3", arg3);
        HashMap<String, Object> result = post(ApiConstants.searchUserPath, data, context);
        // The friend search lists "friends" as UserProfile.
        return friendsAsProfiles(result);
    }

    public HashMap<String, Object> getSystemProductWithType(String cont, int uid, int type, String direction, int castid, int roomId, Context context) {
        JSONObject data = new JSONObject();
        put(data, "type", cont);
        put(data, "startindex", uid);
        put(data, "recordnum", type);
        put(data, "subcategory", direction);
        put(data, "act_id", castid);
        put(data, "roomid", roomId);
        return post(ApiConstants.getSysProductsPath, data, context);
    }

    public HashMap<String, Object> updateProfileWithUserDefault(UserPageInfo userInfo, String old_password, String repeat, String address, Context context) {
        JSONObject data = new JSONObject();
        put(data, "userInfo", userInfo);
        put(data, "password", old_password);
        put(data, "old_password", repeat);
        put(data, "imagePath", address);
        return post("serv_updateprofilewithuserdefault.php", data, context);
    }

    public HashMap<String, Object> orderProduct(int gid, int uid, int gids, int num, Context context) {
        JSONObject data = new JSONObject();
        put(data, "pid", gid);
        put(data, "fuid", uid);
        put(data, "actid", gids);
        put(data, "money", num);
        return post(ApiConstants.orderPath, data, context);
    }

    public HashMap<String, Object> getProfileValues(int fuid, int type, Context context) {
        JSONObject data = new JSONObject();
        put(data, "fuid", fuid);
        put(data, "category", type);
        return post("serv_getprofilevalues.php", data, context);
    }

    public HashMap<String, Object> punishGift(int pkid, String giftid) {
        JSONObject data = new JSONObject();
        put(data, "pkid", pkid);
        put(data, "giftid", giftid);
        return post("serv_punishgift.php", data, null);
    }

    public HashMap<String, Object> loginWithAccount(String account, String password, int roomId, Context context) {
        JSONObject data = new JSONObject();
        put(data, "account", account);
        put(data, "password", password);
        put(data, "roomid", roomId);
        return postLogin(ApiConstants.loginPath, data, context);
    }

    public HashMap<String, Object> loginWithPassword(String account, String password, Context context) {
        JSONObject data = new JSONObject();
        put(data, "account", account);
        put(data, "password", password);
        return postLogin("serv_loginwithpassword.php", data, context);
    }

    public HashMap<String, Object> registerAccount(String account, String password, String type, String nickName, int selectedDancerType, Date birthday, String imagepath, String imscore, String shareer, int roomId, Context context) {
        JSONObject data = new JSONObject();
        put(data, "account", account);
        put(data, "password", password);
        put(data, "type", type);
        put(data, "nickname", nickName);
        put(data, "gender", selectedDancerType);
        put(data, "birthday", birthday);
        put(data, "avatar", imagepath);
        put(data, "location", imscore);
        put(data, "referee_showid", shareer);
        put(data, "roomid", roomId);
        return post(ApiConstants.regPath, data, context);
    }

    public HashMap<String, Object> feedbackAndCheckVersion(int type, String arg1, String note, Context context) {
        JSONObject data = new JSONObject();
        put(data, "type", type);
        put(data, "arg1", arg1);
        put(data, "note", note);
        return post(ApiConstants.sysSetupPath, data, context);
    }

    public HashMap<String, Object> checkVersion(int nt, int nick, String type, Context context) {
        JSONObject data = new JSONObject();
        put(data, "nt", nt);
        put(data, "uid", nick);
        put(data, "version_str", type);
        return post(ApiConstants.versionInfoPath, data, context);
    }

    public HashMap<String, Object> updateProfileWithUserDefault(UserPageInfo userInfo, String password, Object arg2, String old_password, Context context) {
        JSONObject data = new JSONObject();
        put(data, "userInfo", userInfo);
        put(data, "password", password);
        put(data, "arg2", arg2);
        put(data, "old_password", old_password);
        return post("serv_updateprofilewithuserdefault.php", data, context);
    }

    public HashMap<String, Object> getIdentifyingCode(String password, int type, String old_password, Context context) {
        JSONObject data = new JSONObject();
        put(data, "mobile", password);
        put(data, "type", type);
        put(data, "account", old_password);
        return post(ApiConstants.getCodePath, data, context);
    }

    public HashMap<String, Object> submitIdentifyingCode(String na, int type, String nick, String yz, Context context) {
        JSONObject data = new JSONObject();
        put(data, "mobile", na);
        put(data, "type", type);
        put(data, "account", nick);
        put(data, "yz", yz);
        return post(ApiConstants.checkCodePath, data, context);
    }

    public HashMap<String, Object> getFriendsWithUid(int fuid, int type, int startindex, int recordnum, Context context) {
        JSONObject data = new JSONObject();
        put(data, "fuid", fuid);
        put(data, "type", type);
        put(data, "startindex", startindex);
        put(data, "recordnum", recordnum);
        HashMap<String, Object> result = post(ApiConstants.getFriendsPath, data, context);
        // The follow and fans lists read "friends" as UserProfile.
        return friendsAsProfiles(result);
    }

    /** Reads a reply's "friends" list as UserProfile beans. */
    private static HashMap<String, Object> friendsAsProfiles(HashMap<String, Object> result) {
        if (result.get("friends") instanceof java.util.List) {
            ArrayList<Object> beans = new ArrayList<>();
            for (Object item : (java.util.List<?>) result.get("friends")) {
                beans.add(com.alsania.domain.UserProfile.fromJson(new JSONObject((Map<?, ?>) item).toString()));
            }
            result.put("friends", beans);
        }
        return result;
    }

    public HashMap<String, Object> getGiftPersons(int fuid, int type, int startindex, int recordnum, Context context) {
        JSONObject data = new JSONObject();
        put(data, "fuid", fuid);
        put(data, "type", type);
        put(data, "startindex", startindex);
        put(data, "recordnum", recordnum);
        return post(ApiConstants.getUserGiftsByRankPath, data, context);
    }

    public HashMap<String, Object> getMemberList(int fuid, String type, int startindex, int recordnum, Context context) {
        JSONObject data = new JSONObject();
        put(data, "fuid", fuid);
        put(data, "type", type);
        put(data, "startindex", startindex);
        put(data, "recordnum", recordnum);
        HashMap<String, Object> result = post(ApiConstants.getInteractUsersPath, data, context);
        // The notification and praise lists read "friends" as UserProfile.
        return friendsAsProfiles(result);
    }

    public HashMap<String, Object> getSystemNews(int fuid, int startindex, int recordnum, String type, Context context) {
        JSONObject data = new JSONObject();
        put(data, "fuid", fuid);
        put(data, "startindex", startindex);
        put(data, "recordnum", recordnum);
        put(data, "type", type);
        return post(ApiConstants.getNotifSysPath, data, context);
    }

    public HashMap<String, Object> getReceiveGifts(int fuid, int startindex, int recordnum, int type, Context context) {
        JSONObject data = new JSONObject();
        put(data, "fuid", fuid);
        put(data, "startindex", startindex);
        put(data, "recordnum", recordnum);
        put(data, "type", type);
        return post(ApiConstants.getUserGiftsPath, data, context);
    }

    public HashMap<String, Object> interactWithObjectId(int pid, String type, String note, int arg3, int fuid, int proid, Context context) {
        JSONObject data = new JSONObject();
        put(data, "pid", pid);
        put(data, "type", type);
        put(data, "note", note);
        put(data, "arg3", arg3);
        put(data, "fuid", fuid);
        put(data, "proid", proid);
        return post(ApiConstants.interactPath, data, context);
    }

    public HashMap<String, Object> getActivityUserInfo(int aid, int fuid, Context context) {
        JSONObject data = new JSONObject();
        put(data, "aid", aid);
        put(data, "fuid", fuid);
        HashMap<String, Object> result = post(ApiConstants.getActUserInfoPath, data, context);
        // The entrant's page reads "user" as its bean.
        if (result.get("user") instanceof JSONObject) {
            result.put("user", com.alsania.domain.UserProfile2.parseFromJson(result.get("user").toString()));
        }
        return result;
    }

    public HashMap<String, Object> saveQqOrder(int type, int productId, int roomId, Context context) {
        JSONObject data = new JSONObject();
        put(data, "type", type);
        put(data, "product_id", productId);
        put(data, "roomid", roomId);
        return post("serv_saveqqorder.php", data, context);
    }

    public HashMap<String, Object> tencentDeduct(int fuid, String Orderid, int Retcode, String SessionId, int Flag, String SessionType, String OpenId, String OpenKey, String Pf, String PfKey, String PayToken, int Amt, int productId, int Isqquser, Context context) {
        JSONObject data = new JSONObject();
        put(data, "fuid", fuid);
        put(data, "orderid", Orderid);
        put(data, "retcode", Retcode);
        put(data, "sessionId", SessionId);
        put(data, "flag", Flag);
        put(data, "sessionType", SessionType);
        put(data, "openid", OpenId);
        put(data, "openkey", OpenKey);
        put(data, "pf", Pf);
        put(data, "pfkey", PfKey);
        put(data, "paytoken", PayToken);
        put(data, "amt", Amt);
        put(data, "product_id", productId);
        put(data, "Isqquser", Isqquser);
        return post("serv_tencentdeduct.php", data, context);
    }

    public HashMap<String, Object> tencentRecharge(int payType, int productid, String openId, Context context) {
        JSONObject data = new JSONObject();
        put(data, "type", payType);
        put(data, "product_id", productid);
        put(data, "openid", openId);
        return post("serv_tencentrecharge.php", data, context);
    }

    public HashMap<String, Object> getProductInfo(Context context) {
        JSONObject data = new JSONObject();
        return post("serv_getproductinfo.php", data, context);
    }

    public HashMap<String, Object> enterShowRoom(int roomId, int showType, Context context) {
        JSONObject data = new JSONObject();
        put(data, "roomid", roomId);
        put(data, "type", showType);
        return post("serv_entershowroom.php", data, context);
    }

    public HashMap<String, Object> uploadRoomFile(int roomId, int fType, int fl, String tp, Context context) {
        JSONObject data = new JSONObject();
        put(data, "roomid", roomId);
        put(data, "type", fType);
        put(data, "duration", fl);
        put(data, "filepath", tp);
        return post("serv_uploadroomfile.php", data, context);
    }

    public HashMap<String, Object> getMasterHistoryMessages(int masterHistoryMessages, int roomId, int msgId, Context context) {
        JSONObject data = new JSONObject();
        put(data, "roomid", masterHistoryMessages);
        put(data, "msgid", roomId);
        put(data, "recordnum", msgId);
        return post("serv_getmasterhistorymessages.php", data, context);
    }

    public HashMap<String, Object> sendShowGiftWithCategory(int giftType, int room, Object arg2, int flag, int backpack, Object arg5, Object arg6, String chatType) {
        JSONObject data = new JSONObject();
        put(data, "type", giftType);
        put(data, "roomid", room);
        put(data, "arg2", arg2);
        put(data, "send_num", flag);
        put(data, "giftcount", backpack);
        put(data, "arg5", arg5);
        put(data, "arg6", arg6);
        put(data, "category", chatType);
        return post("serv_sendshowgiftwithcategory.php", data, null);
    }

    public HashMap<String, Object> getPropList(int fuid) {
        JSONObject data = new JSONObject();
        put(data, "anchor_uid", fuid);
        return post("serv_getproplist.php", data, null);
    }

    public HashMap<String, Object> enterShowRoomUsers(int uid, int fuid, int tuid, Context context) {
        JSONObject data = new JSONObject();
        put(data, "roomid", uid);
        put(data, "startindex", fuid);
        put(data, "recordnum", tuid);
        return post("serv_entershowroomusers.php", data, context);
    }

    public HashMap<String, Object> getHomepageRooms(String ver, int tagId, int startIndex, int recordNum) {
        JSONObject data = new JSONObject();
        put(data, "ver", ver);
        put(data, "tag_id", tagId);
        put(data, "startIndex", startIndex);
        put(data, "recordNum", recordNum);
        return themes(roomBeans(post("v2/homepage/rooms/{tag_id}", data, null), "entities"));
    }

    /** The hall's theme page reads "themeRooms" as a LinkedList of ShowRoomThemeInfo, each theme's rooms as ShowRoomInfo cards. */
    private static HashMap<String, Object> themes(HashMap<String, Object> result) {
        if (result.get("themeRooms") instanceof java.util.List) {
            java.util.LinkedList<Object> themes = new java.util.LinkedList<>();
            for (Object o : (java.util.List<?>) result.get("themeRooms")) {
                JSONObject json = new JSONObject((Map<?, ?>) o);
                com.alsania.show.bean.ShowRoomThemeInfo theme = new com.alsania.show.bean.ShowRoomThemeInfo();
                theme.theme_id = json.optInt("theme_id");
                theme.theme_title = json.optString("theme_title");
                theme.theme_icon = json.optString("theme_icon");
                theme.roomList = new ArrayList<>();
                JSONArray rooms = json.optJSONArray("roomList");
                for (int i = 0; rooms != null && i < rooms.length(); i++) {
                    theme.roomList.add(com.alsania.show.bean.ShowRoomInfo.jsonToBean(rooms.optJSONObject(i), null));
                }
                themes.add(theme);
            }
            result.put("themeRooms", themes);
        }
        return result;
    }

    /** The room lists read "entities" (and the own follow list's recommendations "rooms") as ShowRoomBean (the teen hall, the home and category lists). */
    private static HashMap<String, Object> roomBeans(HashMap<String, Object> result, String key) {
        if (result.get(key) instanceof java.util.List) {
            JSONArray rooms = new JSONArray((java.util.List<?>) result.get(key));
            ArrayList<Object> beans = new ArrayList<>();
            for (int i = 0; i < rooms.length(); i++) {
                beans.add(com.alsania.show.bean.ShowRoomBean.jsonToBean(rooms.optJSONObject(i), null));
            }
            result.put(key, beans);
        }
        return result;
    }

    public HashMap<String, Object> searchShowRooms(int masterCallerId, String search, int uid, int recordnum, boolean needRequestByName) {
        JSONObject data = new JSONObject();
        put(data, "type", masterCallerId);
        put(data, "keyword", search);
        put(data, "startindex", uid);
        put(data, "recordnum", recordnum);
        put(data, "search", needRequestByName);
        return showRooms(post("serv_searchshowrooms.php", data, null));
    }

    /** The search screen reads "rooms" as ShowRoomInfo (the room cards' snake_case fields). */
    private static HashMap<String, Object> showRooms(HashMap<String, Object> result) {
        if (result.get("rooms") instanceof java.util.List) {
            JSONObject json = new JSONObject();
            put(json, "rooms", new JSONArray((java.util.List<?>) result.get("rooms")));
            result.put("rooms", com.alsania.show.bean.ShowRoomInfo.json2Bean(json, "rooms", false, null));
        }
        return result;
    }

    public HashMap<String, Object> loginWithWeibo(int type, String id, String accesstoken, long expired, Context context) {
        JSONObject data = new JSONObject();
        put(data, "type", type);
        put(data, "account", id);
        put(data, "accesstoken", accesstoken);
        put(data, "expiretime", expired);
        return postLogin(thirdPartyLoginPath(type), data, context);
    }

    public HashMap<String, Object> loginWithWeiboDetail(int weiboRoomId, String type, String na, long place, String name, String gender, String location, int desc, Context context) {
        JSONObject data = new JSONObject();
        put(data, "type", weiboRoomId);
        put(data, "account", type);
        put(data, "accesstoken", na);
        put(data, "expiretime", place);
        put(data, "nickname", name);
        put(data, "gender", gender);
        put(data, "figureurl_2", location);
        put(data, "roomid", desc);
        return postLogin(thirdPartyLoginPath(weiboRoomId), data, context);
    }

    public HashMap<String, Object> getShowRoomPosters(int masterCallerId, String ver, boolean isFirstSecondRoom, Context context) {
        JSONObject data = new JSONObject();
        put(data, "roomid", masterCallerId);
        put(data, "ver", ver);
        put(data, "withBanner", isFirstSecondRoom);
        HashMap<String, Object> result = post("serv_getshowroomposters.php", data, context);
        // The room's poster pager reads the posters as ActivityBanner beans.
        if (result.get("posters") instanceof JSONArray) {
            JSONArray array = (JSONArray) result.get("posters");
            ArrayList<Object> banners = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                banners.add(com.alsania.domain.ActivityBanner.fromJsonObject(array.optJSONObject(i)));
            }
            result.put("posters", banners);
        }
        return result;
    }

    public HashMap<String, Object> getRoomDetail(int masterCallerId) {
        JSONObject data = new JSONObject();
        put(data, "roomid", masterCallerId);
        return post("v2/yrooms/{roomid}/alsavan", data, null);
    }

    public HashMap<String, Object> giveRoomGift(int roomId, int fuid, int gids, int uid) {
        JSONObject data = new JSONObject();
        put(data, "roomid", roomId);
        put(data, "fuid", fuid);
        put(data, "gids", gids);
        put(data, "uid", uid);
        return post("serv_giveroomgift.php", data, null);
    }

    public HashMap<String, Object> sendRoomChat(int masterCallerId, int callerUserId, String message) {
        JSONObject data = new JSONObject();
        put(data, "roomid", masterCallerId);
        put(data, "uid", callerUserId);
        put(data, "text", message);
        return post("v2/yrooms/{roomid}/alsavan", data, null);
    }

    public HashMap<String, Object> sendRoomAdminAction(int masterCallerId, int callerUserId, int callerUserType, int type, String text) {
        JSONObject data = new JSONObject();
        put(data, "roomid", masterCallerId);
        put(data, "uid", callerUserId);
        put(data, "tuid", callerUserType);
        put(data, "flag", type);
        put(data, "text", text);
        return post("serv_sendroomadminaction.php", data, null);
    }

    public HashMap<String, Object> getRechargeDialogState(int uid, int showId, String type) {
        JSONObject data = new JSONObject();
        put(data, "uid", uid);
        put(data, "roomId", showId);
        put(data, "saleKey", type);
        return post("v2/yrooms/popup/{uid}/status", data, null);
    }

    public HashMap<String, Object> getStaticGiftNotice(int masterCallerId, int startIndex, int recordNum) {
        JSONObject data = new JSONObject();
        put(data, "roomid", masterCallerId);
        put(data, "startIndex", startIndex);
        put(data, "recordNum", recordNum);
        return post("serv_getstaticgiftnotice.php", data, null);
    }

    public HashMap<String, Object> getThemeRooms(int startIndex, int recordNum, int themeId, String ver) {
        JSONObject data = new JSONObject();
        put(data, "startIndex", startIndex);
        put(data, "recordNum", recordNum);
        put(data, "theme_id", themeId);
        put(data, "ver", ver);
        // A theme's own list (RoomListActivity) reads the rooms as ShowRoomBean; the theme page's load-more hands them to ThemeAdapter, which shows them as its cards.
        return roomBeans(post("serv_getthemerooms.php", data, null), "entities");
    }

    public HashMap<String, Object> bindMobile(String account, String mobile, String yz, Context context) {
        JSONObject data = new JSONObject();
        put(data, "account", account);
        put(data, "mobile", mobile);
        put(data, "yz", yz);
        return post(ApiConstants.bindMobilePath, data, context);
    }

    public HashMap<String, Object> getArmyList(int useScene, int recordNum, int startIndex, int mobileType) {
        JSONObject data = new JSONObject();
        put(data, "type", useScene);
        put(data, "recordnum", recordNum);
        put(data, "startindex", startIndex);
        put(data, "uid", mobileType);
        return post("serv_getarmylist.php", data, null);
    }

    public HashMap<String, Object> getFloatWindow() {
        JSONObject data = new JSONObject();
        return post("serv_getfloatwindow.php", data, null);
    }

    public HashMap<String, Object> getShowSelfMessages() {
        JSONObject data = new JSONObject();
        return post(ApiConstants.getMsgBoxPath, data, null);
    }

    public HashMap<String, Object> getArmyContribution(String groupId, String productId, String productPid) {
        JSONObject data = new JSONObject();
        put(data, "armyGroupId", groupId);
        put(data, "startindex", productId);
        put(data, "recordnum", productPid);
        return post("serv_getarmycontribution.php", data, null);
    }

    public HashMap<String, Object> getArmyPoster() {
        JSONObject data = new JSONObject();
        return post("serv_getarmyposter.php", data, null);
    }

    public HashMap<String, Object> convertDiamond(int uid) {
        JSONObject data = new JSONObject();
        put(data, "diamond", uid);
        return post("serv_convertdiamond.php", data, null);
    }

    public HashMap<String, Object> getRedPacketGameSettings(int packetType) {
        JSONObject data = new JSONObject();
        put(data, "packetType", packetType);
        return post("serv_getredpacketgamesettings.php", data, null);
    }

    public HashMap<String, Object> buyRedPacketCards(int uid, int coinAmount, int copies, int roomId, int packetType) {
        JSONObject data = new JSONObject();
        put(data, "uid", uid);
        put(data, "coinAmount", coinAmount);
        put(data, "copies", copies);
        put(data, "roomId", roomId);
        put(data, "packetType", packetType);
        return post("serv_buyredpacketcards.php", data, null);
    }

    public HashMap<String, Object> getRedPacketRoomGames(int roomId, int recordNum, int startIndex, int packetType) {
        JSONObject data = new JSONObject();
        put(data, "roomId", roomId);
        put(data, "recordnum", recordNum);
        put(data, "startindex", startIndex);
        put(data, "packetType", packetType);
        return post("serv_getredpacketroomgames.php", data, null);
    }

    public HashMap<String, Object> getRedPacketsByUser(int uid, int recordNum, int startIndex, int packetType) {
        JSONObject data = new JSONObject();
        put(data, "uid", uid);
        put(data, "recordnum", recordNum);
        put(data, "startindex", startIndex);
        put(data, "type", packetType);
        return post("serv_getredpacketsbyuser.php", data, null);
    }

    public HashMap<String, Object> openRedPacket(int uid, int roomId, int gameId, int packetType) {
        JSONObject data = new JSONObject();
        put(data, "uid", uid);
        put(data, "roomId", roomId);
        put(data, "gameId", gameId);
        put(data, "packetType", packetType);
        return post("serv_openredpacket.php", data, null);
    }

    public HashMap<String, Object> getPkGameRoomInfo(int roomId, int recordNum, int startIndex, int packetType) {
        JSONObject data = new JSONObject();
        put(data, "roomId", roomId);
        put(data, "recordnum", recordNum);
        put(data, "startindex", startIndex);
        put(data, "type", packetType);
        return post("serv_getpkgameroominfo.php", data, null);
    }

    public HashMap<String, Object> getRoomStatus(int fuid) {
        JSONObject data = new JSONObject();
        put(data, "roomid", fuid);
        return post("serv_getroomstatus.php", data, null);
    }

    public HashMap<String, Object> closeRedPacket(int uid, int roomId, int gameId) {
        JSONObject data = new JSONObject();
        put(data, "uid", uid);
        put(data, "roomId", roomId);
        put(data, "gameId", gameId);
        return post("serv_closeredpacket.php", data, null);
    }

    public HashMap<String, Object> getRoomUserPage(int roomId, int startIndex, int recordNum, Context context) {
        JSONObject data = new JSONObject();
        put(data, "roomid", roomId);
        put(data, "startindex", startIndex);
        put(data, "recordnum", recordNum);
        return post("serv_getroomuserpage.php", data, context);
    }

    public HashMap<String, Object> getRoomRecordPage(int roomId, int startIndex, int recordNum, Context context) {
        JSONObject data = new JSONObject();
        put(data, "roomid", roomId);
        put(data, "startindex", startIndex);
        put(data, "recordnum", recordNum);
        return post("serv_getroomrecordpage.php", data, context);
    }

    public HashMap<String, Object> requestSong(int roomId, int uid, String nickname, String pointName, int songId, Context context) {
        JSONObject data = new JSONObject();
        put(data, "roomid", roomId);
        put(data, "uid", uid);
        put(data, "nickname", nickname);
        put(data, "pointName", pointName);
        put(data, "songId", songId);
        return post("serv_requestsong.php", data, context);
    }

    public HashMap<String, Object> getRoomSettings() {
        JSONObject data = new JSONObject();
        return post("serv_getroomsettings.php", data, null);
    }

    public HashMap<String, Object> uploadVideo(String videoPath, boolean isBackCamera, Context context, UserProfile3 currentUserProfile) {
        JSONObject data = new JSONObject();
        put(data, "videoPath", videoPath);
        put(data, "compressed", isBackCamera);
        put(data, "messageInfo", currentUserProfile);
        HashMap<String, Object> result = upload(ApiConstants.uploadMsgVideoPath, data, "videoPath", "video", context);
        // The chat reads its pending message back from the result to send or mark it.
        result.put("messageInfo", currentUserProfile);
        return result;
    }

    public HashMap<String, Object> uploadPhotoFile(int userId, String photoPath, Context context, UserProfile3 currentUserProfile, boolean isBackCamera) {
        JSONObject data = new JSONObject();
        put(data, "uid", userId);
        put(data, "imagePath", photoPath);
        put(data, "messageInfo", currentUserProfile);
        put(data, "newHandle", isBackCamera);
        HashMap<String, Object> result = upload("v2/image/uploadMsgPic/{uid}", data, "imagePath", "image", context);
        result.put("messageInfo", currentUserProfile);
        return result;
    }

    public HashMap<String, Object> getRoomRecommend(String versionName, int arg1) {
        JSONObject data = new JSONObject();
        put(data, "ver", versionName);
        put(data, "arg1", arg1);
        // The room search (1) reads the rooms as ShowRoomInfo, the own empty follow list (2) as ShowRoomBean.
        HashMap<String, Object> result = post("serv_getroomrecommend.php", data, null);
        return arg1 == 2 ? roomBeans(result, "rooms") : showRooms(result);
    }

    public HashMap<String, Object> getArmyGroupMemberInfo(int uid) {
        JSONObject data = new JSONObject();
        put(data, "uid", uid);
        return post("serv_getarmygroupmemberinfo.php", data, null);
    }

    public HashMap<String, Object> isArmyMember(int uid) {
        JSONObject data = new JSONObject();
        put(data, "uid", uid);
        return post("serv_isarmymember.php", data, null);
    }

    public HashMap<String, Object> getGameInfo(int type, int gameid, Context context) {
        JSONObject data = new JSONObject();
        put(data, "type", type);
        put(data, "game_id", gameid);
        return post("serv_getgameinfo.php", data, context);
    }

    public HashMap<String, Object> uploadMediaStatus(int arg0, String arg1, String viedoid, boolean arg3, Context context) {
        JSONObject data = new JSONObject();
        put(data, "arg0", arg0);
        put(data, "arg1", arg1);
        put(data, "mid", viedoid);
        put(data, "arg3", arg3);
        return post(ApiConstants.reportUploadMediaStatusPath, data, context);
    }

    public HashMap<String, Object> logout(Context context) {
        JSONObject data = new JSONObject();
        return post(ApiConstants.logoutPath, data, context);
    }
}
