package errors;

/** 相机预览失败 */
public class PreviewException extends Exception {
    public PreviewException(String message) {
        super(message);
    }
}
