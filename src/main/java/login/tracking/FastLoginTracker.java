/*
 * Static helpers that send one-key login analytics events through Tracker. Each event is built
 * with EventBuilder under the Login section, on the fast login page, with the login button as its
 * action. The result events carry a Success or Failed type. The click event uses the Click type
 * and adds a type parameter holding the one-key channel label.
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

public abstract class FastLoginTracker {

    public static void trackFailed() {
        trackResult(EventAction.Failed);
    }

    public static void trackSuccess() {
        trackResult(EventAction.Success);
    }


    /**
     * 一键登陆结果
     */
    public static void
    trackResult(EventAction action) {
        // The action passed in becomes the event type unchanged, and no channel parameter is
        // attached here, unlike trackOneKeyLoginClick.
        Tracker.track(EventBuilder.create()
                .withCategory(Section.Login)
                .withPage(PageName.FastLoginPage)
                .withAction(ClickElement.LoginButton)
                .withType(action)
                .build());
    }

    /**
     * 一键登陆
     */
    public static void trackOneKeyLoginClick() {
        Tracker.track(EventBuilder.create()
                .withCategory(Section.Login)
                .withPage(PageName.FastLoginPage)
                .withAction(ClickElement.LoginButton)
                .withType(EventAction.Click)
                .putParam(ParamKey.type.name(), ShareChannel.OneKeyLogin.getLabel())
                .build());
    }
}
