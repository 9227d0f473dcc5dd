/*
 * Downloads a zipped animation resource by name, unpacks it into a cache directory for that name,
 * and reports the paths of the recognized files to a callback as a JSON object. load() checks for
 * the directory named by HashUtils.hashName(resName); if it is missing, load starts
 * ResDownloadTask. The task's background step saves the download as <hash>.res and calls unzip,
 * and its main-thread step clears the in-flight marker and calls parseResFiles. The static
 * loadingUrls list is shared by every loader, so load starts at most one download for a name while
 * that name is listed. parseResFiles sorts the files into cocos, spine, 3d, svga and vap slots and
 * passes the result to callback.
 */
package app.util;

import android.os.AsyncTask;
import android.text.TextUtils;

import app.HttpUtils;

import com.alsania.ui.ShowSelfApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class AnimResLoader {
    public String resName;
    /**
     * Invoked only from parseResFiles, and only when the extracted directory exists.
     */
    public ResultCallback callback;
    public HashMap extraParams;         //额外参数，会全部写入回调结果
    /**
     * Stays null when the two-argument constructor is used; a null value leaves the animationType
     * key out of the result.
     */
    public String animType;
    /**
     * load adds a name here and onDownloadDone removes it; the background step never touches this
     * list.
     */
    public static ArrayList loadingUrls = new ArrayList();
    /**
     * Computed once when the class is initialized, so the app instance must already be available
     * then.
     */
    public static final String resDir = ShowSelfApp.getInstance2().getCacheDir().getAbsolutePath() + File.separator + "animres";



    /**
     * Creates the cache root if it is missing, so the download and unzip steps can write into it.
     */
    public AnimResLoader(String resName, ResultCallback cb) {
        File dir = new File(resDir);
        if(!dir.exists()) dir.mkdirs();
        this.resName = resName;
        this.callback = cb;
    }

    public AnimResLoader(String resName, ResultCallback cb, String type, HashMap conf) {
        File dir = new File(resDir);
        if(!dir.exists()) dir.mkdirs();
        this.resName = resName;
        this.callback = cb;
        this.extraParams = conf;
        this.animType = type;
    }

    /**
     * The extracted directory is named by the hash of resName with no extension. If it exists and
     * no download of resName is in flight, the cached files are parsed and nothing is downloaded.
     */
    public void load() {
        String hashName = HashUtils.hashName(resName);
        File resDirFile = new File(resDir + File.separator + hashName);
        // A name already in loadingUrls takes this branch even when its directory exists, because
        // unzip may still be writing into that directory; this call then neither downloads nor
        // parses, so this loader's callback is not reached.
        if(!resDirFile.exists() || loadingUrls.contains(resName)) {
            if(!loadingUrls.contains(resName)) {
                loadingUrls.add(resName);
                new ResDownloadTask().execute(resName);
            }
        } else {
            parseResFiles();
        }
    }

    /**
     * AsyncTask runs downloadRes off the main thread and onDownloadDone back on it; both read
     * resName and resDir from the enclosing loader.
     */
    public class ResDownloadTask extends AsyncTask<String, Void, String> {
        public ResDownloadTask(){

        }
        public String downloadRes(String... uris) {
            String uri = uris[0];
            try {
                InputStream is = HttpUtils.requestStream(uri, 10);
                if (is != null) {
                    // Hashing uri gives the same name as hashing resName, since load passes
                    // resName to execute.
                    final File tempFile = new File(resDir + File.separator + HashUtils.hashName(uri) + "temp" + ".restemp");
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }

                    FileStreams.writeStreamToFile(is, tempFile);
                    // A missing or empty download leaves no archive, so no directory is created
                    // and the later parse finds nothing.
                    if(tempFile.exists() && tempFile.length() > 0) {
                        File finalFile = new File(resDir + File.separator + HashUtils.hashName(resName) + ".res");
                        if(finalFile.exists()) {
                            finalFile.delete();
                        }
                        // The delete after renameTo only matters if the rename failed; unzip then
                        // turns <hash>.res into the <hash> directory that load and parseResFiles
                        // look for.
                        tempFile.renameTo(finalFile);
                        tempFile.delete();
                        unzip(finalFile);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the uri even after an exception, so onPostExecute can still clear the
            // in-flight marker.
            return uri;
        }

        public void onDownloadDone(String uri) {
            loadingUrls.remove(uri);
            // Parses even after a failed download; parseResFiles returns early if no directory was
            // produced.
            parseResFiles();
        }

        @Override
        public String doInBackground(String... uris) {
            return downloadRes(uris);
        }

        @Override
        public void onPostExecute(String result) {
            onDownloadDone(result);
        }


    }


    public final void parseResFiles() {
        String hashName = HashUtils.hashName(resName);

        File dir = new File(resDir + File.separator + hashName);
        if (!dir.exists() || !dir.isDirectory()) return;

        File[] resFiles = dir.listFiles();
        //cocos c2d
        String animationExportJsonPath = null;
        String animationName = null;
        String uiExportJsonPath = null;
        String uiName = null;
        String musicPath = null;
        //spine
        String spineAtlasPath = null;
        String spineJsonPath = null;
        //cocos 3d
        String c3bPath = null;

        String svgaPath = null;

        String vapPath = null;


        // When several files fit one slot, the last one in listFiles order wins, and that order is
        // unspecified. Zero-length top-level files are skipped, the music folder name ignores
        // case, uilabel must match exactly, and other folders are ignored.
        for (File f : resFiles) {
            if(f.isDirectory()) {
                if(f.getName().equalsIgnoreCase("music")) {
                    File[] musicFiles = f.listFiles();
                    for(File mf : musicFiles) {
                        if(mf.getName().endsWith(".mp3")) {
                            musicPath = mf.getAbsolutePath();
                        }
                    }
                } else if(f.getName().equals("uilabel")) {
                    File[] uiFiles = f.listFiles();
                    for(File uf : uiFiles) {
                        if(uf.length() > 0 && uf.getName().endsWith(".ExportJson")){
                            uiName = uf.getName();
                            uiExportJsonPath = uf.getAbsolutePath();
                        }

                    }
                }
            } else if (f.length() > 0){
                if(f.getName().endsWith(".ExportJson")) {
                    String exportJsonName = f.getName();
                    animationExportJsonPath = f.getAbsolutePath();
                    // Strips the last extension: hero.ExportJson gives the animation name hero.
                    animationName = exportJsonName.substring(0, exportJsonName.lastIndexOf("."));
                } else if (f.getName().endsWith(".c3b")) {
                    c3bPath = f.getAbsolutePath();
                } else if (f.getName().endsWith(".atlas")) {
                    spineAtlasPath = f.getAbsolutePath();
                } else if (f.getName().endsWith(".json")) {
                    spineJsonPath = f.getAbsolutePath();
                } else if (f.getName().endsWith(".svga")) {
                    svgaPath = f.getAbsolutePath();
                } else if (f.getName().endsWith(".mp4")) {
                    vapPath = f.getAbsolutePath();
                }
            }
        }

        JSONObject result = new JSONObject();
        try {
            if(!TextUtils.isEmpty(animationExportJsonPath)){
                result.put("animation_exportJson",animationExportJsonPath);
            }
            if(!TextUtils.isEmpty(animationName)){
                result.put("animation_name",animationName);
            }
            if(!TextUtils.isEmpty(uiName)){
                result.put("ui_name",uiName);
            }
            if(!TextUtils.isEmpty(uiExportJsonPath)){
                result.put("ui_exportJson",uiExportJsonPath);
            }
            if(!TextUtils.isEmpty(musicPath)){
                result.put("music_path",musicPath);
            }
            if(!TextUtils.isEmpty(c3bPath)){
                result.put("c3b_path",c3bPath);
            }
            if(!TextUtils.isEmpty(spineAtlasPath)){
                result.put("spine_atlas",spineAtlasPath);
            }
            if(!TextUtils.isEmpty(spineJsonPath)){
                result.put("json",spineJsonPath);
            }
            if(!TextUtils.isEmpty(svgaPath)){
                result.put("svga", svgaPath);
            }
            if(!TextUtils.isEmpty(vapPath)) {
                result.put("vap", vapPath);
            }

            result.put("animationType", animType);

            //add all the extra data to result if user provided
            if (extraParams != null && extraParams.size() > 0) {
                // Extra entries are written after the parsed paths, so an extra key such as svga
                // replaces the parsed value.
                for (Object entry : extraParams.entrySet()) {
                    result.put((String) ((Map.Entry) entry).getKey(), ((Map.Entry)entry).getValue());
                }
            }

        } catch (JSONException e) {
            // A failed put is only logged, and the callback still receives whatever keys were
            // added before it.
            e.printStackTrace();
        }

        callback.onResult(result);
    }


    /**
     * Extracts into a sibling directory named by dropping the archive's last extension:
     * .../animres/abc.res becomes .../animres/abc. The archive is deleted afterwards whether or
     * not extraction succeeds.
     */
    public final void unzip(File file) {
        ZipFile zipFile = null;
        File dirFile = null;
        try {

            zipFile = new ZipFile(file);
            Enumeration<? extends ZipEntry> enumeration = zipFile.entries();

            String dirPath = file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf("."));
            dirFile = new File(dirPath);
            dirFile.mkdirs();

            while (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                if (zipEntry.isDirectory()) {
                    String subdirName = dirPath + File.separator + zipEntry.getName();
                    File subFileDir = new File(subdirName);
                    // Entries whose canonical path falls outside the target directory, such as
                    // ../x, are skipped and not created.
                    if (!isInsideDir(dirFile, subFileDir)) {
                        continue;
                    }
                    subFileDir.mkdir();
                    continue;
                }

                File outputFile = new File(dirFile, zipEntry.getName());
                if (!isInsideDir(dirFile, outputFile)) {
                    continue;
                }
                InputStream is = zipFile.getInputStream(zipEntry);
                if(outputFile.exists()){
                    outputFile.delete();
                }

                FileStreams.writeStreamToFile(is, outputFile);

            }
            zipFile.close();


        } catch (Exception e) {
            e.printStackTrace();
            // A partial extraction is removed because load treats any existing directory as a
            // complete cache.
            if (dirFile != null) {
                deleteRecursive(dirFile);
            }
        } finally {
            try {
                if (zipFile != null)
                    zipFile.close();
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The trailing separator stops a sibling such as animres/abc2 from counting as inside
     * animres/abc; canonical paths resolve .. and symbolic links first.
     */
    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(basePath);
    }

    /**
     * listFiles returns null for a plain file, which ends the recursion; children go first so each
     * directory is empty when it is deleted.
     */
    private static void deleteRecursive(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteRecursive(c);
            }
        }
        f.delete();
    }

    public interface ResultCallback {
        void onResult(JSONObject result);
    }

}
