package com.alsania.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.response.ServerConfig;
import com.talrivan.live.R;
import localserver.api.ApiServer;
import localserver.roomchat.RoomChatServer;
import localserver.xmpp.XmppServer;

/**
 * The app as a phone runs it, for the tests and tools/start: the stand-in servers on free ports of
 * 127.0.0.1, the app pointed at them by its own settings, the launcher started, and each activity
 * that the app starts brought up in turn. Not a test itself.
 */
public final class AppRun {
    public final ApiServer api;
    public final XmppServer xmpp;
    public final RoomChatServer roomChat;
    /** The activities brought up, oldest first; finished ones are dropped. */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<>();
    /** The activity on top when each one was started: the one that gets its result. */
    private final java.util.Map<ActivityController<? extends Activity>, ActivityController<? extends Activity>> callers = new java.util.HashMap<>();

    /** Exceptions that reached a thread's top: the app's crash handler would end the process. */
    public final List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * Test classes that use it run with @LazyApplication(ON): statics live on from one test to the
     * next in the same sandbox, as in a process that the system starts again, so the parts that a
     * fresh process has empty are emptied before the Application is made.
     */
    public AppRun() throws Exception {
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Nor has it the activities of an earlier run, nor the push listeners of an earlier Application.
        BaseActivity.activityList.clear();
        java.lang.reflect.Field events = com.tencent.qcloud.tuicore.TUICore.class.getDeclaredField("EVENTS");
        events.setAccessible(true);
        ((java.util.Map<?, ?>) events.get(null)).clear();
        // utilcode tracks this Application's activities, not the last test's.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        // No Openfire connection yet (its class reads the Application, so this comes after it).
        app.util.OpenfireManager.connection = null;
        app.util.OpenfireManager.instance = null;
        // Nor are an earlier run's activities the owners its replies go to (they unregister when destroyed).
        java.lang.reflect.Field owners = task.LoadingDialogHelper.class.getDeclaredField("owners");
        owners.setAccessible(true);
        ((List<?>) owners.get(null)).clear();
        // Nor is it on a room's chat (an earlier run's room would make the join a no-op).
        app.chatroom.OpenFireConnectInstance.connector = null;
        app.chatroom.OpenFireConnectInstance.roomId = 0;
        // Nor the card reward dialog of an earlier run's (made once, for the first context it was given).
        com.alsania.view.RewardDialog.instance = null;
        // Nor an earlier run's IM conversations, nor a chat marked as the one on screen (whose
        // incoming messages would be read at once); and the IM cloud and the device's IM store are
        // new, as the stand-in servers give out the same uids in each run.
        app.im.IMManager.INSTANCE.setCurrentChatUid("");
        app.im.IMManager.INSTANCE.getConversationList2().clear();
        com.tencent.imsdk.v2.IMTransport.set(new com.tencent.imsdk.v2.IMTransport());
        java.lang.reflect.Field stores = Class.forName("com.tencent.imsdk.v2.IMLocalStore").getDeclaredField("STORES");
        stores.setAccessible(true);
        ((java.util.Map<?, ?>) stores.get(null)).clear();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            e.printStackTrace();
            crashes.add(e);
        });
        api = ApiServer.start(0);
        xmpp = XmppServer.start(0);
        roomChat = RoomChatServer.start(0);
        api.state().xmppPort = xmpp.port();
        api.state().roomChatPort = roomChat.port();
        ServerConfig.buildEnv = "dev";
        ServerConfig.setApiBaseUrl(api.baseUrl() + "/inf");
        ServerConfig.webBaseUrl = api.baseUrl();
    }

    /**
     * Ends the run as the app's process ends: the activities still up go, and with them what they
     * keep going (the teen hall's minute timer and the dialog it posts), which would otherwise tick
     * on into a later run of the same sandbox.
     */
    public void stop() {
        try {
            for (ActivityController<? extends Activity> c : stack) c.get().finish();
            run(500);
        } finally {
            api.stop();
            xmpp.stop();
            roomChat.stop();
        }
    }

    /** Starts the launcher activity as the home screen does. */
    public Activity launch() {
        Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LoadingActivity.class.getName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return open(i);
    }

    /** From the launcher through the agreement and the login list to the phone login page. */
    public Activity toPhoneLogin() {
        launch();
        if (top() instanceof LoadingActivity) tap(R.id.cR); // the agreement of a first run
        tap(R.id.agree_check_box);
        tap("手机号或账号密码登录");
        return top();
    }

    /** Logs in by phone and the SMS code that the server sends, as a user would, through to Home. */
    public Activity loginByPhone(String phone) {
        toPhoneLogin();
        type(R.id.phone_num, phone);
        tap(R.id.request_code);
        type(R.id.et_login_pwd, api.state().smsCodes.get(phone));
        tap(R.id.login);
        until(() -> top() instanceof HomeActivity || top() instanceof com.alsania.ui.login.CompleteInfoActivity, 20000);
        if (top() instanceof com.alsania.ui.login.CompleteInfoActivity) {
            tap("确定");
            until(() -> top() instanceof HomeActivity, 20000);
        }
        run(1500);
        if (!(top() instanceof HomeActivity)) throw new AssertionError("the login ended on " + top() + " " + texts());
        return top();
    }

    /** Brings up the activity of the intent (created, started, resumed) and runs the app a while. */
    public Activity open(Intent intent) {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(intent), intent);
        stack.add(c);
        c.setup();
        run(1500);
        return top();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** How long a tap or typing waits for its view to show (the reply that brings it may come late). */
    private static final long SHOWS_WITHIN = 15000;

    /** Runs the app until the condition holds (true) or the time is up (false): a loaded machine answers late. */
    public boolean until(java.util.function.BooleanSupplier done, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            run(200);
        }
        return true;
    }

    /** Runs the main looper for about the given time, letting the servers answer, and follows started activities. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            follow();
            SystemClock.sleep(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        if (!crashes.isEmpty()) throw new AssertionError("the app crashed", crashes.get(0));
    }

    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) continue;
            ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(next), next);
            if (!stack.isEmpty()) callers.put(c, stack.get(stack.size() - 1));
            if (!stack.isEmpty() && stopped.add(stack.get(stack.size() - 1))) {
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(c);
            c.setup();
        }
        // A finished activity goes as the system ends it: paused, stopped, destroyed.
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                try {
                    if (!stopped.remove(c)) c.pause().stop();
                    c.destroy();
                    giveResult(c);
                } catch (RuntimeException e) {
                    crashes.add(e);
                }
            }
        }
        stack.removeIf(c -> c.get().isDestroyed());
        if (!stack.isEmpty() && stopped.remove(stack.get(stack.size() - 1))) {
            stack.get(stack.size() - 1).restart().resume();
        }
    }

    /** Hands a finished activity's result to the activity that started it for one. */
    private void giveResult(ActivityController<? extends Activity> c) {
        ActivityController<? extends Activity> caller = callers.remove(c);
        if (caller == null || caller.get().isDestroyed()) return;
        org.robolectric.shadows.ShadowActivity child = shadowOf(c.get());
        try {
            shadowOf(caller.get()).receiveResult(c.get().getIntent(), child.getResultCode(), child.getResultIntent());
        } catch (RuntimeException notForResult) {
            // started with startActivity: no result goes back
        }
    }

    public Activity top() {
        follow();
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The system's task list names the top activity, as a phone's does while the app is in front (Robolectric lists none). */
    public void inFront() {
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = top().getComponentName();
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
    }

    /**
     * Lays the top window out at the display's size, as the system does before a frame: a list
     * makes its rows only then (the looper runs here without frames).
     */
    public void layOut() {
        layOutWindows();
        run(300);
        layOutWindows();
    }

    /** The canvas that each frame draws on (what it draws is not looked at: tools/start and shot draw their own). */
    private android.graphics.Canvas frame;

    /**
     * Each window that shows over the top activity laid out in the display, at the size its window
     * asks for, and drawn, as a frame does (scrolls and page changes move on when drawn).
     */
    private void layOutWindows() {
        for (View v : windows()) {
            android.util.DisplayMetrics d = v.getResources().getDisplayMetrics();
            android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) v.getLayoutParams();
            v.measure(spec(lp.width, d.widthPixels), spec(lp.height, d.heightPixels));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            if (frame == null) frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(d.widthPixels, d.heightPixels, android.graphics.Bitmap.Config.ARGB_8888));
            v.draw(frame);
        }
    }

    private static int spec(int size, int display) {
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) return View.MeasureSpec.makeMeasureSpec(display, View.MeasureSpec.EXACTLY);
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) return View.MeasureSpec.makeMeasureSpec(display, View.MeasureSpec.AT_MOST);
        return View.MeasureSpec.makeMeasureSpec(Math.min(size, display), View.MeasureSpec.EXACTLY);
    }

    /**
     * The windows that show over the top activity, lowest first: its own, then its dialogs and
     * popups (the window manager's root views whose window belongs to it; toasts take no touch).
     */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity a = top();
        if (a == null) return out;
        android.os.IBinder token = a.getWindow().getAttributes().token;
        try {
            Object global = android.view.WindowManagerGlobal.getInstance();
            java.lang.reflect.Field fv = global.getClass().getDeclaredField("mViews"), fp = global.getClass().getDeclaredField("mParams");
            fv.setAccessible(true);
            fp.setAccessible(true);
            List<View> views = new ArrayList<>((List<View>) fv.get(global));
            List<android.view.WindowManager.LayoutParams> params = new ArrayList<>((List<android.view.WindowManager.LayoutParams>) fp.get(global));
            for (int i = 0; i < views.size(); i++) {
                View v = views.get(i);
                // an alert that the app's service shows (no activity owns it) lies over whatever activity is on top
                boolean alert = params.get(i).type == android.view.WindowManager.LayoutParams.TYPE_SYSTEM_ALERT && params.get(i).token == null;
                if (v.getVisibility() == View.VISIBLE && v.isAttachedToWindow() && (alert || owner(views, params, i) == token)) {
                    // the activity's own window lies under its dialogs, whenever it was added
                    if (params.get(i).type == android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION) out.add(0, v);
                    else out.add(v);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** The activity token that a window belongs to: its own for an application window, its parent's for a popup. */
    private static android.os.IBinder owner(List<View> views, List<android.view.WindowManager.LayoutParams> params, int i) {
        android.view.WindowManager.LayoutParams lp = params.get(i);
        if (lp.type >= android.view.WindowManager.LayoutParams.FIRST_SUB_WINDOW && lp.type <= android.view.WindowManager.LayoutParams.LAST_SUB_WINDOW) {
            for (int j = 0; j < views.size(); j++) {
                if (j != i && views.get(j).getWindowToken() == lp.token) return owner(views, params, j);
            }
            return null;
        }
        return lp.type < android.view.WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW ? lp.token : null;
    }

    /**
     * Writes what shows to a PNG: the top activity's windows, lowest first, laid out as above. Drawing needs @GraphicsMode(NATIVE) on the test class.
     */
    public void shot(java.io.File png) throws java.io.IOException {
        List<View> shown = windows();
        layOutWindows();
        android.util.DisplayMetrics d = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(d.widthPixels, d.heightPixels, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        canvas.drawColor(android.graphics.Color.WHITE);
        for (View v : shown) {
            if (v == null) continue;
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                v.measure(View.MeasureSpec.makeMeasureSpec(d.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(d.heightPixels, View.MeasureSpec.EXACTLY));
                v.layout(0, 0, d.widthPixels, d.heightPixels);
            }
            // placed in the display as its window asks (a dialog at the bottom or in the middle)
            android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) v.getLayoutParams();
            int g = lp.gravity, x = 0, y = 0;
            if ((g & android.view.Gravity.VERTICAL_GRAVITY_MASK) == android.view.Gravity.BOTTOM) y = d.heightPixels - v.getHeight();
            else if ((g & android.view.Gravity.VERTICAL_GRAVITY_MASK) == android.view.Gravity.CENTER_VERTICAL) y = (d.heightPixels - v.getHeight()) / 2;
            if ((g & android.view.Gravity.HORIZONTAL_GRAVITY_MASK) == android.view.Gravity.CENTER_HORIZONTAL) x = (d.widthPixels - v.getWidth()) / 2;
            canvas.save();
            canvas.translate(x, y);
            v.draw(canvas);
            canvas.restore();
        }
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The root view of what the user sees on top: the latest dialog or popup that shows, else the top activity's window. */
    public View screen() {
        List<View> w = windows();
        return w.isEmpty() ? null : w.get(w.size() - 1);
    }

    /** The texts on the screen (those with a visible part). */
    public List<String> texts() {
        layOutWindows();
        View v = screen();
        if (v == null) return new ArrayList<>();
        List<String> out = new ArrayList<>();
        collect(v, out, true);
        return out;
    }

    /**
     * Fails, naming the view, when a control on the screen (a clickable view that shows, in any
     * window over the top activity) has no size or lies partly outside its window; inside what
     * scrolls (a list, a pager, a scroll view) scrolling brings it in, so there it may lie outside.
     */
    public void checkControls() {
        layOutWindows();
        for (View w : windows()) checkControls(w, w);
    }

    private static void checkControls(View v, View window) {
        if (!v.isShown()) return;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.isClickable() && (v.getWidth() <= 0 || v.getHeight() <= 0 || at[0] < 0 || at[1] < 0
                || at[0] + v.getWidth() > window.getWidth() || at[1] + v.getHeight() > window.getHeight())) {
            throw new AssertionError("the control " + describe(v) + " (its corner at " + at[0] + "," + at[1] + ") is empty or off its window of " + window.getWidth() + "x" + window.getHeight() + " on " + v.getContext().getClass().getSimpleName());
        }
        if (!(v instanceof ViewGroup) || scrolls(v)) return;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) checkControls(((ViewGroup) v).getChildAt(i), window);
    }

    /** Whether the view is one whose content scrolls into place (a list, a pager, a scroll view). */
    private static boolean scrolls(View v) {
        return v instanceof android.widget.AbsListView || v instanceof android.widget.ScrollView || v instanceof android.widget.HorizontalScrollView
                || v instanceof androidx.core.view.ScrollingView || v instanceof androidx.viewpager.widget.ViewPager;
    }

    /** The view of the id on the screen: only one that shows, after the screen is laid out. */
    private View shown(int id) {
        layOutWindows();
        View s = screen();
        View v = s == null ? null : s.findViewById(id);
        if (v != null && !shows(v)) v = shownWithId(s, id);
        return v != null && shows(v) ? v : null;
    }

    /** The first view of the id that shows: a hidden page (another tab's) may hold one of the same id before it. */
    private static View shownWithId(View v, int id) {
        if (v.getId() == id && shows(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = shownWithId(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the view of the id on the screen, then runs the app a while. */
    public void tap(int id) {
        tap(id, 1500);
    }

    /** Taps the view of the id on the screen, then runs the app for the given time (0: only what the tap posted). */
    public void tap(int id, long runMillis) {
        until(() -> shown(id) != null, SHOWS_WITHIN);
        View v = shown(id);
        if (v == null) throw new AssertionError("no view " + name(id) + " shows on " + texts() + described(id));
        click(v, runMillis);
    }

    /** Types the text into the view of the id on the screen. */
    public void type(int id, String text) {
        until(() -> shown(id) != null, SHOWS_WITHIN);
        View e = shown(id);
        if (e == null) throw new AssertionError("no field " + name(id) + " shows on " + texts() + described(id));
        ((android.widget.EditText) e).setText(text);
    }

    /** Taps the shown view whose text is the given one, then runs the app a while. */
    public void tap(String text) {
        until(() -> find(text) != null, SHOWS_WITHIN);
        View v = find(text);
        if (v == null) throw new AssertionError("no \"" + text + "\" shows on " + texts());
        click(v, 1500);
    }

    /** Taps the word where it shows in the shown text (a name in a chat line): a touch at the centre of the word's place in the text; then runs the app a while. */
    public void tap(String text, String word) {
        until(() -> find(text) != null, SHOWS_WITHIN);
        TextView t = (TextView) find(text);
        if (t == null || !text.contains(word)) throw new AssertionError("no \"" + word + "\" in \"" + text + "\" shows on " + texts());
        android.text.Layout l = t.getLayout();
        int from = text.indexOf(word), line = l.getLineForOffset(from);
        int[] at = new int[2];
        t.getLocationInWindow(at);
        float x = at[0] + t.getTotalPaddingLeft() + (l.getPrimaryHorizontal(from) + l.getPrimaryHorizontal(from + word.length())) / 2;
        float y = at[1] + t.getTotalPaddingTop() + (l.getLineTop(line) + l.getLineBottom(line)) / 2f;
        touch(t, x, y, 1500);
    }

    /** Taps the given view (one of several under the same id, a row's own control), once it shows; then runs the app a while. */
    public void tap(View v) {
        until(() -> {
            layOutWindows();
            return shows(v);
        }, SHOWS_WITHIN);
        if (!shows(v)) throw new AssertionError(describe(v) + " doesn't show on " + texts());
        click(v, 1500);
    }

    /** A finger's swipe up the middle of the top window (a drag from 3/4 to 1/4 of its height): what scrolls under it scrolls on. */
    public void swipeUp() {
        layOutWindows();
        View root = screen();
        float x = root.getWidth() / 2f, from = root.getHeight() * 0.75f, to = root.getHeight() * 0.25f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + i * 30, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 400, android.view.MotionEvent.ACTION_UP, x, to, 0));
        run(500);
    }

    /** Swipes what shows up, as a user scrolls to a row further down, until the view of the text shows whole (at most ten times). */
    public void scrollTo(String text) {
        for (int i = 0; i < 10 && !whole(find(text)); i++) swipeUp();
    }

    private static boolean whole(View v) {
        android.graphics.Rect r = new android.graphics.Rect();
        return v != null && v.getGlobalVisibleRect(r) && r.height() == v.getHeight();
    }

    /** The back key, as the user presses it, to the top window. */
    public void back() {
        layOutWindows();
        View s = screen();
        s.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        s.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        run(1500);
    }

    private View find(String text) {
        layOutWindows();
        View s = screen();
        return s == null ? null : find(s, text, true);
    }

    /**
     * A touch (down, up) at the centre of the view's visible part, sent to its window as a
     * finger's: it fails when another view takes the touch there. Then runs the app a while.
     */
    private void click(View v, long runMillis) {
        android.graphics.Rect r = new android.graphics.Rect();
        v.getGlobalVisibleRect(r);
        touch(v, r.exactCenterX(), r.exactCenterY(), runMillis);
    }

    /** A touch (down, up) at the window's point x, y, meant for the view v: it fails when another view takes it. */
    private void touch(View v, float x, float y, long runMillis) {
        View root = v.getRootView();
        long now = SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0);
        boolean taken = root.dispatchTouchEvent(down);
        View taker = taker(root);
        if (taker == null && taken) taker = root; // the window's root view took the touch itself
        if (taker == null || !(related(taker, v))) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_CANCEL, x, y, 0));
            throw new AssertionError("the touch on " + describe(v) + " went to " + (taker == null ? "nothing" : describe(taker)));
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        run(runMillis);
    }

    /** The view that took the down: down the chain of touch targets from the root. */
    private static View taker(View root) {
        try {
            java.lang.reflect.Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
            first.setAccessible(true);
            View v = root;
            while (v instanceof ViewGroup) {
                Object target = first.get(v);
                if (target == null) break;
                java.lang.reflect.Field child = target.getClass().getDeclaredField("child");
                child.setAccessible(true);
                v = (View) child.get(target);
            }
            // a group with no target took it itself, or nothing did (the root then has none)
            return v == root && first.get(root) == null ? null : v;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the view that took the touch is the one tapped, inside it, or a parent that handles it. */
    private static boolean related(View taker, View tapped) {
        for (View p = tapped; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) if (p == taker) return true;
        for (View p = taker; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) if (p == tapped) return true;
        return false;
    }

    /** Whether some part of the view shows in its window: visible up to the root, not clipped away, not empty. */
    public static boolean shows(View v) {
        if (!v.isShown() || !v.isAttachedToWindow()) return false;
        android.graphics.Rect r = new android.graphics.Rect();
        if (!v.getGlobalVisibleRect(r) || r.isEmpty()) return false;
        View root = v.getRootView();
        return r.intersect(0, 0, root.getWidth(), root.getHeight()) && v.getAlpha() > 0;
    }

    private static String name(int id) {
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }

    /** Where a view of the id that doesn't show stands, for the failure's message. */
    private String described(int id) {
        View s = screen();
        View v = s == null ? null : s.findViewById(id);
        return v == null ? " (none on the screen)" : " (" + describe(v) + ")";
    }

    private static String describe(View v) {
        android.graphics.Rect r = new android.graphics.Rect();
        boolean vis = v.getGlobalVisibleRect(r);
        String id = v.getId() == View.NO_ID ? "" : name(v.getId()) + " ";
        return id + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight()
                + (v.isShown() ? "" : " hidden") + (vis ? " at " + r.toShortString() : " not visible");
    }

    private static View find(View v, String text, boolean showing) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && (!showing || shows(v))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text, showing);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The texts shown under a view, in view order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out, false);
        return out;
    }

    private static void collect(View v, List<String> out, boolean showing) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && (!showing || shows(v))) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out, showing);
        }
    }
}
