/*
 * Collects app ID, config input stream, region, path rules and overrides, then hands them all to
 * ConfigImpl when build gets a Context. Only the stream has a setter here, and region defaults to
 * DEFAULT.
 */
package region.config;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import impl.ConfigImpl;

public final class ConfigBuilder {
    public String appId;
    public InputStream configStream;
    public final List pathRules = new ArrayList();
    public Region region = Region.DEFAULT;
    public final Map<String, String> overrides = new HashMap();

    public ConfigBuilder setConfigStream(InputStream input) {
        this.configStream = input;
        return this;
    }

    public AppConfig build(Context context) {
        return new ConfigImpl(context, this.appId, this.region, this.configStream, this.overrides, this.pathRules, null);
    }
}
