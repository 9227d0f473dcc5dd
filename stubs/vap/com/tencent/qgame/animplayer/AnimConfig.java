// Stand-in for Tencent VAP's AnimConfig (not served): the size of an animation's frames.
package com.tencent.qgame.animplayer;

public class AnimConfig {
    private final int width;
    private final int height;

    public AnimConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
