/*
 * Decides whether bundled resources must be copied again and runs the copy. startCopy launches an
 * AssetCopyTask for the "resource" asset folder with this object as its callback. A successful
 * copy records the copied flag and the current version code in ResourcePrefs.
 */
package app.resource;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alsania.ui.ShowSelfApp;

public class ResourceUpdater extends BaseActivityHolder implements AssetCopyTask.AssetCopyCallback {
    public ResourcePrefs prefs;

    public ResourceUpdater() {
        Context context = ShowSelfApp.getAppContext();
        prefs = ResourcePrefs.getInstance(context);
    }

    @Override
    public void onCopyFinished(boolean bool) {
        // A failed copy records nothing, so isResourceReady stays false and a later startCopy
        // tries again.
        if (bool) {
            prefs.setResourceCopied(true);
            prefs.setSavedVersionCode(getVersionCode());
        }
    }

    @Override
    public Context getContext() {
        return ShowSelfApp.getAppContext();
    }


    @Override
    public void onCopyStart() {
        if (onBackPressed()) {
            dismissProgress();
            throw null;
        }
    }

    /**
     * Returns -1 if the package lookup fails.
     */
    public int getVersionCode() {
        Context context = ShowSelfApp.getAppContext();
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo pInfo = pm.getPackageInfo(packageName, 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Ready only when a copy has succeeded under the same version code; after an app update the
     * codes differ, so this reports false until the copy runs again.
     */
    public boolean isResourceReady() {
        return prefs.isResourceCopied() && prefs.getSavedVersionCode() == getVersionCode();
    }

    public void startCopy() {
        new AssetCopyTask(this).execute(new String[]{"resource"});
    }
}
