/*
 * Holds one org.json JSONObject, exposed both as a public field and through getData.
 */
package live.room.events;

import org.json.JSONObject;

public class JsonPayload {
    public JsonPayload(JSONObject data) {
        this.data = data;
    }

    public JSONObject data;

    public JSONObject getData() {
        return data;
    }
}
