package app.elneza;

import static org.junit.Assert.assertTrue;

import app.social.FriendSearchFragment;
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

    /** Whether the words show within a while (a list fills when the server's answer comes). */
    private boolean shows(String... words) {
        return app.until(() -> app.texts().containsAll(java.util.List.of(words)), 10000);
    }

    /** The server's banner at a place of Home (home: the Entertainment tab's, social: the Social tab's) links to the page. */
    private void banner(String place, String link) {
        for (java.util.Map<String, Object> p : app.api.state().catalog("posters")) if (place.equals(p.get("place"))) p.put("action", link);
    }

    /** Job 13: the Social tab shows the game companions of the first skill, and the friend feed. */
    @Test
    public void socialTabShowsCompanionsAndTheFriendFeed() {
        app.loginByPhone("13900002001");
        app.run(2000);
        assertTrue(shows("王者荣耀"));
        assertTrue(shows("小鹿"));
        app.tap("扩列交友");
        assertTrue(shows("客服"));
    }

    /** RecommendUserAdapter.getItemViewType: with six users listed the banner's slot became a blank user card; the banner shows after them and opens its page. */
    @Test
    public void sixUsersListedShowTheBannerAfterThem() {
        app.loginByPhone("13900002016");
        app.tap("扩列交友");
        app.tap("筛选");
        app.tap("女生");
        app.tap("确定");
        app.run(1500);
        for (int i = 0; i < 6; i++) app.swipeUp();
        app.tap(R.id.L);
        assertTrue(app.until(() -> app.top() instanceof com.alsania.ui.HtmlDisplayActivity, 5000));
    }

    /** Job 13's filter: the Social tab's 筛选 picks the gender, and the friend feed lists only it. */
    @Test
    public void socialFilterListsTheGenderPicked() {
        app.loginByPhone("13900002014");
        app.tap("扩列交友");
        app.tap("筛选");
        app.tap("男生");
        app.tap("确定");
        app.run(1500);
        assertTrue(shows("阿杰", "大熊"));
        assertTrue(!app.texts().contains("小鹿") && !app.texts().contains("客服"));
    }

    /** MessageFriendsFragment.selectPage: Home set by the server to open on the message tab picked its page before the pages existed, and crashed. */
    @Test
    public void homeSetToOpenOnTheMessageTabShowsIt() {
        for (java.util.Map<String, Object> row : localserver.api.State.rows(app.api.state().resources().get("constants"))) {
            if ("default.show.bottom.navigation.index".equals(row.get("key"))) row.put("value", "2");
        }
        app.loginByPhone("13900002015");
        assertTrue(app.texts().toString(), shows("消息", "密友"));
    }

    /** Job 14: the Entertainment tab lists the voice rooms on its 语音厅 page and the rooms of the hall on 直播大厅. */
    @Test
    public void entertainmentTabListsTheVoiceAndLiveHallRooms() {
        app.loginByPhone("13900002002");
        app.tap("娱乐");
        app.run(2000);
        assertTrue(shows("语音厅", "直播大厅", "糖糖", "夜猫"));
        app.tap("直播大厅");
        app.run(2000);
        assertTrue(shows("小鹿", "阿杰"));
    }

    /** HomeRoomsFragment: each page of 直播大厅 moved the next one's start a room too far, so the room after the first ten never listed. */
    @Test
    public void liveHallListsTheRoomAfterTheFirstPage() throws Exception {
        java.lang.reflect.Constructor<localserver.api.State.Room> room = localserver.api.State.Room.class.getDeclaredConstructor(int.class, int.class);
        room.setAccessible(true);
        for (int i = 1; i <= 8; i++) {
            localserver.api.State.User u = app.api.state().newUser();
            u.nickname = "主播" + i;
            localserver.api.State.Room r = room.newInstance(7100000 + i, u.uid);
            r.tags.add(1);
            app.api.state().rooms.put(r.roomid, r);
        }
        app.loginByPhone("13900002017");
        app.tap("娱乐");
        app.tap("直播大厅");
        // the first page ends with 主播6 (the live rooms go first), the next starts with 主播7
        app.scrollTo("主播8");
        assertTrue(app.texts().toString(), shows("主播7", "主播8"));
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
        assertTrue(shows("搜索结果"));
        assertTrue(shows("阿杰"));
        assertTrue(!app.texts().contains("小鹿"));
    }

    /** Job 16: the rank icon opens the boards, one tab per board of the server. */
    @Test
    public void rankIconOpensTheBoards() {
        app.api.state().users.get(1002).spent = 52000;
        app.loginByPhone("13900002004");
        app.tap("娱乐");
        app.tap(R.id.eb);
        app.run(2000);
        assertTrue(app.top() instanceof com.alsania.ui.RankListActivity);
        assertTrue(shows("财富榜", "魅力榜", "阿杰"));
    }

    /** Job 17: the celebrity hall, from the Entertainment tab's banner that links to it (lingxilive://roadshow), lists the women by the board. */
    @Test
    public void celebrityHallListsWomen() {
        banner("home", "lingxilive://roadshow");
        app.loginByPhone("13900002005");
        app.tap("娱乐");
        app.tap(R.id.Xa);
        app.run(2000);
        assertTrue(app.top() instanceof com.alsania.ui.RedPersonActivity);
        assertTrue(shows("糖糖"));
        assertTrue(!app.texts().contains("阿杰"));
    }

    /** Job 18: find friends by nickname (FindActivity with the search page, as the system message's action opens it from outside the screens). */
    @Test
    public void findFriendsByNickname() {
        app.loginByPhone("13900002006");
        app.open(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.alsania.ui.FindActivity.class)
                .putExtra("className", FriendSearchFragment.class.getName()).putExtra("title", "搜索"));
        app.type(R.id.et_search, "糖糖");
        app.tap(R.id.btn_search);
        app.run(1500);
        assertTrue(shows("糖糖"));
        assertTrue(!app.texts().contains("小鹿"));
    }

    /** Job 18: the keyboard's search key (an editor action without a key event) searches too. */
    @Test
    public void findFriendsByTheKeyboardSearchKey() {
        app.loginByPhone("13900002015");
        app.open(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.alsania.ui.FindActivity.class)
                .putExtra("className", FriendSearchFragment.class.getName()).putExtra("title", "搜索"));
        app.type(R.id.et_search, "糖糖");
        ((android.widget.TextView) app.top().findViewById(R.id.et_search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // the name shows in the list as well as in the search box
        assertTrue(app.texts().toString(), app.until(() -> java.util.Collections.frequency(app.texts(), "糖糖") > 1, 10000));
    }

    /** Job 19: the hot-show category page, from the Entertainment tab's banner (lingxilive://hotshow), shows the category's rooms, women only by default. */
    @Test
    public void hotShowCategoryListsItsRooms() {
        banner("home", "lingxilive://hotshow/1");
        app.loginByPhone("13900002007");
        app.tap("娱乐");
        app.tap(R.id.Xa);
        app.run(1500);
        assertTrue(shows("只看女生"));
        assertTrue(shows("小鹿"));
        assertTrue(!app.texts().contains("阿杰"));
    }

    /** Job 20: the viewing history (no screen of the app opens it) lists the rooms one entered, and clearing it empties it on the server. */
    @Test
    public void historyListsEnteredRoomsAndClears() {
        app.loginByPhone("13900002008");
        localserver.api.State.User me = app.api.state().byAccount("13900002008");
        java.util.List<java.util.Map<String, Object>> h = new java.util.ArrayList<>();
        h.add(localserver.api.State.map("roomid", app.api.state().users.get(1001).roomid, "time", System.currentTimeMillis()));
        me.settings.put("history", h);
        app.open(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.alsania.ui.HistoryRecordActivity.class));
        assertTrue(shows("小鹿"));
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
        assertTrue(app.top() instanceof com.alsania.ui.HomeActivity);
        assertTrue(shows("更新弹窗"));
        app.tap(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.exit));
        assertTrue(!app.texts().contains("更新弹窗"));
    }

    /**
     * Job 21, as a new viewer: in a live room entered from its card on the 语音厅 page
     * (the stand-in's showType 2 rooms open as live rooms), the first back shows the slide guide
     * over the room; a tap on it closes it, and back then leaves the room for Home, whose floating
     * player plays that room's stream; a tap on it goes back into the room, and its close control
     * (关闭) leaves it.
     */
    @Test
    public void leavingALiveRoomShowsTheFloatingPlayerThatReturnsToIt() {
        String guide = org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.room_slide_guide);
        app.loginByPhone("13900002009");
        app.tap("娱乐");
        app.tap("糖糖");
        assertTrue(app.top() instanceof com.alsania.ui.show.PullStreamActivity);
        // back closes what shows over the room first (the first-recharge offer, the web panel), then shows the guide
        for (int i = 0; i < 4 && !app.texts().contains(guide); i++) app.back();
        assertTrue(app.texts().toString(), app.texts().contains(guide));
        app.tap(guide);
        assertTrue(!app.texts().contains(guide));
        app.back();
        assertTrue(app.texts().toString(), app.top() instanceof com.alsania.ui.HomeActivity);
        app.tap(R.id.floatWindowIcon);
        assertTrue(app.until(() -> app.top() instanceof com.alsania.ui.show.PullStreamActivity, 10000));
        app.tap(R.id.n1);
        assertTrue(app.texts().toString(), app.top() instanceof com.alsania.ui.HomeActivity);
    }

    /** Job 18, nearby: from the Social tab's banner (lingxilive://nearby); the app has no position fix here, so the nearby page asks for location service instead of listing people. */
    @Test
    public void nearbyWithoutAPositionAsksForLocationService() {
        banner("social", "lingxilive://nearby");
        app.loginByPhone("13900002011");
        app.tap(R.id.banner_image1);
        assertTrue(app.top() instanceof com.alsania.ui.FindActivity);
        assertTrue(shows("需要开启定位服务才能查看附近的人"));
    }

    /** Job 19's filter: the gender picked on the hot-show page asks the server again, and its rooms follow it. */
    @Test
    public void hotShowGenderFilterChangesTheRooms() {
        banner("home", "lingxilive://hotshow/1");
        app.loginByPhone("13900002012");
        app.tap("娱乐");
        app.tap(R.id.Xa);
        app.tap("只看女生");
        app.tap("只看男生");
        app.run(1500);
        assertTrue(shows("只看男生", "阿杰", "大熊"));
        assertTrue(!app.texts().contains("小鹿"));
        app.tap("只看男生");
        app.tap("全部");
        app.run(1500);
        assertTrue(shows("阿杰", "小鹿"));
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
        assertTrue(shows("搜索结果"));
        assertTrue(!app.texts().contains("阿杰") && !app.texts().contains("小鹿"));
    }
}
