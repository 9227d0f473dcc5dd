/*
 * Copies a named asset folder into the app's external "assets" files directory on a background
 * thread and reports start and result to a callback. The callback is held weakly, so if it is
 * gone, the start is not reported, the copy returns false and the result is dropped.
 */
package app.resource;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import app.photo.PhotoFragment;

import java.io.File;
import java.lang.ref.WeakReference;

public class AssetCopyTask extends AsyncTask {
    
    /**
     * Holds the AssetCopyCallback weakly, so the running task does not keep it alive.
     */
    public WeakReference activityRef;
    
    public AssetCopyTask(AssetCopyCallback callback) {
        activityRef = new WeakReference<AssetCopyCallback>(callback);
    }
    
    /**
     * Uses only the first string as the folder name. For example, "resource" prepares
     * assets/resource under the external files directory, and copyAssetsTo then copies from the
     * asset path "resource" into the parent directory. Any exception during the copy gives false.
     */
    public Boolean copyAssets(String... strings) {
        AssetCopyCallback callback = (AssetCopyCallback) activityRef.get();
        if (callback == null) {
            return false;
        } else {
            String name = strings[0];
            
            File parentDirFile = callback.getContext()
                    .getExternalFilesDir("assets");
            
            File resourceDirFile = new File(parentDirFile, name);
            
            PhotoFragment.prepareDirectory(resourceDirFile);
            try {
                AssetManager assetManager = callback.getContext().getAssets();
                PhotoFragment.copyAssetsTo(assetManager, name,
                        parentDirFile.getAbsolutePath());
                
                return true;
                
            } catch (Exception e) {
                e.printStackTrace();
                
                return false;
            }
        }
    }
    
    /**
     * Runs on the main thread after the background copy; the result object is the Boolean returned
     * by copyAssets.
     */
    @Override
    public void onPostExecute(Object o) {
        Boolean result = (Boolean) o;
        notifyResult(result);
    }
    
    public void notifyResult(Boolean result) {
        super.onPostExecute(result);
        AssetCopyCallback callback = (AssetCopyCallback) activityRef.get();
        if (callback == null) {
        } else {
            callback.onCopyFinished(result);
        }
    }
    
    @Override
    public void onPreExecute() {
        AssetCopyCallback callback = (AssetCopyCallback) activityRef.get();
        if (callback == null) {
        } else {
            callback.onCopyStart();
            
            super.onPreExecute();
        }
    }
    
    /**
     * The cast works because execute is given a String[] as its varargs array, and that array is
     * passed through to this method.
     */
    @Override
    public Object doInBackground(Object[] objects) {
        return copyAssets((String[]) objects);
    }
    
    public interface AssetCopyCallback {
        void onCopyStart();
        
        void onCopyFinished(boolean bool);
        
        Context getContext();
    }
}
