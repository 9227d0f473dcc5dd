/*
 * Serializes a user profile, a head URL and a code into a JSON string, mapping each profile getter
 * onto a fixed message key.
 */
package app.util;

import com.alsania.domain.UserProfile3;

import org.json.JSONObject;

public abstract class MessageJsonBuilder {
    public static String buildMessageJson(UserProfile3 note, String headUrl, int code) {
        // Stays empty when building the JSON throws, so callers get an empty string instead of an
        // exception.
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("message", note.getNickname());
            json.put("type", note.getLevel());
            json.put("to", note.getGender());
            // Latitude and longitude are written as constant values rather than taken from the
            // profile.
            json.put("latitude", 33.0);
            json.put("longitude", 33.0);
            json.put("name", headUrl);
            json.put("avatar", note.getAddress());
            json.put("url", note.getTitle());
            json.put("relation", code);
            json.put("dateline", note.getCreateTime());
            json.put("gender", note.getStatus());
            json.put("duration", note.getScore());
            json.put("thumburl", note.getContent());
            json.put("giftnote", note.getTag());
            json.put("_seq", note.getPhone());
            json.put("messageKey", note.getSignature());
            json.put("quickState", note.getVipLevel());

            result = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
