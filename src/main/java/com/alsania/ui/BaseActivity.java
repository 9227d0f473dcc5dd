/*
 * Serves as the common base for the app's screens. Every instance adds itself to the static
 * activityList in onCreate and removes itself in onDestroy, and the static helpers scan that list
 * by type to finish, pause or find specific screens. Requests go through LoadingDialogHelper after
 * the request params are tagged with the calling class's simple name, and results are expected to
 * come back through refresh, which subclasses override. onCreate restarts the app through
 * LoadingActivity when a screen is recreated from saved state, getResources pins the font scale to
 * 1, and onStart and onStop report foreground and background to the ShowSelfApp application
 * object.
 */
package com.alsania.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.adapter.LifecycleFragment;

import com.talrivan.live.R;
import com.alsania.accountswitch.AccountSwitchActivity;
import com.alsania.chatroom.ChatRoomActivity;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.ui.show.PushStreamActivity;
import com.alsania.utils.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import app.util.Logger2;
import app.util.StatusBarUtils;
import app.util.ViewUtils;
import binding.DataBindingConfig;
import live.room.events.UpdateAppEvent;
import permission.PermissionHelper;
import stats.ContextTracker;
import task.LoadingDialogHelper;
import task.RequestTask;
import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends LifecycleFragment {
    /**
     * Tracks live screens in creation order, and the last element is treated as the top screen.
     * This class adds to it in onCreate and removes from it in onDestroy. It is a plain ArrayList
     * shared by every instance.
     */
    public final static ArrayList<BaseActivity> activityList = new ArrayList<BaseActivity>();
    /**
     * Permission results are forwarded to this helper in onRequestPermissionsResult only when it
     * is non-null.
     */
    private PermissionHelper mPermissionHelper;
    private ViewDataBinding mBinding;

    /**
     * 用于退出应用程序的一个方法.
     */
    public static void exit() {
        // finish() only schedules destruction, and entries leave the list later in onDestroy, so
        // this index loop runs over a list that does not shrink while it iterates. System.exit(0)
        // runs on a new thread, so this method returns before the process ends.
        if (activityList.size() > 0) {
            for (int i = 0; i < activityList.size(); i++) {
                activityList.get(i).finish();
            }
        }
        new Thread() {
            @Override
            public void run() {
                System.exit(0);
            }

        }.start();
    }

    public static void finishAccount() {
        if (activityList.size() > 0) {
            for (int i = 0; i < activityList.size(); i++) {
                // Only AccountSwitchActivity screens are finished, and every other tracked screen
                // stays open.
                if (activityList.get(i) instanceof AccountSwitchActivity) {
                    activityList.get(i).finish();
                }

            }
        }
    }

    public static void finishAddAccount() {
        if (activityList.size() > 0) {
            for (int i = 0; i < activityList.size(); i++) {
                // Only LoginListActivity screens are finished.
                if (activityList.get(i) instanceof LoginListActivity) {
                    activityList.get(i).finish();
                }

            }
        }
    }

    /**
     * 结束所有视频页面.
     */
    public static void finishVideoActivity() {
        for (BaseActivity activity : activityList) {
            // Only PullStreamActivity screens match, and they are closed through their own
            // closeActivity rather than finish; PushStreamActivity is not matched here.
            if (activity instanceof PullStreamActivity) {
                ((PullStreamActivity) activity).closeActivity();
            }
        }
    }
    /**
     * 结束所有语音页面.
     */
    public static void finishVoiceActivity() {
        for (BaseActivity activity : activityList) {
            // Every tracked ChatRoomActivity is finished directly.
            if (activity instanceof ChatRoomActivity) {
                ((ChatRoomActivity) activity).finish();
            }
        }
    }
    /**
     * 暂停所有房间声音
     */
    public void stopRoomVoice() {
        if (activityList.size() > 0) {
            for (int i = 0; i < activityList.size(); i++) {
                // Pauses the player of every open PullStreamActivity and leaves the screens open.
                // The method works only on the static list, although it is an instance method.
                if (activityList.get(i) instanceof PullStreamActivity) {
                    PullStreamActivity pullStreamActivity = (PullStreamActivity) activityList.get(i);
                    pullStreamActivity.playerController.pausePlayer();
                }
            }
        }
    }

    public static HomeActivity getHomeActivity() {
        HomeActivity homeActivity = null;
        if (activityList.size() > 0) {
            for (BaseActivity activity : activityList) {
                // Returns the first HomeActivity in creation order, or null when none is tracked.
                if (activity instanceof HomeActivity) {
                    homeActivity = (HomeActivity) activity;
                    break;
                }
            }
        }
        return homeActivity;
    }

    public static Activity getTopActivity() {
        Activity topActivity = null;
        int size = activityList.size();
        if (size > 0) {
            // The last-added entry counts as the top screen. The method returns null both for an
            // empty list and when Utils.isAppForeground reports the app is not in the foreground,
            // so callers must handle null even while screens exist.
            Activity activity = activityList.get(size - 1);
            //应用在前台
            if (Utils.isAppForeground(activity)) {
                topActivity = activity;
            }
        }
        return topActivity;
    }
    public static BaseActivity getTopBaseActivity() {
        BaseActivity topBaseActivity = null;
        int size = activityList.size();
        if (size > 0) {
            // Uses the same rule as getTopActivity, but the result is typed as BaseActivity.
            BaseActivity activity = activityList.get(size - 1);
            //应用在前台
            if (Utils.isAppForeground(activity)) {
                topBaseActivity = activity;
            }
        }
        return topBaseActivity;
    }

    /**
     * 判断房间页面是否存在
     */
    public static boolean isPullActivityExist() {
        for (BaseActivity activity : activityList) {
            // Either a pull-stream screen or a push-stream screen counts as a room screen here.
            if (activity instanceof PullStreamActivity || activity instanceof PushStreamActivity) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断房间页面是否存在
     */
    public static boolean isChatRoomActivityExist() {
        for (BaseActivity activity : activityList) {
            if (activity instanceof ChatRoomActivity) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断首页是否存在
     */
    public static boolean isHomeActivityRunning() {
        if (activityList != null && activityList.size() > 0) {
            for (int i = 0; i < activityList.size(); i++) {
                // Null entries are skipped, and the first HomeActivity found ends the scan.
                if (activityList.get(i) != null && (activityList.get(i) instanceof HomeActivity)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否处在房间中
     */
    public static boolean isInRoom() {
        Activity activity = getTopActivity();
        // Because this depends on getTopActivity, it is false while the app is in the background
        // even with a room screen open. When getTopActivity returns null, instanceof yields false.
        return activity instanceof PullStreamActivity || activity instanceof PushStreamActivity || activity instanceof ChatRoomActivity;
    }

    public void executeTask(RequestTask requestTask, BaseActivity owner) {
        // Registering this screen lets LoadingDialogHelper route the result to refresh. onDestroy
        // undoes the registration, and the "activityName" param tags the request with this class's
        // simple name.
        LoadingDialogHelper.register(this);
        requestTask.getParams().put("activityName", getClass().getSimpleName());
        LoadingDialogHelper.executeTask(requestTask, owner);
    }

    public void addTask(RequestTask requestTask, Context context) {
        LoadingDialogHelper.register(this);
        requestTask.getParams().put("activityName", getClass().getSimpleName());
        LoadingDialogHelper.addTask(requestTask, context);
    }

    public void addTask(RequestTask requestTask, Context context, Handler handler) {
        // Without a network connection, only a toast is shown and the request is still queued.
        // Unlike the other two overloads, this one does not register this screen with
        // LoadingDialogHelper.
        if (!Utils.isNetworkConnected(getApplicationContext())) {
            Utils.showToastDefault(getResources().getString(R.string.e6));
        }
        requestTask.getParams().put("activityName", getClass().getSimpleName());
        Logger2.d("activityName----->", getClass().getSimpleName());
        LoadingDialogHelper.addTaskWithHandler(requestTask, context, handler);
    }

    /**
     * 网络完成后页面刷新，参数为请求类型和请求结果，具体内容子类自己决定
     */
    public void refresh(Object... params) {
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied after super.finish(), and it runs for every finish call in
        // subclasses as well.
        overridePendingTransition(R.anim.j, R.anim.p);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            Configuration configuration = res.getConfiguration();
            // Forces the font scale back to 1 so that the system font-size setting does not resize
            // text. For example, with a system scale of 1.3 the first call rewrites it to 1 and
            // updates the configuration, and later calls see 1 and skip the update.
            if (configuration != null && configuration.fontScale != 1) {//非默认值
                configuration.fontScale = 1;
                res.updateConfiguration(configuration, res.getDisplayMetrics());
            }
        }

        return res;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Only on API 26, a translucent window gets its requested orientation reset to unspecified
        // through reflection before super.onCreate. That release rejects a fixed orientation on
        // translucent or floating activities.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O &&
                isWindowTranslucent()) {
            isFullHeight();
        }

        // The enter animation is set before super.onCreate.
        overridePendingTransition(R.anim.o, R.anim.k);
        super.onCreate(savedInstanceState);
        // A non-null savedInstanceState means the system recreated this screen. In that case the
        // code starts LoadingActivity in a cleared new task and kills the current process, so the
        // setup below never runs for a restored instance.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, LoadingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
        ViewUtils.initDecorView(getWindow().getDecorView());
        // Registration happens after the decor view is initialised. Subclass hooks below can
        // therefore already find this screen in activityList.
        activityList.add(this);
        // contextMap may be null when the intent carries no such extra. The entry saved under this
        // class name is removed again in onDestroy.
        HashMap contextMap = (HashMap) getIntent().getSerializableExtra("contextMap");
        ContextTracker.saveContext(contextMap, getClass().getName());
        initViewModel();
        // Subclasses override this hook, and its return value is not used here.
        getDataBindingConfig();
    }
    protected void initViewModel() {
    }

    protected DataBindingConfig getDataBindingConfig() {
        return null;
    }

    public ViewDataBinding getBinding() {
        return mBinding;
    }

    /**
     * Created lazily on the first getViewModel call and scoped to this activity, so repeated calls
     * with the same class return the same ViewModel.
     */
    private ViewModelProvider mActivityProvider;

    @NonNull
    public <T extends ViewModel> T getViewModel(@NonNull Class<T> modelClass) {
        if (mActivityProvider == null) {
            mActivityProvider = new ViewModelProvider(this);
        }
        return mActivityProvider.get(modelClass);
    }

    @Override
    public void onDestroy() {
        // The context entry, the list entry and the LoadingDialogHelper registration are all
        // released before super.onDestroy.
        ContextTracker.removeTopContext(getClass().getName());
        activityList.remove(this);
        LoadingDialogHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((ShowSelfApp) getApplication()).onEnterForeground();
        ((ShowSelfApp) getApplication()).setCurrentActivity(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ((ShowSelfApp) getApplication()).onEnterBackground();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionHelper != null)
            mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 9 with RESULT_OK posts an INSTALL_APK event on the default
                // EventBus. Other codes and results fall through to super.
                case 9:
                    EventBus.getDefault().post(new UpdateAppEvent(UpdateAppEvent.UpdateAppEventType.INSTALL_APK));
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isWindowTranslucent() {
        boolean result = false;
        TypedArray ta = null;
        try {
            // Reads the internal Window styleable array and the hidden
            // ActivityInfo.isTranslucentOrFloating through reflection. Any failure leaves the
            // result false, and the finally block recycles the TypedArray on every path.
            Class<?> styleable = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleable.getField("Window");
            int[] val = (int[]) windowField.get(null);
            ta = obtainStyledAttributes(val);
            Method m = ActivityInfo.class.getMethod(
                    "isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            result = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    @SuppressWarnings("all")
    private boolean isFullHeight() {
        try {
            Field mActivityInfoField;
            // Overwrites the requested orientation in the activity's private mActivityInfo. It
            // returns false on any reflection failure, and onCreate ignores the return value.
            mActivityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            mActivityInfoField.setAccessible(true);
            ActivityInfo mActivityInfo = (ActivityInfo) mActivityInfoField.get(this);
            mActivityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            mActivityInfoField.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void setLightMode() {
        // The translucent status bar with colour R.color.d is applied only when
        // setLightStatusBarUi reports success.
        if (StatusBarUtils.setLightStatusBarUi(this)) {
            StatusBarUtils.setTranslucentStatusBar(this, getResources().getColor(R.color.d), 0);
        }
    }
}
