package app.xmpp;

import openfire.PacketCallback;

import org.json.JSONObject;

/**
 * A room packet that is only sent: the reply, if any, is not read.
 */
public class RoomIQ extends PacketCallback {
    public RoomIQ(String msg) {
        super(msg);
    }

    @Override
    public void onResult(JSONObject result) {
    }
}
