package o6;

/** 采集与推流的全局开关 */
public class CaptureSettings {
    /** 外部采集自带预览 */
    public static boolean externalPreview;
    /** 外部采集不看 startCapture/stopCapture，渲染线程起来就出帧 */
    public static boolean ignoreCaptureState;
    /** 下一次推流成功要上报一次 */
    public static boolean streamEnabled;
    /** 主播端：切后台暂停推流 */
    public static boolean anchorMode;
    /** 离屏渲染 */
    public static boolean offscreenMode;
    /** 渲染结果交给外部采集 */
    public static boolean textureOutputEnabled;
}
