package p6;

/** 推流视频参数 */
public interface VideoConfig {
    int getLevel();

    int getBitrate();

    int getFps();

    int getCaptureWidth();

    int getCaptureHeight();

    int getEncodeWidth();

    int getEncodeHeight();
}
