/*
 * Normal or pro mode, each tied to a numeric code: 0 or 1.
 */
package dubbing.engine;

/**
 * 普通模式 还是pro模式
 */
public enum VoiceMode {
    NORMAL(0), Pro(1);

    public final int code;

    VoiceMode(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
