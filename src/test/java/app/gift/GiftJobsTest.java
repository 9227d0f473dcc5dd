package app.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alsania.ui.AliRechargeActivity;
import com.alsania.ui.AppRun;
import com.alsania.ui.ConvertActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.ProductsActivity;
import com.talrivan.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import com.tencent.imsdk.v2.IMTransport;
import localserver.api.State;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

/**
 * Jobs 42-49: recharge, diamonds, VIP, props, gifts outside rooms and the spending limit, against
 * the stand-in server, by touches on what shows from the launcher (the wallet and the vehicles from
 * Home's Me tab, the first-recharge offer from the Entertainment tab's recharge icon, the chat gift
 * sheet and the limit notice from the backend's pushes).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GiftJobsTest {
    private AppRun app;

    @Before
    public void start() throws Exception {
        app = new AppRun();
        inForeground();
    }

    /** The system's task list names the app on top, as on a phone where it is in front (Utils.isAppForeground reads it). */
    private static void inForeground() {
        android.app.ActivityManager am = (android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(RuntimeEnvironment.getApplication(), HomeActivity.class);
        org.robolectric.Shadows.shadowOf(am).setTasks(java.util.Collections.singletonList(task));
    }

    @After
    public void stop() {
        // The screens go as the process ends: the app's static activity list (which routes the
        // replies of the next test's screens by name) keeps none of this test's.
        for (int i = app.stack.size() - 1; i >= 0; i--) {
            try {
                app.stack.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished or destroyed by the app itself
            }
        }
        app.stop();
    }


    /** Logs in by phone, by touch, to Home. */
    private State.User login(String phone) {
        app.loginByPhone(phone);
        return app.api.state().byAccount(phone);
    }

    /** The wallet: Home's Me tab (我), then its 立即充值 row. */
    private void openWallet() {
        app.tap("我");
        app.tap(R.id.Ht);
        assertTrue(String.valueOf(app.top()), app.top() instanceof ProductsActivity);
    }

    /** Job 43: the wallet lists the pay channels; Alipay orders the picked amount, and the order stays unpaid. */
    @Test
    public void rechargeByAlipayOrdersTheAmountAndStaysUnpaid() {
        State.User u = login("13900005043");
        long money = u.money;
        openWallet();
        tapRowButton("支付宝");
        assertTrue(app.top() instanceof AliRechargeActivity);
        // the amount picker opens with the list
        app.tap("6元60金币");
        assertTrue(app.texts().contains("6元"));
        app.tap(R.id.btn_confirm);
        Map<String, Object> order = app.api.state().orders.get(app.api.state().orders.size() - 1);
        assertEquals("101", String.valueOf(order.get("productId")));
        assertEquals("AlipayApp", order.get("channel"));
        assertEquals(false, order.get("paid"));
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        assertEquals(money, u.money);
    }

    /** Job 44: diamonds become coins from the wallet's convert page. */
    @Test
    public void diamondsConvertToCoins() {
        State.User u = login("13900005044");
        u.received = 100;
        long money = u.money;
        openWallet();
        assertTrue(app.texts().contains("钻石:100"));
        app.tap(R.id.lO);
        assertTrue(app.top() instanceof ConvertActivity);
        app.type(R.id.et_amount, "30");
        app.tap(R.id.btn_yes);
        app.tap("确定");
        assertEquals(70, u.received);
        assertEquals(money + 30, u.money);
        assertTrue(app.texts().contains("我的钻石:70"));
    }

    /** Job 42: the Entertainment tab's recharge icon brings up the first-recharge offer; the picked offer is ordered by Alipay and stays unpaid. */
    @Test
    public void firstRechargeOfferOrdersThePickedOfferUnpaid() {
        login("13900005042");
        app.tap("娱乐");
        app.tap(R.id.kb);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("10", "60", "300", "送跑车座驾3天", "支付宝")));
        app.tap(R.id.pV);
        app.tap(R.id.UD);
        Map<String, Object> order = app.api.state().orders.get(app.api.state().orders.size() - 1);
        assertEquals("202", String.valueOf(order.get("productId")));
        assertEquals("AlipayApp", order.get("channel"));
        assertEquals(false, order.get("paid"));
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
    }

    /** Job 49: the backend's reach-limit notice (1103) leads to the limit setting; switched on and set to 100, the server keeps it. */
    @Test
    public void spendingLimitIsSwitchedOnAndSet() throws Exception {
        State.User u = login("13900005049");
        startServices();
        pushOverOpenfire(u.uid, "{\"type\":1103}");
        app.tap(R.id.setting);
        assertTrue(app.texts().toString(), app.texts().contains("未设置"));
        app.tap(R.id.rA);
        app.tap(R.id.iG);
        app.tap("确定");
        assertEquals("1", String.valueOf(u.settings.get("limitStatus")));
        assertEquals(100L, ((Number) u.settings.get("limitValue")).longValue());
        assertTrue(app.texts().toString(), app.texts().contains("超100元提醒"));
    }

    /** Brings up the app's chat service (ShowselfService, which logs in to Openfire) as the system starts it. */
    private void startServices() {
        Intent started;
        while ((started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(com.alsania.ui.ShowselfService.class.getName())) {
                org.robolectric.Robolectric.buildService(com.alsania.ui.ShowselfService.class, started).create().startCommand(0, 1);
            }
        }
        app.run(2000);
    }

    /** As the backend pushes a notice over Openfire: its account sends the user a chat message with the notice's body. */
    private void pushOverOpenfire(int uid, String body) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", app.xmpp.port());
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection backend = new XMPPConnection(config);
        backend.connect();
        try {
            backend.login("admin", "admin", "server");
            Message notice = new Message(uid + "@" + app.xmpp.domain(), Message.Type.chat);
            notice.setBody(body);
            backend.sendPacket(notice);
            app.run(1500);
        } finally {
            backend.disconnect();
        }
    }

    /** Job 48: the chat gift sheet that the backend's IM notice 1107 brings up sends the first chat gift to the user, paid in coins. */
    @Test
    public void chatGiftIsSentAndPaid() {
        State.User me = login("13900005048");
        State.User to = app.api.state().users.get(1001);
        me.money = 100;
        long received = to.received;
        String notice = "{\"type\":504,\"data\":{\"subType\":1107,\"time\":0,\"content\":\"" + to.uid + "\"}}";
        assertEquals(0, IMTransport.get().sendAs("3000096", String.valueOf(me.uid), null, notice.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        app.run(1500);
        assertTrue(app.texts().toString(), app.texts().contains("小心心"));
        app.tap(R.id.rC);
        assertEquals(99, me.money);
        assertEquals(received + 1, to.received);
        assertEquals("您已开通畅聊", ShadowToast.getTextOfLatestToast());
    }

    /** Job 47: the gift screen (a message's gift button) gives a rose to the user, paid in coins, and closes. */
    @Test
    public void giftIsGivenOutsideRooms() {
        State.User me = login("13900005047");
        State.User to = app.api.state().users.get(1001);
        me.money = 100;
        long received = to.received;
        openGiftScreen(to.uid);
        assertTrue(app.texts().toString(), app.texts().contains("金币100"));
        app.tap("玫瑰");
        app.tap("赠送");
        assertEquals(48, me.money);
        assertEquals(received + 52, to.received);
        assertFalse(app.top() instanceof com.alsania.ui.GiftActivity);
    }

    /**
     * Job 47's auction: the gift screen's auction gift (9999) opens its auction page at the server's
     * price; a bid (the first raise) reaches the server, which holds the coins and keeps the bid, and
     * the page shows the new price and, under the bidder's avatar, the bidder's page.
     */
    @Test
    public void auctionBidOnGift9999IsKeptAndShown() {
        State.User me = login("13900005247");
        State.User to = app.api.state().users.get(1001);
        me.money = 5000;
        openGiftScreen(to.uid);
        app.tap("竞价礼物");
        assertTrue(String.valueOf(app.top()), app.top() instanceof com.alsania.ui.AuctionActivity);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("1000金币", "剩余60分钟")));
        app.tap("出价");
        assertTrue(app.texts().toString(), app.until(() -> app.texts().contains("1100金币"), 10000));
        Map<String, Object> auction = app.api.state().auctions.get(to.uid);
        assertEquals(1100L, ((Number) auction.get("cost")).longValue());
        assertEquals(me.uid, ((Number) auction.get("auctor")).intValue());
        assertEquals(3900, me.money);
        app.tap(R.id.ud);
        assertTrue(String.valueOf(app.top()), app.top() instanceof com.alsania.ui.activity.PersonInfoActivity);
        assertEquals(me.uid, app.top().getIntent().getIntExtra("uid", 0));
    }

    /**
     * The card reward notice (ShowselfService's RewardDialog): the backend grants the user a card
     * reward; the service's notification poll hears of it and shows the cards; the card picked is
     * claimed with 领取 and the server pays its coins.
     */
    @Test
    public void cardRewardClaimedFromTheDialogIsPaid() {
        State.User u = login("13900005289");
        long money = u.money;
        app.api.state().grantCardReward(u.uid, 1);
        startServices();
        assertTrue(app.texts().toString(), app.until(() -> app.texts().contains("翻牌"), 10000));
        app.tap("?");
        app.tap("领取");
        assertTrue(app.until(() -> !app.api.state().cardRewards.containsKey(u.uid), 10000));
        assertEquals(money + 10, u.money);
    }

    /** Job 45: the VIP centre sells a level's 30 days for coins; the centre then shows the days left. */
    @Test
    public void vipIsBoughtWithCoins() {
        State.User u = login("13900005045");
        u.money = 5000;
        openVipCentre();
        assertTrue(app.texts().toString(), app.texts().contains("您还不是会员"));
        app.tap("VIP 30天");
        assertEquals(1, u.vipLevel);
        assertEquals(2000, u.money);
        assertTrue(app.texts().toString(), app.texts().contains("VIP剩余30天"));
    }

    /**
     * The VIP centre as the gift screen's VIP gate opens it. No screen reached by taps from the
     * launcher leads to it: that gate sits on the gift screen (see openGiftScreen); the store's
     * props and VIP tab open from the nearby list only (it needs a position fix); the VIP notice of
     * a locked photo comes on the photo viewer, opened from lists nothing hosts (someone's album
     * tab, UserProfileFragment; the interaction and notice lists) or from links; the chats' VIP
     * notices are in the room chat panel and the legacy chat, which nothing opens. So it opens
     * here as the gate opens it.
     */
    private void openVipCentre() {
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.alsania.ui.VIPActivity.class));
        app.until(() -> app.texts().contains("VIP 30天"), 10000);
    }

    /** Job 46: the Me tab's vehicles row lists the user's sports car, renewed for coins, 30 more days. */
    @Test
    public void ownVehicleIsRenewedForCoins() {
        State.User u = login("13900005046");
        u.money = 5000;
        long deadline = System.currentTimeMillis() / 1000 + 3 * 86400;
        u.props.put(401, State.map("deadline", deadline, "used", false, "type", "vehicle"));
        app.tap("我");
        app.tap(R.id.gu);
        assertTrue(app.top() instanceof com.alsania.ui.MotoringMoreActivity);
        assertTrue(app.texts().toString(), app.texts().contains("跑车座驾"));
        app.tap("续费");
        app.tap("续费");
        app.tap("确定");
        assertEquals(3000, u.money);
        assertEquals(deadline + 30 * 86400, ((Number) u.props.get(401).get("deadline")).longValue());
    }

    /** The convert page refuses, before asking the server, no amount, more diamonds than owned, and amounts not in tens. */
    @Test
    public void convertRefusesAmountsItCannotTake() {
        State.User u = login("13900005144");
        u.received = 100;
        openWallet();
        app.tap(R.id.lO);
        app.type(R.id.et_amount, "");
        app.tap(R.id.btn_yes);
        assertEquals("请输入兑换数量", ShadowToast.getTextOfLatestToast());
        app.type(R.id.et_amount, "200");
        app.tap(R.id.btn_yes);
        assertEquals("钻石余额不足", ShadowToast.getTextOfLatestToast());
        app.type(R.id.et_amount, "25");
        app.tap(R.id.btn_yes);
        assertEquals("兑换数量须为10的倍数", ShadowToast.getTextOfLatestToast());
        assertEquals(100, u.received);
    }

    /** WeChat Pay in the wallet needs WeChat on the phone; without it nothing is ordered. */
    @Test
    public void wechatPayNeedsWeChatInstalled() {
        login("13900005143");
        openWallet();
        tapRowButton("微信支付");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(app.top() instanceof ProductsActivity);
        assertTrue(app.api.state().orders.isEmpty());
    }

    /** A VIP bought without enough coins is refused with the server's reason and a way to the recharge page. */
    @Test
    public void vipWithoutCoinsLeadsToRecharge() {
        State.User u = login("13900005145");
        u.money = 100;
        openVipCentre();
        app.tap("VIP 30天");
        assertTrue(app.texts().toString(), app.texts().contains("金币不足，请先充值"));
        app.tap("确定");
        assertTrue(app.top() instanceof ProductsActivity);
        assertEquals(0, u.vipLevel);
        assertEquals(100, u.money);
    }

    /** With a daily limit of 100 coins on, a gift that would pass it is refused and the refusal shown; the first one goes. */
    @Test
    public void giftPastTheDailyLimitIsRefused() {
        State.User me = login("13900005149");
        me.money = 1000;
        me.settings.put("limitStatus", "1");
        me.settings.put("limitValue", 100L);
        openGiftScreen(1001);
        app.tap("玫瑰");
        app.tap("赠送");
        assertEquals(948, me.money);
        openGiftScreen(1001);
        app.tap("玫瑰");
        app.tap("赠送");
        assertEquals("已超出今日消费限额", ShadowToast.getTextOfLatestToast());
        assertEquals(948, me.money);
    }

    /** A multi-file upload sends each extra field once, however many files go with it. */
    @Test
    public void multiFileUploadSendsEachFieldOnce() throws Exception {
        login("13900005150");
        java.util.List<String> bodies = new java.util.ArrayList<>();
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            java.util.ArrayList<java.io.File> files = new java.util.ArrayList<>();
            files.add(java.io.File.createTempFile("one", ".jpg"));
            files.add(java.io.File.createTempFile("two", ".jpg"));
            Map<String, Object> params = new java.util.HashMap<>();
            params.put("NEW_BASE_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            params.put("note", "hello");
            try {
                com.taltatec.request.RequestManager.uploadMultyFile("upload", params, "file", files).blockingFirst();
            } catch (RuntimeException emptyReply) {
                // the reply is empty; only what was sent counts here
            }
        } finally {
            server.stop(0);
        }
        assertEquals(1, bodies.size());
        assertEquals(1, bodies.get(0).split("name=\"note\"", -1).length - 1);
    }

    /**
     * The gift screen as a message's gift button opens it for the message's sender. Nothing a user
     * reaches by taps shows that button: it is on gift-request messages in a room's private chat
     * panel (AudioChatAdapter), which opens only on the room events PRIVATE_CHAT and
     * PANEL_LONG_TO_CHAT that nothing in the app posts, and in the legacy chat and the service
     * chat (MessageAdapter), which nothing starts but a web page's script or a game's event in
     * the anchor's own room. So it opens here as the button would.
     */
    private void openGiftScreen(int uid) {
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.alsania.ui.GiftActivity.class).putExtra("fuid", uid));
    }

    /** Taps the action button (xI) of the wallet's list row that shows the given name. */
    private void tapRowButton(String name) {
        app.texts();
        ListView list = find(app.screen(), ListView.class);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppRun.texts(row).contains(name)) {
                app.tap(row.findViewById(R.id.xI));
                return;
            }
        }
        throw new AssertionError("no row " + name + " on " + app.texts());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }
}
