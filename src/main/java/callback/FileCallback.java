package callback;

import java.io.File;

/**
 * Receives the image file that a crop or compress step has written.
 */
public interface FileCallback {
    void onFileReady(File file);
}
