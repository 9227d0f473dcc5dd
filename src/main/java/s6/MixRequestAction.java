package s6;

import java.util.HashMap;
import java.util.Map;

import t6.RequestType;

/** 直播 SDK 交给业务层发送的一次请求 */
public class MixRequestAction {
    private RequestType type = RequestType.JAVA_GET;
    private String path;
    private Map params = new HashMap();
    private byte[] bytes;
    private Map<String, Object> headers = new HashMap<>();

    public RequestType getType() {
        return type;
    }

    public void setType(RequestType type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Map getParams() {
        return params;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }
}
