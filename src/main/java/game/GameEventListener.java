package game;

import java.util.ArrayList;

import loader.ResourceLoader;

/** 游戏PK回调 */
public interface GameEventListener {
    /** 出错：-105 推流失败，-106 拉流失败 */
    void onResult(int errorCode);

    /** 进入游戏房间的结果，0 为成功 */
    void onPublishState(int state, String[] streamIds);

    /** 房间里有了新的玩家流 */
    void onStreamInfoUpdate(int errorCode, ArrayList streamIds);

    /** 开始拉这些玩家流，画面交给 renderer */
    void onCreateResult(ResourceLoader renderer, ArrayList streamIds);

    default void onComplete() {
    }
}
