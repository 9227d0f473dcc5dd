package response;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import app.response.ApiConstants;

/**
 * Reads a raw reply (ResponseParser type 3) into a map: statuscode and message of its status
 * object (-1000 and "" when the text is not a reply), and each field of its data object under its
 * own name, as the JSON value (String, Integer, Boolean, ...).
 */
public class JsonParser {

    public static HashMap<String, Object> parseResult(String response) {
        HashMap<String, Object> result = new HashMap<>();
        result.put(ApiConstants.statusCodeKey, -1000);
        result.put(ApiConstants.messageKey, "");
        try {
            JSONObject root = new JSONObject(response);
            JSONObject status = root.optJSONObject("status");
            if (status != null) {
                result.put(ApiConstants.statusCodeKey, Integer.parseInt(status.optString("statuscode", "-1")));
                result.put(ApiConstants.messageKey, status.optString("message"));
            }
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    result.put(key, data.get(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** The order of a payment (Alipay "ret"/"retmsg", WeChat prepay fields). */
    public static HashMap<String, Object> parsePayOrder(String response) {
        return parseResult(response);
    }

    /** The result of a Lakala payment ("lakalaResponse", "payOrderNo"). */
    public static HashMap<String, Object> parsePayResult(String response) {
        return parseResult(response);
    }
}
