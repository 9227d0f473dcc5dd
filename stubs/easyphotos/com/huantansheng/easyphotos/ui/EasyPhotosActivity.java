// Stand-in for EasyPhotos' album screen (com.huantansheng:easyphotos, not served): hands the picking
// on to Android's document picker (images and videos, several at once up to the count asked for)
// and returns what was picked as Photo items under "keyOfEasyPhotosResult", as the album does. With
// the camera option, the chooser also offers a camera shot, saved through the given FileProvider.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;

public class EasyPhotosActivity extends Activity {
    public static final String EXTRA_COUNT = "keyOfEasyPhotosCount";
    public static final String EXTRA_CAMERA = "keyOfEasyPhotosCamera";
    public static final String EXTRA_FILE_PROVIDER = "keyOfEasyPhotosFileProvider";
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";
    private static final int REQUEST_PICK = 1;
    private int count;
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        count = getIntent().getIntExtra(EXTRA_COUNT, 1);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("*/*");
        pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        Intent chooser = Intent.createChooser(pick, null);
        String authority = getIntent().getStringExtra(EXTRA_FILE_PROVIDER);
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false) && authority != null && getExternalCacheDir() != null) {
            cameraFile = new File(getExternalCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, authority, cameraFile));
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        startActivityForResult(chooser, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data != null ? data.getClipData() : null;
        if (data == null || (clip == null && data.getData() == null)) {
            // The camera wrote its shot to cameraFile and returns no data.
            if (cameraFile != null && cameraFile.length() > 0) {
                uris.add(Uri.fromFile(cameraFile));
            }
        } else if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<Photo> photos = new ArrayList<>();
        for (Uri uri : uris) {
            if (photos.size() >= count) {
                break;
            }
            String type = "file".equals(uri.getScheme()) ? "image/jpeg" : getContentResolver().getType(uri);
            photos.add(new Photo(uri, queryPath(uri), type, type != null && type.startsWith("video") ? queryDuration(uri) : 0));
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(RESULT_PHOTOS, photos));
        finish();
    }

    private String queryPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private long queryDuration(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? Long.parseLong(duration) : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
