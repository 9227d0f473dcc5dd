package camera;

/** 一个摄像头及其预览画面的尺寸与方向 */
public class FrameInfo {
    public static final int FACING_FRONT = 1;
    public static final int FACING_BACK = 2;

    public int cameraId;
    public int facing;
    public int width;
    public int height;
    /** 预览画面需要旋转的角度 */
    public int orientation;
}
