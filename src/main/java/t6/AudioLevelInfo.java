package t6;

import media.SoundState;

/** 一路流（或本地采集）的音量 */
public class AudioLevelInfo {
    public String streamId;
    public float soundLevel;
    public SoundState state;
}
