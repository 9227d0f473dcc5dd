/*
 * Static helpers for image files: re-encoding photos downscaled and rotated into a timestamped
 * cache folder, turning picker or camera URIs into local paths, creating camera output files,
 * saving bitmaps, and wiping the folders these helpers write to. The two saveRotated variants
 * share one decode, sample, rotate and compress pipeline and differ only in how they fail.
 * resolvePath chooses between copying content through getFileFromUri on Android Q and later and
 * reading the media store's _data column through getImagePath on older versions. createCameraFile
 * records its path in the static cameraPhotoPath for a later read.
 */
package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;

import app.audio.popup.UpdatePaths;

import com.talrivan.live.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;
import com.tencent.smtt.sdk.MimeTypeMap;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;

public abstract class PhotoFiles {

    /**
     * Absolute path of the last file created by createCameraFile; null until then and overwritten
     * by each call.
     */
    public static String cameraPhotoPath;

    /**
     * Returns the new JPEG file, or null if any step throws; a rotation of -1 means the angle
     * comes from the source's EXIF Orientation tag instead.
     */
    public static File saveRotatedPhoto(Context context, String path, int rotation) {
        File photoFile;
        try {
            photoFile = new File(Utils.getExternalCachePath() + "/DCIM/photo");
            if (!photoFile.exists()) {
                photoFile.mkdirs();
            }

            // Named by the current millisecond; two calls in the same millisecond reuse the name,
            // and the delete below clears any earlier file first.
            photoFile = new File(photoFile, System.currentTimeMillis() + ".jpg");
            if (photoFile.exists()) {
                photoFile.delete();
            }

            int orientation = (new ExifInterface(path)).getAttributeInt("Orientation", 1);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, so the full image is not decoded just to
            // pick a sample size.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            int outHeight = options.outHeight;
            int outWidth = options.outWidth;
            float height = (float) outHeight;
            int sampleSize;
            // Takes the larger of the rounded height/1280 and width/720 ratios: a 3000-high,
            // 4000-wide image gives round(2.34)=2 and round(5.56)=6, so it decodes at one sixth
            // scale.
            if (height > 1280.0F || (float) outWidth > 720.0F) {
                sampleSize = Math.round(height / 1280.0F);
                int widthRatio = Math.round((float) outWidth / 720.0F);
                if (sampleSize <= widthRatio) {
                    sampleSize = widthRatio;
                }
            } else {
                sampleSize = 1;
            }

            options.inSampleSize = sampleSize;
            // Keeps the sample size at least 1 whatever the ratios round to.
            if (options.inSampleSize < 1) {
                options.inSampleSize = 1;
            }

            Bitmap decoded = BitmapFactory.decodeFile(path, options);
            Matrix matrix = new Matrix();
            if (rotation != -1) {
                matrix.setRotate((float) rotation);
            } else {
                matrix.setRotate((float) Utils.getRotationFromOrientation(orientation));
            }

            String outputPath = photoFile.getPath();
            // Draws the whole decoded bitmap through the rotation matrix with filtering on; the
            // result is written as JPEG at quality 70.
            Bitmap rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
            try (FileOutputStream outputStream = new FileOutputStream(outputPath)) {
                rotated.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
            }
            decoded.recycle();
            rotated.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return photoFile;
    }

    /**
     * Same pipeline as saveRotatedPhoto, but on failure it deletes any partial output and still
     * returns the File, so callers must check exists() rather than null.
     */
    public static File saveRotatedPhotoQuietly(String path, int rotation) {
        File photoFile = new File(Utils.getExternalCachePath() + "/DCIM/photo");
        if (!photoFile.exists()) {
            photoFile.mkdirs();
        }

        photoFile = new File(photoFile, System.currentTimeMillis() + ".jpg");
        if (photoFile.exists()) {
            photoFile.delete();
        }

        try {
            int orientation = (new ExifInterface(path)).getAttributeInt("Orientation", 1);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false;
            int outHeight = options.outHeight;
            int outWidth = options.outWidth;
            float height = (float) outHeight;
            int sampleSize;
            if (height > 1280.0F || (float) outWidth > 720.0F) {
                sampleSize = Math.round(height / 1280.0F);
                int widthRatio = Math.round((float) outWidth / 720.0F);
                if (sampleSize <= widthRatio) {
                    sampleSize = widthRatio;
                }
            } else {
                sampleSize = 1;
            }

            options.inSampleSize = sampleSize;
            if (options.inSampleSize < 1) {
                options.inSampleSize = 1;
            }

            Bitmap decoded = BitmapFactory.decodeFile(path, options);
            Matrix matrix = new Matrix();
            if (rotation != -1) {
                matrix.setRotate((float) rotation);
            } else {
                matrix.setRotate((float) Utils.getRotationFromOrientation(orientation));
            }

            Bitmap rotated = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
            try (FileOutputStream outputStream = new FileOutputStream(photoFile.getPath())) {
                rotated.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
            }
            decoded.recycle();
            rotated.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            if (photoFile.exists()) {
                photoFile.delete();
            }
        }

        return photoFile;
    }

    /**
     * Returns a readable File for file and content URIs, and null for a null URI, any other
     * scheme, or a failed copy; content is copied into the external cache dir because it has no
     * usable path of its own.
     */
    public static File getFileFromUri(Uri uri) {
        if (uri == null) return null;

        File file = null;
        if (uri.getScheme().equals("file")) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals("content")) {
            ContentResolver resolver = ShowSelfApp.getAppContext().getContentResolver();

            // The + between the two longs is numeric addition, so the name is the current
            // millisecond plus 1000 to 2000, then a dot and the extension mapped from the
            // resolver's MIME type.
            String fileName = System.currentTimeMillis() + Math.round((Math.random() + 1.0) * 1000.0) + "."
                    + MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
            File output;
            FileOutputStream outputStream = null;
            InputStream inputStream = null;

            try {
                inputStream = resolver.openInputStream(uri);
                output = new File(ShowSelfApp.getAppContext().getExternalCacheDir().getAbsolutePath(), fileName);
                outputStream = new FileOutputStream(output);
                // android.os.FileUtils.copy exists only from Android Q, which matches resolvePath
                // calling this method only on Q and later.
                FileUtils.copy(inputStream, outputStream);
            } catch (Exception e) {
                e.printStackTrace();
                closeQuietly(outputStream);
                closeQuietly(inputStream);
                // file is still null here, so a failed copy returns null once both streams are
                // closed.
                return file;
            }

            file = output;

            try {
                outputStream.close();
                inputStream.close();
                return file;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    /**
     * Deletes the file at UpdatePaths.apkPath on a new background thread and ignores any error;
     * callers get no signal of completion.
     */
    public static void deleteTempFile() {
        (new Thread() {
            public void run() {
                try {
                    File file = new File(UpdatePaths.apkPath);
                    if (file.exists()) {
                        file.delete();
                    }

                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Removes any previous file at AppPaths.tempImagePath and returns a File for that path so it
     * can be written fresh.
     */
    public static File clearOutputFile() {
        File file = new File(AppPaths.tempImagePath);
        if (file.exists()) {
            file.delete();
        }

        return file;
    }

    /**
     * Deletes the files saveRotatedPhoto writes, then those in AppPaths.appDir; File.delete leaves
     * non-empty subfolders in place, and every exception is swallowed.
     */
    public static void clearPhotoCache() {
        try {
            File photoDir = new File(Utils.getExternalCachePath() + "/DCIM/photo");
            // Returning here also skips clearing appDir whenever the photo folder is absent.
            if (!photoDir.exists()) {
                return;
            }

            File[] files = photoDir.listFiles();
            if (files.length > 0) {
                int count = files.length;

                for (int i = 0; i < count; ++i) {
                    files[i].delete();
                }
            }

            File appDir = new File(AppPaths.appDir);
            if (!appDir.exists()) {
                return;
            }

            files = appDir.listFiles();
            if (files != null && files.length > 0) {
                int count = files.length;

                for (int i = 0; i < count; ++i) {
                    files[i].delete();
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Empties the myPhoto folder under the external cache path, keeping the folder itself.
     */
    public static void clearMyPhotos() {

        try {

            File photoDir = new File(Utils.getExternalCachePath() + "/myPhoto");
            if (!photoDir.exists()) {
                return;
            }

            File[] files = photoDir.listFiles();
            if (files.length > 0) {
                int count = files.length;

                for (int i = 0; i < count; ++i) {
                    files[i].delete();
                }
            }

        } catch (Exception e) {
        }
    }

    public static File createCameraFile(Activity activity) {
        // Lives in the app-specific DCIM folder and is named by millisecond; the file itself is
        // not created here.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM),  System.currentTimeMillis() + "_camera.jpg");
        cameraPhotoPath = file.getAbsolutePath();
        return file;
    }

    /**
     * Returns an empty string for a null URI, null plus a toast when the path does not end in
     * .jpg, .png or .jpeg (case ignored), and otherwise the path with its original case.
     */
    public static String getImagePath(Uri uri, Activity activity) {
        if (uri == null) {
            return "";
        } else {
            Cursor cursor;
            String path;
            if (uri.toString().startsWith("content://")) {
                // Reads the _data column of the first row, which is what supplies a file path for
                // a content URI here.
                cursor = activity.managedQuery(uri, new String[]{"_data"}, (String) null, (String[]) null, (String) null);
                int columnIndex = cursor.getColumnIndexOrThrow("_data");
                cursor.moveToFirst();
                path = cursor.getString(columnIndex);
            } else if (uri.toString().startsWith("file://")) {
                path = uri.toString().substring(7);
            } else {
                path = uri.toString();
            }

            // A null path from the cursor becomes empty, fails the extension check and so yields
            // null.
            String result = path == null ? "" : path.toLowerCase();
            if (!result.endsWith(".jpg") && !result.endsWith(".png") && !result.endsWith(".jpeg")) {
                result = null;
                Utils.showToast(activity, ShowSelfApp.getInstance2().getString(R.string.image_format_not_supported));
            } else {
                result = path;
            }

            return result;
        }
    }

    public static String resolvePath(Activity activity, Uri uri) {
        String path = "";

        // Either branch can give an empty string, and the older branch can also give null for an
        // unsupported extension.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File file = getFileFromUri(uri);
            path = file != null ? file.getAbsolutePath() : "";
        } else {
            path = getImagePath(uri, activity);
        }

        return path;
    }

    /**
     * Writes JPEG at quality 80 into AppPaths.filesDir and recycles the bitmap, so the caller must
     * not draw it afterward; the File is returned even if writing failed.
     */
    public static File saveBitmap(Bitmap bitmap) {
        File file = new File(AppPaths.filesDir, System.currentTimeMillis() + ".jpg");

        try {
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            }
            bitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Closes without throwing; used on the copy error path, where either stream may still be null.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception e) {
        }
    }
}
