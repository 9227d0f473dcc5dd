/*
 * Abstract base giving each voice source a URL and a file name.
 */
package dubbing.engine;

public abstract class VoiceItem {
    public abstract String getUrl();
    public abstract String getFileName();
}
