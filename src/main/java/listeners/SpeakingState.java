package listeners;

import java.util.ArrayList;

/** 语音房登录结果，附房间内已有的流 */
public interface SpeakingState {
    void onLoginResult(int errorCode, ArrayList<String> streamIds);
}
