/*
 * Sets up and drives a Sud mini-game inside a chat room. A factory fills in the activity, room id
 * and container, then calls initGame, which sets the game view's top and bottom offsets, adjusts
 * the game UI config, creates the game view and observes the GameInfo LiveData so the container
 * gains or loses the view as it changes. The other methods log and forward lifecycle events and
 * in-game commands (start, captain, switch, AI players, join and ready) to the held GameInfo or
 * its decorator. activity and gameContainer must be set before initGame or switchGame runs.
 */
package app.chatroom;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;

import app.util.AppPrefs;
import app.util.TextFormatter2;

import com.blankj.utilcode.util.BarUtils;
import com.talrivan.live.sud.SudMGPWrapper.decorator.SudFSTAPPDecorator;
import com.talrivan.live.sud.SudMGPWrapper.model.GameConfigModel;
import com.talrivan.live.sud.SudMGPWrapper.model.GameViewInfoModel;
import com.talrivan.live.sud.SudMGPWrapper.state.SudMGPAPPState;

import app.game.GameInfo;

import app.gameview.GameViewFactory;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

//Sud 小游戏管理器
public final class SudGameManager {

    /**
     * Set by the factory before initGame; initGame and switchGame throw
     * UninitializedPropertyAccessException while it is null.
     */
    public ComponentActivity activity;
    /**
     * Receives the game view at full width and height; the observer registered in initGame throws
     * if this is still null when the LiveData emits.
     */
    public FrameLayout gameContainer;
    public String roomId;
    /**
     * Holds the game view, config, LiveData and decorator that every other method here goes
     * through; each manager creates its own.
     */
    public GameInfo gameManager;

    /**
     * Shared factory; its two create methods differ only in the flag they pass to initGame.
     */
    public static final GameControllerFactory companion = new GameControllerFactory();

    /**
     * roomId starts as an empty string rather than null, and the factory overwrites it.
     */
    public SudGameManager() {
        this.gameManager = new GameInfo();
        this.roomId = "";
    }

