package stats;

import app.event.EventBuilder;
import app.event.Tracker;

/**
 * Statistics events of the gift panel.
 */
public class GiftStats {

    public static void giftClicked() {
        Tracker.report(EventBuilder.create().withCategoryName("GiftStats.giftClicked")
                .build());
    }

    public static void onGiftAction(Object element, int roomId, Object giftId, Object giftTplId) {
        Tracker.report(EventBuilder.create().withCategoryName("GiftStats.onGiftAction")
                .putParam("element", element)
                .putParam("roomId", roomId)
                .putParam("giftId", giftId)
                .putParam("giftTplId", giftTplId)
                .build());
    }

    public static void onGiftButton(int roomId) {
        Tracker.report(EventBuilder.create().withCategoryName("GiftStats.onGiftButton")
                .putParam("roomId", roomId)
                .build());
    }

    public static void onPropButton(int roomId) {
        Tracker.report(EventBuilder.create().withCategoryName("GiftStats.onPropButton")
                .putParam("roomId", roomId)
                .build());
    }

    public static void onPropItemClick(int roomId, Object giftid, Object name) {
        Tracker.report(EventBuilder.create().withCategoryName("GiftStats.onPropItemClick")
                .putParam("roomId", roomId)
                .putParam("giftid", giftid)
                .putParam("name", name)
                .build());
    }

    public static void onPullUpGame(int roomId, Object propUrl, Object propName) {
        Tracker.report(EventBuilder.create().withCategoryName("GiftStats.onPullUpGame")
                .putParam("roomId", roomId)
                .putParam("propUrl", propUrl)
                .putParam("propName", propName)
                .build());
    }
}

