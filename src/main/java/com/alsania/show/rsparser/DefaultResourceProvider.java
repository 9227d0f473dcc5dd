package com.alsania.show.rsparser;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.enmoli.themeservice.api.resolver.ResourceProvider;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app2.App;

/**
 * The downloaded resource tables (constants, gifts, grades, servers, templates, ...). They are kept
 * in one JSON file, {"version":n,"dataLists":{table:[row,..],..}}, and downloaded anew when the
 * server has a newer version. Rows are maps; whole numbers in them are Integer or Long.
 */
public class DefaultResourceProvider implements ResourceProvider {
    /** Reply data {"version":n}. */
    public static final String VERSION_PATH = "v2/resources/version";
    /**
     * Reply data {"version":n,"dataLists":{..}}: every table when currentVersion is 0, else only the
     * tables changed since currentVersion.
     */
    public static final String DATA_PATH = "v2/resources/data";
    private static final String FILE_NAME = "resource/resources.json";
    private static final Pattern VARIABLE = Pattern.compile("\\$([A-Za-z_][A-Za-z0-9_]*)");

    private static final DefaultResourceProvider INSTANCE = new DefaultResourceProvider();

    private final ResourceMap resourceMap = new ResourceMap();

    public static DefaultResourceProvider getInstance() {
        return INSTANCE;
    }

    public ResourceMap getResourceMap() {
        return resourceMap;
    }

    /**
     * Loads the saved tables and returns their version, 0 when there are none.
     */
    public int refreshAndgetVersion(Context context) {
        refresh(readFile(context));
        return (int) resourceMap.version;
    }

    public String getFileFromSD() {
        return readFile(App.getAppContext());
    }

    /**
     * Replaces the tables with those of the given document. Text that is not such a document leaves
     * no tables (an empty map) and version 0.
     */
    public void refresh(String json) {
        JSONObject document = parse(json);
        if (document == null) {
            resourceMap.dataLists = new HashMap<>();
            resourceMap.version = 0;
            return;
        }
        resourceMap.dataLists = tablesOf(document);
        resourceMap.version = document.getLongValue("version");
    }

