// Stand-in for AndroidAutoSize (me.jessyan.autosize), which is not served: sets the density of an
// activity (and of the application) so that the design size in dp fills the screen, for every activity
// as it is created and started, and for fragments that say their own size (CustomAdapt).
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import me.jessyan.autosize.internal.CustomAdapt;

public final class AutoSize {
    private AutoSize() {
    }

    public static void checkAndInit(Application application) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (config.isInit()) {
            return;
        }
        config.init(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                if (activity instanceof FragmentActivity) {
                    ((FragmentActivity) activity).getSupportFragmentManager()
                            .registerFragmentLifecycleCallbacks(new FragmentLifecycle(), true);
                }
                adapt(activity, activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                adapt(activity, activity);
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    private static final class FragmentLifecycle extends FragmentManager.FragmentLifecycleCallbacks {
        @Override
        public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, Bundle savedInstanceState) {
            if (AutoSizeConfig.getInstance().isCustomFragment() && f instanceof CustomAdapt && f.getActivity() != null) {
                adapt(f, f.getActivity());
            }
        }
    }

    /** The target's own size when it is a CustomAdapt, else the design width from the manifest. */
    private static void adapt(Object target, Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (target instanceof CustomAdapt) {
            CustomAdapt adapt = (CustomAdapt) target;
            boolean baseOnWidth = adapt.isBaseOnWidth();
            float size = adapt.getSizeInDp();
            if (size <= 0) {
                size = baseOnWidth ? config.getDesignWidthInDp() : config.getDesignHeightInDp();
            }
            autoConvertDensity(activity, size, baseOnWidth);
        } else {
            autoConvertDensity(activity, config.getDesignWidthInDp(), true);
        }
    }

    public static void autoConvertDensityBaseOnWidth(Activity activity, float designWidthInDp) {
        autoConvertDensity(activity, designWidthInDp, true);
    }

    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (!config.isInit()) {
            config.init(activity.getApplication());
        }
        int screenSize = isBaseOnWidth ? config.getScreenWidth() : config.getScreenHeight();
        float density = screenSize * 1.0f / sizeInDp;
        float scaledDensity = density * (config.getInitScaledDensity() / config.getInitDensity());
        int densityDpi = (int) (density * 160);
        apply(activity.getResources().getDisplayMetrics(), density, densityDpi, scaledDensity);
        apply(config.getApplication().getResources().getDisplayMetrics(), density, densityDpi, scaledDensity);
    }

    private static void apply(DisplayMetrics dm, float density, int densityDpi, float scaledDensity) {
        dm.density = density;
        dm.densityDpi = densityDpi;
        dm.scaledDensity = scaledDensity;
    }
}
