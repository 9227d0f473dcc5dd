/*
 * Signs request URLs for GET and POST. appId and a millisecond timestamp are added to the query,
 * and the URL is rebuilt. A string is formed from all query parameters, the encoded path and, when
 * given, the encoded JSON body, sorted by key. The engine's sign word is appended, and the
 * lowercase hex MD5 of the result is added to the URL as a sign parameter. The path and jsonData
 * entries only feed the hash and never appear in the returned URL.
 */
package com.taltatec.sign;

import android.net.Uri;
import android.text.TextUtils;

import com.taltatec.TaltaTecEngine;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SignUtil {
    private static final String V2 = "v2";
    /**
     * File.separator is "/" on Android, so this is "/v2".
     */
    private final static String V2_WITH_SEPARATOR = File.separator + V2;

    /**
     * Returns 32 lowercase hex characters, two per digest byte, high nibble first. It returns null
     * only when the digest fails. Input bytes use the platform default charset.
     */
    private static String MD5(String s) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        try {
            byte[] strTemp = s.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;

            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // >>> binds tighter than &, and the byte is widened to int first. For example,
                // byte 0xA7 (-89) gives 'a' here and then '7'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * When the first segment is v2, everything up to and including the first "/v2" is cut off, so
     * /v2/user/info gives /user/info. Other paths are returned whole.
     */
    private static String getPath(Uri uri) {
        String path = uri.getPath();
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments != null && pathSegments.size() > 0) {
            String scheme = pathSegments.get(0);
            if (V2.equals(scheme)) {
                int index = path.indexOf(V2_WITH_SEPARATOR);
                path = path.substring(index + V2_WITH_SEPARATOR.length());
            }
        }
        return path;
    }

    private static String getSignedUrl(Uri uri, String jsonData) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", TaltaTecEngine.getInstance().getSignAppId());

        String timestamp = System.currentTimeMillis() + "";
        params.put("timestamp", timestamp);

        // A query parameter named appId or timestamp overwrites the value put above.
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        if (queryParameterNames != null) {
            Iterator<String> iterator = queryParameterNames.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = uri.getQueryParameter(key);
                    if (value == null) {
                        value = "";
                    }
                    // Every '=' is removed from values, and both the rebuilt query and the hash
                    // use the cleaned value.
                    params.put(key, value.replace("=", ""));
                }
            }
        }

        // The query is rebuilt before path and jsonData are added, which is why those two stay out
        // of the final URL.
        uri = updateQuery(uri, params);

        // http path
        String path = getPath(uri);
        if (!TextUtils.isEmpty(path)) {
            params.put("path", toURLEncodedString(path));
        }

        // handle post body
        if (!TextUtils.isEmpty(jsonData)) {
            params.put("jsonData", toURLEncodedString(jsonData));
        }

        // Keys are sorted by String.compareTo, so uppercase letters come before lowercase. Typical
        // order: appId, jsonData, path, timestamp.
        List<Map.Entry<String, String>> pairList = sort(params);

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < pairList.size(); ++i) {
            String andSign;
            if (i == 0) {
                //第一个参数不要&
                andSign = "";
            } else {
                andSign = "&";
            }
            Map.Entry pair = pairList.get(i);
            // Values are the raw query values, not the Uri.encode forms used in updateQuery. Only
            // path and jsonData are URL-encoded.
            String value = pair.getKey() + "=" + pair.getValue();
            buffer.append(andSign + value);
        }

        // Appended right after the last value, with no separator.
        buffer.append(TaltaTecEngine.getInstance().getSignWord());

        String sign = MD5(buffer.toString());

        String result = uri.toString();

        // A plain '&' is enough because the rebuilt URL always has '?' followed by at least appId
        // and timestamp.
        result += "&sign=" + sign;
        return result;
    }

    public static String signGetRequestUrl(String url) {
        return signPostRequestUrl(url, null);
    }

    /**
     * A null or empty jsonData adds no body entry to the hash, which is how the GET variant signs.
     */
    public static String signPostRequestUrl(String url, String jsonData) {
        Uri uri = Uri.parse(url);
        return getSignedUrl(uri, jsonData);
    }

    /**
     * 使用 Map按key进行排序
     */
    private static List<Map.Entry<String, String>> sort(HashMap<String, String> map) {
        List<Map.Entry<String, String>> list = new ArrayList<>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        return list;
    }

    /**
     * Returns "" for null or empty input. Bytes are read in the platform default charset and
     * decoded as UTF-8. URLEncoder then percent-encodes the result and turns spaces into '+'.
     */
    private static String toURLEncodedString(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String utf8str = value;
        try {
            utf8str = new String(value.getBytes(), StandardCharsets.UTF_8);
            utf8str = URLEncoder.encode(utf8str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return utf8str;
    }

    /**
     * Query order follows HashMap iteration, not the sorted order used for the hash. Each key and
     * value is percent-encoded with Uri.encode.
     */
    private static Uri updateQuery(Uri uri, HashMap<String, String> params) {
        StringBuffer buffer = new StringBuffer();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String andSign;
            if (first) {
                //第一个参数不要&
                andSign = "";

            } else {
                andSign = "&";
            }
            if (first) {
                first = false;
            }

            String value = Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue());
            buffer.append(andSign + value);
        }

        // Only scheme, authority and path are kept; the original query and any fragment are
        // dropped.
        String url = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath() + "?" + buffer;
        return Uri.parse(url);
    }
}
