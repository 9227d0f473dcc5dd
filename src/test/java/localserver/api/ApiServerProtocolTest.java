package localserver.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The local server through its HTTP interface, with a client that encodes requests the way the
 * app's request code does (crypto.DesCipher: DES of the JSON text, hex; key word of the "dev"
 * build). Runs on the plain JVM; the tests through the app's own request code come when the
 * request layer joins the build.
 */
public class ApiServerProtocolTest {
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = ApiServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static String desHex(String text) throws Exception {
        Cipher c = Cipher.getInstance("DES");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("12345678".getBytes(StandardCharsets.UTF_8), "DES"));
        StringBuilder b = new StringBuilder();
        for (byte x : c.doFinal(text.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x & 0xff));
        return b.toString();
    }

    private Map<String, Object> send(String method, String pathAndQuery, String contentType, String body) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(server.baseUrl() + "/inf/" + pathAndQuery).openConnection();
        con.setRequestMethod(method);
        if (body != null) {
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", contentType);
            try (OutputStream os = con.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, con.getResponseCode());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = con.getInputStream()) {
            in.transferTo(out);
        }
        return Json.parseObject(out.toString("UTF-8"));
    }

    /** HttpRequestTask.sendForm: multipart, part "jsonstr" = DES hex of {"data":{...}}. */
    private Map<String, Object> form(String path, String dataJson) throws Exception {
        String b = "----b0undary";
        String body = "--" + b + "\r\nContent-Disposition: form-data;name=\"jsonstr\"\r\nContent-Transfer-Encoding: 8bit\r\n"
                + "Content-Type: text/plain;charset=UTF-8\r\n\r\n" + desHex("{\"data\":" + dataJson + "}") + "\r\n--" + b + "--\r\n";
        return send("POST", path, "multipart/form-data; boundary=" + b, body);
    }

    /** The Retrofit layer's JAVA_POST: the flat JSON, DES hex, as the whole body. */
    private Map<String, Object> javaPost(String path, String token, String flatJson) throws Exception {
        return send("POST", path + "?skeyver=5&is_android=1&accessToken=" + token, "application/json;charset=UTF-8", desHex(flatJson));
    }

    @SuppressWarnings("unchecked")
    private static int code(Map<String, Object> reply) {
        return ((Number) ((Map<String, Object>) reply.get("status")).get("statuscode")).intValue();
    }

    @SuppressWarnings("unchecked")
    private static Object data(Map<String, Object> reply, String key) {
        return ((Map<String, Object>) reply.get("data")).get(key);
    }

    private String phoneLogin(String phone) throws Exception {
        assertEquals(0, code(form("serv_getcode.php", "{\"type\":3,\"mobile\":\"" + phone + "\",\"country\":\"86\"}")));
        String issued = server.state().smsCode(phone);
        Map<String, Object> ok = form("serv_loginmobile.php", "{\"account\":\"" + phone + "\",\"token\":4321,\"pass\":\"" + issued + "\"}");
        assertEquals(0, code(ok));
        return (String) data(ok, "sessionid");
    }

    @Test
    public void smsLoginAcceptsOnlyTheIssuedCodeThenPasswordLoginWithTheStoredCredential() throws Exception {
        assertEquals(0, code(form("serv_getcode.php", "{\"type\":3,\"mobile\":\"13800000001\"}")));
        String issued = server.state().smsCode("13800000001");
        int wrong = Integer.parseInt(issued) == 999999 ? 100000 : Integer.parseInt(issued) + 1;
        Map<String, Object> refused = form("serv_loginmobile.php", "{\"account\":\"13800000001\",\"token\":4321,\"pass\":\"" + wrong + "\"}");
        assertEquals(ApiError.FAILED, code(refused));
        Map<String, Object> ok = form("serv_loginmobile.php", "{\"account\":\"13800000001\",\"token\":4321,\"pass\":\"" + issued + "\"}");
        assertEquals(0, code(ok));
        // LoadingActivity then logs in with password "mb" + token + code (serv_login.php).
        Map<String, Object> again = form("serv_login.php", "{\"account\":\"13800000001\",\"password\":\"mb4321" + issued + "\"}");
        assertEquals(0, code(again));
        assertEquals(data(ok, "uid"), data(again, "uid"));
        assertEquals(ApiError.FAILED, code(form("serv_login.php", "{\"account\":\"13800000001\",\"password\":\"mb" + issued + "x\"}")));
    }

    @Test
    public void giftIsRefusedForWantOfCoinsAndPaidFromTheBalanceOtherwise() throws Exception {
        String token = phoneLogin("13800000002");
        Map<String, Object> noCoins = javaPost("v2/yrooms/7000001/sendGift", token, "{\"fuid\":1001,\"giftId\":3,\"giftTplId\":1,\"giftNum\":2,\"flag\":3}");
        assertEquals(ApiError.NO_MONEY, code(noCoins));
        int uid = server.state().userForToken(token, true).uid;
        server.state().setMoney(uid, 500);
        Map<String, Object> sent = javaPost("v2/yrooms/7000001/sendGift", token, "{\"fuid\":1001,\"giftId\":3,\"giftTplId\":1,\"giftNum\":2,\"flag\":3}");
        assertEquals(0, code(sent));
        assertEquals(500 - 2 * 52, ((Number) data(sent, "money")).intValue());
        assertEquals(500 - 2 * 52, ((Number) data(send("GET", "v2/users/money?accessToken=" + token, null, null), "money")).intValue());
        Map<String, Object> rank = send("GET", "v2/yrooms/1001/fansrank?start=0&count=20&accessToken=" + token, null, null);
        Map<?, ?> first = (Map<?, ?>) ((java.util.List<?>) data(rank, "fansRanks")).get(0);
        assertEquals(uid, ((Number) first.get("uid")).intValue());
        assertEquals(104, ((Number) first.get("value")).intValue());
    }

    @Test
    public void anExpiredSessionAsksForATokenRefreshOnTheJavaApiAndLogoutEndsIt() throws Exception {
        String token = phoneLogin("13800000003");
        int uid = server.state().userForToken(token, true).uid;
        server.state().expireSessions(uid);
        assertEquals(ApiError.TOKEN_REFRESH, code(send("GET", "v2/users/money?accessToken=" + token, null, null)));
        assertEquals(ApiError.SESSION_EXPIRED, code(form("serv_getprofile.php", "{\"sessionid\":\"" + token + "\",\"fuid\":" + uid + "}")));
        // SessionExpireInterceptor trades the login token for a new access token, then replays.
        Map<String, Object> renewed = javaPost("v2/users/accessToken", "", "{\"loginToken\":\"" + token + "\"}");
        assertEquals(0, code(renewed));
        String fresh = (String) data(renewed, "accessToken");
        assertNotEquals(token, fresh);
        assertEquals(0, code(send("GET", "v2/users/money?accessToken=" + fresh, null, null)));
        assertEquals(0, code(form("serv_logout.php", "{\"sessionid\":\"" + token + "\"}")));
        assertEquals(ApiError.SESSION_EXPIRED, code(send("GET", "v2/users/money?accessToken=" + fresh, null, null)));
    }
}
