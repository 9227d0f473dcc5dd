/*
 * Builds, once per process, a lookup from EmojiTable codes to asset names and a regex over those
 * codes, both kept in static fields shared by every instance. The constructor loads the tables.
 * containsEmoji tests text against the regex. appendEmojiSpans walks the regex matches, replaces
 * each with an asset drawable (animated for self emojis, using an id from the JSON extra), and
 * styles the text between matches with a color and size before appending to a parent builder.
 */
package app.emoji2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import emojidata.EmojiTable;
import emojiview.AnimatedEmojiDrawable;
import app.util.DensityUtils;
import emojiview.DrawableSpan;
import emojiview.EmojiDrawable;

/**
 * Utility for parsing and rendering emojis from the EmojiTable data as asset drawables.
 */
public class EmojiRenderer {

    // Holders for emoji data and patterns
    public static Pattern emojiPattern;
    /**
     * Maps each emoji code to the asset name its drawable loads; filled by loadEmojiTables.
     */
    public static HashMap resourceMap = new HashMap();
    public static String[] unescapedNames;
    /**
     * Every code the pattern matches, in table order. It is null until loadEmojiTables runs, which
     * also makes it the load-once guard.
     */
    public static String[] emojiCodes;

    public Context context;

    public EmojiRenderer(Context context) {
        this.context = context;
        loadEmojiTables();
    }

    /**
     * Compiles a regex pattern dynamically based on loaded emoji tables.
     */
    public final void compilePattern() {
        StringBuilder patternBuilder = new StringBuilder(emojiCodes.length * 3);
        patternBuilder.append('(');
        for (String emoji : emojiCodes) {
            // Null slots in emojiCodes are skipped rather than quoted.
            if (emoji == null)
                continue;
            patternBuilder.append(Pattern.quote(emoji));
            patternBuilder.append('|');
        }
        // Replaces the trailing '|' with ')'. When two alternatives match at one place, the
        // earlier one wins, so unescaped table codes take precedence over codes, and codes over
        // extraCodes.
        patternBuilder.replace(patternBuilder.length() - 1, patternBuilder.length(), ")");
        emojiPattern = Pattern.compile(patternBuilder.toString());
    }

