package t6;

/** 推流与混流的音视频参数 */
public class AudioConfig {
    /** 连麦全屏混流画布 */
    public static int fullWidth = 720;
    public static int fullHeight = 1280;
    /** 连麦左右分屏混流画布 */
    public static int splitWidth = 720;
    public static int splitHeight = 640;
    /** 外部采集默认推流尺寸 */
    public static int pushWidth = 720;
    public static int pushHeight = 1280;

    /** 水印（时间戳）在竖屏与横屏画面上的位置，px；变了置 layoutChanged */
    public static int portraitLeft;
    public static int portraitTop;
    public static int portraitRight;
    public static int portraitBottom;
    public static int landscapeLeft;
    public static int landscapeTop;
    public static int landscapeRight;
    public static int landscapeBottom;
    public static boolean layoutChanged;

    /** 自定义布局时的混流码率与帧率 */
    public int customBitrate = 1200 * 1000;
    public int customFps = 15;

    private int width = fullWidth;
    private int height = fullHeight;
    private int bitrate = 1200 * 1000;
    private int fps = 15;
    private int audioBitrate = 48000;
    private int sampleRate = 16000;
    private int channels = 1;
    private int keyFrameInterval = 2;
    private int avConfigPreset = 3;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getFps() {
        return fps;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public int getKeyFrameInterval() {
        return keyFrameInterval;
    }

    /** ZegoAvConfig 的预设档位 */
    public int getAvConfigPreset() {
        return avConfigPreset;
    }
}
