/*
 * Static helpers that send Weibo login analytics on the main login page through Tracker. Cancel,
 * failure and success delegate to trackLoginButton, passing the matching EventAction as the event
 * type. Every event uses the login button element and carries the Weibo channel label under the
 * type parameter key.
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

public abstract class WeiboLoginTracker {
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
     * 微博登陆
     */
    public static void trackClick() {
        // Produces the same event as trackLoginButton(EventAction.Click); it is built inline
        // rather than delegating.
        Tracker.track(EventBuilder.create()
                .withCategory(Section.Login)
                .withPage(PageName.LoginPage)
                .withAction(ClickElement.LoginButton)
                .withType(EventAction.Click)
                .putParam(ParamKey.type.name(), ShareChannel.WeiBo.getLabel())
                .build());
    }


    /**
     * 登陆注册方式
     */
    public static void trackLoginButton(EventAction action) {
        Tracker.track(EventBuilder.create()
                .withCategory(Section.Login)
                .withPage(PageName.LoginPage)
                .withAction(ClickElement.LoginButton)
                .withType(action)
                .putParam(ParamKey.type.name(), ShareChannel.WeiBo.getLabel())
                .build());
    }

}
