/*
 * Fetches this app's own PackageInfo through the App singleton, logging the error and returning
 * null if the lookup throws.
 */
package app.util2;

import android.content.pm.PackageInfo;

import app2.App;

public abstract class PackageUtils {

    /**
     * 获取当前应用的包信息，失败时返回 null
     */
    public static PackageInfo getPackageInfo3() {
        PackageInfo info = null;
        try {
            info = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 16384);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

}
