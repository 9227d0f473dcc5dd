package response;

import com.alsania.show.bean.ArmyCreateBean;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;

import app.response.ApiConstants;

/**
 * Replies of the army requests: the status ("connect" 1 for the literal "fail") and, for
 * saveCustArmyGroupInfo, the created group under "armycreate".
 */
public class ParseUtils {

    /** connect, statuscode and message of the reply; null when it has no status object. */
    public static HashMap parseStatusOnly2(String response) {
        HashMap<String, Object> result = new HashMap<>();
        if ("fail".equals(response)) {
            result.put("connect", 1);
            return result;
        }
        result.put("connect", 0);
        try {
            JSONObject status = new JSONObject(response).optJSONObject("status");
            if (status == null) {
                return null;
            }
            result.put(ApiConstants.statusCodeKey, Integer.parseInt(status.optString("statuscode", "-1")));
            result.put(ApiConstants.messageKey, status.optString("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static HashMap parseArmyCreate(String response) {
        HashMap result = parseStatusOnly2(response);
        if (result == null || !Integer.valueOf(ApiConstants.resultSuccess).equals(result.get(ApiConstants.statusCodeKey))) {
            return result;
        }
        try {
            JSONObject data = new JSONObject(response).optJSONObject("data");
            if (data != null) {
                result.put("armycreate", new Gson().fromJson(data.toString(), ArmyCreateBean.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
