package emojidata;

/**
 * 应用自带的表情：每个编码对应 assets 里的一张表情图（结果随机的表情对应一个帧目录）。
 * escapedCodes 是写成转义形式的编码（\\ 在使用前还原成 \），codes 与 codeNames 一一对应，
 * extraCodes 是结果随机的表情。
 */
public final class EmojiTable {

    public static final String[] escapedCodes = {"\\\\u263a"};
    public static final String[] escapedCodeAssets = {"emoji/smile.png"};

    public static final String[] codes = {"[微笑]", "[大笑]", "[哭]", "[爱心]"};
    public static final String[] codeNames = {"微笑", "大笑", "哭", "爱心"};
    public static final String[] codeAssets = {"emoji/smile.png", "emoji/laugh.png", "emoji/cry.png", "emoji/heart.png"};

    public static final String[] extraCodes = {"[骰子]", "[猜拳]"};
    public static final String[] extraCodeAssets = {"emoji/dice", "emoji/rps"};

    private EmojiTable() {
    }

    public static boolean isSelfEmoji(String code) {
        for (String extra : extraCodes) {
            if (extra.equals(code)) {
                return true;
            }
        }
        return false;
    }
}
