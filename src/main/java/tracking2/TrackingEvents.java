/*
 * Static helpers that each send one fixed analytics event to Tracker, built by EventBuilder from a
 * section, page, element and action type. The helpers differ only in those four values. All but
 * trackGameInviteClick use Section.Play, and trackPlayPageView is the only one with
 * EventAction.View rather than Click.
 */
package tracking2;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

/**
 * Declared abstract though it has no abstract members; every member is static, so callers never
 * need an instance.
 */
public abstract class TrackingEvents {

    public static void trackPlayGameClick() {
        Tracker.track(EventBuilder.create().withCategory(Section.Play).withPage(PageName.PlayPage).withAction(ClickElement.Game).withType(EventAction.Click).build());
    }

    /**
     * trackPlayWithHimClick and trackHomePageClick share Section.Play and PageName.User and differ
     * only in the clicked element.
     */
    public static void trackPlayWithHimClick() {
        Tracker.track(EventBuilder.create().withCategory(Section.Play).withPage(PageName.User).withAction(ClickElement.PlayWithHim).withType(EventAction.Click).build());
    }

    /**
     * A page view, yet the element is ClickElement.Play, since the builder takes its action value
     * from the ClickElement set.
     */
    public static void trackPlayPageView() {
        Tracker.track(EventBuilder.create().withCategory(Section.Play).withPage(PageName.PlayPage).withAction(ClickElement.Play).withType(EventAction.View).build());
    }

    public static void trackHomePageClick() {
        Tracker.track(EventBuilder.create().withCategory(Section.Play).withPage(PageName.User).withAction(ClickElement.HomePage).withType(EventAction.Click).build());
    }

    public static void trackLantaRenInviteClick() {
        Tracker.track(EventBuilder.create().withCategory(Section.Play).withPage(PageName.Invite).withAction(ClickElement.LantaRen).withType(EventAction.Click).build());
    }

    /**
     * Same element as trackPlayGameClick, but logged under Section.Message and PageName.Invite.
     */
    public static void trackGameInviteClick() {
        Tracker.track(EventBuilder.create().withCategory(Section.Message).withPage(PageName.Invite).withAction(ClickElement.Game).withType(EventAction.Click).build());
    }
}
