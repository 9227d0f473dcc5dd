/*
 * String helpers for width-limited truncation, compact count formatting and integer parsing with
 * fallbacks.
 */
package app.util;

import android.text.TextUtils;

public abstract class StringUtils2 {
    /**
     * @category 截取字符串
     * @param str 被截取的内容
     * @param length 截取宽度,看到的长度 英文占一个宽度 中文占两个占度
     */
    public static String truncateToWidth(String str, int length) {
        char[] c = str.toCharArray();

        int l = c.length;

        int len = 0;
        int con = 0;
        // ASCII chars count as width 1 and all others as 2, against a budget of length * 2, and
        // con ends at the last char counted. With length 2 and "abcdef", four chars fill the
        // budget and "abcd..." is returned.
        for (int i = 0; i < l && len < length * 2; i++) {
            if (c[i] < 128) {// 判断是否是单字节字符
                len++;
            } else {
                len += 2;
            }
            con = i;
        }

        if (len >= length * 2 && con + 1 < c.length) {
            char res[] = new char[con + 1];
            System.arraycopy(c, 0, res, 0, con + 1);
            String s = String.valueOf(res);
            s += "...";
            return s;
        }

        return String.valueOf(c);

    }

    /**
     * 人数大于9999时以“1.2万”这样的形式展示，其余非0的数字原样展示，
     * 为0时返回传入的字符串
     */
    public static String formatWanCount(int numInt, String numStr) {
        if (numInt > 9999) {
            // For example, 12345 becomes "1.2万". %.1f rounds and uses the default locale.
            numStr = String.format("%.1f", numInt / 10000.0) + "万";
        } else if (numInt != 0) {
            numStr = numInt + "";
        }
        return numStr;
    }


    public static int parseInt(String s) {
        // Returns -1 for empty or non-numeric input.
        return parseIntOrDefault(s, -1);
    }

    public static int parseIntOrDefault(String str, int defaultValue) {
        if(TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
}
