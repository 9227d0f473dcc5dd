/*
 * Pretty-prints JSON text for HttpLogger in one character scan. It adds a newline and tab
 * indentation after each opening bracket, before each closing bracket and after each comma, but
 * only outside string literals. An inString/escaped pair of flags keeps quoted text, escaped
 * quotes included, as it is. For example, {"a":[1,2]} becomes
 * "{\n\t\"a\":[\n\t\t1,\n\t\t2\n\t]\n}".
 */
package com.alsania.basehttp;

// 格式化Json
public abstract class JsonFormatter {
    public static void appendIndent(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }

    public static String format(String json) {
        // Null and empty input both give an empty string.
        if (null == json || "".equals(json)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        char last = '\0';
        char current = '\0';
        int indent = 0;
        boolean inString = false;
        boolean escaped = false;
        for (int i = 0; i < json.length(); i++) {
            last = current;
            current = json.charAt(i);
            if (inString) {
                sb.append(current);
                if (escaped) {
                    escaped = false;
                } else if (current == '\\') {
                    escaped = true;
                } else if (current == '"') {
                    inString = false;
                }
                continue;
            }
            // The opening quote also falls through to the switch, where the default case appends
            // it.
            if (current == '"') {
                inString = true;
            }
            switch (current) {
                case '{':
                case '[':
                    sb.append(current);
                    sb.append('\n');
                    indent++;
                    appendIndent(sb, indent);
                    break;
                case '}':
                case ']':
                    sb.append('\n');
                    // Unbalanced input can push indent below zero; appendIndent then writes no
                    // tabs.
                    indent--;
                    appendIndent(sb, indent);
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    if (last != '\\') {
                        sb.append('\n');
                        appendIndent(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }
        return sb.toString();
    }
}
