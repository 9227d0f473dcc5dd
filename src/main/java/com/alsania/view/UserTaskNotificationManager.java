/*
 * Shows user task notifications pushed over the EventBus as banners at the top of an activity's
 * container, one at a time. Each message is parsed and kept only if its location matches the
 * activity kind, home or room; it is shown at once when nothing is showing, the shared
 * NotificationState is idle and the activity is resumed, and otherwise is queued as raw JSON. The
 * isShowing flag and NotificationState.showing are set when a banner appears and cleared when its
 * exit animation ends, after which the queue may be polled again after a delay; resuming the
 * activity also polls it. Work runs on the main thread through the main-looper Handler and
 * MAIN-mode subscriptions.
 */
package com.alsania.view;

import app.binding.NotificationItemBinding;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.activity.ComponentActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talrivan.live.R;
import com.alsania.domain.UserTaskNotificationBean;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.DensityUtils;
import app.util.NotificationState;
import app.util.SchemeRouter;
import app.track.UserTaskTracker;
import live.room.events.EventBusMessage;

/**
 * 用户任务通知：按队列依次展示，避免重叠；随Activity生命周期注销EventBus并清理Handler任务
 */
public class UserTaskNotificationManager {

    public ComponentActivity activity;
    /**
     * Main-thread handler for the delayed queue polls and banner expiry; all its pending tasks are
     * removed on destroy.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Raw JSON of deferred messages in arrival order; each is parsed again when taken out.
     */
    public LinkedList<String> messageQueue = new LinkedList<>();
    public ViewGroup container;

    public boolean isShowing;
    
    // 缓存Activity类型检查结果
    public boolean isRoom;
    public boolean isHome;

