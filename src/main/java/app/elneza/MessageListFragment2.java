/*
 * Shows the user's chat conversations with pull-to-refresh and swipe-to-delete, plus two banners:
 * one asking to enable notifications and one for real-person verification. onViewCreated creates
 * the adapter, hooks the list's click, refresh and swipe callbacks to the static helpers, and
 * fills the list from IMManager. Later list updates arrive over EventBus, which is registered in
 * onCreate and unregistered in onDestroy. A MsgSlot event with slot id 2 stops the refresh spinner
 * and reloads the list. onResume re-checks both banners, and a profile change event re-checks the
 * verification banner. Dismissing the notification banner saves a timestamp in SettingsStore,
 * which hides the banner for the rest of that calendar day.
 */
package app.elneza;

import kotlin.jvm.internal.Intrinsics;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.BaseListAdapter;
import app.binding.MessageListBinding;
import app.im.IMManager;
import app.track.MessageTracker;
import app.userprofile.UserProfileManager;
import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.NotificationNavigator;
import app.util.SettingsStore;

import event.MineProfileChangeEvent;

import chat.adapter.ConversationAdapter;

import com.talrivan.live.R;
import com.alsania.im.bean.ConversationParser;
import com.alsania.im.ui.ChatNewActivity;
import com.alsania.show.bean.MineProfileBean;
import com.alsania.ui.activity.MineAvatarCertActivity;
import com.alsania.utils.Utils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import gift.msg.MsgSlot;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import androidx.core.app.NotificationManagerCompat;

import analytics.NotificationTracker;

