package app.util;

import android.text.SpannableStringBuilder;

import app.emoji2.EmojiParser;

/**
 * Formats user-written text (notes, intros) for display: emoji codes become their pictures.
 */
public final class TextFormatter {
    private static final TextFormatter INSTANCE = new TextFormatter();

    public static TextFormatter getInstance() {
        return INSTANCE;
    }

    /** An empty text for null or empty input, so that TextView.append can take the result. */
    public CharSequence format(CharSequence text) {
        SpannableStringBuilder formatted = EmojiParser.toEmojiSpannable(text);
        return formatted == null ? "" : formatted;
    }
}