    public UserTaskNotificationManager(ComponentActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        // The activity kind is fixed here; an activity of neither kind accepts no messages.
        this.isHome=activity instanceof HomeActivity;
        this.isRoom = activity instanceof PullStreamActivity;
        EventBus.getDefault().register(this);
        
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                switch (event) {
                    case ON_RESUME:
                        // Resume is when deferred messages can first show, so the queue is polled
                        // 1.5 s later.
                        scheduleNext(true);
                        break;
                    case ON_DESTROY:
                        // 取消EventBus订阅
                        EventBus.getDefault().unregister(UserTaskNotificationManager.this);
                        // 清理Handler中待处理的任务
                        handler.removeCallbacksAndMessages(null);
                        break;
                }
            }
        });
    }

    public static void start(ComponentActivity activity, ViewGroup container) {
        // No reference is returned; the instance acts through its EventBus subscription and
        // lifecycle observer.
        new UserTaskNotificationManager(activity, container);
    }

    public final boolean isResumed() {
        return activity.getLifecycle()
                .getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    private void showNext() {
        // NotificationState is static and shared by every manager instance, so a banner owned by
        // another one also blocks this queue.
        if (NotificationState.isBusy()||isShowing || messageQueue.size() <= 0) {
            return;
        }
        // When not resumed the message stays queued for the next ON_RESUME poll.
        if (isResumed()) {
            showFromJson(messageQueue.remove(0));
        }
    }

    public final void handleMessage(String jsonMsg) {
        Gson gson =new Gson();
        UserTaskNotificationBean msg = gson.fromJson(jsonMsg, UserTaskNotificationBean.class);
        // Messages for the other kind of activity are dropped, not queued.
        boolean containsLocation = isAllowedLocation(msg);
        if (containsLocation) {
            if (NotificationState.isBusy()||isShowing||!isResumed()) {
                messageQueue.add(jsonMsg);
            } else {
                showNotification(msg);
            }
        }
    }

    public final void onNotificationClick(View notifyLayout, UserTaskNotificationBean msg) {
        UserTaskTracker.dispatchTaskNotificationClick(isHome, msg.getMsgType(), msg.getTitle());
        // Passes true so a home banner does not poll the queue on exit; the room page still does.
        this.hideView(true, notifyLayout);
        String appUri= msg.getAppUrl();
        // A URI the router cannot parse yields null and nothing opens, but the banner is still
        // hidden.
        Intent intent = SchemeRouter.parseSchemeUri(appUri, activity, RoomEnterHelper.EnterSource.USER_TASK_NOTIFICATION);
        if (intent != null) {
            SchemeRouter.dispatchIntent(activity, intent);
        }
    }

    public final void hideView(Boolean isClicked, View notifyLayout) {
        Animation anim = AnimationUtils.loadAnimation(this.activity, R.anim.w);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Flags are cleared only when the exit animation ends, so a message arriving
                // meanwhile is still queued.
                isShowing = false;
                container.removeView(notifyLayout);
                NotificationState.showing = false;
                NotificationState.notifyHidden();
                //直播间页面没有点击事件也是继续显示下一个通知
                if (isRoom || (isHome && !isClicked)) {
                    scheduleNext(true);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        notifyLayout.startAnimation(anim);
    }

    public final void scheduleNext(boolean isDelay) {
        // Nothing is posted on an empty queue. Delayed polls wait 1500 ms; the immediate form runs
        // showNext() right away on the calling thread.
        if (messageQueue.size() <= 0) {
            return;
        }
        Runnable task = this::showNext;
        if (isDelay) {
            handler.postDelayed(task, 1500);
        } else {
            task.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(EventBusMessage msg) {
        // Code 0 carries one JSON string in args[0]; code 1 only triggers a poll; other codes are
        // ignored without polling.
        switch (msg.code) {
            case 0:
                String data = (String) msg.args[0];
                handleMessage(data);
                break;
            case 1:
                break;
            default:
                return;
        }
        // Runs after handling a message too, so a message just queued is retried 1.5 s later.
        this.scheduleNext(true);
    }

    public final boolean isAllowedLocation(UserTaskNotificationBean msg) {
        // A null message or any location value other than the one matching this activity kind is
        // rejected.
        if (msg != null) {
            String location = msg.getLocation();
            if (isRoom && "room".equals(location)) {
                // 是直播间，且直播间通知生效
                return true;
            }
            // 是首页，且首页通知生效
            return isHome && "home".equals(location);
        }
        return false;
    }

    public final void showNotification(UserTaskNotificationBean msg) {
        try {
            // Inflated without a parent; addView() below attaches it at full width with wrapped
            // height.
            final NotificationItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this.activity), R.layout.layout_user_task_notification, null, false);
            View v = binding.getRoot();
            this.fillView(binding, msg);
            container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            //设置为状态栏高度
            lp.topMargin= Utils.getStatusBarHeight();
            Animation anim;
                anim = AnimationUtils.loadAnimation(this.activity, R.anim.v);
            v.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Click handling is attached only after the entry animation ends. With an app
                    // URL the click navigates, otherwise it just hides the banner.
                    v.setOnClickListener(c-> {
                        if (!TextUtils.isEmpty(msg.getAppUrl())) {
                            onNotificationClick(binding.getRoot(), msg);
                        } else {
                            hideView(false, binding.getRoot());
                        }
                    });
                    // 到期后自动隐藏
                    handler.postDelayed(() -> {
                        v.setOnTouchListener(null);
                        hideView(false, v);
                    }, msg.getExpire() * 1000);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Set right after the entry animation starts, so messages arriving during it are
            // queued.
            isShowing = true;
            NotificationState.showing = true;
            UserTaskTracker.dispatchTaskNotificationView(isHome, msg.getMsgType(), msg.getTitle());
        } catch (Exception e) {
        }
    }

    public final void showFromJson(String data) {
        //处理数据异常后，需要显示下一个
        try {
            Gson gson =new Gson();
            UserTaskNotificationBean msg = gson.fromJson(data, UserTaskNotificationBean.class);
            if (msg != null) {
                this.showNotification(msg);
            }
        } catch (JsonSyntaxException ignore) {
            // A malformed queued entry is skipped by polling again at once, so one bad message
            // does not stall the queue.
            scheduleNext(false);
        }
    }

    public final void fillView(NotificationItemBinding binding, UserTaskNotificationBean msg) {
        ImageLoader imageLoader = ImageLoader.getInstance(activity);
        imageLoader.displayImage(msg.getImgUrl(), binding.imageIcon);
        binding.textTitle.setText(msg.getTitle());
        if (isHome) {
            binding.viewBackground.setBackgroundResource(R.drawable.ob);
        } else {
            // Outside home the background shrinks by 3dp on each side: its height loses 6dp and
            // both side margins gain 3dp.
            int margin = DensityUtils.dpToPx(3.0F);
            binding.viewBackground.setBackgroundResource(R.drawable.pb);
            int height = binding.viewBackground.getLayoutParams().height;
            ((ViewGroup.MarginLayoutParams) binding.viewBackground.getLayoutParams()).height = height - 2 * margin;
            ((ViewGroup.MarginLayoutParams) binding.viewBackground.getLayoutParams()).leftMargin += margin;
            ((ViewGroup.MarginLayoutParams) binding.viewBackground.getLayoutParams()).rightMargin += margin;
        }
        List<UserTaskNotificationBean.Reward> rewards = msg.getRewardList();
        if (rewards != null && rewards.size() > 0) {
            // At most two rewards are shown; a third or later one is ignored.
            for (int i = 0; i < rewards.size() && i < 2; i++) {
                UserTaskNotificationBean.Reward reward = rewards.get(i);
                if (i == 0) {
                    imageLoader.displayImage(reward.getIcon(), binding.imageReward1);
                    binding.textReward1Name.setText(reward.getName());
                    binding.textReward1Amount.setText("*" + reward.getAmount());
                } else {
                    imageLoader.displayImage(reward.getIcon(), binding.imageReward2);
                    binding.textReward2Name.setText(reward.getName());
                    binding.textReward2Amount.setText("*" + reward.getAmount());
                }
            }
            // With one reward the second slot is hidden; with none the whole reward row is hidden.
            if (rewards.size() == 1) {
                binding.imageReward2.setVisibility(View.GONE);
                binding.textReward2Name.setVisibility(View.GONE);
                binding.textReward2Amount.setVisibility(View.GONE);
            }
        } else {
            binding.layoutRewards.setVisibility(View.GONE);
        }

        binding.textAction.setText(msg.getStatus());
        //没有跳转url，去掉按钮
        if (TextUtils.isEmpty(msg.getAppUrl())) {
            binding.textAction.setVisibility(View.GONE);
        }
    }
}
