package response;

import android.content.Context;

import com.alsania.domain.UserInfo2;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;

import app.response.ApiConstants;
import app.util.LoginPrefs;

/**
 * Reads the PHP login reply: its status, the third-party tokens (union_id, open_id, access_token,
 * refresh_token) and the logged-in user ("loginresult", or the data itself) as a UserInfo2.
 */
public class ResultParser {

    public static HashMap parseLoginResult(String jsonString, Context context) {
        HashMap<String, Object> result = new HashMap<>();
        try {
            JSONObject root = new JSONObject(jsonString);
            JSONObject status = root.optJSONObject("status");
            if (status == null) {
                return null;
            }
            result.put(ApiConstants.statusCodeKey, Integer.parseInt(status.optString("statuscode", "-1")));
            result.put(ApiConstants.messageKey, status.optString("message"));
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                for (String key : new String[]{"union_id", "refresh_token", "open_id", "access_token"}) {
                    if (data.has(key)) {
                        result.put(key, data.optString(key));
                    }
                }
                JSONObject user = data.optJSONObject("loginresult");
                if ("0".equals(status.optString("statuscode"))) saveSpeakLimits(user != null ? user : data);
                result.put("loginresult", new Gson().fromJson((user != null ? user : data).toString(), UserInfo2.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /** The user's grade (creditLevel) and the server's limits on what users up to the wealth-level bar may say in a room. */
    private static void saveSpeakLimits(JSONObject user) {
        LoginPrefs prefs = LoginPrefs.getInstance();
        prefs.setUserGrade(user.optInt("creditLevel"));
        prefs.setMinWealthCredit(user.optInt("minWealthCredit"));
        prefs.setMaxMsgLengthForLimitation(user.optInt("maxMsgLengthForLimitation"));
        prefs.setMinSendMsgInterval(user.optInt("minSendMsgInterval"));
        prefs.setMsgToLongAlertMessage(user.optString("msgToLongAlertMessage"));
        prefs.setMinSendMsgAlertMessage(user.optString("minSendMsgAlertMessage"));
        prefs.setRepeatSendMsgAlertMessage(user.optString("repeatSendMsgAlertMessage"));
    }
}
