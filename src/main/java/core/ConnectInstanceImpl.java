package core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.instance.PackageScopedInstance;
import region.config.AppConfig;
import region.config.ConnectInstance;

/**
 * A connection to the app's services with its configuration: the default one is made by
 * initialize from the application package's configuration; others are kept per configuration.
 */
public class ConnectInstanceImpl extends ConnectInstance {
    private static ConnectInstance defaultInstance;
    private static final Map<AppConfig, ConnectInstance> instances = new HashMap<>();

    private final AppConfig config;

    private ConnectInstanceImpl(AppConfig config) {
        this.config = config;
    }

    public static ConnectInstance getDefaultInstance() {
        return defaultInstance;
    }

    public static synchronized void initialize(Context context) {
        if (defaultInstance == null) {
            defaultInstance = getInstance(PackageScopedInstance.getInstance(context));
        }
    }

    public static synchronized ConnectInstance getInstance(AppConfig config) {
        ConnectInstance instance = instances.get(config);
        if (instance == null) {
            instance = new ConnectInstanceImpl(config);
            instances.put(config, instance);
        }
        return instance;
    }

    @Override
    public Context getContext() {
        return config.getContext();
    }

    @Override
    public AppConfig getConfig() {
        return config;
    }
}
