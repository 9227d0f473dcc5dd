package com.talrivan.live.sud.SudMGPWrapper.decorator;

import com.talrivan.live.sud.SudMGPWrapper.state.SudMGPAPPState;

import java.util.List;

/**
 * Turns the app's player actions into state changes of the running game, for the current user:
 * joining, ready, playing, captain, and robot players.
 */
public class SudFSTAPPDecorator {
    /** The game side that receives the states. */
    public interface StateListener {
        void onSelfIn(boolean isIn, int seatIndex, boolean isSeatRandom, int teamId);

        void onSelfReady(boolean isReady);

        void onSelfPlaying(boolean isPlaying);

        void onCaptain(String userId);

        void onAIPlayersAdded(List<SudMGPAPPState.AIPlayers> players, boolean ready);
    }

    private final StateListener listener;

    public SudFSTAPPDecorator(StateListener listener) {
        this.listener = listener;
    }

    public void notifyAPPCommonSelfIn(boolean isIn, int seatIndex, boolean isSeatRandom, int teamId) {
        listener.onSelfIn(isIn, seatIndex, isSeatRandom, teamId);
    }

    public void notifyAPPCommonSelfReady(boolean isReady) {
        listener.onSelfReady(isReady);
    }

    public void notifyAPPCommonSelfPlaying(boolean isPlaying, String reportGameInfoExtras, String reportGameInfoKey) {
        listener.onSelfPlaying(isPlaying);
    }

    public void notifyAPPCommonSelfCaptain(String curCaptainUID) {
        listener.onCaptain(curCaptainUID);
    }

    /** isReady 1 puts the robots straight into the ready state. */
    public void notifyAPPCommonGameAddAIPlayers(List<SudMGPAPPState.AIPlayers> aiPlayers, int isReady) {
        listener.onAIPlayersAdded(aiPlayers, isReady == 1);
    }
}
