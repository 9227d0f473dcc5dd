package com.enmoli.themeservice.api.resolver;

/**
 * Writes a resolved message as HTML: text escaped, images as img tags.
 */
public class HTMLMessageFormat {

    public String format(ResolvedMessage message) {
        StringBuilder html = new StringBuilder();
        for (ResolvedMessage.Fragment fragment : message.getFragments()) {
            Object value = fragment.getValue();
            if (value == null) {
                continue;
            }
            if (fragment.getType() == FragmentType.Image) {
                html.append("<img src=\"").append(escape(value.toString())).append("\"/>");
            } else if (fragment.getType() == FragmentType.Text) {
                html.append(escape(value.toString()));
            }
        }
        return html.toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
