package p6;

/** 编码所在的推流通道 */
public interface EncodeConfig {
    int getChannelIndex();
}
