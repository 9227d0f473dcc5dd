package s6;

/** 连麦/PK 房间的流更新与混流结果 */
public interface MixerCallback {
    /** type 0 为新增流，1 为删除流 */
    void onStreamsUpdated(int type, String[] streamIds);

    void onMixSuccess();
}
