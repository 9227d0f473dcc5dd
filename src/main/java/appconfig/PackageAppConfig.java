package appconfig;

import android.content.Context;

import app.instance.PackageScopedInstance;
import impl.ConfigImpl;
import region.config.AppConfig;
import region.config.Region;

/**
 * The service configuration of one package, read from its agconnect-services.json asset (empty
 * when there is none).
 */
public class PackageAppConfig extends PackageScopedInstance {
    private final AppConfig config;

    public PackageAppConfig(Context context, String packageName) {
        java.io.InputStream stream = null;
        try {
            stream = context.getAssets().open("agconnect-services.json");
        } catch (Exception e) {
            // no configuration file in this package
        }
        config = new ConfigImpl(context, null, Region.DEFAULT, stream, new java.util.HashMap<>(), null, packageName);
    }

    @Override
    public String getAppId() {
        return config.getAppId();
    }

    @Override
    public Context getContext() {
        return config.getContext();
    }

    @Override
    public String getOption(String path) {
        return config.getOption(path);
    }

    @Override
    public Region getRegion() {
        return config.getRegion();
    }
}
