/*
 * Reads supervision settings from AppConfig's constants lookup, returning integers through
 * getConstantInt and an on/off flag through isSupervisionEnabled.
 */
package app.juvenile;

import android.text.TextUtils;

import app.AppConfig;

public abstract class SupervisionConfig {
    public static int getMinCredit() {
        return getConstantInt("user.supervision.min.credit");
    }
    
    public static int getLastHour() {
        return getConstantInt("user.supervision.last.hour");
    }
    
    public static int getTagId() {
        return getConstantInt("user.supervision.tag.id");
    }
    
    /**
     * Null, empty, blank or non-numeric values all become 0, so an unset hour or limit reads as 0;
     * surrounding spaces are trimmed first, so " 22 " gives 22.
     */
    public static int getConstantInt(String string) {
        
        String text = AppConfig.queryString("constants",
                "key",
                string,
                "value");
        
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        text = text.trim();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    
    public static int getFirstHour() {
        return getConstantInt("user.supervision.first.hour");
    }
    
    public static int getMaxMins() {
        return getConstantInt("user.supervision.max.mins");
    }
    
    /**
     * Only the exact, untrimmed string "true" turns supervision on; "TRUE", " true" or a missing
     * value leave it off.
     */
    public static boolean isSupervisionEnabled() {
        return "true".equals(AppConfig.queryString("constants",
                "key", "user.supervision.enable", "value"));
    }
}
