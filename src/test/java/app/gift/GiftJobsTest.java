package app.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import java.util.List;
import java.util.Map;

import localserver.api.State;

/** Jobs 41-49: gifts, recharge, diamonds, VIP, props and the spending limit, against the stand-in server. */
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

    /** The wallet as the Me page's "立即充值" opens it. */
    private void openWallet() {
        app.open(new Intent(RuntimeEnvironment.getApplication(), ProductsActivity.class));
    }

    /** Job 43: the wallet lists the pay channels; Alipay orders the picked amount, and the order stays unpaid. */
    @Test
    public void rechargeByAlipayOrdersTheAmountAndStaysUnpaid() {
        app.loginByPhone("13900005043");
        State.User u = app.api.state().byAccount("13900005043");
        long money = u.money;
        openWallet();
        assertTrue(app.texts().toString(), app.texts().contains("支付宝"));
        tapRowButton("支付宝");
        assertTrue(app.top() instanceof AliRechargeActivity);
        pickListItem("6元60金币");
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
        app.loginByPhone("13900005044");
        State.User u = app.api.state().byAccount("13900005044");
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

    /** Job 42: giving a gift without coins brings up the first-recharge offer; the picked offer is ordered by Alipay and stays unpaid. */
    @Test
    public void firstRechargeOfferOrdersThePickedOfferUnpaid() {
        app.loginByPhone("13900005042");
        app.api.state().byAccount("13900005042").money = 0;
        openGiftScreen(1001);
        app.tap("玫瑰");
        app.tap("赠送");
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("10", "60", "300", "送跑车座驾3天")));
        app.tap(R.id.pV);
        app.tap(R.id.UD);
        Map<String, Object> order = app.api.state().orders.get(app.api.state().orders.size() - 1);
        assertEquals("202", String.valueOf(order.get("productId")));
        assertEquals("AlipayApp", order.get("channel"));
        assertEquals(false, order.get("paid"));
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
    }

    /** Job 49: the reach-limit notice leads to the limit setting; switched on and set to 100, the server keeps it. */
    @Test
    public void spendingLimitIsSwitchedOnAndSet() {
        app.loginByPhone("13900005049");
        // What the chat service posts when the server's message 1103 (daily limit reached) arrives.
        org.greenrobot.eventbus.EventBus.getDefault().post(new live.room.events.ChatUpdateEvent());
        app.run(500);
        app.tap(R.id.setting);
        assertTrue(app.texts().toString(), app.texts().contains("未设置"));
        tapInDialogs(R.id.rA);
        tapInDialogs(R.id.iG);
        app.tap("确定");
        State.User u = app.api.state().byAccount("13900005049");
        assertEquals("1", String.valueOf(u.settings.get("limitStatus")));
        assertEquals(100L, ((Number) u.settings.get("limitValue")).longValue());
        assertTrue(texts(R.id.iG).contains("超100元提醒"));
    }

    /** Job 48: the chat gift popup (IM notice 1107) sends the first chat gift to the user, paid in coins. */
    @Test
    public void chatGiftIsSentAndPaid() {
        app.loginByPhone("13900005048");
        State.User me = app.api.state().byAccount("13900005048");
        State.User to = app.api.state().users.get(1001);
        me.money = 100;
        long received = to.received;
        showChatGiftPopup(to.uid);
        assertTrue(app.texts().toString(), app.texts().contains("小心心"));
        app.tap(R.id.rC);
        assertEquals(99, me.money);
        assertEquals(received + 1, to.received);
        assertEquals("您已开通畅聊", ShadowToast.getTextOfLatestToast());
    }

    /** As the IM listener shows it when the notice 1107 about a user arrives. */
    private void showChatGiftPopup(int uid) {
        roomdialog.GiftDialogFragment.FACTORY.newInstance(0, String.valueOf(uid)).showOnTopActivity();
        app.run(1500);
    }

    /** Job 47: the gift screen (a message's gift button) gives a rose to the user, paid in coins, and closes. */
    @Test
    public void giftIsGivenOutsideRooms() {
        app.loginByPhone("13900005047");
        State.User me = app.api.state().byAccount("13900005047");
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

    /** Job 45: the VIP centre sells a level's 30 days for coins; the centre then shows the days left. */
    @Test
    public void vipIsBoughtWithCoins() {
        app.loginByPhone("13900005045");
        State.User u = app.api.state().byAccount("13900005045");
        u.money = 5000;
        // As the gift screen's VIP gate and the props grid open it.
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.alsania.ui.VIPActivity.class));
        assertTrue(app.texts().toString(), app.texts().contains("您还不是会员"));
        waitFor("VIP 30天");
        app.tap("VIP 30天");
        assertEquals(1, u.vipLevel);
        assertEquals(2000, u.money);
        assertTrue(app.texts().toString(), app.texts().contains("VIP剩余30天"));
    }

    /** Job 46: the Me page's vehicles list renews the user's sports car for coins, 30 more days. */
    @Test
    public void ownVehicleIsRenewedForCoins() {
        app.loginByPhone("13900005046");
        State.User u = app.api.state().byAccount("13900005046");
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
        app.loginByPhone("13900005144");
        State.User u = app.api.state().byAccount("13900005144");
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
        app.loginByPhone("13900005143");
        openWallet();
        tapRowButton("微信支付");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(app.top() instanceof ProductsActivity);
        assertTrue(app.api.state().orders.isEmpty());
    }

    /** A VIP bought without enough coins is refused with the server's reason and a way to the recharge page. */
    @Test
    public void vipWithoutCoinsLeadsToRecharge() {
        app.loginByPhone("13900005145");
        State.User u = app.api.state().byAccount("13900005145");
        u.money = 100;
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.alsania.ui.VIPActivity.class));
        waitFor("VIP 30天");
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
        app.loginByPhone("13900005149");
        State.User me = app.api.state().byAccount("13900005149");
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

    /** The gift screen as a message's gift button opens it for the message's sender. */
    private void openGiftScreen(int uid) {
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.alsania.ui.GiftActivity.class).putExtra("fuid", uid));
    }

    /** Picks the item of the given text in the shown list dialog (a list item is clicked through its list). */
    private void pickListItem(String text) {
        android.widget.ListView list = find(app.screen(), android.widget.ListView.class);
        if (list == null) throw new AssertionError("no list on " + app.texts());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, list.getItemIdAtPosition(i));
                app.run(1500);
                return;
            }
        }
        throw new AssertionError("no item " + text + " on " + app.texts());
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

    /** The view of the id in the newest shown dialog that holds it (a sheet stays under a closed loading dialog). */
    private static View inDialogs(int id) {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.app.Dialog d = shown.get(i);
            View v = d.isShowing() ? d.getWindow().getDecorView().findViewById(id) : null;
            if (v != null) return v;
        }
        throw new AssertionError("no view " + id + " in a shown dialog");
    }

    private void tapInDialogs(int id) {
        inDialogs(id).performClick();
        app.run(1500);
    }

    private static List<String> texts(int id) {
        return AppRun.texts(inDialogs(id));
    }

    /** Runs the app until the text shows (a loaded machine answers slowly), at most about ten seconds. */
    private void waitFor(String text) {
        for (int i = 0; i < 20 && !app.texts().contains(text); i++) app.run(500);
    }

    /** Taps the action button of the list row that shows the given name. */
    private void tapRowButton(String name) {
        View row = rowOf(app.screen(), name);
        if (row == null) throw new AssertionError("no row " + name + " on " + app.texts());
        row.findViewById(R.id.xI).performClick();
        app.run(1500);
    }

    private static View rowOf(View v, String name) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (c.findViewById(R.id.xI) != null && c.getId() != R.id.xI && AppRun.texts(c).contains(name)
                        && !(c.getParent() instanceof android.widget.ListView && false)) {
                    View inner = rowOf(c, name);
                    return inner != null ? inner : c;
                }
            }
        }
        return null;
    }
}
