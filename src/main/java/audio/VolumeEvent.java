package audio;

/**
 * Playback volume set in the stream control panel. volume also keeps the last value chosen, which
 * the panel reads back when it opens the volume bar again.
 */
public class VolumeEvent {
    public static int volume;
    public String type;
    public boolean target;

    public VolumeEvent(int volume, String type, boolean target) {
        VolumeEvent.volume = volume;
        this.type = type;
        this.target = target;
    }
}
