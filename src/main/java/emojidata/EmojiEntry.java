package emojidata;

import app.emoji2.EmojiManager;

/**
 * 配置中的一个自定义表情：动图地址、静态图地址，以及是否为结果随机的表情（如骰子）。
 */
public class EmojiEntry {

    private final String url;
    private final String staticUrl;
    private final boolean self;

    public EmojiEntry(String url, String staticUrl, boolean self) {
        this.url = url;
        this.staticUrl = staticUrl;
        this.self = self;
    }

    public String getUrl() {
        return url;
    }

    public String getStaticUrl() {
        return staticUrl;
    }

    /** 静态图在缓存中的键 */
    public String getImageKey() {
        return staticUrl;
    }

    /** 结果随机的表情，结果值随消息的 selfEmoji 下发 */
    public static boolean isSelfEmoji(String code) {
        EmojiEntry entry = EmojiManager.emojiMap.get(code);
        return entry != null && entry.self;
    }
}
