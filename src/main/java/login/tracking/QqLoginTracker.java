/*
 * Static helpers that send QQ login analytics on the main login page through Tracker. Cancel,
 * failure and success all delegate to trackLoginButton, which builds a login button event with the
 * given type and a type parameter set to the QQ channel label. trackClick builds the same event
 * with the Click type.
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

public abstract class QqLoginTracker {

    public static void trackCancel() {
        trackLoginButton(EventAction.Cancel);
    }

    public static void trackFailed() {
        trackLoginButton(EventAction.Failed);
    }

    public static void trackSuccess() {
        trackLoginButton(EventAction.Success);
    }

    /**
     * QQ登陆
     */
    public static void trackClick() {
        Tracker.track(EventBuilder.create()
                .withCategory(Section.Login)
                .withPage(PageName.LoginPage)
                .withAction(ClickElement.LoginButton)
                .withType(EventAction.Click)
                .putParam(ParamKey.type.name(), ShareChannel.QQ.getLabel())
                .build());
    }

    /**
     * Any EventAction may be passed, and it becomes the event type unchanged; the QQ label is
     * always attached under the type key.
     */
    public static void trackLoginButton(EventAction action) {
        Tracker.track(EventBuilder.create()
                .withCategory(Section.Login)
                .withPage(PageName.LoginPage)
                .withAction(ClickElement.LoginButton)
                .withType(action)
                .putParam(ParamKey.type.name(), ShareChannel.QQ.getLabel())
                .build());
    }
}
