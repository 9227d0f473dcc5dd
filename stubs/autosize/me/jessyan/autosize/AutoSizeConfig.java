// Stand-in for AndroidAutoSize (me.jessyan.autosize), which is not served: holds the design size from
// the manifest meta-data (design_width_in_dp, design_height_in_dp) and the screen's own metrics.
package me.jessyan.autosize;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private Application application;
    private int designWidthInDp;
    private int designHeightInDp;
    private float initDensity;
    private float initScaledDensity;
    private int screenWidth;
    private int screenHeight;
    private boolean customFragment;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    AutoSizeConfig init(Application app) {
        application = app;
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        initDensity = dm.density;
        initScaledDensity = dm.scaledDensity;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                designWidthInDp = meta.getInt("design_width_in_dp", 0);
                designHeightInDp = meta.getInt("design_height_in_dp", 0);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return this;
    }

    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }

    boolean isCustomFragment() {
        return customFragment;
    }

    boolean isInit() {
        return application != null;
    }

    Application getApplication() {
        return application;
    }

    int getDesignWidthInDp() {
        if (designWidthInDp <= 0) {
            throw new IllegalStateException("you must set design_width_in_dp in your AndroidManifest file");
        }
        return designWidthInDp;
    }

    int getDesignHeightInDp() {
        if (designHeightInDp <= 0) {
            throw new IllegalStateException("you must set design_height_in_dp in your AndroidManifest file");
        }
        return designHeightInDp;
    }

    float getInitDensity() {
        return initDensity;
    }

    float getInitScaledDensity() {
        return initScaledDensity;
    }

    int getScreenWidth() {
        return screenWidth;
    }

    int getScreenHeight() {
        return screenHeight;
    }
}
