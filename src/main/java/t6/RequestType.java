package t6;

/** 混流接口请求方式 */
public enum RequestType {
    JAVA_GET,
    JAVA_POST,
    SEND_SIMPLE_POST_BYTES
}
