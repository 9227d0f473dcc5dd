package localserver.roomchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import openfire.OpenFireConnector;
import openfire.PacketCallback;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The room chat stand-in through the app's own room client, openfire.OpenFireConnector, with the
 * packets the room code sends (OpenFireConnectInstance's join 104, ChatRoomFragment's heartbeat
 * 109, InputFragment's chat line 107).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomChatServerTest {
    private RoomChatServer server;
    private final List<OpenFireConnector> connectors = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = RoomChatServer.start(0);
    }

    @After
    public void stop() {
        for (OpenFireConnector c : connectors) c.cleanup();
        server.stop();
    }

    /** A connector as OpenFireConnectInstance.newConnect/connectOpenFire set it up; its inbound bodies go to inbox. */
    private OpenFireConnector connector(int uid, BlockingQueue<JSONObject> inbox) {
        OpenFireConnector c = new OpenFireConnector();
        connectors.add(c);
        c.setConfig("talrivan_88_2_UR-1");
        c.setServerAddress("127.0.0.1");
        c.setServerPort(server.port());
        c.setUid(uid);
        c.addPacketListener(p -> {
            try {
                inbox.add(new JSONObject(((Message) p).getBody()));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return c;
    }

    /** Sends the body and returns the server's answer (null: none). */
    private static JSONObject send(OpenFireConnector c, JSONObject body) throws InterruptedException {
        BlockingQueue<Object> answer = new LinkedBlockingQueue<>();
        c.sendPacket(new PacketCallback(body.toString()) {
            @Override
            public void onResult(JSONObject result) {
                answer.add(result == null ? "none" : result);
            }
        });
        Object got = answer.poll(5, TimeUnit.SECONDS);
        return got instanceof JSONObject ? (JSONObject) got : null;
    }

    private static JSONObject join(int uid, int roomId) throws Exception {
        return new JSONObject().put("type", 104).put("uid", uid).put("roomid", roomId)
                .put("avatar", "a.png").put("nickname", "n" + uid).put("userRoute", 0).put("toUid", 0);
    }

    @Test
    public void chatLineReachesTheMembersOfTheRoomOnly() throws Exception {
        BlockingQueue<JSONObject> inA = new LinkedBlockingQueue<>();
        BlockingQueue<JSONObject> inB = new LinkedBlockingQueue<>();
        BlockingQueue<JSONObject> inC = new LinkedBlockingQueue<>();
        OpenFireConnector a = connector(1001, inA);
        OpenFireConnector b = connector(1002, inB);
        OpenFireConnector c = connector(1003, inC);
        assertEquals(0, send(a, join(1001, 88)).getJSONObject("status").getInt("statuscode"));
        assertEquals(0, send(b, join(1002, 88)).getJSONObject("status").getInt("statuscode"));
        assertEquals(0, send(c, join(1003, 89)).getJSONObject("status").getInt("statuscode"));

        JSONObject entered = inA.poll(5, TimeUnit.SECONDS);
        assertNotNull(entered);
        assertEquals(104, entered.getInt("type"));
        assertEquals(1002, entered.getInt("uid"));

        JSONObject line = new JSONObject().put("type", 107).put("subtype", 1).put("roomid", 88)
                .put("nickname", "n1001").put("text", "大家好 \"hi\"").put("uid", 1001).put("quickState", 0);
        assertEquals(0, send(a, line).getJSONObject("status").getInt("statuscode"));

        JSONObject got = inB.poll(5, TimeUnit.SECONDS);
        assertNotNull(got);
        assertEquals(107, got.getInt("type"));
        assertEquals("大家好 \"hi\"", got.getString("text"));
        assertEquals(1001, got.getInt("uid"));
        assertEquals("the sender gets its line too", 1001, inA.poll(5, TimeUnit.SECONDS).getInt("uid"));
        assertNull(inC.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void heartbeatAfterAReconnectionPutsTheConnectionBackInItsRoom() throws Exception {
        BlockingQueue<JSONObject> inA = new LinkedBlockingQueue<>();
        OpenFireConnector a = connector(1001, inA);
        OpenFireConnector b = connector(1002, new LinkedBlockingQueue<>());
        send(a, join(1001, 88));
        send(b, join(1002, 88));
        assertEquals(104, inA.poll(5, TimeUnit.SECONDS).getInt("type"));

        // HeartBeatCallback on a lost heartbeat: disconnect; the next heartbeat opens a new connection.
        a.disconnect();
        JSONObject beat = new JSONObject().put("type", 109).put("uid", 1001).put("roomid", 88);
        assertEquals(0, send(a, beat).getJSONObject("status").getInt("statuscode"));

        send(b, new JSONObject().put("type", 107).put("subtype", 1).put("roomid", 88).put("text", "again").put("uid", 1002));
        JSONObject got = inA.poll(5, TimeUnit.SECONDS);
        assertNotNull(got);
        assertEquals("again", got.getString("text"));
    }
}
