/*
 * Reports Mall section view events from the mall home page, each tagged with type vip, and the two
 * per-property events also carry the property id. Each method builds one event and passes it to
 * Tracker.report.
 */
package tracking.events;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

/**
 * Declared abstract, so it cannot be instantiated directly; callers use only its static methods.
 */
public abstract class MallTrack {

    public static void trackPropertyListView() {
        Tracker.report(EventBuilder.create()
                .withCategory(Section.Mall)
                .withPage(PageName.MallHomePage)
                .withAction(ClickElement.PropertyList)
                .withType(EventAction.View)
                .putParam("type", "vip")
                .build());
    }

    /**
     * The propertyId parameter is sent as is, with no range check.
     */
    public static void trackPropertyView(int propertyId) {
        Tracker.report(EventBuilder.create()
                .withCategory(Section.Mall)
                .withPage(PageName.MallHomePage)
                .withAction(ClickElement.Property)
                .withType(EventAction.View)
                .putParam("type", "vip")
                .putParam("propertyId", propertyId)
                .build());
    }

    /**
     * Same as trackPropertyView except for the BuyProperty element; the event type is still View,
     * not Click.
     */
    public static void trackBuyPropertyView(int propertyId) {
        Tracker.report(EventBuilder.create()
                .withCategory(Section.Mall)
                .withPage(PageName.MallHomePage)
                .withAction(ClickElement.BuyProperty)
                .withType(EventAction.View)
                .putParam("type", "vip")
                .putParam("propertyId", propertyId)
                .build());
    }

}
