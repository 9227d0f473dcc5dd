/*
 * Manages a draggable floating icon that is added directly to the WindowManager, and the list
 * dialog that the icon opens. getOrCreate creates the single shared instance. showFloatView
 * inflates the icon, places it at the stored position or a default one, adds it and starts its
 * animation, and the static added flag records whether the icon is on screen. Tapping the icon
 * calls showDialog, which reads the current user's records from ConfigManager. If there are none
 * it removes the icon; otherwise it fills a ListView dialog capped at five rows.
 * FloatTouchListener moves the window during a drag and saves the final position to LoginPrefs on
 * release.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talrivan.live.R;
import com.alsania.domain.UserInfo2;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.ShowselfService;

import app.adapter2.ServiceCardAdapter;
import app.localdb.ConfigManager;
import app.util.AppPrefs;
import app.util.LoginPrefs;
import app.util.DensityUtils;

import java.util.List;

public class FloatWindowManager {
    /**
     * Static and shared with isAdded. It is set when the icon view is added and cleared when
     * removeFloatView removes it.
     */
    private static boolean added = false;
    private Context context;
    /**
     * 屏幕的宽度
     */
    private int screenWidth;

    /**
     * 小悬浮窗View的参数
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * 小悬浮窗的IMG对象显示
     */
    private ImageView iconView;

    /**
     * 悬浮窗对应的View
     */
    private RelativeLayout floatView;

    /**
     * 图标动画的切换状态
     */
    private boolean iconFlipped;

    /**
     * 用于更新小悬浮窗的位置
     */
    private static WindowManager windowManager;

    /**
     * 用于保存悬浮窗的位置
     */
    private LoginPrefs positionStore;

    /**
     * 下拉选择列表弹出dialog
     */
    private Dialog dialog;

    /**
     * 下拉选择列表弹出dialog中的ListView
     */
    private ListView listView;

    /**
     * 适配器
     */
    private ServiceCardAdapter adapter;

    /**
     * 回到首页按钮
     */
    private ImageView goHomeButton;

    /**
     * 关闭列表按钮
     */
    private ImageView closeButton;

    /**
     * 列表容器
     */
    private RelativeLayout listContainer;

    /**
     * 选择器查询到的数据
     */
    private List list;

    /**
     * FloatWindowManager对象
     */
    private static FloatWindowManager instance;

    /**
     * 记录点击图标的次数
     */
    private int clickCount;

    public FloatWindowManager(Context context) {
        this.context = context;
        // The position store is fetched once here; showFloatView reads it and FloatTouchListener
        // writes it.
        positionStore = LoginPrefs.getInstance();
    }

    /**
     * 获取FloatWindowManager的实例
     */
    public static FloatWindowManager getInstance() {
        // Returns null until getOrCreate has run.
        return instance;
    }

    /**
     * 获取FloatWindowManager的实例
     *
     * @param context 创建实例时使用的context
     */
    public static FloatWindowManager getOrCreate(Context context) {
        // The context from the first call is kept for the life of the instance; later calls ignore
        // their argument.
        if (instance == null) {
            instance = new FloatWindowManager(context);
        }
        return instance;
    }

    /**
     * 判断是否已经添加了小浮窗
     */
    public static boolean isAdded() {
        return added;
    }

    /**
     * 取消小浮窗
     */
    public void removeFloatView() {
        // Does nothing unless the icon is added. It closes the list dialog before removing the
        // icon and resets clickCount.
        if (added) {
            if (this.dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            windowManager.removeView(floatView);
            added = false;
            clickCount = 0;
        }
    }

    /**
     * While the current user still has records, only the list dialog closes and the icon stays.
     * With no records left, the shared instance removes the icon entirely.
     */
    public void dismissOrRemove() {
        final UserInfo2 userInfo = AppPrefs.loadCurrentUser(context);
        int count = ConfigManager.getInstance().countByUid(userInfo.getUid());
        if (count > 0) {
            if (dialog != null) {
                dialog.dismiss();
            }
        } else {
            instance.removeFloatView();
        }
    }

    /**
     * 点击两次执行逻辑辅助判断
     */
    public boolean onEverySecondTap() {
        // Returns true on every second call: the counter goes 1 (false), then 2 (true, reset to
        // 0), then 1 again. showFloatView and removeFloatView also reset it to 0.
        clickCount++;
        if (clickCount == 2) {
            clickCount = 0;
            return true;
        }
        return false;
    }

    public void animateIcon() {
        // Alternates between two animation backgrounds: the first call uses float_icon_anim_first,
        // the next float_icon_anim_second, and so on. The cast requires each background to be an
        // AnimationDrawable.
        if (iconFlipped) {
            iconView.setBackgroundResource(R.drawable.float_icon_anim_second);
            iconFlipped = false;
        } else {
            iconView.setBackgroundResource(R.drawable.float_icon_anim_first);
            iconFlipped = true;
        }
        AnimationDrawable animationDrawable = (AnimationDrawable) iconView.getBackground();
        animationDrawable.start();
    }

    /**
     * 显示小浮窗
     */
    public void showFloatView() {
        clickCount = 0;
        floatView = (RelativeLayout) View.inflate(context, R.layout.sm_float_window, null);
        iconView = (ImageView) floatView.findViewById(R.id.float_icon);

        //设置iconView的点击事件，点击时显示列表
        FloatClickListener listener = new FloatClickListener();
        iconView.setOnClickListener(listener);

        // 获取WindowManager
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 获取屏的宽度
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT; //根据View高度确定
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT; //根据View宽度确定
        // FLAG_NOT_FOCUSABLE leaves key input to the windows underneath, and the screen stays on
        // while the icon is shown.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;

        //取出最后一次记忆的位置
        String position = positionStore.getFoxPosition();
        // The stored position is split on "#" into x and then y; for example, "120#-40" places the
        // icon at x 120, y -40. With nothing stored, x starts at minus the screen width and y at
        // -150.
        if (position == null) {
            //首次绘制，使用默认位置
            layoutParams.x = -screenWidth;
            layoutParams.y = -150; //y轴默认位置
        } else {
            layoutParams.x = Integer.parseInt(position.split("#")[0]);
            layoutParams.y = Integer.parseInt(position.split("#")[1]);
        }
        // 显示myFloatView图像
        windowManager.addView(floatView, layoutParams);
        added = true;
        animateIcon();

        // 添加iconView的触摸监听事件，用于实现悬浮窗的拖动
        iconView.setOnTouchListener(new FloatTouchListener());
    }

    private Dialog getDialog() {
        return dialog;
    }

    private WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    private static WindowManager getWindowManager() {
        return windowManager;
    }

    private RelativeLayout getFloatView() {
        return floatView;
    }

    /**
     * Builds a new dialog and adapter on every open, so the list shows the records as they are at
     * that moment.
     */
    private void showDialog() {
        //直接显示Dialog界面
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        ConfigManager configManager = ConfigManager.getInstance();
        final UserInfo2 userInfo = AppPrefs.loadCurrentUser(context);
        int count = configManager.countByUid(userInfo.getUid());
        // With no records, the icon is removed instead of showing an empty list.
        if (count <= 0) {
            removeFloatView();
            return;
        }
        // Any exception while building or showing is printed, and the list is not shown; this
        // includes context not being a ShowselfService, which makes the cast fail.
        try {
            dialog = new Dialog(context, R.style.FloatListDialog);
            final View view = LayoutInflater.from(context).inflate(R.layout.sm_float_list_window, null);
            listView = (ListView) view.findViewById(R.id.float_list);
            goHomeButton = (ImageView) view.findViewById(R.id.float_go_home);
            closeButton = (ImageView) view.findViewById(R.id.float_close);
            listContainer = (RelativeLayout) view.findViewById(R.id.float_list_container);

            //由之前传递的uid进行查询
            ((ShowselfService) context).retryCount = userInfo.getUid();
            // 查询到的所有数据
            list = configManager.listByUid(userInfo.getUid());
            adapter = new ServiceCardAdapter(context, list, this, dialog);
            listView.setAdapter(adapter);
            //根据集合的长度更改父布局的高度
            if (list.size() > 5) {
                ViewGroup.LayoutParams p = listContainer.getLayoutParams();
                p.height = DensityUtils.dip2px(context, 65 * 5);
                view.setLayoutParams(p);
            } else {
                ViewGroup.LayoutParams p = listContainer.getLayoutParams();
                p.height = DensityUtils.dip2px(context, 65) * list.size();
                view.setLayoutParams(p);
            }

            //设置按钮的点击事件
            FloatClickListener listener = new FloatClickListener();
            goHomeButton.setOnClickListener(listener);
            closeButton.setOnClickListener(listener);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
            WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
            WindowManager systemWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = systemWindowManager.getDefaultDisplay(); //为获取屏幕宽、高
            // In portrait the dialog spans the full display width; in landscape it spans half. For
            // example, a 1920 × 1080 landscape display gives 960 pixels.
            if (display.getHeight() > display.getWidth()) {
                dialogParams.width = (int) (display.getWidth() * 1.0);
            } else {
                dialogParams.width = (int) (display.getWidth() * 0.5);
            }
            dialog.getWindow().setAttributes(dialogParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the icon and the two dialog buttons. The button branches rely on getDialog being
     * set, because those buttons exist only in a dialog built by showDialog.
     */
    class FloatClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.float_go_home) {
                // Starts the home screen from the app's current activity rather than from this
                // context, then closes the list.
                Intent intent = new Intent(ShowSelfApp.getInstance2().getCurrentActivity(), HomeActivity.class);
                ShowSelfApp.getInstance2().getCurrentActivity().startActivity(intent);
                getDialog().dismiss();
            } else if (vId == R.id.float_close) {
                getDialog().dismiss();
            } else if (vId == R.id.float_icon) {
                showDialog();
            }
        }
    }

    /**
     * 小浮窗的触摸监听器.
     *
     */
    class FloatTouchListener implements View.OnTouchListener {
        /**
         * Raw screen coordinates of the last point the window was moved to, or of the touch-down
         * point before dragging starts.
         */
        int lastX, lastY;
        boolean dragging = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int rawX = (int) event.getRawX();
                    int rawY = (int) event.getRawY();
                    final int dx = rawX - lastX;
                    final int dy = rawY - lastY;
                    // Before a drag starts, lastX stays at the down point, so small moves add up.
                    // A move of 3 px and then 3 more gives dx = 6, which passes the 5 px threshold
                    // and moves the window 6 px at once.
                    if (!dragging)
                        dragging = ((Math.abs(dx) >= 5) || (Math.abs(dy) >= 5));
                    if (dragging) {
                        getLayoutParams().x += dx;
                        getLayoutParams().y += dy;
                        // 更新浮动窗口位置参数
                        getWindowManager().updateViewLayout(getFloatView(), getLayoutParams());
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // Saves the final position on release so the next showFloatView restores it; a
                    // cancel saves it the same way.
                    getPositionStore().setFoxPosition(getLayoutParams().x,getLayoutParams().y);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    getPositionStore().setFoxPosition(getLayoutParams().x,getLayoutParams().y);
                default:
                    break;
            }
            // Returning dragging leaves a tap to the view's own handling, so the click listener
            // opens the list. A drag consumes its events, including the release, so dragging never
            // also opens the list.
            return dragging;
        }
    }

    private LoginPrefs getPositionStore() {
        return positionStore;
    }
}
