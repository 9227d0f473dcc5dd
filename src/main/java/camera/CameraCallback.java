package camera;

/** 相机预览状态 */
public interface CameraCallback {
    /** 预览开始 */
    default void onStarted() {
    }

    /** 打开失败：1 打开失败，2 相机被禁用，3 没有相机，4 预览失败 */
    default void onError(int errorCode) {
    }
}
