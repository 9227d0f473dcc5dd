/*
 * Static helpers that send password login page analytics through Tracker: a login button click and
 * a page view. Each call builds a fresh EventBuilder event under the Login section, with no shared
 * state.
 */
package login.tracking;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

public abstract class PasswordLoginTracker {
    public static void trackLoginClick() {
        Tracker.track(EventBuilder.create()
                .withCategory(Section.Login)
                .withPage(PageName.PasswordLoginPage)
                .withAction(ClickElement.LoginButton)
                .withType(EventAction.Click)
                .build()
        );
    }

    /**
     * Page views use the Page element paired with the View type rather than a button with Click.
     */
    public static void trackPageView() {
        Tracker.track(EventBuilder.create()
                .withCategory(Section.Login)
                .withPage(PageName.PasswordLoginPage)
                .withAction(ClickElement.Page)
                .withType(EventAction.View)
                .build()
        );
    }


}
