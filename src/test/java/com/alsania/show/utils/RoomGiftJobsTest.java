package com.alsania.show.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alsania.chatroom.ChatRoomActivity;
import com.alsania.ui.AppRun;
import com.talrivan.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import localserver.api.State;

/** Job 41: sending a gift in a voice room or a live room, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RoomGiftJobsTest {
    private static final int VOICE_ROOM = 7000001;
    private AppRun app;

    @Before
    public void start() throws Exception {
        app = new AppRun();
    }

    @After
    public void stop() {
        // The screens go as the process ends (their dialogs with them), so the next test starts with none showing.
        for (int i = app.stack.size() - 1; i >= 0; i--) {
            try {
                app.stack.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished or destroyed by the app itself
            }
        }
        app.stop();
    }

    /** From Home, as a user: the Entertainment tab's card of the anchor's room; the first-recharge offer that greets a newcomer is closed by its close button. */
    private Activity enterRoom(String anchor) {
        app.tap("娱乐");
        app.tap(anchor);
        app.until(() -> app.top() instanceof ChatRoomActivity || app.top() instanceof com.alsania.ui.show.PullStreamActivity, 10000);
        if (app.until(() -> app.texts().contains("去充值"), 4000)) app.tap(R.id.first_recharge_fallback_close);
        return app.top();
    }

    /** Seats user 1002 on seat 2 of the voice room, logs in, gives the user coins and roses in the bag, enters and opens the gift panel from the gift button. */
    private State.User openGiftPanel(String phone, long money, int bagRoses) {
        State.Room room = app.api.state().room(VOICE_ROOM);
        room.seats.get(2).userId = 1002;
        room.seats.get(2).status = 1;
        app.loginByPhone(phone);
        State.User me = app.api.state().byAccount(phone);
        app.api.state().setMoney(me.uid, money);
        if (bagRoses > 0) me.bag.put(3, bagRoses);
        assertTrue(enterRoom("小鹿") instanceof ChatRoomActivity);
        app.inFront();
        app.tap(R.id.gift_icon);
        return me;
    }

    /** Picks the seated user (the panel's first seat) as the receiver and taps the send button. */
    private void sendToTheSeat() {
        androidx.recyclerview.widget.RecyclerView seats = app.screen().findViewById(R.id.Jy);
        app.tap(seats.getChildAt(0));
        app.tap(R.id.n0);
    }

    /** Job 41: in a voice room the gift button opens the panel; a rose goes to the user picked on a seat, paid in coins, and the panel shows the balance left. */
    @Test
    public void giftIsSentInAVoiceRoom() {
        State.User seated = app.api.state().user(1002);
        long received = seated.received;
        State.User me = openGiftPanel("13900011001", 100, 0);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("玫瑰", "52", "100")));

        app.tap("玫瑰");
        sendToTheSeat();
        assertEquals(48, me.money);
        assertEquals(received + 52, seated.received);
        assertTrue(app.texts().toString(), app.texts().contains("48"));
    }

    /** Job 41: the room hears the gift (a 209 from the server, as the other member gets it) and the sender's public chat shows its line. */
    @Test
    public void giftIsHeardInTheRoom() throws Exception {
        java.util.List<org.json.JSONObject> heard = new java.util.concurrent.CopyOnWriteArrayList<>();
        try (java.net.Socket other = new java.net.Socket("127.0.0.1", app.roomChat.port())) {
            Thread t = new Thread(() -> {
                try {
                    java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(other.getInputStream(), "UTF-8"));
                    for (String line; (line = in.readLine()) != null; ) {
                        org.json.JSONObject f = new org.json.JSONObject(line);
                        if (f.has("body")) heard.add(new org.json.JSONObject(f.getString("body").replace("<![CDATA[", "").replace("]]>", "")));
                    }
                } catch (Exception closed) {
                    // the test ended the connection
                }
            });
            t.setDaemon(true);
            t.start();
            other.getOutputStream().write((new org.json.JSONObject().put("id", 1).put("session", "test").put("body",
                    new org.json.JSONObject().put("type", 104).put("roomid", VOICE_ROOM).put("uid", 1002)) + "\n").getBytes("UTF-8"));
            State.User me = openGiftPanel("13900021001", 100, 0);
            app.tap("玫瑰");
            sendToTheSeat();
            app.until(() -> heard.stream().anyMatch(o -> o.optInt("type") == 209), 3000);
            org.json.JSONObject gift = heard.stream().filter(o -> o.optInt("type") == 209).findFirst().orElseThrow();
            assertEquals(me.uid, gift.optInt("uid"));
            assertEquals(1002, gift.optInt("toUid"));
            assertEquals("玫瑰", gift.optString("giftName"));
            assertEquals(1, gift.optInt("realnum"));
            app.back(); // the panel closes
            String line = me.nickname + " 送给 " + app.api.state().user(1002).nickname + " 玫瑰 x1";
            assertTrue(app.texts().toString(), app.until(() -> app.texts().toString().contains(line), 3000));
        }
    }

    /** A gift the coins don't cover is refused by the server (-300) and brings up the first-recharge offer; nothing is taken or given. */
    @Test
    public void giftWithoutCoinsOffersTheFirstRecharge() {
        State.User seated = app.api.state().user(1002);
        long received = seated.received;
        State.User me = openGiftPanel("13900011002", 50, 0);
        app.tap("玫瑰");
        sendToTheSeat();
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("10", "60", "300", "送跑车座驾3天")));
        assertEquals(50, me.money);
        assertEquals(received, seated.received);
    }

    /** A gift from the bag (the last tab) is sent from the bag's stock: the bag count drops, the coins stay. */
    @Test
    public void bagGiftTakesFromTheBag() {
        State.User seated = app.api.state().user(1002);
        long received = seated.received;
        State.User me = openGiftPanel("13900011003", 100, 5);
        app.tap("收藏");
        app.tap("玫瑰");
        sendToTheSeat();
        assertEquals(Integer.valueOf(4), me.bag.get(3));
        assertEquals(100, me.money);
        assertEquals(received + 52, seated.received);
        assertTrue(app.texts().toString(), app.texts().contains("4"));
    }

    /** The count picked in the panel's count list goes as one gift of that many. */
    @Test
    public void theCountPickedGoesAsOneGift() {
        State.User seated = app.api.state().user(1002);
        long received = seated.received;
        State.User me = openGiftPanel("13900011004", 2000, 0);
        app.tap("玫瑰");
        app.tap(R.id.JR);
        android.widget.ListView counts = app.screen().findViewById(R.id.list_view);
        for (int k = 0; k < counts.getChildCount(); k++) {
            if (AppRun.texts(counts.getChildAt(k)).contains("10")) {
                app.tap(counts.getChildAt(k));
                break;
            }
        }
        assertEquals("10", ((android.widget.TextView) app.screen().findViewById(R.id.JR)).getText().toString());
        sendToTheSeat();
        assertEquals(1480, me.money);
        assertEquals(received + 520, seated.received);
    }

    /** The panel's 全选 picks every member on a seat: one 赠送 gives each a rose. */
    @Test
    public void selectAllGivesEachSeatAGift() {
        State.Room room = app.api.state().room(VOICE_ROOM);
        room.seats.get(3).userId = 1003;
        room.seats.get(3).status = 1;
        State.User a = app.api.state().user(1002), b = app.api.state().user(1003);
        long ra = a.received, rb = b.received;
        State.User me = openGiftPanel("13900011006", 200, 0);
        app.tap("玫瑰");
        app.tap(R.id.IB);
        app.tap(R.id.n0);
        assertEquals(96, me.money);
        assertEquals(ra + 52, a.received);
        assertEquals(rb + 52, b.received);
    }

    /** The panel's close button closes it; its balance opens the recharge page. */
    @Test
    public void closeButtonClosesThePanelAndTheBalanceOpensRecharge() {
        openGiftPanel("13900011007", 100, 0);
        app.tap(R.id.NW);
        assertTrue(app.texts().toString(), !app.texts().contains("赠送"));
        app.tap(R.id.gift_icon);
        app.tap(R.id.GR);
        assertTrue(app.until(() -> app.top() instanceof com.alsania.ui.ProductsActivity, 5000));
    }

    /** Job 41 in a live room: its gift button opens the same panel, and a rose goes to the anchor, paid in coins. */
    @Test
    public void giftIsSentToTheAnchorOfALiveRoom() {
        State.Room room = app.api.state().rooms.get(7000003);
        State.User anchor = app.api.state().users.get(room.ownerUid);
        long received = anchor.received;
        app.loginByPhone("13900011005");
        State.User me = app.api.state().byAccount("13900011005");
        app.api.state().setMoney(me.uid, 100);
        assertTrue(enterRoom("糖糖") instanceof com.alsania.ui.show.PullStreamActivity);
        app.inFront();
        app.tap(R.id.C7);
        app.tap("玫瑰");
        app.tap(R.id.n0);
        assertEquals(48, me.money);
        assertEquals(received + 52, anchor.received);
        assertTrue(app.texts().toString(), app.texts().contains("48"));
    }

    /** Job 41, a coupon: the newcomer's 游戏券 from the server shows in the bag's 道具 tab with its count and days, and a tap picks it (coins untouched). */
    @Test
    public void couponShowsInThePropTabAndIsPicked() {
        State.User me = openGiftPanel("13900011008", 100, 1);
        app.tap("收藏");
        app.tap("道具");
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("游戏券", "2张7天")));
        app.tap("游戏券");
        android.view.View cell = app.screen().findViewById(R.id.n8);
        assertTrue(cell.isSelected());
        assertEquals(100, me.money);
    }

    /** The combo button that a send shows over the panel sends the same gift again when tapped before its one-second countdown ends. */
    @Test
    public void comboTapSendsTheGiftAgain() {
        State.User seated = app.api.state().user(1002);
        long received = seated.received;
        State.User me = openGiftPanel("13900041701", 200, 0);
        app.tap("玫瑰");
        androidx.recyclerview.widget.RecyclerView seats = app.screen().findViewById(R.id.Jy);
        app.tap(seats.getChildAt(0));
        // Frames wait for the clock, as a phone's do (by default each frame moves the clock on, and the countdown ends within one run).
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        app.tap(R.id.n0, 0);
        app.tap(R.id.u6);
        assertEquals(96, me.money);
        assertEquals(received + 104, seated.received);
    }

    /** Job 41, the free gift: the three grown in three minutes go to the live room's anchor by a tap on it; the room hears them, the count drops to 0. */
    @Test
    public void freeGiftGoesToTheAnchor() {
        State.Room room = app.api.state().rooms.get(7000003);
        app.loginByPhone("13900011008");
        State.User me = app.api.state().byAccount("13900011008");
        me.settings.put("freeGiftSince", System.currentTimeMillis() - 3 * 60000 - 5000);
        enterRoom("糖糖");
        app.inFront();
        assertTrue(app.texts().toString(), app.until(() -> app.texts().containsAll(java.util.Arrays.asList("阳光", "3")), 5000));
        app.tap(R.id.fl_free_gift_parent);
        assertEquals(3, ((Number) room.giftLog.get(room.giftLog.size() - 1).get("giftNum")).intValue());
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList(me.nickname + " 送给 糖糖 小心心 x3", "0")));
    }

    /** Before one has grown a tap sends nothing: the note on its growth shows instead. */
    @Test
    public void freeGiftNotGrownSendsNothing() {
        State.Room room = app.api.state().rooms.get(7000003);
        int sent = room.giftLog.size();
        app.loginByPhone("13900011009");
        enterRoom("糖糖");
        app.inFront();
        assertTrue(app.texts().toString(), app.until(() -> app.texts().containsAll(java.util.Arrays.asList("阳光", "0")), 5000));
        app.tap(R.id.fl_free_gift_parent);
        assertEquals("每分钟长出一颗小心心", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(sent, room.giftLog.size());
    }

    /** Gifts of four other members heard at once in a voice room (their flip-in bars): three bars take the first three, and the fourth shows as soon as a bar is free. */
    @Test
    public void aFourthGiftShowsWhenABarIsFree() {
        java.util.List<Object> templates = (java.util.List<Object>) app.api.state().resources().get("messageTemplates");
        templates.add(State.map("messageKey", "RoomGiftFlipIn", "region", "FlipIn", "messageParts",
                java.util.List.of(State.map("seq", 1, "type", "Text", "value", "$nickname"))));
        app.loginByPhone("13900051001");
        assertTrue(enterRoom("小鹿") instanceof ChatRoomActivity);
        app.inFront();
        // A chat line, sent until the room shows it: the room's chat connection has joined.
        assertTrue(app.until(() -> {
            app.roomChat.publish(VOICE_ROOM, new org.json.JSONObject(State.map("type", 107, "roomid", VOICE_ROOM,
                    "templates", java.util.List.of("RoomChatMessage"), "uid", 2000, "nickname", "来客", "text", "你好")).toString());
            app.run(300);
            return app.texts().contains("来客：你好");
        }, 15000));
        String[] senders = {"飘屏甲", "飘屏乙", "飘屏丙", "飘屏丁"};
        for (int i = 0; i < senders.length; i++) {
            app.roomChat.publish(VOICE_ROOM, new org.json.JSONObject(State.map("type", 209, "roomid", VOICE_ROOM, "templates", java.util.List.of("RoomGiftFlipIn"),
                    "uid", 2001 + i, "nickname", senders[i], "toUid", 1002, "toNickname", "小鹿", "giftId", 3, "giftName", "玫瑰",
                    "realnum", 1, "flipInType", 1)).toString());
        }
        assertTrue(app.texts().toString(), app.until(() -> app.texts().contains("飘屏丁"), 8000));
    }
}
