package share;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;

/**
 * Plain blocking HTTP GET through Commons HttpClient.
 */
public class HttpClient2 {

    /**
     * Returns the body of a 200 reply, or null when the request fails or answers another status.
     */
    public static String doGet(String url) {
        HttpClient client = new HttpClient();
        GetMethod method = new GetMethod(url);
        try {
            if (client.executeMethod(method) == HttpStatus.SC_OK) {
                return method.getResponseBodyAsString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            method.releaseConnection();
        }
        return null;
    }
}