    /**
     * needSwitchGame true leaves the lobby controls as the config already has them; false hides
     * the lobby controls except the start button and sets custom on the settle screen's again and
     * close buttons. The view rect, ping and version settings apply either way.
     */
    public final void initGame(boolean needSwitchGame) {
        Log.e("SudGameManager", "init: ");

        //游戏视图位置
        GameViewInfoModel.GameViewRectModel rectModel = new GameViewInfoModel.GameViewRectModel();
        // Left and right stay at 0; only top and bottom carry an offset.
        rectModel.left = 0;
        // The top and bottom insets are scaled from 136 and 214, plus the status bar and navigation bar heights.
        rectModel.top = TextFormatter2.INSTANCE.toScaledValue(136) + BarUtils.getStatusBarHeight();
        rectModel.right = 0;
        rectModel.bottom = TextFormatter2.INSTANCE.toScaledValue(214) + BarUtils.getNavBarHeight();
        gameManager.gameViewRect  = rectModel;

        GameConfigModel localConfig = gameManager.getGameConfigModel();
        Intrinsics.checkNotNullExpressionValue(localConfig, "gameModel.getGameConfigModel()");
        // Ping stays visible and the version label stays hidden regardless of needSwitchGame.
        localConfig.ui.ping.hide = false;
        localConfig.ui.version.hide = true;

        //需要隐藏游戏大厅UI
        if(!needSwitchGame){
            GameConfigModel.GameLobbyPlayerCaptainIcon captainIcon = new GameConfigModel.GameLobbyPlayerCaptainIcon();
            captainIcon.hide = true;
            localConfig.ui.lobby_player_captain_icon = captainIcon;

            GameConfigModel.GameLobbyPlayerKickoutIcon playerKickoutIcon  = new GameConfigModel.GameLobbyPlayerKickoutIcon();
            playerKickoutIcon.hide = true;
            localConfig.ui.lobby_player_kickout_icon = playerKickoutIcon;

            GameConfigModel.GameLobbyGameSetting lobbyGameSetting = new GameConfigModel.GameLobbyGameSetting();
            lobbyGameSetting.hide = true;
            localConfig.ui.lobby_game_setting = lobbyGameSetting;

            GameConfigModel.GameJoinBtn joinBtn = new GameConfigModel.GameJoinBtn();
            joinBtn.hide = true;
            localConfig.ui.join_btn = joinBtn;

            GameConfigModel.GameCancelJoinBtn cancelJoinBtn = new GameConfigModel.GameCancelJoinBtn();
            cancelJoinBtn.hide = true;
            localConfig.ui.cancel_join_btn = cancelJoinBtn;

            GameConfigModel.GameReadyBtn gameReadyBtn = new GameConfigModel.GameReadyBtn();
            gameReadyBtn.hide = true;
            localConfig.ui.ready_btn = gameReadyBtn;

            GameConfigModel.GameCancelReadyBtn gameCancelReadyBtn = new GameConfigModel.GameCancelReadyBtn();
            gameCancelReadyBtn.hide = true;
            localConfig.ui.cancel_ready_btn = gameCancelReadyBtn;

            GameConfigModel.GameStartBtn gameStartBtn = new GameConfigModel.GameStartBtn();
            // The start button is the only control in this branch explicitly set to visible.
            gameStartBtn.hide = false;
            localConfig.ui.start_btn = gameStartBtn;

            GameConfigModel.GameLevel gameLevel = new GameConfigModel.GameLevel();
            gameLevel.hide = true;
            localConfig.ui.level = gameLevel;

            //游戏结算界面
            GameConfigModel.GameSettleAgainBtn gameSettleAgainBtn = new GameConfigModel.GameSettleAgainBtn();
            gameSettleAgainBtn.custom = true;
            localConfig.ui.game_settle_again_btn = gameSettleAgainBtn;

            GameConfigModel.GameSettleCloseBtn gameSettleCloseBtn = new GameConfigModel.GameSettleCloseBtn();
            gameSettleCloseBtn.custom = true;
            localConfig.ui.game_settle_close_btn = gameSettleCloseBtn;
        }

        // Throws UninitializedPropertyAccessException if the factory has not set activity; the
        // same check is repeated before the second use below.
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
        }
        gameManager.gameView = GameViewFactory.create(activity);
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
        }
        //游戏视图变化时更新容器
        gameManager.liveData.observe(activity, new FunctionObserver(new Function1() {
            @Override
            public Object invoke(Object gameView) {
                // The LiveData value arrives untyped and is cast to View; a null value is passed
                // on to attach.
                attach((View) gameView);
                return Unit.INSTANCE;
            }

            // A null view clears the container; any other view is added with -1, -1, which are
            // MATCH_PARENT for width and height. Non-null emissions add without removing, so
            // earlier views stay unless a null arrives in between.
            private void attach(View view) {
                if (gameContainer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("gameContainer");
                }
                if (view == null) {
                    gameContainer.removeAllViews();
                } else {
                    gameContainer.addView(view, -1, -1);
                }
            }
        }));
    }

    /**
     * Delegates to GameInfo.destroy, which is a separate call from the GameInfo.onDestroy used by
     * onDestroy below.
     */
    public final void release() {
        gameManager.destroy();
    }

    public final GameInfo getGameManager() {
        return this.gameManager;
    }

    /**
     * onPause, onResume and onDestroy each log and forward to the GameInfo method of the same
     * name.
     */
    public final void onPause() {
        Log.e("SudGameManager", "onPause: ");
        this.gameManager.onPause();
    }

    public final void onResume() {
        Log.e("SudGameManager", "onResume: ");
        this.gameManager.onResume();
    }

    public final void onDestroy() {
        Log.e("SudGameManager", "onDestroy: ");
        this.gameManager.onDestroy();
    }

    /**
     * Marks the local player as playing, with empty JSON objects for both extra arguments.
     */
    public final void startGame() {
        Log.e("SudGameManager", "startGame: ");

        //开始游戏
        this.gameManager.decorator.notifyAPPCommonSelfPlaying(true, "{}", "{}");
    }

    /**
     * Makes the current user, identified by the id stored in AppPrefs, the captain.
     */
    public final void setSelfCaptain() {
        Log.e("SudGameManager", "setMineOperator: ");
        this.gameManager.decorator.notifyAPPCommonSelfCaptain(AppPrefs.getUserIdString());
    }

    /**
     * Passes the activity and the roomId set at creation to GameInfo.switchGame together with the
     * new game id.
     */
    public final void switchGame(long gameId) {
        Log.e("SudGameManager", "switchGame: gameId = " + gameId + "， roomId = " + roomId);
        if (this.activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
        }
        this.gameManager.switchGame(this.activity, this.roomId, gameId);
    }

    //向游戏添加一个AI玩家
    public final void addAIPlayer(String userId, String avatar, String name, int level) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(avatar, "avatar");
        Intrinsics.checkNotNullParameter(name, "name");
        SudFSTAPPDecorator decorator = this.gameManager.decorator;
        SudMGPAPPState.AIPlayers players = new SudMGPAPPState.AIPlayers();
        players.userId = userId;
        players.avatar = avatar;
        players.name = name;
        players.gender = "male";  //默认是男性
        players.level = level;
        decorator.notifyAPPCommonGameAddAIPlayers(CollectionsKt.listOf(players), 1);
    }

    /**
     * Sends the join request first and then the ready request, both for the local player, with the
     * join arguments given as literal values.
     */
    public final void autoJoinAndReady() {

        Log.e("SudGameManager", "autoJoinAndReady: ");
        this.gameManager.decorator.notifyAPPCommonSelfIn(true, -1, true, 1);
        this.gameManager.decorator.notifyAPPCommonSelfReady(true);
    }

    // 工厂类，用于创建SudGameManager
    public static final class GameControllerFactory {

        //创建SudGameManager，保留游戏大厅UI
        public final SudGameManager create(ComponentActivity a, String r, FrameLayout g) {
            Intrinsics.checkNotNullParameter(a, "a");
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(g, "g");
            // All three fields are assigned before initGame because initGame reads activity and
            // registers an observer that reads gameContainer.
            SudGameManager controller = new SudGameManager();
            controller.activity = a;
            controller.roomId = r;
            controller.gameContainer = g;
            controller.initGame(true);
            return controller;
        }

        //创建SudGameManager，隐藏游戏大厅UI
        public final SudGameManager createDeferred(ComponentActivity a, String r, FrameLayout g) {
            Intrinsics.checkNotNullParameter(a, "a");
            Intrinsics.checkNotNullParameter(r, "r");
            Intrinsics.checkNotNullParameter(g, "g");
            SudGameManager controller = new SudGameManager();
            controller.activity = a;
            controller.roomId = r;
            controller.gameContainer = g;
            controller.initGame(false);
            return controller;
        }
    }
}
