/*
 * Outcome codes passed to onActionResult: success or one of two errors.
 */
package dubbing.engine;

/**
 * SDK请求结果
 */
public enum ResultCode {
    SUCCESS,
    SERVER_ERROR,
    AUTH_ERROR;
}
