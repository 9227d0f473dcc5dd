package app.util;

import com.alsania.utils.Utils;

/**
 * Whether message counts are hidden: they are while the current user is in juvenile (teen) mode.
 */
public class MessageState {

    public static boolean isHidden() {
        return Utils.checkTeenMode();
    }
}
