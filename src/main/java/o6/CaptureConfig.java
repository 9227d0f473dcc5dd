package o6;

/** 外部采集所用的推流通道 */
public enum CaptureConfig {
    MAIN(0),
    AUX(1);

    private final int channelIndex;

    CaptureConfig(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public int getChannelIndex() {
        return channelIndex;
    }
}
