package openfire;

import org.json.JSONObject;

/**
 * One request to the room chat server: msg is the JSON body that goes out, onResult gets the
 * server's reply, or null when none came (no connection, closed connection or time-out).
 */
public abstract class PacketCallback {
    public final String msg;

    public PacketCallback(String msg) {
        this.msg = msg;
    }

    public abstract void onResult(JSONObject result);
}
