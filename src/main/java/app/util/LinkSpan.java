/*
 * A clickable text span that opens HtmlDisplayActivity with its url when tapped, but only if its
 * type string is "1"; any other type, including null or empty, makes the tap do nothing.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alsania.ui.HtmlDisplayActivity;

/**
 * 点击切换WebView显示的ClickableSpan
 */
public class LinkSpan extends ClickableSpan {
    public Context context;
    public String url;
    public String type;

    public LinkSpan(Context context, String url, String type) {
        this.context = context;
        this.url = url;
        this.type = type;
    }

    @Override
    public void onClick(View widget) {
        if(!TextUtils.isEmpty(type) && type.equals("1")){
            Intent intent = new Intent(context, HtmlDisplayActivity.class);
            intent.putExtra("url", url);
            // The outgoing "type" extra is the integer 2, not the incoming string, so the
            // receiving screen reads an int.
            intent.putExtra("type", 2);
            context.startActivity(intent);
        }

    }

}
