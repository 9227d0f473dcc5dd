package errors;

/** 相机打开失败 */
public class CameraOpenException extends Exception {
    public CameraOpenException(String message) {
        super(message);
    }
}
