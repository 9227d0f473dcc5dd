/*
 * Reply handler for the room-join packet built by OpenFireConnectInstance.connectOpenFire. A reply
 * whose "status" object has statuscode 0 records the room id as joined and calls onSuccess. A null
 * reply, a missing status object or any other code calls onFailed instead. Exactly one of the two
 * callbacks runs for each reply.
 */
package app.chatroom;

import android.util.Log;

import openfire.PacketCallback;

import org.json.JSONObject;

import kotlin.jvm.functions.Function0;
public final class SendResultCallback extends PacketCallback {
    public final Function0 onFailed;
    public final Function0 onSuccess;
    public final int roomId;

    public SendResultCallback(int roomId, Function0 onSuccess, Function0 onFailed, String msg) {
        super(msg);
        this.roomId = roomId;
        this.onSuccess = onSuccess;
        this.onFailed = onFailed;
    }

    @Override
    public void onResult(JSONObject result) {
        if (result != null) {
            JSONObject status = result.optJSONObject("status");
            boolean isSuccess = false;
            // optInt returns 0 for a missing key, so a status object without "statuscode" also
            // counts as success.
            if (status != null && status.optInt("statuscode") == 0) {
                isSuccess = true;
            }
            if (isSuccess) {
                Log.e("OFConnectInstance", "sendResult: connecting onSuccess");
                // The room id is stored before onSuccess runs, so code inside onSuccess already
                // sees the new room as joined.
                OpenFireConnectInstance.setRoomId(this.roomId);
                this.onSuccess.invoke();
                return;
            }
            Log.e("OFConnectInstance", "sendResult: connecting onFailed");
            this.onFailed.invoke();
            return;
        }
        Log.e("OFConnectInstance", "sendResult: connecting onFailed");
        this.onFailed.invoke();
    }
}
