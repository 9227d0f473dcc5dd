/*
 * Static helpers that send WeChat login analytics on the main login page through Tracker. Cancel,
 * failure and success delegate to trackLoginButton with the matching EventAction. trackClick sends
 * the same login button event with the Click type.
 */
package login.tracking;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

public abstract class WechatLoginTracker {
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
     * 微信登陆
     */
    public static void trackClick() {
        // The type parameter's key and value are literal strings here rather than ParamKey and
        // ShareChannel values, so changes to those enums do not affect this event.
        Tracker.track(EventBuilder.create()
                .withCategory(Section.Login)
                .withPage(PageName.LoginPage)
                .withAction(ClickElement.LoginButton)
                .withType(EventAction.Click)
                .putParam("type", "Wechat")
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
                .putParam("type", "Wechat")
                .build());
    }

}
