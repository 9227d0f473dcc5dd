package stats;

import app.event.EventBuilder;
import app.event.Tracker;

/**
 * Statistics events of the profile pages and user cards.
 */
public class ProfileStats {

    public static void recordRoomVisit(Object roomId) {
        Tracker.report(EventBuilder.create().withCategoryName("ProfileStats.recordRoomVisit")
                .putParam("roomId", roomId)
                .build());
    }

    public static void recordVisit(Object winnerImage) {
        Tracker.report(EventBuilder.create().withCategoryName("ProfileStats.recordVisit")
                .putParam("winnerImage", winnerImage)
                .build());
    }

    public static void reportBannerClick(int userId, String bannerRedirect) {
        Tracker.report(EventBuilder.create().withCategoryName("ProfileStats.reportBannerClick")
                .putParam("userId", userId)
                .putParam("bannerRedirect", bannerRedirect)
                .build());
    }

    public static void track(tracking.ClickElement armyList) {
        Tracker.report(EventBuilder.create().withCategoryName("ProfileStats.track")
                .putParam("armyList", armyList)
                .build());
    }

    public static void trackClick(tracking.ClickElement mall) {
        Tracker.report(EventBuilder.create().withCategoryName("ProfileStats.trackClick")
                .putParam("mall", mall)
                .build());
    }

    public static void trackFriendClick(int userId) {
        Tracker.report(EventBuilder.create().withCategoryName("ProfileStats.trackFriendClick")
                .putParam("userId", userId)
                .build());
    }

    public static void trackPetClick() {
        Tracker.report(EventBuilder.create().withCategoryName("ProfileStats.trackPetClick")
                .build());
    }
}

