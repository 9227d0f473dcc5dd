package analytics;

import app.event.EventBuilder;
import app.event.Tracker;

/**
 * Statistics events of the message list's notification prompt: the banner shown, tapped or sent to
 * the settings, and the permission dialog shown, confirmed or cancelled.
 */
public class NotificationTracker {

    private static void report(String name) {
        Tracker.report(EventBuilder.create().withCategoryName("NotificationTracker." + name)
                .build());
    }

    public static void trackBannerShow() {
        report("trackBannerShow");
    }

    public static void trackBannerClick() {
        report("trackBannerClick");
    }

    public static void trackBannerOpenSettings() {
        report("trackBannerOpenSettings");
    }

    public static void trackPermissionDialogShow() {
        report("trackPermissionDialogShow");
    }

    public static void trackPermissionConfirm() {
        report("trackPermissionConfirm");
    }

    public static void trackPermissionCancel() {
        report("trackPermissionCancel");
    }
}
