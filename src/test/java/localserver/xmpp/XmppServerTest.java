package localserver.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The XMPP stand-in with Smack 3.2.1 clients configured and used as app/util/OpenfireManager does
 * (no TLS, login with the user id and resource, available presence, chat to uid@service name,
 * inbound messages to a packet listener on Message). Plain JVM; the test through OpenfireManager
 * itself comes when it joins the build.
 */
public class XmppServerTest {
    private XmppServer server;

    @Before
    public void start() throws Exception {
        server = XmppServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private XMPPConnection connect() throws XMPPException {
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", server.port());
        config.setReconnectionAllowed(true);
        config.setSendPresence(true);
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection connection = new XMPPConnection(config);
        connection.connect();
        return connection;
    }

    private XMPPConnection login(String user, String password, BlockingQueue<Message> inbox) throws XMPPException {
        XMPPConnection connection = connect();
        connection.addPacketListener(p -> inbox.add((Message) p), new PacketTypeFilter(Message.class));
        connection.login(user, password, "talrivan_A_1.0");
        connection.sendPacket(new Presence(Presence.Type.available));
        return connection;
    }

    @Test
    public void privateMessageReachesTheAddresseeFromTheSendersJid() throws Exception {
        BlockingQueue<Message> inbox1 = new LinkedBlockingQueue<>();
        BlockingQueue<Message> inbox2 = new LinkedBlockingQueue<>();
        XMPPConnection sender = login("1001", "pw1", inbox1);
        XMPPConnection addressee = login("1002", "qqabc", inbox2);
        assertEquals(server.domain(), sender.getServiceName());

        String jid = "1002@" + sender.getServiceName();
        sender.getChatManager().createChat(jid, null).sendMessage("{\"text\":\"<你好> & hi\"}");

        Message got = inbox2.poll(5, TimeUnit.SECONDS);
        assertNotNull(got);
        assertEquals("{\"text\":\"<你好> & hi\"}", got.getBody());
        assertEquals("1001@" + server.domain() + "/talrivan_A_1.0", got.getFrom());
        assertEquals(null, inbox1.poll(300, TimeUnit.MILLISECONDS));
        sender.disconnect();
        addressee.disconnect();
    }

    @Test
    public void messageToAnAbsentUserWaitsUntilTheUserIsAvailable() throws Exception {
        BlockingQueue<Message> inbox = new LinkedBlockingQueue<>();
        XMPPConnection sender = login("1001", "pw1", new LinkedBlockingQueue<>());
        sender.getChatManager().createChat("1003@" + server.domain(), null).sendMessage("later");

        XMPPConnection addressee = login("1003", "pw3", inbox);
        Message got = inbox.poll(5, TimeUnit.SECONDS);
        assertNotNull(got);
        assertEquals("later", got.getBody());
        sender.disconnect();
        addressee.disconnect();
    }

    @Test
    public void loginWithAnotherPasswordIsRefused() throws Exception {
        server.addUser("1001", "pw1");
        XMPPConnection connection = connect();
        try {
            connection.login("1001", "wrong", "talrivan_A_1.0");
            fail("logged in with a wrong password");
        } catch (XMPPException expected) {
            assertFalse(connection.isAuthenticated());
        }
        connection.disconnect();
    }
}
