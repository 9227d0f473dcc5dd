/*
 * Holds the one OpenFire chat connection for the process, together with the joined room id and the
 * login info, all in static fields shared by every caller and callback. newConnect replaces the
 * connector when the room changes. connectOpenFire then attaches the fragment's handler and sends
 * a join packet, and its SendResultCallback records the room id on success. sendHeartBeat keeps
 * the handler attached while it probes the link. closeConnection tears everything down and sets
 * roomId back to 0. reconnectWithMessage swaps the fragment handler for a shared background
 * listener, which reacts to live-status and mic messages on the UI thread.
 */
package app.chatroom;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.chatroom2.AudienceRtcManager;

import com.alsania.domain.UserInfo2;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;

import app.util.AppPrefs;
import app.util.LoginPrefs;

import kotlin.Lazy;
import kotlin.LazyKt;
import openfire.OpenFireConnector;
import openfire.PacketCallback;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.functions.Function0;
public final class OpenFireConnectInstance {
    public static final OpenFireConnectInstance INSTANCE = new OpenFireConnectInstance();
    /**
     * Null until newConnect builds one and again after closeConnection or newConnect for another
     * room; every method checks it for null instead of failing.
     */
    public static OpenFireConnector connector;
    /**
     * Loaded at class load and refreshed by newConnect and sendHeartBeat, so the uid, avatar and
     * nickname in join packets follow the user stored in AppPrefs at that moment.
     */
    public static UserInfo2 loginInfo;
    /**
     * Built on the first getPacketListener call, so the instance added in reconnectWithMessage is
     * the same one closeConnection removes.
     */
    public static final Lazy packetListenerLazy = LazyKt.lazy(PacketListenerFactory.INSTANCE);
    /**
     * Room the connection has joined, with 0 meaning none; SendResultCallback sets it through
     * setRoomId after a confirmed join, and closeConnection resets it.
     */
    public static int roomId;

    /**
     * Background listener that does no work itself: it queues each packet onto the home activity's
     * UI thread, where the handling touches views and the RTC manager.
     */
    public static final class OpenFirePacketListener implements PacketListener {

        /**
         * Handles one packet on the UI thread; anything that is not a Message, or a Message with a
         * null body, is ignored.
         */
        public static final class PacketDispatchTask implements Runnable {
            public final Packet packet;

            public PacketDispatchTask(Packet packet) {
                Intrinsics.checkNotNullParameter(packet, "packet");
                this.packet = packet;
            }

