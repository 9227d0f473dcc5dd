package live.room.events;

import org.json.JSONObject;

/**
 * A room news item: data holds "h5url" and "extraInfo".
 */
public class NewsEvent {
    public JSONObject data;

    public NewsEvent(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
