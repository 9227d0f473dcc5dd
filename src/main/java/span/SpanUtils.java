package span;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Text made of two parts shown in two colours.
 */
public final class SpanUtils {

    private SpanUtils() {
    }

    public static SpannableString buildColoredText(String first, int firstColor, String second, int secondColor) {
        SpannableString text = new SpannableString(first + second);
        text.setSpan(new ForegroundColorSpan(firstColor), 0, first.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(secondColor), first.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
