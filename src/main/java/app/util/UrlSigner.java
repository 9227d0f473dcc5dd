/*
 * Builds signed request URLs. buildSignedUrl rewrites the URL's query from the merged parameter
 * map through appendParams, and adds the path and body only to the signing map. It then appends
 * the MD5 of the sorted signing string as the sign parameter, and signUrl and signUrlWithBody are
 * the string entry points.
 */
package app.util;

import android.net.Uri;
import android.text.TextUtils;

import app.response.ServerConfig;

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

/**
 * Signs request URLs: the query parameters, appId, timestamp, the relative path and the JSON body
 * are sorted by key, joined into a query string, followed by the app key and hashed with MD5.
 */
public abstract class UrlSigner {
    /**
     * Equals /v2 on Android, where the separator is a slash; getRelativePath strips it.
     */
    public static final String API_PATH_PREFIX = File.separator + "v2";


    // with md5
    public static String md5Hex(String text) {
        // Returns 32 lowercase hex digits, two per digest byte with the high nibble first, or null
        // if hashing fails; the text is encoded with the platform default charset.
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] strTemp = text.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char buf[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
                buf[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(buf);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getRelativePath(Uri uri) {
        String ret = uri.getPath();
        List<String> segs = uri.getPathSegments();
        // Strips everything through the first /v2 only when v2 is the first segment: /v2/user/info
        // becomes /user/info, while /api/v2/x stays whole.
        if (segs != null && segs.size() > 0 && "v2".equals(segs.get(0))) {
            String prefix = API_PATH_PREFIX;
            ret = ret.substring(ret.indexOf(prefix) + prefix.length());
        }
        return ret;
    }

    public static String buildSignedUrl(Uri url, String jsonData) {
        HashMap<String, String> pairs = new HashMap<String, String>();

        // Seeded first, so same-named query parameters from the URL overwrite these values.
        pairs.put("appId", "YOUR_APP_ID");
        pairs.put("timestamp", System.currentTimeMillis() + "");

        Set<String> names = url.getQueryParameterNames();
        if (names != null) {
            Iterator<String> it = names.iterator();
            if (it != null) {
                while (it.hasNext()) {
                    String key = it.next();
                    // For a key repeated in the query, only the first value is kept.
                    pairs.put(key, url.getQueryParameter(key));
                }
            }
        }

        // The URL's query is replaced by every pair, encoded, in HashMap order, and any fragment
        // is dropped; sorted order matters only for the signing string.
        url = appendParams(url, pairs);

        String path = getRelativePath(url);
        if (!TextUtils.isEmpty(path)) {
            // path and jsonData enter the signing map after the URL is rebuilt, so they are signed
            // but never sent as query parameters.
            pairs.put("path", urlEncode(path));
        }

        if (!TextUtils.isEmpty(jsonData)) {
            pairs.put("jsonData", urlEncode(jsonData));
        }

        List<Map.Entry<String, String>> entries = sortedEntries(pairs);

        StringBuffer buffer = new StringBuffer();
        for (int index = 0; index < entries.size(); index++) {
            String first = index == 0 ? "" : "&";
            Map.Entry<String, String> entry = entries.get(index);
            // Query values enter raw while path and jsonData enter encoded; with keys appId, path
            // and timestamp the string reads appId=A&path=%2Fx&timestamp=T, and the app key
            // follows with no separator.
            buffer.append(first + entry.getKey() + "=" + entry.getValue());
        }
        if (ServerConfig.buildEnv.equals("local")) {
            buffer.append("YOUR_LOCAL_APP_KEY");
        } else {
            buffer.append("YOUR_APP_KEY");
        }
        // appendParams always writes at least appId and timestamp after a ?, so appending &sign=
        // keeps the URL well formed.
        return url.toString() + "&sign=" + md5Hex(buffer.toString());
    }

    public static String signUrl(String url) {
        return signUrlWithBody(url, null);
    }

    public static String signUrlWithBody(String url, String jsonData) {
        return buildSignedUrl(Uri.parse(url), jsonData);
    }

    /**
     * Orders by String.compareTo, which compares UTF-16 code units, so uppercase keys sort before
     * lowercase ones.
     */
    public static List<Map.Entry<String, String>> sortedEntries(HashMap<String, String> map) {
        List<Map.Entry<String, String>> ret = new ArrayList<Map.Entry<String, String>>(map.entrySet());
        Collections.sort(ret, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> obj1, Map.Entry<String, String> obj2) {
                String key1 = obj1.getKey();
                String key2 = obj2.getKey();
                return key1.compareTo(key2);
            }
        });
        return ret;
    }

    /**
     * Null or empty input gives an empty string, and URLEncoder turns spaces into + rather than
     * %20.
     */
    public static String urlEncode(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) {
            return "";
        }

        try {
            // Re-decodes the default-charset bytes as UTF-8, which leaves the text unchanged when
            // the default charset is UTF-8, as on Android.
            String ret = new String(jsonData.getBytes(), StandardCharsets.UTF_8);
            ret = URLEncoder.encode(ret, "UTF-8");
            return ret;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return jsonData;
    }

    public static Uri appendParams(Uri url, HashMap<String, String> pairs) {
        StringBuffer buffer = new StringBuffer();
        int index = 0;
        Iterator<Map.Entry<String, String>> ite = pairs.entrySet().iterator();
        while (ite.hasNext()) {
            String first = index == 0 ? "" : "&";
            ++index;
            Map.Entry<String, String> entry = ite.next();
            buffer.append(first + entry.getKey() + "=" + urlEncode(entry.getValue()));
        }
        String joined = url.getScheme() + "://" + url.getAuthority() + url.getPath()
                + "?" + buffer;
        Uri uri = Uri.parse(joined);
        return uri;
    }
}
