/*
 * Manages one shared XMPP connection through Smack. It builds the connection from the stored
 * user's server address, logs in with credentials chosen by login type, re-attaches the message
 * listener and sends chat messages. The connection, instance and listener are static, so every
 * caller shares one session, and disconnect clears both connection and instance. The usual flow is
 * getInstance, then login, which connects, authenticates, announces presence and registers
 * reconnection callbacks. isLoggedIn and reconnectOnDemand check that state and log in again when
 * it is lost.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alsania.domain.UserInfo2;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.ShowselfService;
import com.alsania.ui.notificationbox.ChatServiceCenterActivity;
import com.alsania.utils.Utils;

import chat.MessageSender;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;

public class OpenfireManager {
    /**
     * The resource part of each login includes the app version, read from AppPaths during class
     * initialization.
     */
    public static final String resourceName = "talrivan_A_" + AppPaths.versionName;
    public static OpenfireManager instance;
    public static XMPPConnection connection = null;
    private static ConnectionListener connectionListener;

    static {
        try {
            // Touches ReconnectionManager so that its static initializer runs
            Class.forName(ReconnectionManager.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes sure the service's packet listener exists and registers it for Message packets only.
     * Does nothing while the service instance is null, and expects connection to be non-null.
     */
    public static void attachPacketListener() {
        ShowselfService service = ShowselfService.getInstance();
        if (service != null) {
            if (service.getPacketListener() == null) {
                service.initPacketListener();
            }

            // Smack keeps listeners in a map by listener, so adding it again replaces the entry.
            connection.addPacketListener(service.getPacketListener(),
                        new PacketTypeFilter(Message.class));
        }
    }

    /**
     * Lazily creates the shared instance and then tries to build the connection. A caller can
     * still get an instance whose connection is null when no server address is stored.
     */
    public static OpenfireManager getInstance() {
        if (instance == null)
            instance = new OpenfireManager();
        connectIfNeeded();

        return instance;
    }

    public static void connectIfNeeded() {
        if (connection == null) {
            UserInfo2 userinfo = AppPrefs.loadCurrentUser(ShowSelfApp.getInstance2().getApplicationContext());

            // An empty server address leaves connection null, so a later call tries again.
            if (!TextUtils.isEmpty(userinfo.getOpenfireIp())) {
                ConnectionConfiguration config = new ConnectionConfiguration(userinfo.getOpenfireIp(), userinfo.getOpenfirePort());
                Logger2.d("ConnectOfManager:", "ip:" + userinfo.getOpenfireIp() + "---port:" + userinfo.getOpenfirePort());
                config.setReconnectionAllowed(true);
                config.setSendPresence(true);
                config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
                connection = new XMPPConnection(config);
                attachPacketListener();
            }
        }
    }

    /**
     * Returns early unless connected. Otherwise it removes any previously registered listener, so
     * only one set of callbacks stays attached.
     */
    public final void registerConnectionListener() {
        if (!connection.isConnected()) return;
        if (connectionListener != null)
            connection.removeConnectionListener(connectionListener);
        connectionListener = new ConnectionListener() {

            @Override
            public void reconnectionSuccessful() {
                // Unless Utils.isRapidClick() reports true, a successful reconnect sends the
                // login-success broadcast and calls MessageSender.resendAll().
                if (!Utils.isRapidClick()) {
                    ShowSelfApp.getInstance2().sendBroadcast(new Intent(
                            "com.haixiu.action_openfire_login_success"));
                    MessageSender.getInstance(ShowSelfApp.getInstance2()).resendAll();
                }

            }

            @Override
            public void reconnectionFailed(Exception e) {
            }

            @Override
            public void reconnectingIn(int seconds) {
            }

            @Override
            public void connectionClosedOnError(Exception paramException) {
                if (!Utils.isRapidClick()) {
                    ShowSelfApp.getInstance2().sendBroadcast(new Intent(
                            "com.haixiu.action_openfire_connect_close"));
                }
            }

            @Override
            public void connectionClosed() {
            }
        };
        connection.addConnectionListener(connectionListener);
    }

    public synchronized void disconnect() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
            instance = null;
        }
    }


    /**
     * Chooses account and password. In the isBanner case they come from the stored user and the
     * saved password. Otherwise each known login type uses userId as the account and derives the
     * password from the stored login parameters.
     */
    public synchronized boolean login(int userId) {
        String account = null;
        String password = null;
        if (ChatServiceCenterActivity.isBanner) {
            UserInfo2 userinfo = AppPrefs.loadCurrentUser(ShowSelfApp.getInstance2());
            account = "" + userinfo.getUserId();
            password = AppPrefs.getPassword(ShowSelfApp.getInstance2());
        } else {
            LoginPrefs loginPrefs = LoginPrefs.getInstance();
            int loginType = loginPrefs.getLoginType();
            // Type 0 uses the stored password. Types 1, 2 and 5 put a short type tag before the
            // stored account. Type 7 uses a tag plus the first 30 characters of the access token.
            // Any other type leaves both values null.
            switch (loginType) {
                case 0:
                    account = "" + userId;
                    password = "" + loginPrefs.getLoginParams(loginType).get("password");
                    break;
                case 1:
                    account = "" + userId;
                    password = "sina" + loginPrefs.getLoginParams(loginType).get("account");
                    break;
                case 2:
                    account = "" + userId;
                    password = "qq" + loginPrefs.getLoginParams(loginType).get("account");
                    break;
                case 5:
                    account = "" + userId;
                    password = "wx" + loginPrefs.getLoginParams(loginType).get("account");
                    break;
                case 7:
                    account = "" + userId;
                    password = "cm" + ((String) loginPrefs.getLoginParams(loginType).get("accesstoken")).substring(0, 30);
                    break;
            }
        }
        return loginWithCredentials(account, password);
    }

    /**
     * Returns true only when this call connected or authenticated the session anew. An already
     * authenticated connection for the same account returns false and sends no success broadcast.
     */
    public final boolean loginWithCredentials(String account, String password) {
        boolean isNewConnection = false;
        try {
            if (connection == null) {
                connectIfNeeded();
                connection.connect();
                // Connect, then log in with the versioned resource, then send available presence.
                // Login requires the connection to be open first.
                connection.login(account, password, resourceName);

                Presence presence = new Presence(Presence.Type.available);
                connection.sendPacket(presence);
                isNewConnection = true;
            } else {
                if (!connection.isConnected()) {
                    connection.connect();
                    if (!connection.isAuthenticated())
                        connection.login(account, password, resourceName);
                    Presence presence = new Presence(Presence.Type.available);
                    connection.sendPacket(presence);
                    isNewConnection = true;
                } else if (!connection.isAuthenticated()) {
                    connection.connect();
                    connection.login(account, password, resourceName);

                    Presence presence = new Presence(Presence.Type.available);
                    connection.sendPacket(presence);
                    isNewConnection = true;
                } else {
                    // The JID's local part before '@' identifies the current account. When it
                    // differs, the session is dropped with unavailable presence and rebuilt for
                    // the new account.
                    String user = connection.getUser().split("@")[0];
                    if (!user.equals(account)) {
                        Presence presence = new Presence(Presence.Type.unavailable);
                        connection.sendPacket(presence);
                        connection.disconnect();
                        connection.connect();
                        if (!connection.isAuthenticated())
                            connection.login(account, password, resourceName);

                        Presence availablePresence = new Presence(Presence.Type.available);
                        connection.sendPacket(availablePresence);
                        isNewConnection = true;
                    }
                }
            }
            // Runs on every path that completes, including the already-logged-in case, so the
            // listener is refreshed each time.
            registerConnectionListener();
        } catch (Exception e) {
            e.printStackTrace();
            return isNewConnection;
        }
        try {
            attachPacketListener();

            if (isNewConnection)
                ShowSelfApp.getInstance2().sendBroadcast(new Intent("com.haixiu.action_openfire_login_success"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNewConnection;
    }

    /**
     * Both the connection and the instance must exist. The packet listener is re-attached as a
     * side effect before checking connected and authenticated.
     */
    public synchronized boolean isLoggedIn() {
        boolean isLoggedIn;
        if (connection == null || instance == null) {
            isLoggedIn = false;
        } else {
            attachPacketListener();
            isLoggedIn = connection.isConnected() && connection.isAuthenticated();
        }
        return isLoggedIn;
    }


    /**
     * Time of the last forced reconnect, in milliseconds since the epoch, used to throttle type 3
     * requests.
     */
    public static long lastReconnectTime;

    /**
     * Logs in again when not logged in. Type 3 also forces a full disconnect and a fresh login,
     * but at most once per 60 seconds. For example, a type 3 call 30 s after the last forced
     * reconnect only does the first check.
     */
    public synchronized void reconnectOnDemand(int type) {
        if (!isLoggedIn()) {
            UserInfo2 userinfo = AppPrefs.loadCurrentUser(ShowSelfApp.getInstance2());
            login(userinfo.getUserId());
        }
        if (type == 3 && System.currentTimeMillis() - lastReconnectTime > 60000) {
            lastReconnectTime = System.currentTimeMillis();
            disconnect();
            connectIfNeeded();
            UserInfo2 userinfo = AppPrefs.loadCurrentUser(ShowSelfApp.getInstance2());
            login(userinfo.getUserId());
        }
    }

    /**
     * Returns 1 once the message is handed to a chat for the JID built from toId plus the
     * connection's service name. Returns 0 when not logged in, when the message is null or empty,
     * or when sending throws.
     */
    public synchronized int sendChatMessage(String toId, String message,
                                            Context context) {
        int success = 0;
        if (isLoggedIn() && message != null && !message.equals("")) {
            try {
                String jid = toId.trim() + "@" + connection.getServiceName();
                Chat chat = connection.getChatManager().createChat(jid, null);
                chat.sendMessage(message);
                success = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }
}
