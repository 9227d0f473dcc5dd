package s6;

/** 混流接口请求的结果（服务端原始返回） */
public interface MixCallback {
    void onResult(String response);
}
