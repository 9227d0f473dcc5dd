/*
 * Process-wide wrapper over the "user" SharedPreferences file that records whether resources were
 * copied and for which version code.
 */
package app.resource;

import android.content.Context;
import android.content.SharedPreferences;

public class ResourcePrefs {
    public static volatile ResourcePrefs instance;
    public SharedPreferences prefs;
    
    public ResourcePrefs(Context context) {
        prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }
    
    /**
     * Uses double-checked locking on a volatile field; only the first caller's context is used,
     * and later contexts are ignored.
     */
    public static ResourcePrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (ResourcePrefs.class) {
                if (instance == null) {
                    instance = new ResourcePrefs(context);
                }
            }
        }
        return instance;
    }
    
    /**
     * Returns 0 when nothing has been saved; isResourceCopied likewise defaults to false.
     */
    public int getSavedVersionCode(){
        return prefs.getInt("versionCode", 0);
    }
    public boolean isResourceCopied(){
        return prefs.getBoolean("resource", false);
    }
    
    public void setResourceCopied(boolean b){
        prefs.edit().putBoolean("resource", b).apply();
    }
    public void setSavedVersionCode(int versionCode){
        prefs.edit().putInt("versionCode", versionCode).apply();
    }
    
}
