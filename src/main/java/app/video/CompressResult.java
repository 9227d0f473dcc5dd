package app.video;

/**
 * What a video compression handed back: the file to send and whether it was compressed (false when
 * the source file itself is sent).
 */
public class CompressResult {
    public final String path;
    public final boolean compressed;

    public CompressResult(String path, boolean compressed) {
        this.path = path;
        this.compressed = compressed;
    }
}
