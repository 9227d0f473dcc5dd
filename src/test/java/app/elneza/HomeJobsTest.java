package app.elneza;

import static org.junit.Assert.assertTrue;

import app.social.FriendSearchFragment;
import app.util.SchemeRouter;
import com.alsania.ui.AppRun;
import com.talrivan.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Jobs 13 to 22: Home tabs and room lists, search, boards, nearby, categories, history, floating player, start-up pop-ups. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HomeJobsTest {
    private AppRun app;

    @Before
    public void start() throws Exception {
        app = new AppRun();
    }

    @After
    public void stop() {
        app.stop();
    }

    private void route(String uri) {
        SchemeRouter.routeUri(app.top(), uri);
        app.run(2000);
    }

    /** Job 13: the Social tab shows the game companions of the first skill, and the friend feed. */
    @Test
    public void socialTabShowsCompanionsAndTheFriendFeed() {
        app.loginByPhone("13900002001");
        app.run(2000);
        assertTrue(app.texts().contains("王者荣耀"));
        assertTrue(app.texts().contains("小鹿"));
        app.tap("扩列交友");
        assertTrue(app.texts().contains("客服"));
    }

    /** Job 14: the Entertainment tab and its live hall list the rooms of the hall. */
    @Test
    public void entertainmentTabListsTheLiveHallRooms() {
        app.loginByPhone("13900002002");
        app.tap("娱乐");
        app.run(2000);
        assertTrue(app.texts().containsAll(java.util.List.of("语音厅", "直播大厅")));
        app.tap("直播大厅");
        app.run(2000);
        assertTrue(app.texts().containsAll(java.util.List.of("小鹿", "阿杰", "大熊")));
    }

    /** Job 15: search by a word of a room's title from the Entertainment tab's search icon. */
    @Test
    public void searchFindsARoomByItsTitle() {
        app.loginByPhone("13900002003");
        app.tap("娱乐");
        app.tap(R.id.ub);
        assertTrue(app.top() instanceof com.alsania.ui.SearchRoomActivity);
        app.type(R.id.et_search, "唱歌");
        app.tap(R.id.tv_search);
        app.run(1500);
        assertTrue(app.texts().contains("搜索结果"));
        assertTrue(app.texts().contains("阿杰"));
        assertTrue(!app.texts().contains("小鹿"));
    }

    /** Job 16: the rank icon opens the boards, one tab per board of the server. */
    @Test
    public void rankIconOpensTheBoards() {
        app.loginByPhone("13900002004");
        app.tap("娱乐");
        app.tap(R.id.eb);
        app.run(2000);
        assertTrue(app.top() instanceof com.alsania.ui.RankListActivity);
        assertTrue(app.texts().containsAll(java.util.List.of("财富榜", "魅力榜")));
    }

    /** Job 17: the celebrity hall (lingxilive://roadshow) lists the women by the board. */
    @Test
    public void celebrityHallListsWomen() {
        app.loginByPhone("13900002005");
        route("lingxilive://roadshow");
        assertTrue(app.top() instanceof com.alsania.ui.RedPersonActivity);
        assertTrue(app.texts().contains("糖糖"));
        assertTrue(!app.texts().contains("阿杰"));
    }

    /** Job 18: find friends by nickname (FindActivity with the search page, as the notification opens it). */
    @Test
    public void findFriendsByNickname() {
        app.loginByPhone("13900002006");
        app.open(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.alsania.ui.FindActivity.class)
                .putExtra("className", FriendSearchFragment.class.getName()).putExtra("title", "搜索"));
        app.type(R.id.et_search, "糖糖");
        app.tap(R.id.btn_search);
        app.run(1500);
        assertTrue(app.texts().contains("糖糖"));
        assertTrue(!app.texts().contains("小鹿"));
    }

    /** Job 19: the hot-show category page (lingxilive://hotshow) shows the category's rooms, women only by default. */
    @Test
    public void hotShowCategoryListsItsRooms() {
        app.loginByPhone("13900002007");
        route("lingxilive://hotshow/1");
        app.run(1500);
        assertTrue(app.texts().contains("只看女生"));
        assertTrue(app.texts().contains("小鹿"));
        assertTrue(!app.texts().contains("阿杰"));
    }

    /** Job 20: the viewing history lists the rooms one entered, by date, and clearing it empties it on the server. */
    @Test
    public void historyListsEnteredRoomsAndClears() {
        app.loginByPhone("13900002008");
        localserver.api.State.User me = app.api.state().byAccount("13900002008");
        java.util.List<java.util.Map<String, Object>> h = new java.util.ArrayList<>();
        h.add(localserver.api.State.map("roomid", app.api.state().users.get(1001).roomid, "time", System.currentTimeMillis()));
        me.settings.put("history", h);
        app.open(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.alsania.ui.HistoryRecordActivity.class));
        assertTrue(app.texts().contains("小鹿"));
        app.tap(R.id.iv_more);
        app.tap("清空");
        assertTrue(h.isEmpty());
        assertTrue(!app.texts().contains("小鹿"));
    }

    /** Job 22: with a newer release out, Home's start-up check shows the update prompt, which the user may close. */
    @Test
    public void startUpShowsTheUpdatePromptWhenANewerReleaseIsOut() {
        app.api.state().latestAppVersion = "99.0.0";
        app.loginByPhone("13900002010");
        app.run(1500);
        assertTrue(app.top() instanceof com.alsania.ui.HomeActivity);
        assertTrue(app.texts().contains("更新弹窗"));
        app.tap(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.exit));
        assertTrue(!app.texts().contains("更新弹窗"));
    }

    /**
     * Job 21: leaving a live room (the event the live room posts on leaving) shows Home's floating
     * player on that room's stream (through the streaming stand-in); closing it, after the one-time
     * tip, removes it; leaving a room that is not live shows none.
     */
    @Test
    public void leavingALiveRoomShowsTheFloatingPlayerAndClosingRemovesIt() {
        app.loginByPhone("13900002009");
        android.view.View window = app.top().findViewById(R.id.floatWindowIcon);
        int room = app.api.state().users.get(1001).roomid;
        org.greenrobot.eventbus.EventBus.getDefault().post(new live.room.events.AccountEvent(
                live.room.events.AccountEvent.AccountEventType.EXIT_ROOM, room, 1, false, 0, "rtmp://127.0.0.1/live/" + room, room + "0"));
        app.run(1000);
        assertTrue(window.getVisibility() == android.view.View.VISIBLE);
        app.tap(R.id.floatWindowDelete);
        app.tap(R.id.btn_comfirm);
        assertTrue(window.getVisibility() == android.view.View.GONE);
        org.greenrobot.eventbus.EventBus.getDefault().post(new live.room.events.AccountEvent(
                live.room.events.AccountEvent.AccountEventType.EXIT_ROOM, room, 0, false, 0, "", room + "0"));
        app.run(1000);
        assertTrue(window.getVisibility() == android.view.View.GONE);
    }

    /** Job 18, nearby: the app has no position fix here, so the nearby page asks for location service instead of listing people. */
    @Test
    public void nearbyWithoutAPositionAsksForLocationService() {
        app.loginByPhone("13900002011");
        route("lingxilive://nearby");
        assertTrue(app.top() instanceof com.alsania.ui.FindActivity);
        assertTrue(app.texts().contains("需要开启定位服务才能查看附近的人"));
    }

    /** Job 19's filter: the gender picked on the hot-show page asks the server again, and its rooms follow it. */
    @Test
    public void hotShowGenderFilterChangesTheRooms() {
        app.loginByPhone("13900002012");
        route("lingxilive://hotshow/1");
        app.tap("只看女生");
        app.tap("只看男生");
        app.run(1500);
        assertTrue(app.texts().containsAll(java.util.List.of("只看男生", "阿杰", "大熊")));
        assertTrue(!app.texts().contains("小鹿"));
        app.tap("只看男生");
        app.tap("全部");
        app.run(1500);
        assertTrue(app.texts().containsAll(java.util.List.of("阿杰", "小鹿")));
    }

    /** Job 15's refusals: an empty keyword is not sent and asks for one; a keyword nothing matches lists no rooms. */
    @Test
    public void searchRefusesAnEmptyKeywordAndListsNothingForNoMatch() {
        app.loginByPhone("13900002013");
        app.tap("娱乐");
        app.tap(R.id.ub);
        app.type(R.id.et_search, "");
        app.tap(R.id.tv_search);
        assertTrue("请输入搜索内容".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(!app.texts().contains("搜索结果"));
        app.type(R.id.et_search, "没有这个房间");
        app.tap(R.id.tv_search);
        app.run(1500);
        assertTrue(app.texts().contains("搜索结果"));
        assertTrue(!app.texts().contains("阿杰") && !app.texts().contains("小鹿"));
    }
}
