/*
 * Handles the reply to a heartbeat packet sent by OpenFireConnectInstance.sendHeartBeat. A
 * non-null reply is ignored. A null reply disconnects the shared connector, sets its uid again
 * from the stored login info, and re-attaches the chat room's packet handler if the connector no
 * longer has it.
 */
package app.chatroom;

import openfire.OpenFireConnector;
import openfire.PacketCallback;

import org.json.JSONObject;

public final class HeartBeatCallback extends PacketCallback {
    public final ChatRoomFragment.PacketHandler handler;

    public HeartBeatCallback(String msg, ChatRoomFragment.PacketHandler handler) {
        super(msg);
        this.handler = handler;
    }

    @Override
    public void onResult(JSONObject result) {
        if (result == null) {
            OpenFireConnector connector = OpenFireConnectInstance.getConnector();
            if (connector != null) {
                connector.disconnect();
            }
            // Each step reads the shared connector again, so a null connector skips that step
            // instead of failing.
            OpenFireConnector connector2 = OpenFireConnectInstance.getConnector();
            if (connector2 != null) {
                connector2.setUid(OpenFireConnectInstance.getLoginInfo().getUserId());
            }
            OpenFireConnector connector3 = OpenFireConnectInstance.getConnector();
            if (!(connector3 != null && connector3.hasListener(this.handler))) {
                OpenFireConnector connector4 = OpenFireConnectInstance.getConnector();
                if (connector4 != null) {
                    connector4.addPacketListener(this.handler);
                }
            }
        }
    }
}
