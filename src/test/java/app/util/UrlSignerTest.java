package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UrlSignerTest {

    @Test
    public void signsTheSortedParametersPathAndBodyWithTheAppKey() throws Exception {
        String body = "{\"a\":1}";
        Uri signed = Uri.parse(UrlSigner.signUrlWithBody("http://127.0.0.1:9/v2/users/money?uid=7&b=x", body));

        assertEquals("7", signed.getQueryParameter("uid"));
        assertEquals("YOUR_APP_ID", signed.getQueryParameter("appId"));
        String expected = "appId=YOUR_APP_ID"
                + "&b=x"
                + "&jsonData=" + URLEncoder.encode(body, "UTF-8")
                + "&path=" + URLEncoder.encode("/users/money", "UTF-8")
                + "&timestamp=" + signed.getQueryParameter("timestamp")
                + "&uid=7"
                + "YOUR_APP_KEY";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(expected.getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), signed.getQueryParameter("sign"));
    }

    @Test
    public void keepsTheWholePathOutsideTheV2Api() {
        assertEquals("/inf/serv_login.php", UrlSigner.getRelativePath(Uri.parse("http://h/inf/serv_login.php")));
        assertTrue(UrlSigner.signUrl("http://h/serv_login.php").contains("&sign="));
    }
}
