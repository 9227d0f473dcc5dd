package game;

import java.util.ArrayList;

import render.StreamRenderer;

/** 游戏PK回调 */
public interface GameEventListener {
    void onRoomLogin(int errorCode, String roomId);

    void onStreamsAdded(int count, ArrayList streamIds);

    void onPlayStreams(StreamRenderer renderer, ArrayList streamIds);

    /** -105 推流失败，-106 拉流失败 */
    void onError(int errorCode);
}
