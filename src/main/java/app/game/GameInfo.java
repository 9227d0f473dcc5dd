package app.game;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.MutableLiveData;

import app.chatroom2.ChatRoomGameEvent;
import app.util.AppPrefs;

import com.talrivan.live.sud.SudMGPWrapper.decorator.SudFSTAPPDecorator;
import com.talrivan.live.sud.SudMGPWrapper.model.GameConfigModel;
import com.talrivan.live.sud.SudMGPWrapper.model.GameViewInfoModel;
import com.talrivan.live.sud.SudMGPWrapper.state.SudMGPAPPState;
import com.unity3d.player.UnityPlayer;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mini game of a room: which game is loaded, its view and configuration, and where each
 * player stands in it (joined, ready, playing, captain). Stage changes are posted as
 * ChatRoomGameEvent: type 2 when the current user starts or stops playing, type 4 with a
 * UserGameStage for any player.
 */
public final class GameInfo implements SudFSTAPPDecorator.StateListener {
    public static final int STAGE_OUT = 0;
    public static final int STAGE_JOINED = 1;
    public static final int STAGE_READY = 2;
    public static final int STAGE_PLAYING = 3;

    public final SudFSTAPPDecorator decorator = new SudFSTAPPDecorator(this);
    public GameViewInfoModel.GameViewRectModel gameViewRect = new GameViewInfoModel.GameViewRectModel();
    public View gameView;
    /** The loaded game's view, or null when no game is loaded. */
    public final MutableLiveData<View> liveData = new MutableLiveData<>();
    public long gameId;
    public String roomId = "";
    private final GameConfigModel gameConfigModel = new GameConfigModel();
    private final Map<String, Integer> stages = new HashMap<>();
    private String captainUserId;

    public GameConfigModel getGameConfigModel() {
        return gameConfigModel;
    }

    /**
     * Loads another game for the room; gameId 0 unloads. Every player starts outside the new game.
     */
    public void switchGame(ComponentActivity activity, String roomId, long gameId) {
        if (gameId == this.gameId && roomId.equals(this.roomId)) {
            return;
        }
        this.roomId = roomId;
        this.gameId = gameId;
        boolean wasPlaying = isInGame();
        stages.clear();
        captainUserId = null;
        if (wasPlaying) {
            EventBus.getDefault().post(new ChatRoomGameEvent(2, false));
        }
        liveData.setValue(gameId == 0 ? null : gameView);
    }

    public boolean isIngame(String userId) {
        return stageOf(userId) == STAGE_PLAYING;
    }

    public boolean isJoined(String userId) {
        return stageOf(userId) >= STAGE_JOINED;
    }

    public boolean isReady(String userId) {
        return stageOf(userId) >= STAGE_READY;
    }

    public boolean isCaptain(String userId) {
        return userId != null && userId.equals(captainUserId);
    }

    /** Whether the current user is playing. */
    public boolean isInGame() {
        return isIngame(AppPrefs.getUserIdString());
    }

    private int stageOf(String userId) {
        Integer stage = stages.get(userId);
        return stage == null ? STAGE_OUT : stage;
    }

    private void setStage(String userId, int stage) {
        if (gameId == 0 || stageOf(userId) == stage) {
            return;
        }
        boolean self = userId.equals(AppPrefs.getUserIdString());
        boolean wasPlaying = stageOf(userId) == STAGE_PLAYING;
        if (stage == STAGE_OUT) {
            stages.remove(userId);
        } else {
            stages.put(userId, stage);
        }
        EventBus.getDefault().post(new ChatRoomGameEvent(4, new ChatRoomGameEvent.UserGameStage(userId, stage)));
        if (self && wasPlaying != (stage == STAGE_PLAYING)) {
            EventBus.getDefault().post(new ChatRoomGameEvent(2, stage == STAGE_PLAYING));
        }
    }

    @Override
    public void onSelfIn(boolean isIn, int seatIndex, boolean isSeatRandom, int teamId) {
        setStage(AppPrefs.getUserIdString(), isIn ? STAGE_JOINED : STAGE_OUT);
    }

    @Override
    public void onSelfReady(boolean isReady) {
        String self = AppPrefs.getUserIdString();
        if (isJoined(self)) {
            setStage(self, isReady ? STAGE_READY : STAGE_JOINED);
        }
    }

    @Override
    public void onSelfPlaying(boolean isPlaying) {
        String self = AppPrefs.getUserIdString();
        if (isPlaying) {
            // Starting the game takes every ready player into it.
            for (Map.Entry<String, Integer> entry : new HashMap<>(stages).entrySet()) {
                if (entry.getValue() == STAGE_READY) {
                    setStage(entry.getKey(), STAGE_PLAYING);
                }
            }
            setStage(self, STAGE_PLAYING);
        } else {
            for (Map.Entry<String, Integer> entry : new HashMap<>(stages).entrySet()) {
                if (entry.getValue() == STAGE_PLAYING) {
                    setStage(entry.getKey(), STAGE_JOINED);
                }
            }
        }
    }

    @Override
    public void onCaptain(String userId) {
        if (gameId == 0 || userId == null || userId.equals(captainUserId)) {
            return;
        }
        captainUserId = userId;
        EventBus.getDefault().post(new ChatRoomGameEvent(4, new ChatRoomGameEvent.UserGameStage(userId, stageOf(userId))));
    }

    @Override
    public void onAIPlayersAdded(List<SudMGPAPPState.AIPlayers> players, boolean ready) {
        for (SudMGPAPPState.AIPlayers player : players) {
            setStage(player.userId, ready ? STAGE_READY : STAGE_JOINED);
        }
    }

    public void onPause() {
        if (gameView instanceof UnityPlayer) {
            ((UnityPlayer) gameView).pause();
        }
    }

    public void onResume() {
        if (gameView instanceof UnityPlayer) {
            ((UnityPlayer) gameView).resume();
        }
    }

    /** Unloads the game and frees its view. */
    public void destroy() {
        boolean wasPlaying = isInGame();
        stages.clear();
        captainUserId = null;
        gameId = 0;
        if (wasPlaying) {
            EventBus.getDefault().post(new ChatRoomGameEvent(2, false));
        }
        liveData.setValue(null);
        if (gameView instanceof UnityPlayer) {
            ((UnityPlayer) gameView).destroy();
        }
    }

    public void onDestroy() {
        destroy();
    }
}