            @Override
            public void run() {
                try {
                    Packet received = this.packet;
                    Message message = received instanceof Message ? (Message) received : null;
                    if (message != null) {
                        String body = message.getBody();
                        if (body != null) {
                            // Strip the CDATA wrapper before parsing the body as JSON.
                            String withoutCdataStart = new kotlin.text.Regex("<!\\[CDATA\\[").replace(body, "");
                            String json = new kotlin.text.Regex("\\]\\]>").replace(withoutCdataStart, "");
                            JSONObject jobj = new JSONObject(json);
                            // optInt gives 0 for a missing key, so a body without "type" matches
                            // no branch and is dropped.
                            int type = jobj.optInt("type");
                            int messageRoomId = jobj.optInt("roomid");
                            // Types 201 and 221 go to the liveStatus branch below, whatever their
                            // roomid. Type 410 is acted on only when its roomid equals the joined
                            // room, so 410 messages for other rooms are dropped.
                            if (type != 201 && type != 221) {
                                if (type == 410 && messageRoomId == OpenFireConnectInstance.getRoomId()) {
                                    int subType = jobj.optInt("subType");
                                    if (subType != 50) {
                                        if (subType != 99) {
                                            // Subtype 4 calls applyMute(false), 5 calls
                                            // applyMute(true) and 7 stops publishing; the other
                                            // listed subtypes are only logged, and unlisted ones
                                            // do nothing.
                                            switch (subType) {
                                                case 1:
                                                    Log.e("OFConnectInstance", "run: 410-1, jobj = " + jobj);
                                                    break;
                                                case 2:
                                                    Log.e("OFConnectInstance", "run: 410-2, jobj = " + jobj);
                                                    break;
                                                case 3:
                                                    Log.e("OFConnectInstance", "run: 410-3, jobj = " + jobj);
                                                    break;
                                                case 4:
                                                    Log.e("OFConnectInstance", "run: 410-4, jobj = " + jobj);
                                                    AudienceRtcManager.INSTANCE.applyMute(false);
                                                    break;
                                                case 5:
                                                    Log.e("OFConnectInstance", "run: 410-5, jobj = " + jobj);
                                                    AudienceRtcManager.INSTANCE.applyMute(true);
                                                    break;
                                                case 6:
                                                    Log.e("OFConnectInstance", "run: 410-6, jobj = " + jobj);
                                                    break;
                                                case 7:
                                                    Log.e("OFConnectInstance", "run: 410-7, jobj = " + jobj);
                                                    AudienceRtcManager.INSTANCE.stopZegoPublish();
                                                    break;
                                                case 8:
                                                    Log.e("OFConnectInstance", "run: 410-8, jobj = " + jobj);
                                                    break;
                                                case 9:
                                                    Log.e("OFConnectInstance", "run: 410-9, jobj = " + jobj);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        } else {
                                            // Subtype 99 shows the message text carried in the
                                            // body as a toast.
                                            Utils.showToastDefault(jobj.optString("message"));
                                        }
                                    } else {
                                        jobj.optInt("status");
                                    }
                                }
                            } else {
                                // liveStatus 1 shows the loading view and starts RTC for the
                                // roomid in the message; 3 hides the loading view and finishes the
                                // live show; any other value does nothing.
                                int liveStatus = jobj.optInt("liveStatus");
                                HomeActivity homeActivity = BaseActivity.getHomeActivity();
                                if (liveStatus != 1) {
                                    if (liveStatus == 3) {
                                        homeActivity.showMovableLoading(false);
                                        AudienceRtcManager.INSTANCE.finishLiveShow();
                                    }
                                } else {
                                    homeActivity.showMovableLoading(true);
                                    AudienceRtcManager.INSTANCE.initZegoRtc(messageRoomId, false);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body is logged and the message is skipped.
                    Log.e("OFConnectInstance", "run: malformed body", e);
                }
            }
        }

        @Override // org.jivesoftware.smack.PacketListener
        public void processPacket(Packet packet) {
            // Throws if the listener is handed a null packet.
            Intrinsics.checkNotNullParameter(packet, "p0");
            Activity homeActivity = BaseActivity.getHomeActivity();
            // A packet that arrives while there is no home activity is dropped, not queued.
            if (homeActivity != null) {
                homeActivity.runOnUiThread(new PacketDispatchTask(packet));
            }
        }
    }

    static {
        // Runs when the class is first used, so the first access to any member needs a stored
        // current user; the null check throws otherwise.
        UserInfo2 currentUser = AppPrefs.getCurrentUser();
        Intrinsics.checkNotNullExpressionValue(currentUser, "getLonginInfo()");
        loginInfo = currentUser;
    }

    public static final OpenFireConnector getConnector() {
        return connector;
    }

    /**
     * The cast holds because PacketListenerFactory builds only OpenFirePacketListener instances;
     * the Lazy returns the same object on every call.
     */
    public final OpenFirePacketListener getPacketListener() {
        return (OpenFirePacketListener) packetListenerLazy.getValue();
    }

    public static final int getRoomId() {
        return roomId;
    }

    public static final UserInfo2 getLoginInfo() {
        return loginInfo;
    }

    public static final void setRoomId(int newRoomId) {
        roomId = newRoomId;
    }

    /**
     * Listeners are detached before disconnect and cleanup, then connector and roomId are cleared,
     * so the next connectOpenFire for any nonzero room takes the join path again. Exceptions are
     * printed and swallowed; one thrown before the reset lines leaves connector and roomId
     * unchanged.
     */
    public final void closeConnection(ChatRoomFragment.PacketHandler handler) {
        try {
            OpenFireConnector openFireConnector = connector;
            if (openFireConnector != null) {
                openFireConnector.removePacketListener(handler);
            }
            OpenFireConnector openFireConnector2 = connector;
            if (openFireConnector2 != null) {
                openFireConnector2.removePacketListener(getPacketListener());
            }
            OpenFireConnector openFireConnector3 = connector;
            if (openFireConnector3 != null) {
                openFireConnector3.disconnect();
            }
            OpenFireConnector openFireConnector4 = connector;
            if (openFireConnector4 != null) {
                openFireConnector4.cleanup();
            }
            connector = null;
            roomId = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When targetRoomId is already joined, only the handler is re-attached and onSuccess runs at
     * once with no packet sent. Otherwise a connector prepared by newConnect is needed: with a
     * null connector nothing is sent and neither callback ever fires. The join packet (type 104)
     * is sent through sendIQ, and SendResultCallback chooses between onSuccess and onFailed.
     */
    public final void connectOpenFire(String server, int port, ChatRoomFragment.PacketHandler handler, int visitorUid, int targetRoomId, int userRoute, int scene, int toUid, Function0 onSuccess, Function0 onFailed) {
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(onFailed, "onFailed");
        if (roomId == targetRoomId) {
            Log.e("OFConnectInstance", "connectOpenFire: " + targetRoomId + " == " + roomId + " onSuccess");
            OpenFireConnector openFireConnector = connector;
            if (openFireConnector != null) {
                openFireConnector.addPacketListener(handler);
            }
            onSuccess.invoke();
            return;
        }
        Log.e("OFConnectInstance", "connectOpenFire: " + targetRoomId + " != " + roomId + " connecting");
        OpenFireConnector openFireConnector2 = connector;
        if (openFireConnector2 != null) {
            openFireConnector2.setServerAddress(server);
            openFireConnector2.setServerPort(port);
            try {
                // The connector gets the stored user id even for visitor logins; only the packet's
                // uid field below switches to visitorUid.
                openFireConnector2.setUid(loginInfo.getUserId());
                openFireConnector2.addPacketListener(handler);
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("type", 104);
                // Visitor logins send the visitorUid argument; other logins send the stored user
                // id.
                jSONObject.put("uid", !LoginPrefs.isVisitorLogin() ? loginInfo.getUserId() : visitorUid);
                jSONObject.put("roomid", targetRoomId);
                jSONObject.put("avatar", loginInfo.getAvatar());
                jSONObject.put("nickname", loginInfo.getNickname());
                jSONObject.put("userRoute", userRoute);
                // A scene of -1 leaves the "scene" key out of the packet; any other value is sent
                // as is.
                if (scene != -1) {
                    jSONObject.put("scene", scene);
                }
                jSONObject.put("toUid", toUid);
                jSONObject.put("", loginInfo.getNickname());
                String message = jSONObject.toString();
                SendResultCallback callback = new SendResultCallback(targetRoomId, onSuccess, onFailed, message);
                INSTANCE.sendIQ(callback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-enters the joined room only when the connector exists, is connected and roomId is
     * nonzero; otherwise it does nothing.
     */
    public final void openRoom(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        OpenFireConnector openFireConnector = connector;
        if (openFireConnector != null && openFireConnector.isConnected()) {
            int currentRoomId = roomId;
            if (currentRoomId != 0) {
                RoomEnterHelper.enterRoomWithRoute(context, currentRoomId, RoomEnterHelper.EnterSource.UNKNOWN.getCode());
            }
        }
    }

    /**
     * Example: connected with roomId 12, this returns false for 12 and true for 15; with no
     * connector or a dropped link it returns false for any id.
     */
    public final boolean isConnectedToOtherRoom(int otherRoomId) {
        OpenFireConnector openFireConnector = connector;
        return openFireConnector != null && openFireConnector.isConnected() && roomId != otherRoomId;
    }

    /**
     * Mirror of isConnectedToOtherRoom: connected with roomId 12, this returns true only for 12.
     */
    public final boolean isConnectedToRoom(int targetRoomId) {
        OpenFireConnector openFireConnector = connector;
        return openFireConnector != null && openFireConnector.isConnected() && roomId == targetRoomId;
    }

    /**
     * For a room id that differs from the joined one, the old connector is disconnected and
     * cleaned up, and a new one is built with the config and the reloaded login info. roomId
     * itself is left as it was until a join succeeds, so connectOpenFire still sees the room as
     * new. The same id only logs and keeps the current connector.
     */
    public final void newConnect(int newRoomId, String config) {
        Log.e("OFConnectInstance", "newConnect: roomId = " + newRoomId + ", r = " + config);
        if (newRoomId != roomId) {
            Log.e("OFConnectInstance", "newConnect: " + newRoomId + " != " + roomId);
            if (connector != null) {
                Log.e("OFConnectInstance", "newConnect: close old connect");
                OpenFireConnector openFireConnector = connector;
                if (openFireConnector != null) {
                    openFireConnector.disconnect();
                }
                OpenFireConnector openFireConnector2 = connector;
                if (openFireConnector2 != null) {
                    openFireConnector2.cleanup();
                }
                connector = null;
            }
            OpenFireConnector openFireConnector3 = new OpenFireConnector();
            connector = openFireConnector3;
            openFireConnector3.setConfig(config);
            UserInfo2 currentUser = AppPrefs.getCurrentUser();
            Intrinsics.checkNotNullExpressionValue(currentUser, "getLonginInfo()");
            loginInfo = currentUser;
            return;
        }
        Log.e("OFConnectInstance", "newConnect: " + newRoomId + " == " + roomId);
    }

    /**
     * Reloads the login info and attaches the handler unless hasListener already reports it, which
     * avoids a second registration. It then sends the heartbeat string with HeartBeatCallback,
     * which resets the link if the reply is null.
     */
    public final void sendHeartBeat(String heatBeatStr, ChatRoomFragment.PacketHandler handler) {
        boolean hasHandler;
        Intrinsics.checkNotNullParameter(heatBeatStr, "heatBeatStr");
        UserInfo2 currentUser = AppPrefs.getCurrentUser();
        Intrinsics.checkNotNullExpressionValue(currentUser, "getLonginInfo()");
        loginInfo = currentUser;
        OpenFireConnector openFireConnector = connector;
        // A null connector also counts as having no handler; the add below is then skipped by its
        // own null check.
        if (openFireConnector == null || !openFireConnector.hasListener(handler)) {
            hasHandler = false;
        } else {
            hasHandler = true;
        }
        if (!hasHandler) {
            OpenFireConnector openFireConnector2 = connector;
            if (openFireConnector2 != null) {
                openFireConnector2.addPacketListener(handler);
            }
        }
        sendIQ(new HeartBeatCallback(heatBeatStr, handler));
    }

    /**
     * Detaches the fragment handler, attaches the shared background listener, then shows the home
     * activity's movable view with message. closeConnection later removes that same listener.
     * Exceptions are printed and swallowed.
     */
    public final void reconnectWithMessage(ChatRoomFragment.PacketHandler handler, String message) {
        try {
            OpenFireConnector openFireConnector = connector;
            if (openFireConnector != null) {
                openFireConnector.removePacketListener(handler);
            }
            OpenFireConnector openFireConnector2 = connector;
            if (openFireConnector2 != null) {
                openFireConnector2.addPacketListener(getPacketListener());
            }
            HomeActivity homeActivity = BaseActivity.getHomeActivity();
            if (homeActivity != null) {
                homeActivity.showMovableView(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no connector the callback is dropped without a send, so its onResult never runs; send
     * errors are printed, not thrown.
     */
    public final void sendIQ(PacketCallback packetCallback) {
        try {
            Log.e("ChatRoomFragment", "sendIQ: mConnector = " + connector + ", " + (packetCallback != null ? packetCallback.msg : null));
            OpenFireConnector openFireConnector = connector;
            if (openFireConnector != null) {
                openFireConnector.sendPacket(packetCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
