/*
 * Finds emojiMap keys in text with one lazily built regex and either downloads the images that are
 * missing or sets image spans over the matches. preloadEmoji and the check methods ask
 * EmojiManager.isDownloaded which matched entries still lack an image, and start one
 * EmojiDownloader per missing URL. The span builders put a DrawableSpan over each matched key,
 * sized to a 24 dp height. Each public method either calls buildPattern or reads emojiPattern, so
 * nothing matches while emojiMap is empty.
 */
package app.emoji2;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.DensityUtils;
import emojidata.EmojiEntry;
import emojiview.DrawableSpan;
import emojiview.EmojiDrawable;

/**
 * Utility for parsing, downloading and rendering emojis with preloading support.
 */
public abstract class EmojiParser {

    
    /**
     * Set by buildPattern from the keys of EmojiManager.emojiMap. It stays null while that map is
     * empty, and buildPattern never rebuilds it once set, so keys added later are not matched.
     */
    public static Pattern emojiPattern;

    /**
     * Downloads missing emoji images and notifies the callback once none are missing.
     */
    public static void preloadEmoji(CharSequence text, LoadCallback callback) {
        // Returns early when no matched emoji lacks its image, which covers empty text, an unbuilt
        // pattern and images that are all present. The callback then runs at once on the calling
        // thread.
        if (!hasDisplayableEmoji(text)) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        if (text.toString().equals(""))
            return;

        buildPattern();
        if (emojiPattern == null)
            return;

        // Shared by every downloader callback of this call, so the caller's callback fires at most
        // once even when several downloads finish.
        final AtomicBoolean notified = new AtomicBoolean(false);
        // Holds the URLs already handed to a downloader in this call, so text with the same emoji
        // three times starts one download.
        HashSet<String> started = new HashSet<>();

        Matcher matcher = emojiPattern.matcher(text);
        while (matcher.find()) {
            String emojiText = matcher.group();
            EmojiEntry emoji = EmojiManager.emojiMap.get(emojiText);
            if (emoji == null)
                continue;

            String url = emoji.getUrl();
            // A URL already in flight from another caller is queued by EmojiDownloader.start
            // instead of being fetched again.
            if (!EmojiManager.isDownloaded(url) && started.add(url)) {
                // One downloader per missing URL. Each completion rechecks the whole text, and
                // the callback runs once, only when nothing is missing any more.
                new EmojiDownloader(url, new EmojiDownloader.DownloadCallback() {
                    @Override
                    public void onSuccess() {
                        // EmojiDownloader notifies every queued downloader when its task ends,
                        // whether or not the file was saved. A failed URL still counts as missing
                        // here, so it leaves the callback unfired.
                        if (!containsEmoji(text) && notified.compareAndSet(false, true)) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Delegates to hasDisplayableEmoji, so the result is true only when some matched emoji's image
     * is not yet downloaded, not merely when an emoji is present. preloadEmoji relies on this
     * meaning.
     */
    public static boolean containsEmoji(CharSequence text) {
        return hasDisplayableEmoji(text);
    }

    /**
     * Plain regex test: true when any emojiMap key occurs in the text, whatever its download
     * state.
     */
    public static boolean matchesEmoji(CharSequence text) {
        if (text == null || text.toString().equals(""))
            return false;

        buildPattern();
        if (emojiPattern == null)
            return false;

        return emojiPattern.matcher(text).find();
    }

    public static boolean hasDisplayableEmoji(CharSequence text) {
        if (text == null || text.toString().equals(""))
            return false;

        buildPattern();
        if (emojiPattern == null)
            return false;

        if (!matchesEmoji(text))
            return false;

        // Returns true at the first known key whose URL is not downloaded. Unknown and already
        // downloaded matches are passed over, so text whose emojis are all cached gives false.
        Matcher matcher = emojiPattern.matcher(text);
        while (matcher.find()) {
            String emojiText = matcher.group();
            EmojiEntry emoji = EmojiManager.emojiMap.get(emojiText);
            if (emoji == null)
                continue;

            String url = emoji.getUrl();
            if (!EmojiManager.isDownloaded(url))
                return true;
        }
        return false;
    }

    public static void buildPattern() {
        if (emojiPattern == null && EmojiManager.emojiMap.size() > 0) {
            StringBuilder patternStr = new StringBuilder(EmojiManager.emojiMap.size() * 3);
            patternStr.append('(');
            for (String emoji : EmojiManager.emojiMap.keySet()) {
                // Quoting keeps characters such as '[' or '*' inside a key literal.
                patternStr.append(Pattern.quote(emoji));
                patternStr.append('|');
            }
            // Swaps the trailing '|' for ')'; keys a and b give (\Qa\E|\Qb\E). Alternatives are
            // tried in keySet order, so when one key is a prefix of another, the one that matches
            // depends on that order.
            patternStr.replace(patternStr.length() - 1, patternStr.length(), ")");
            emojiPattern = Pattern.compile(patternStr.toString());
        }
    }

    /**
     * Pairs the start offset of the n-th self emoji match with the n-th int of extra's selfEmoji
     * array. For matches at 0 and 7 and an array [5, 9], the map is {0=5, 7=9}. Returns null for a
     * null extra and needs emojiPattern set, which its caller here checks.
     */
    public static HashMap getSelfEmojiMap(SpannableStringBuilder spannableBuilder, JSONObject extra) {
        HashMap emojiMap = null;
        if (extra != null) {
            // Extract self-emojis from the extra JSON
            JSONArray jsonEmojis = extra.optJSONArray("selfEmoji");
            ArrayList selfEmoji = new ArrayList();
            if (jsonEmojis != null) {
                for (int i = 0; i < jsonEmojis.length(); i++) {
                    int value = jsonEmojis.optInt(i);
                    selfEmoji.add(Integer.valueOf(value));
                }
            }

            emojiMap = new HashMap();
            int emojiId = 0;
            Matcher m = emojiPattern.matcher(spannableBuilder);
            while (m.find()) {
                if (!EmojiEntry.isSelfEmoji(m.group()))
                    continue;
                // Covers an empty or absent array, where even the first self emoji finds no value.
                if (emojiId >= selfEmoji.size())
                    break;
                emojiMap.put(m.start(), selfEmoji.get(emojiId));
                emojiId++;
                if (emojiId >= selfEmoji.size())
                    break;
            }
        }
        return emojiMap;
    }

    /**
     * Appends emoji spans based on preloaded emoji data.
     */
    public static void appendEmojiSpans(String text, SpannableStringBuilder parentBuilder, String color, int size, JSONObject extra) {
        // Any exception, such as an unparsable color, is printed and nothing is appended to
        // parentBuilder.
        try {
            if (!TextUtils.isEmpty(text)) {
                int hexColor = Color.parseColor(color);
                SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(text);

                HashMap selfEmojiMap = emojiPattern != null ? getSelfEmojiMap(spannableBuilder, extra) : null;
                // Without a pattern, the text is appended with no color or size spans.
                if (emojiPattern != null) {
                    Matcher matcher = emojiPattern.matcher(text);
                    int lastStart = 0;
                    while (matcher.find()) {
                    	String emoji = matcher.group();
                        // Styles only the non-empty gap since the last handled emoji; the true
                        // flag makes size a dp value.
                        if (matcher.start() > lastStart) {
                            spannableBuilder.setSpan(new ForegroundColorSpan(hexColor), lastStart, matcher.start(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableBuilder.setSpan(new AbsoluteSizeSpan(size, true), lastStart, matcher.start(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        EmojiEntry emojiEntry = EmojiManager.emojiMap.get(emoji);
                        // lastStart stays put for an unknown key, so its characters join the next
                        // gap and get text styling.
                        if (emojiEntry == null)
                            continue;

                        String url = emojiEntry.getUrl();
                        EmojiManager.prepare(url);

                        Drawable drawable;

                        if (EmojiEntry.isSelfEmoji(matcher.group())) {
                            if (selfEmojiMap != null) {
                                drawable = new EmojiDrawable(EmojiManager.getFile(url));
                            } else {
                                drawable = new EmojiDrawable(EmojiManager.getFile(url));
                            }
                        } else {
                            // For other emojis, use EmojiDrawable
                            drawable = new EmojiDrawable(EmojiManager.getFile(url));
                        }

                        // Adjust bounds for consistent sizing
                        int emojiSize = DensityUtils.dpToPx(24.0F);
                        // Keeps the aspect ratio at a 24 dp height. If that is 72 px and the image
                        // is 64 by 32, the width is 144. A zero intrinsic height throws here, and
                        // the outer catch then drops the whole text.
                        int width = (emojiSize * drawable.getIntrinsicWidth()) / drawable.getIntrinsicHeight();
                        drawable.setBounds(0, 0, width, emojiSize);

                        spannableBuilder.setSpan(new DrawableSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        lastStart = matcher.end();
                    }

                    // Apply default styling to any remaining text after the last emoji
                    if (lastStart < text.length()) {
                        spannableBuilder.setSpan(new ForegroundColorSpan(hexColor), lastStart, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableBuilder.setSpan(new AbsoluteSizeSpan(size, true), lastStart, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                parentBuilder.append(spannableBuilder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for null or empty input. Otherwise returns a copy where each emoji whose image
     * is already downloaded gets a DrawableSpan, and other matches stay as text.
     */
    public static SpannableStringBuilder toEmojiSpannable(CharSequence input) {
        buildPattern();

        if (input == null || input.toString().equals(""))
            return null;

        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(input);
        if (emojiPattern == null)
            return spannableBuilder;

        Matcher matcher = emojiPattern.matcher(input);
        while (matcher.find()) {
        	String emoji = matcher.group();

            EmojiEntry emojiEntry = EmojiManager.emojiMap.get(emoji);
            if (emojiEntry == null)
                continue;
            
            String url = emojiEntry.getUrl();
            EmojiManager.prepare(url);

            Drawable drawable;
            try {
                // Images not yet downloaded and drawables that fail to load are skipped, leaving
                // the key's characters visible.
                if (!EmojiManager.isDownloaded(url))
                    continue;
                drawable = new EmojiDrawable(EmojiManager.getFile(url));
            } catch (Exception e) {
                continue;
            }

            // Adjust dimensions
            int emojiSize = DensityUtils.dpToPx(24.0F);
            int width = (emojiSize * drawable.getIntrinsicWidth()) / drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, width, emojiSize);

            spannableBuilder.setSpan(new DrawableSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableBuilder;
    }

    /**
     * Converts input text to a spannable with emojis replaced by bitmap-based drawables.
     */
    public static SpannableStringBuilder toBitmapEmojiSpannable(CharSequence text) {
        buildPattern();

        if (text == null || text.toString().equals(""))
            return null;

        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(text);
        if (emojiPattern == null)
            return spannableBuilder;

        Matcher matcher = emojiPattern.matcher(text);
        while (matcher.find()) {
        	String emoji = matcher.group();

            // Unlike toEmojiSpannable, this makes no download check: the drawable wraps whatever
            // getBitmap returns for the entry's image key.
            EmojiEntry emojiEntry = EmojiManager.emojiMap.get(emoji);
            if (emojiEntry == null)
                continue;

            // Retrieve and set a bitmap-based drawable
            Bitmap image = EmojiManager.getBitmap(emojiEntry.getImageKey());
            Drawable drawable = new BitmapDrawable(image);

            // Adjust dimensions
            int emojiSize = DensityUtils.dpToPx(24.0F);
            int width = (emojiSize * drawable.getIntrinsicWidth()) / drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, width, emojiSize);

            // Set the span on the SpannableStringBuilder
            spannableBuilder.setSpan(new DrawableSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableBuilder;
    }

    /**
     * Callback interface for notifying when emoji preloading is complete.
     */
    public interface LoadCallback {
        /**
         * Runs at most once per preloadEmoji call, when the text no longer has a missing emoji
         * image.
         */
        void onSuccess();
    }
}
