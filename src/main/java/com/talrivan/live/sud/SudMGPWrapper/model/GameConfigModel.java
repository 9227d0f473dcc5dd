package com.talrivan.live.sud.SudMGPWrapper.model;

/**
 * The game's UI configuration: which of the game's own controls are hidden, and which ones the app
 * handles itself (custom).
 */
public class GameConfigModel {
    public GameUi ui = new GameUi();

    public static class GameUi {
        public GamePing ping = new GamePing();
        public GameVersion version = new GameVersion();
        public GameLevel level = new GameLevel();
        public GameLobbyPlayerCaptainIcon lobby_player_captain_icon = new GameLobbyPlayerCaptainIcon();
        public GameLobbyPlayerKickoutIcon lobby_player_kickout_icon = new GameLobbyPlayerKickoutIcon();
        public GameLobbyGameSetting lobby_game_setting = new GameLobbyGameSetting();
        public GameJoinBtn join_btn = new GameJoinBtn();
        public GameCancelJoinBtn cancel_join_btn = new GameCancelJoinBtn();
        public GameReadyBtn ready_btn = new GameReadyBtn();
        public GameCancelReadyBtn cancel_ready_btn = new GameCancelReadyBtn();
        public GameStartBtn start_btn = new GameStartBtn();
        public GameSettleAgainBtn game_settle_again_btn = new GameSettleAgainBtn();
        public GameSettleCloseBtn game_settle_close_btn = new GameSettleCloseBtn();
    }

    public static class GamePing {
        public boolean hide;
    }

    public static class GameVersion {
        public boolean hide;
    }

    public static class GameLevel {
        public boolean hide;
    }

    public static class GameLobbyPlayerCaptainIcon {
        public boolean hide;
    }

    public static class GameLobbyPlayerKickoutIcon {
        public boolean hide;
    }

    public static class GameLobbyGameSetting {
        public boolean hide;
    }

    public static class GameJoinBtn {
        public boolean hide;
    }

    public static class GameCancelJoinBtn {
        public boolean hide;
    }

    public static class GameReadyBtn {
        public boolean hide;
    }

    public static class GameCancelReadyBtn {
        public boolean hide;
    }

    public static class GameStartBtn {
        public boolean hide;
    }

    public static class GameSettleAgainBtn {
        public boolean custom;
    }

    public static class GameSettleCloseBtn {
        public boolean custom;
    }
}
