package app.feature;

import app.AppConfig;

/**
 * The special-user switch of the constants table ("user.type.switch", "1" is on): while it is on,
 * users of type 1 and 2 count as special users.
 */
public class FeatureSwitch {

    public static boolean isEnabled() {
        return "1".equals(AppConfig.getStringConfig("user.type.switch"));
    }
}