    /**
     * Corrects escaped zeros in emoji text.
     */
    public String fixZeroEscape(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Collapses a backslash pair before a 0 into one backslash, so the characters \\0
            // become \0.
            return text.replace("\\\\0", "\\0");
        }
        return text;
    }

    /**
     * Maps the positions of self emojis to the values of the "selfEmoji" array in the JSON data.
     */
    public HashMap getSelfEmojiMap(SpannableStringBuilder spannableBuilder, JSONObject extra) {
        // extra must not be null here. An absent selfEmoji array gives an empty map, since the
        // first self emoji already finds no value.
        JSONArray arr = extra.optJSONArray("selfEmoji");
        ArrayList selfEmoji = new ArrayList();
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                int value = arr.optInt(i);
                selfEmoji.add(Integer.valueOf(value));
            }
        }
        HashMap map = new HashMap();
        int emojiId = 0;
        Matcher m = EmojiRenderer.emojiPattern.matcher(spannableBuilder);
        while (m.find()) {
            if (!EmojiTable.isSelfEmoji(m.group()))
                continue;
            if (emojiId >= selfEmoji.size())
                break;
            map.put(m.start(), selfEmoji.get(emojiId));
            if (++emojiId >= selfEmoji.size())
                break;
        }
        return map;
    }

    /**
     * Checks if the provided text contains any emoji.
     */
    public boolean containsEmoji(CharSequence text) {
        if (text != null && !text.toString().equals("")) {
            // A null pattern clears emojiCodes, so loadEmojiTables, which only acts while
            // emojiCodes is null, rebuilds the tables and the pattern.
            if (emojiPattern == null) {
                emojiCodes = null;
                loadEmojiTables();
            }

            if (emojiPattern.matcher(text).find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads emoji tables and initializes the pattern and map.
     */
    public final void loadEmojiTables() {
        if (emojiCodes == null) {
            unescapedNames = new String[EmojiTable.escapedCodes.length];
            for (int i = 0; i < EmojiTable.escapedCodes.length; i++) {
                // Turns each doubled backslash in the escaped codes into a single one before the
                // codes serve as map keys and pattern text.
                unescapedNames[i] = EmojiTable.escapedCodes[i].replace("\\\\", "\\");
            }
            for (int i = 0; i < unescapedNames.length; i++) {
                // The map is filled in three passes, so a code that appears in a later table
                // overwrites the asset name from an earlier one.
                EmojiRenderer.resourceMap.put(unescapedNames[i], EmojiTable.escapedCodeAssets[i]);
            }
            for (int i = 0; i < EmojiTable.codes.length; i++) {
                EmojiRenderer.resourceMap.put(EmojiTable.codes[i], EmojiTable.codeAssets[i]);
            }
            for (int i = 0; i < EmojiTable.extraCodes.length; i++) {
                EmojiRenderer.resourceMap.put(EmojiTable.extraCodes[i], EmojiTable.extraCodeAssets[i]);
            }
            emojiCodes = new String[EmojiTable.escapedCodes.length + EmojiTable.codeNames.length + EmojiTable.extraCodes.length];
            System.arraycopy(unescapedNames, 0, emojiCodes, 0, EmojiTable.escapedCodes.length);
            System.arraycopy(EmojiTable.codes, 0, emojiCodes, EmojiTable.escapedCodes.length, EmojiTable.codes.length);
            System.arraycopy(EmojiTable.extraCodes, 0, emojiCodes, EmojiTable.escapedCodes.length + EmojiTable.codes.length, EmojiTable.extraCodes.length);
            compilePattern();
        }
    }

    /**
     * Needs the tables loaded, as the constructor does, and a non-null json, which getSelfEmojiMap
     * reads directly.
     */
    public void appendEmojiSpans(final String text, final SpannableStringBuilder parentBuilder, final String color, final int size, final JSONObject json) {
        if (text != null && !text.equals("")) {
            final SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(text);
            final HashMap selfEmojiMap = this.getSelfEmojiMap(spannableBuilder, json);
            final Matcher matcher = EmojiRenderer.emojiPattern.matcher(text);
            int lastEnd = 0;
            while (matcher.find()) {
                if (matcher.start() > lastEnd) {
                    // Styles only the non-empty text since the previous match; the size is a dp
                    // value.
                    spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), lastEnd, matcher.start(), 33);
                    spannableBuilder.setSpan(new AbsoluteSizeSpan(size, true), lastEnd, matcher.start(), 33);
                }
                try {
                    final String value = (String) EmojiRenderer.resourceMap.get(matcher.group());
                    // Self emojis get an AnimatedEmojiDrawable with the id paired to this match's
                    // start offset. Other emojis get a static EmojiDrawable for the same asset
                    // name.
                    final Drawable drawable = EmojiTable.isSelfEmoji(matcher.group()) ? new AnimatedEmojiDrawable(this.context.getAssets(), value, (Integer) selfEmojiMap.get(matcher.start())) : new EmojiDrawable(this.context.getAssets(), value);
                    final int emojiSize = DensityUtils.dpToPx(24.0f);
                    drawable.setBounds(0, 0, emojiSize * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight(), emojiSize);
                    spannableBuilder.setSpan(new DrawableSpan(drawable), matcher.start(), matcher.end(), 33);
                }
                catch (IOException ex) {
                    // An asset that fails to load leaves the match as plain text. Because lastEnd
                    // still moves past it, that text gets no color or size span.
                    ex.printStackTrace();
                }
                lastEnd = matcher.end();
            }
            if (lastEnd < text.length()) {
                spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), lastEnd, text.length(), 33);
                spannableBuilder.setSpan(new AbsoluteSizeSpan(size, true), lastEnd, text.length(), 33);
            }
            parentBuilder.append((CharSequence)spannableBuilder);
        }
    }
}
