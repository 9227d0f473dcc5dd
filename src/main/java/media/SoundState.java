package media;

/** 说话状态 */
public enum SoundState {
    SPEAKING,
    SILENCE
}
