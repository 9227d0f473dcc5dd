package com.talrivan.live.sud.SudMGPWrapper.state;

/**
 * States the app reports to the game.
 */
public class SudMGPAPPState {
    /** A robot player to add to the game. */
    public static class AIPlayers {
        public String userId;
        public String avatar;
        public String name;
        public String gender;
        public int level;
    }
}
