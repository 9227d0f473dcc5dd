package errors;

/** 设备没有可用的相机 */
public class EnvironmentException extends Exception {
    public EnvironmentException(String message) {
        super(message);
    }
}
