/*
 * Static helpers that record analytics for the main login page: a page view event and a tourist
 * login button click. Both are built with EventBuilder and sent through Tracker under the Login
 * section, with no shared state.
 */
package login.tracking;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.ParamKey;
import tracking.PageName;
import tracking.Section;
import tracking.ShareChannel;

public abstract class LoginPageTracker {
    public static void trackLoginPageView() {
        Tracker.track(EventBuilder.create()
                .withCategory(Section.Login)
                .withPage(PageName.LoginPage)
                .withAction(ClickElement.Page)
                .withType(EventAction.View)
                .build());
    }

    /**
     * 游客登陆
     */
    public static void trackTouristLoginClick() {
        // The type parameter receives the ShareChannel.Tourist constant itself, not the getLabel()
        // string used by the other channel clicks.
        Tracker.track(EventBuilder.create()
                .withCategory(Section.Login)
                .withPage(PageName.LoginPage)
                .withAction(ClickElement.LoginButton)
                .withType(EventAction.Click)
                .putParam(ParamKey.type.name(), ShareChannel.Tourist)
                .build());
    }

}
