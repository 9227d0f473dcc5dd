package app.model;

/** 登录直播房间的结果，errorCode 为 0 表示成功 */
public interface LoginCallback {
    void onLoginResult(int errorCode);
}
