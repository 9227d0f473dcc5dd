package com.alsania.show.bean;

/**
 * A tab of the emoji panel.
 */
public class EmojiTagBean {
    private boolean commonEmoji;

    public boolean isCommonEmoji() {
        return commonEmoji;
    }
}
