/*
 * Plain holder pairing styled content with its text, time and level.
 */
package app.data;

import android.text.SpannableStringBuilder;

public class RichTextEntry {
    public SpannableStringBuilder content;
    public String text;
    public long time;
    public int level;
}
