/*
 * Static helpers that send analytics events for the mobile login page through Tracker: a
 * verify-code button click, a login button click and a page view. Each call builds a fresh event
 * with EventBuilder under the Login section, so the helpers share no state and can be called in
 * any order.
 */
package login.tracking;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

public abstract class MobileLoginTracker {
    /**
     * Differs from trackLoginClick only in the clicked element; both events use the Click type.
     */
    public static void trackVerifyCodeClick() {
        Tracker.track(EventBuilder.create()
                .withCategory(Section.Login)
                .withPage(PageName.MobileLoginPage)
                .withAction(ClickElement.VerifyCodeButton)
                .withType(EventAction.Click)
                .build()
        );
    }

    public static void trackLoginClick() {
        Tracker.track(EventBuilder.create()
                .withCategory(Section.Login)
                .withPage(PageName.MobileLoginPage)
                .withAction(ClickElement.LoginButton)
                .withType(EventAction.Click)
                .build()
        );
    }

    public static void trackPageView() {
        Tracker.track(EventBuilder.create()
                .withCategory(Section.Login)
                .withPage(PageName.MobileLoginPage)
                .withAction(ClickElement.Page)
                .withType(EventAction.View)
                .build()
        );
    }


}