import ui.BaseBindingFragment;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public final class MessageListFragment2 extends BaseBindingFragment<MessageListBinding> implements View.OnClickListener {

    /**
     * Created in onViewCreated and then used by the item click, swipe-delete and event handlers;
     * reading it before that throws through the uninitialized-property check.
     */
    public ConversationAdapter conversationAdapter;

    /**
     * Rows whose conversation has no user ID are skipped, so nothing is tracked and no chat opens;
     * otherwise it opens ChatNewActivity with that user and conversation ID.
     */
    public static final void openChat(MessageListFragment2 fragment, int position, ConversationParser item) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        if (item.getConversation().getUserID() != null) {
            MessageTracker.trackMessageListClick();

            final ChatNewActivity.Companion companion = ChatNewActivity.Companion;
            Context requireContext = fragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
            final String targetUserId = item.getConversation().getUserID();
            final String conversationId = item.getConversation().getConversationID();
            // sendPickUpMsg takes its default, false
            companion.open(requireContext, targetUserId, conversationId, false);
        }
    }

    /**
     * Only starts the reload with true and tracks the pull; the refresh spinner is stopped later
     * in onIMEvent, when the slot 2 event arrives.
     */
    public static final void onPullRefresh(RefreshLayout refreshLayout) {
        Intrinsics.checkNotNullParameter(refreshLayout, "it");

        IMManager.INSTANCE.fetchConversationList(true);
        MessageTracker.trackMessageListFlip();
    }

    /**
     * Row view types below normalStartIndex get no menu item, so those rows cannot be swiped to
     * delete. For example, with normalStartIndex 2, view type 1 gets an empty right menu and view
     * type 3 gets the delete button.
     */
    public static final void createSwipeMenu(int normalStartIndex, MessageListFragment2 fragment, SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (viewType >= normalStartIndex) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(fragment.requireContext());
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
            // 70 dp converted to pixels, so the button is the same physical width on every screen
            // density.
            deleteItem.setWidth(DensityUtils.dp2px(70F));
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the button fills the row's height.
            deleteItem.setHeight(-1);
            deleteItem.setTextSize(18);
            deleteItem.setTextColor(Color.WHITE);
            deleteItem.setText("删除");
            rightMenu.addMenuItem(deleteItem);
        }
    }

    /**
     * Closes the swipe menu, then deletes the row's conversation through IMManager by its ID. The
     * adapter is not changed here; the visible list is only replaced when onIMEvent reloads it.
     */
    public static final void deleteConversation(MessageListFragment2 fragment, SwipeMenuBridge menuBridge, int adapterPosition) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        menuBridge.closeMenu();

        BaseListAdapter baseListAdapter = fragment.conversationAdapter;

        if (baseListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            baseListAdapter = null;
        }

        ConversationParser item = (ConversationParser) baseListAdapter.getItem(adapterPosition);
        // If getItem returns null for this position, nothing is deleted.
        if (item != null) {
            IMManager.INSTANCE.deleteConversation(item.getConversation().getConversationID());
        }
    }

    public static final void openNotificationSettings(MessageListFragment2 fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        NotificationTracker.trackBannerOpenSettings();
        NotificationNavigator.openSettings(fragment.requireContext());
    }

    /**
     * Handles the banner's close button. On the first tap ever, it shows a dialog that points the
     * user to system settings. On every later tap, it hides the banner and saves the current time,
     * so isNotifyPromptShownToday keeps the banner hidden until the day changes.
     */
    public static final void onNotifyBannerClick(MessageListFragment2 fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        NotificationTracker.trackBannerClick();
        SettingsStore.Companion store = SettingsStore.Companion;

        if (store.getInstance().isNotificationTipDialogShown()) {
            fragment.binding.notifyBanner.setVisibility(View.GONE);
            store.getInstance().setLastNotificationMill(System.currentTimeMillis());
        } else {
            // 提示从设置中打开权限
            NotificationTracker.trackPermissionDialogShow();
            // The flag is set before the dialog opens, so the next tap takes the hide branch
            // whatever the user answers.
            store.getInstance().markNotificationTipDialogShown();
            Utils.createNoticeDialog(
                    fragment.requireContext(),
                    null,
                    "打开通知,退出软件也能计时收到消息提醒。",
                    "暂不开启",
                    fragment.getResources().getColor(R.color.notice_dialog_cancel),
                    "立即打开",
                    fragment.getResources().getColor(R.color.notice_dialog_confirm),
                    confirmed -> onPermissionResult(fragment, confirmed),
                    false);
        }
    }

    /**
     * Gets the dialog's answer: true opens the notification settings, false only tracks the
     * cancel.
     */
    public static final void onPermissionResult(MessageListFragment2 fragment, boolean onOff) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (onOff) {
            NotificationTracker.trackPermissionConfirm();
            NotificationNavigator.openSettings(fragment.requireContext());
        } else {
            NotificationTracker.trackPermissionCancel();
        }
    }

    public static final void openAvatarCert(MessageListFragment2 fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        Intent intent = new Intent(fragment.requireContext(), MineAvatarCertActivity.class);
        fragment.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");

        // Taps that come too fast are dropped, so a double tap does not clear unread counts or
        // track twice.
        if (Utils.isRapidClick()) {
            return;
        }

        if (view.getId() == R.id.tv_read_all) {
            IMManager.INSTANCE.clearAllUnread();
            MessageTracker.trackReadListClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so the subscriber methods below only get events
        // between these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onIMEvent(MsgSlot event) {
        Intrinsics.checkNotNullParameter(event, "event");

        // Only slot id 2 is handled; it ends the refresh animation and replaces the adapter's
        // items with IMManager's current list.
        if (event.getSlotId() == 2) {
            binding.refreshLayout.finishRefresh();
            BaseListAdapter baseListAdapter = conversationAdapter;
            if (baseListAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                baseListAdapter = null;
            }
            baseListAdapter.setItems(IMManager.INSTANCE.getConversationList2());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMineProfileChange(MineProfileChangeEvent e) {
        Intrinsics.checkNotNullParameter(e, "e");
        updateRealPersonBanner();
    }

    @Override
    public void onResume() {
        // Re-checks both banners each time the screen returns, so a permission turned on in system
        // settings hides the banner right away.
        super.onResume();
        refreshNotificationBanner();
        updateRealPersonBanner();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        super.onViewCreated(view, savedInstanceState);

        // A new adapter is built each time the view is created, so items from a previous view are
        // not reused.
        conversationAdapter = new ConversationAdapter();

        // 会话点击
        conversationAdapter.setOnItemClickListener((position, item) -> {
            MessageListFragment2.openChat(MessageListFragment2.this, position, (ConversationParser) item);
        });

        // 消息刷新
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            MessageListFragment2.onPullRefresh(refreshLayout);
        });

        SwipeRecyclerView recyclerView = binding.recyclerView;
        // The swipe creator and menu listener are set only while the list has no adapter, which is
        // before setAdapter below. normalStartIndex is read once here, so a later change in
        // IMManager's first non-system index is not picked up by the swipe menu.
        if (recyclerView.getAdapter() == null) {
            // 创建侧滑功能，通常只需要最开始创建一次
            final int normalStartIndex = IMManager.INSTANCE.getFirstNonSysIndex();

            // 设置滑动菜单内容
            recyclerView.setSwipeMenuCreator((leftMenu, rightMenu, viewType) -> {
                MessageListFragment2.createSwipeMenu(normalStartIndex, MessageListFragment2.this, leftMenu, rightMenu, viewType);
            });

            // 侧滑点击事件
            recyclerView.setOnItemMenuClickListener((menuBridge, adapterPosition) -> {
                MessageListFragment2.deleteConversation(MessageListFragment2.this, menuBridge, adapterPosition);
            });
        }

        // This must run after the check above, because once an adapter is attached the swipe setup
        // is skipped.
        recyclerView.setAdapter(conversationAdapter);

        BaseListAdapter baseListAdapter = conversationAdapter;

        if (baseListAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            baseListAdapter = null;
        }

        baseListAdapter.setItems(IMManager.INSTANCE.getConversationList2());
    }

    /**
     * The banner shows only when notifications are off for the app and the banner has not been
     * dismissed today.
     */
    public final void refreshNotificationBanner() {
        // API 26 and above ask NotificationManager directly; older versions go through
        // NotificationManagerCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) requireContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm.areNotificationsEnabled()) {
                setBannerVisible(false);
            } else {
                setBannerVisible(!isNotifyPromptShownToday());
            }
        } else {
            if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
                setBannerVisible(false);
            } else {
                setBannerVisible(!isNotifyPromptShownToday());
            }
        }
    }

    /**
     * Showing the banner reports a show event and reattaches the open and close listeners each
     * time. A resume with notifications still off is therefore tracked again.
     */
    public final void setBannerVisible(boolean visible) {
        if (visible) {
            NotificationTracker.trackBannerShow();
            binding.notifyBanner.setVisibility(View.VISIBLE);
            binding.notifyOpenButton.setOnClickListener(v -> {
                openNotificationSettings(MessageListFragment2.this, v);
            });
            binding.notifyCloseButton.setOnClickListener(v -> {
                onNotifyBannerClick(MessageListFragment2.this, v);
            });
        } else {
            binding.notifyBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Compares the year and day-of-year of the saved dismissal time with today's, using the
     * default calendar and time zone. For example, a dismissal at 23:50 on day 100 checked at
     * 00:10 on day 101 gives false, so the banner shows again.
     */
    public final boolean isNotifyPromptShownToday() {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(SettingsStore.Companion.getInstance().getLastNotificationMill());
        Calendar today = Calendar.getInstance();

        return (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR));
    }

    public final void updateRealPersonBanner() {
        MineProfileBean profile = UserProfileManager.INSTANCE.getProfile();

        // The banner also shows while no profile is loaded (null). Its image is the type1 drawable
        // when the current user's real-person status is 1, and the default image otherwise.
        if (profile == null || profile.getShowRealPersonBanner()) {
            binding.realPersonBanner.setOnClickListener(v -> {
                openAvatarCert(MessageListFragment2.this, v);
            });
            binding.realPersonBanner.setVisibility(View.VISIBLE);
            if (AppPrefs.getCurrentUser().getRealPersonStatus() == 1) {
                binding.realPersonBanner.setImageResource(R.drawable.real_person_banner_type1);
            } else {
                binding.realPersonBanner.setImageResource(R.drawable.real_person_banner_default);
            }
        } else {
            binding.realPersonBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public MessageListBinding createBinding(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup) {
        Intrinsics.checkNotNullParameter(paramLayoutInflater, "inflater");

        // attachToParent is false, so the fragment framework adds the view to the container
        // itself.
        final MessageListBinding inflate = MessageListBinding.inflate(paramLayoutInflater, paramViewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, container, false)");
        return inflate;
    }
}
