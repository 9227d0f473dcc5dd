package listeners;

import t6.AudioLevelInfo;

/** 语音房说话状态：音量越过阈值时回调，capture 为 true 表示本地采集 */
public interface PlayEventListener {
    void onSoundLevelChanged(AudioLevelInfo info, boolean capture);
}