    /**
     * Asks the server for the newest version; -1 when it can't be had.
     */
    public void getRsVersion(Context context, final GetVersionCallBack callBack) {
        RequestManager.sendJavaGetRequest(VERSION_PATH, new HashMap<String, Object>())
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String message, BaseResp resp) {
                        int version = -1;
                        JSONObject data = code == 0 && resp != null ? parse(resp.data) : null;
                        if (data != null && data.containsKey("version")) {
                            version = data.getIntValue("version");
                        }
                        callBack.callBackVersion(version);
                    }
                });
    }

    /**
     * Downloads the tables of version (all of them when currentVersion is 0, else the changed ones,
     * which replace their old rows), saves them and then calls back, also when the download
     * failed.
     */
    public void getRsData(final Context context, int version, final int currentVersion, final GetDataCallBack callBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("version", version);
        params.put("currentVersion", currentVersion);
        RequestManager.sendJavaGetRequest(DATA_PATH, params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String message, BaseResp resp) {
                        JSONObject data = code == 0 && resp != null ? parse(resp.data) : null;
                        if (data != null) {
                            update(data, currentVersion);
                            writeFile(context, toDocument());
                        }
                        callBack.callBackData();
                    }
                });
    }

    /**
     * Takes a downloaded document: all tables when currentVersion is 0 or none are loaded, else
     * the tables it holds replace those of the same name.
     */
    private void update(JSONObject data, int currentVersion) {
        Map<String, List<Map<String, Object>>> tables = tablesOf(data);
        if (currentVersion == 0 || resourceMap.dataLists == null) {
            resourceMap.dataLists = tables;
        } else {
            resourceMap.dataLists.putAll(tables);
        }
        resourceMap.version = data.getLongValue("version");
    }

    public Object getResource(String reference) {
        return getResource(reference, null);
    }

    /**
     * A placeholder whose value is a list stands for each of its values in turn; the first
     * reference that finds something wins. Malformed references give null.
     */
    @Override
    public Object getResource(String reference, Object variables) {
        if (reference == null) {
            return null;
        }
        for (String candidate : substitute(reference, variables)) {
            Object result = lookup(candidate);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    private Object lookup(String reference) {
        JSONObject ref = parse(reference);
        if (ref == null || resourceMap.dataLists == null) {
            return null;
        }
        String table = ref.getString("res");
        List<Map<String, Object>> rows = table == null ? null : resourceMap.dataLists.get(table);
        if (rows == null) {
            return null;
        }
        JSONObject cons = ref.getJSONObject("cons");
        String property = ref.getString("property");
        for (Map<String, Object> row : rows) {
            if (matches(row, cons)) {
                return property == null ? row : row.get(property);
            }
        }
        return null;
    }

    private static boolean matches(Map<String, Object> row, Map<String, Object> cons) {
        if (cons == null) {
            return true;
        }
        for (Map.Entry<String, Object> con : cons.entrySet()) {
            if (!sameValue(row.get(con.getKey()), con.getValue())) {
                return false;
            }
        }
        return true;
    }

    /** Equal as text, or as numbers (1, "1" and 1.0 are the same). */
    private static boolean sameValue(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        String left = a.toString();
        String right = b.toString();
        if (left.equals(right)) {
            return true;
        }
        try {
            return new BigDecimal(left.trim()).compareTo(new BigDecimal(right.trim())) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static List<String> substitute(String reference, Object variables) {
        List<String> out = new ArrayList<>();
        Matcher matcher = VARIABLE.matcher(reference);
        if (variables == null || !matcher.find()) {
            out.add(reference);
            return out;
        }
        String name = matcher.group(1);
        Object value = variableOf(variables, name);
        if (value == null) {
            out.add(reference);
            return out;
        }
        String head = reference.substring(0, matcher.start());
        String tail = reference.substring(matcher.end());
        List<Object> values = new ArrayList<>();
        if (value instanceof List) {
            values.addAll((List) value);
        } else {
            values.add(value);
        }
        for (Object each : values) {
            for (String rest : substitute(tail, variables)) {
                out.add(head + each + rest);
            }
        }
        return out;
    }

    /** The value of name in a Map, or of an object's getter or field of that name. */
    private static Object variableOf(Object variables, String name) {
        if (variables instanceof Map) {
            return ((Map) variables).get(name);
        }
        try {
            Method getter = variables.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
            return getter.invoke(variables);
        } catch (ReflectiveOperationException e) {
            // no getter: try the field
        }
        try {
            Field field = variables.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(variables);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private static JSONObject parse(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            Object value = JSON.parse(json);
            return value instanceof JSONObject ? (JSONObject) value : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, List<Map<String, Object>>> tablesOf(JSONObject document) {
        Map<String, List<Map<String, Object>>> tables = new HashMap<>();
        JSONObject lists = document.getJSONObject("dataLists");
        if (lists != null) {
            for (String table : lists.keySet()) {
                List<Map<String, Object>> rows = new ArrayList<>();
                List<?> raw = lists.getJSONArray(table);
                if (raw != null) {
                    for (Object row : raw) {
                        if (row instanceof Map) {
                            rows.add((Map<String, Object>) row);
                        }
                    }
                }
                tables.put(table, rows);
            }
        }
        return tables;
    }

    private String toDocument() {
        JSONObject document = new JSONObject();
        document.put("version", resourceMap.version);
        document.put("dataLists", resourceMap.dataLists);
        return document.toJSONString();
    }

    private static String readFile(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    private static void writeFile(Context context, String json) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The loaded tables and their version. dataLists is null until the first refresh. */
    public static class ResourceMap {
        Map<String, List<Map<String, Object>>> dataLists;
        long version;

        public Map<String, List<Map<String, Object>>> getDataLists() {
            return dataLists;
        }

        public long getVersion() {
            return version;
        }
    }

    /** A gift message whose properties fill in a reference's placeholders. */
    public static class GiftMessage {
        private Long id;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }
    }

    public interface GetVersionCallBack {
        void callBackVersion(int version);
    }

    public interface GetDataCallBack {
        void callBackData();
    }
}
