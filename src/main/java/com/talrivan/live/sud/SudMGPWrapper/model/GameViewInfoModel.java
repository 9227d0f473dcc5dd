package com.talrivan.live.sud.SudMGPWrapper.model;

/**
 * Where the game may draw: insets from the edges of the game view, in pixels.
 */
public class GameViewInfoModel {
    public GameViewRectModel view_game_rect = new GameViewRectModel();

    public static class GameViewRectModel {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }
}
