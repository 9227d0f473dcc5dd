package app.photo;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The file steps of copying one folder of the app's assets out to storage (AssetCopyTask).
 */
public final class PhotoFragment {
    private PhotoFragment() {
    }

    /** Removes dir with everything in it, so the copy starts from nothing. */
    public static void prepareDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                prepareDirectory(child);
            }
        }
        dir.delete();
    }

    /**
     * Copies the asset path (a file, or a folder with all it holds) to destDir/path.
     */
    public static void copyAssetsTo(AssetManager assets, String path, String destDir) throws IOException {
        String[] children = assets.list(path);
        File target = new File(destDir, path);
        if (children == null || children.length == 0) {
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = assets.open(path); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return;
        }
        target.mkdirs();
        for (String child : children) {
            copyAssetsTo(assets, path + "/" + child, destDir);
        }
    }
}
