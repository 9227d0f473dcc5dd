/*
 * Reports home-page, splash, poster and customer-service events to the tracker. Each method that
 * reports builds one event through EventBuilder's fluent setters and ends with build() before
 * passing it to Tracker.track, so a call produces at most one tracked event. Some methods attach
 * extra named parameters with putParam, and the two customer-service methods pick the page, and in
 * one case the element, from a status flag. No state is kept between calls.
 */
package app.stats;

import com.alsania.show.bean.ShowRoomBean;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.ParamKey;
import tracking.Section;

public abstract class HomeEvents {

    /***
     * 首页直播间视频播放曝光
     */
    public static void reportRoomVideoPlaying(ShowRoomBean roomBean, int status) {
        // A null room bean makes the call a no-op, so no event is sent; without this check the
        // getters below would throw NullPointerException.
        if (roomBean != null) {
            // This is a View-type event rather than a click. The room's theme id goes under the
            // key category, the status argument under tabName, and the bean's position is sent
            // unchanged as cal_rank, unlike the room list reports, which add one to the rank.
            Tracker.track(
                    EventBuilder.create()
                            .withCategory(Section.Navigation)
                            .withPage(PageName.Home)
                            .withAction(ClickElement.RoomVideoPlaying)
                            .withType(EventAction.View)
                            .putParam("category", roomBean.getThemeId())
                            .putParam("tabName",status)
                            .putParam("cal_rank",roomBean.getPosition())
                            .putParam("roomId",roomBean.getRoomid())
                            .build());
        }
    }

    public static void reportPosterClick(String posterId) {
        // The poster id is stored under the key given by the name of ParamKey.url rather than
        // under a literal string.
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.Banner)
                        .withPage(PageName.Home)
                        .withAction(ClickElement.Poster)
                        .withType(EventAction.Click)
                        .putParam(ParamKey.url.name(), posterId)
                        .build());
    }

    /***
     * 首页直播间列表点击
     */
    public static void reportRoomListClick(int status) {
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.Navigation)
                        .withPage(PageName.Home)
                        .withAction(ClickElement.RoomList)
                        .withType(EventAction.Click)
                        .putParam("status",status)
                        .build());
    }

    /**
     * 闪屏曝光
     */
    public static void reportSplashView() {
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.Splash)
                        .withPage(PageName.Splash)
                        .withAction(ClickElement.Page)
                        .withType(EventAction.View)
                        .build());
    }

    /***
     * 闪屏点击
     */
    public static void reportSplashClick() {
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.Splash)
                        .withPage(PageName.Splash)
                        .withAction(ClickElement.Page)
                        .withType(EventAction.Click)
                        .build());
    }

    /**
     * 首页点击统计,分类由调用方传入。
     */
    public static void reportHomeClick(Section category) {
        // The caller chooses the section, while the page Home, the element PageView and the Click
        // type are fixed.
        Tracker.track(
                EventBuilder.create()
                        .withCategory(category)
                        .withPage(PageName.Home)
                        .withAction(ClickElement.PageView)
                        .withType(EventAction.Click)
                        .build());
    }

    /**
     * 点击我的Tab。
     */
    public static void reportMeClick() {
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.Home)
                        .withPage(PageName.Me)
                        .withAction(ClickElement.Me)
                        .withType(EventAction.Click)
                        .build());
    }

    /***
     * 客服点击,status为0时来自首页,否则来自我的页面
     */
    public static void reportCustomerServiceClick(int status) {
        // A status of 0 yields page Home with element PageView. Any other value, such as 1 or -1,
        // yields page Me with element CustomerService.
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.CustomerService)
                        .withPage(status == 0 ? PageName.Home : PageName.Me)
                        .withAction(status == 0 ? ClickElement.PageView : ClickElement.CustomerService)
                        .withType(EventAction.Click)
                        .build());
    }

    /***
     * 客服界面退出,status为0时来自首页,否则来自我的页面
     */
    public static void reportCustomerServiceExitClick(int status) {
        // The page follows the same status rule as the customer-service click report, but the
        // element is always Exit.
        Tracker.track(
                EventBuilder.create()
                        .withCategory(Section.CustomerService)
                        .withPage(status == 0 ? PageName.Home : PageName.Me)
                        .withAction(ClickElement.Exit)
                        .withType(EventAction.Click)
                        .build());
    }

}
