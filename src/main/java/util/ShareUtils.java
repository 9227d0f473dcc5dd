package util;

import com.alsania.domain.ShareBundle;

import app.login.ShareHelper;
import app.login.ShareListener;

/**
 * Shares a link through a platform's ShareHelper; the listener gets reqCode back.
 */
public final class ShareUtils {
    private ShareUtils() {
    }

    /**
     * platform: 1 QQ friends, 11 QQ zone, 2 WeChat friends, 22 WeChat moments, 3 Weibo. Without a helper
     * the share fails.
     */
    public static void shareContent(ShareBundle info, ShareHelper helper, int platform, int reqCode,
                                    ShareListener listener) {
        if (helper == null || info == null) {
            listener.onError(reqCode);
            return;
        }
        helper.share(info, platform, reqCode, listener);
    }
}
