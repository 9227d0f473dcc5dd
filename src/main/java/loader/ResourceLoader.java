package loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

import model.EffectResource;

/**
 * Loads the pictures that the preview draws over the frame from their files, once each: the
 * preview asks for them on every frame.
 */
public class ResourceLoader {
    private final Map<String, EffectResource> cache = new HashMap<>();

    /** Null when the file is missing or is not a picture. */
    public synchronized EffectResource load(String path) {
        EffectResource resource = cache.get(path);
        if (resource == null) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return null;
            }
            resource = new EffectResource(path, bitmap);
            cache.put(path, resource);
        }
        return resource;
    }
}
