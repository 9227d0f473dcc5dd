package model;

/**
 * Whether the preview's overlay resources (the game and PK pictures drawn over the frame) show:
 * reset() shows them again, clear() hides them. getState() is what the effects draw by.
 */
public class DisplayConfig {
    public static final int HIDDEN = 0;
    public static final int SHOWN = 1;

    private int state = SHOWN;

    public int getState() {
        return state;
    }

    public void reset() {
        state = SHOWN;
    }

    public void clear() {
        state = HIDDEN;
    }
}
