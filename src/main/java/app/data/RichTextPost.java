/*
 * Plain holder for a post's title, styled description, items, extra payload and url.
 */
package app.data;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;

public class RichTextPost {
    public String title;
    public SpannableStringBuilder description;
    public ArrayList items;
    public Object extra;
    public String url;
}
