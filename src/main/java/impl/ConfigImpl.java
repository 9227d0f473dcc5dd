package impl;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import region.config.AppConfig;
import region.config.Region;

/**
 * An app's service configuration read from a JSON stream (agconnect-services.json): an option is
 * found by its "/"-separated path in the JSON, unless an override gives it.
 */
public class ConfigImpl implements AppConfig {
    private final Context context;
    private final String appId;
    private final Region region;
    private final Map<String, String> overrides;
    private JSONObject json = new JSONObject();

    public ConfigImpl(Context context, String appId, Region region, InputStream configStream,
                      Map<String, String> overrides, List pathRules, String packageName) {
        this.context = context;
        this.appId = appId;
        this.region = region;
        this.overrides = overrides;
        if (configStream != null) {
            try (InputStream in = configStream) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                json = new JSONObject(out.toString("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getAppId() {
        return appId != null ? appId : getOption("client/app_id");
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getOption(String path) {
        if (overrides.containsKey(path)) {
            return overrides.get(path);
        }
        Object node = json;
        for (String part : path.split("/")) {
            if (!(node instanceof JSONObject) || part.isEmpty() && node != json) {
                return null;
            }
            if (!part.isEmpty()) {
                node = ((JSONObject) node).opt(part);
            }
        }
        return node == null || node instanceof JSONObject ? null : String.valueOf(node);
    }

    @Override
    public Region getRegion() {
        return region;
    }
}
