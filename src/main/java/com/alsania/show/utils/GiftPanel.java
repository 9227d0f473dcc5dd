/*
 * Runs a room's gift-sending bottom sheet: it inflates the dialog, wires a gift pager and a
 * bag/prop pager to two tab strips, tracks the chosen gift, template and count, and hands each
 * send to GiftManager. GiftManager calls back through GiftSendListener, whose onSelected with
 * refreshOnly false opens the dialog through showGiftDialog. Selection state is split between the
 * static tab indexes and GiftManager fields (giftId, price, sendCount, selectedTab, selectedPage),
 * which tab and page switches clear and may restore. init registers on the default EventBus, so
 * destroy must run to unregister; dialog heights go out as BagMoneyEvent posts.
 */
package com.alsania.show.utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.event.EventBuilder;
import app.event.Tracker;

import app.binding.BaseGiftBinding;

import app.chatroom2.MicList;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.chatroom.bean.GiftMicBean;
import com.alsania.eventbus.NewsClickEvent;
import com.alsania.show.bean.GiftBannerBean;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.bean.GiftTabBean;
import com.alsania.show.bean.GiftTpls;
import com.alsania.ui.ProductsActivity;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;
import com.alsania.view.PagerSlideGiftTab;
import com.alsania.view.combo.ComboHitLayout;

import app.AppConfig;

import app.telrafen.overlay.DialogWrapper;

import live.room.events.BagMoneyEvent;
import live.room.events.RoomUiEvent;

import app.gift.GiftBannerLoader;
import app.gift.GiftManager;
import app.gift.ShowPanelCallback;

import app.live.widget.GiftTabAdapter;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import app.chatroom.adapter.GiftMicAdapter;

import org.greenrobot.eventbus.ThreadMode;

import app.audio.popup.DialogHelper;
import app.audio.popup.GiftSelectionCallback;
import app.audio.popup.RoomActionPresenter;

import app.track.SaleKeyTracker;

import stats.GiftStats;

import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.GiftUtils;
import app.util.ScreenSize;
import app.util.VisibilityUtils;


import kotlin.jvm.functions.Function1;

public class GiftPanel {

    /**
     * Static, so the chosen gift tab is shared by every GiftPanel and kept across dialogs.
     * showGiftDialog resets selectedPropTab but not this one, so the switch button can return to
     * the last gift tab. It is set by onGiftTabClick for tabs other than the last one, and by
     * onGiftPageChanged.
     */
    private static int selectedGiftTab = 0;

    /**
     * Static index into giftData.mainTabs for the bag/prop pager. It is reset to 0 each time
     * showGiftDialog runs and updated by onPropPageSelected and onGiftPageSelected.
     * refreshTabVisibility reads mainTabs at this index, so it must stay within that list.
     */
    private static int selectedPropTab = 0;

    /**
     * Total gift cells per page. calculateHeights divides it by 4 with integer division to get the
     * row count, so 8 gives 2 rows and 6 gives 1. It is read in init, so a change affects only
     * panels built afterwards.
     */
    public static int GIFT_COLUMNS = 8;

    /**
     * External combo control kept in step with binding.comboHitView; showComboHit and hideComboHit
     * switch both together.
     */
    private ComboHitLayout comboHitLayout;
    /**
     * Chosen at construction; true adds the mic strip and its 47dp to the dialog height.
     */
    private boolean multiMiexMode;
    /**
     * Height in pixels of the gift area without the banner box and mic strip; postDialogEvent
     * announces it alone when the banner is hidden.
     */
    private int bannerHeight;
    /**
     * 47dp converted to pixels in multi-mic mode, 0 otherwise.
     */
    private int selfHeight;
    /**
     * Banner box height in pixels, also forced onto binding.giftBanner in showGiftDialog.
     */
    private int boxHeight;
    /**
     * Full dialog height passed to showPositionedDialog and announced while the banner is shown.
     */
    private int dialogHeight;

    /**
     * True from a SHOW_DIALOG post until the matching DISMISS_DIALOG post, so a dismiss event is
     * never posted without a prior show.
     */
    private boolean isWaitingForHide = false;
    // Height sent with the last SHOW_DIALOG event, 0 after dismiss
    private int subDialogStatusHeight = 0;

    /**
     * Receives handleAction(1) from GiftSendListener.onDismiss2.
     */
    private RoomActionPresenter roomConfig;
    /**
     * Host activity; supplies resources, the room id, the anchor, the roomBaseInfo balance and the
     * paused flag read by sendCurrentGift.
     */
    private TelraFenActivity activity;
    private ImageLoader imageLoader;
    /**
     * Replaced by a new wrapper in each showGiftDialog call; null until the first one.
     */
    private DialogWrapper giftDialog;
    /**
     * Binding of the most recently built dialog layout, created in showGiftDialog. Methods that
     * touch views read it directly, so they need a dialog to have been built first.
     */
    private BaseGiftBinding binding;
    /**
     * Holds the shared selection, balance, bag and send state; the branching in this class reads
     * and writes its public fields.
     */
    private GiftManager giftData;
    /**
     * Rebuilt by setupTabs for every dialog: giftTabAdapter over giftsByTab for giftPager, and
     * propTabAdapter over categoryGifts for propPager.
     */
    private GiftTabAdapter giftTabAdapter, propTabAdapter;
    /**
     * Created only in multi-mic mode. While it is null, getItems returns an empty list.
     */
    private GiftMicAdapter micAdapter;
    /**
     * Last value reported by the mic adapter callback via onSelfEnableChanged;
     * GiftSendListener.isShowing returns it.
     */
    private boolean sendingFlag;
    /**
     * Set by sendGift and cleared by the dismiss listener, which logs CancelSendGift only when no
     * send happened while that dialog was open.
     */
    private boolean isSelectGift;
    private GiftPanel.GiftSendListener sendListener = new GiftPanel.GiftSendListener();
    private GiftPanel.BannerListener bannerListener = new GiftPanel.BannerListener();
    /**
     * Asked by GiftChosenListener for banner data; the results come back through bannerListener.
     */
    private GiftBannerLoader giftAdapterHolder;
    private GiftPanel.GiftChosenListener chosenListener = new GiftPanel.GiftChosenListener();
    private GiftPanel.CountListener countListener = new GiftPanel.CountListener();
    private GiftPanel.TouchListener touchListener = new GiftPanel.TouchListener();
    /**
     * One click handler for all dialog buttons; it tells them apart by view id.
     */
    private GiftPanel.GiftPanelEventListener clickListener2 = new GiftPanel.GiftPanelEventListener();
    /**
     * Mic seats shown in multi-mic mode, set by setGiftList and replaced by onMicChange.
     * showGiftDialog calls size() on it in multi-mic mode, so setGiftList must have run first.
     */
    private List getMicCount;

    // Gift tab index at the last gift selection
    private int giftTabIndex = 0;
    // Prop tab index at the last gift selection
    private int giftPosition = 0;
    /**
     * Tab name of the last chosen gift. The count picker and the send callback reuse it when they
     * refresh adapters.
     */
    private String giftTabName = "";

    // Whether the remembered selection was made on the prop pager
    private boolean comboMode = false;

    // Set once a mic list was passed in; mic changes are followed from then on
    private boolean micListPending = false;

    /**
     * Adapts the Kotlin callback from comboHitView to onHitCountReached; the cast expects an
     * Integer.
     */
    private final Function1 hitCountCallback = count -> this.onHitCountReached((Integer) count);

    /**
     * Single-mic panel; the same as the four-argument constructor with multiMic false.
     */
    public GiftPanel(TelraFenActivity activity, RoomActionPresenter roomConfig, ComboHitLayout comboHitLayout) {
        this.init(activity, roomConfig, comboHitLayout, false);
    }

    /**
     * Field initializers have already created the listener objects before this runs, so
     * GiftManager and GiftBannerLoader receive non-null callbacks. activity must be assigned
     * before calculateHeights, which reads its resources.
     */
    private void init(TelraFenActivity activity, RoomActionPresenter roomConfig, ComboHitLayout comboHitLayout, boolean multiMic) {
        this.activity = activity;
        this.roomConfig = roomConfig;
        this.comboHitLayout = comboHitLayout;
        this.imageLoader = ImageLoader.getInstance(activity);
        // Paired with the unregister call in destroy. The methods annotated with @Subscribe depend on it.
        EventBus.getDefault().register(this);
        this.multiMiexMode = multiMic;
        this.calculateHeights(multiMic);
        this.giftData = new GiftManager(this.activity, sendListener);
        // Combo hides requested by the manager go through hideComboHit.
        this.giftData.setListener(this::hideComboHit);
        this.giftAdapterHolder = new GiftBannerLoader(this.activity, this.bannerListener);
    }

    /**
     * 计算不同状态下的布局高度
     *
     * @param multiMic 是否为多人聊天室
     */
    private void calculateHeights(boolean multiMic) {
        // Integer division: GIFT_COLUMNS 8 gives 2 rows, 7 gives 1.
        int rowCount = GIFT_COLUMNS / 4;
        Resources resources = this.activity.getResources();
        float fixedHeight = resources.getDimension(R.dimen.l) + resources.getDimension(R.dimen.p) + resources.getDimension(R.dimen.o);
        // Three fixed dimensions plus one q and one m per row. With 2 rows that is l + p + o + 2q
        // + 2m, truncated to int.
        this.bannerHeight = (int) (fixedHeight + resources.getDimension(R.dimen.q) * (float) rowCount + resources.getDimension(R.dimen.m) * (float) rowCount);
        this.selfHeight = multiMic ? DensityUtils.dpToPx(47.0F) : 0;
        // The banner box keeps a 90:734 ratio to the screen width minus two k margins, plus one k.
        // Example: a width of 1080px and k of 30px give (1080 - 60) * 90 / 734 ≈ 125.07, plus 30 =
        // 155.07, stored as 155.
        this.boxHeight = (int) (((float) Utils.getScreenWidth() - Utils.getAppResources().getDimension(R.dimen.k) * 2) * 90 / 734 + Utils.getAppResources().getDimension(R.dimen.k));
        // The sum of the three parts is the window height. postDialogEvent reports bannerHeight
        // alone when the banner is hidden.
        this.dialogHeight = this.selfHeight + this.bannerHeight + this.boxHeight;
    }

    /**
     * Forwards to the manager; meant for the host's onStart.
     */
    public void onStart() {
        giftData.initReceivers();
    }

    /**
     * Forwards to the manager; meant for the host's onResume.
     */
    public void onResume() {
        giftData.loadResourceVersion();
    }

    /**
     * Show gift choose dialog
     *
     * @param receiverUid receiver uid
     * @param tabName     category name
     * @param giftId      gift id
     */
    private void showGiftDialog(int receiverUid, String tabName, int giftId) {
        // An open dialog is closed before the wrapper and binding are replaced.
        if (this.giftDialog != null && this.giftDialog.isShowing()) {
            this.giftDialog.dismissDialog();
        }

        this.giftData.receiverUid = receiverUid;
        this.giftDialog = new DialogWrapper();
        this.binding = (BaseGiftBinding) DataBindingUtil.inflate(LayoutInflater.from(this.activity), R.layout.show_gift_dialog, null, false);
        // Forces the banner to the box height from calculateHeights, so it fills the box part of
        // dialogHeight.
        this.binding.giftBanner.getLayoutParams().height = this.boxHeight;
        this.binding.giftBanner.setBannerInfo(this.giftData.isUserCharged, this.giftData.bannerUrl, this.giftData.bannerImg);
        this.binding.giftBanner.setOnClickListener(this.clickListener2);
        this.binding.countSelectView.setListener(this.countListener);
        // Resets the pick to nothing: template 0, count 1, gift 0 and price "0"; both count labels
        // show 1 below.
        this.giftData.giftTplId = 0;
        this.giftData.sendCount = 1;
        this.giftData.giftId = 0;
        this.giftData.price = "0";
        this.giftData.propUrl = "";
        // selectedTab and selectedPage of -1 mean no remembered gift, so the restore checks in the
        // tab handlers stay off until a gift is chosen.
        selectedPropTab = 0;
        this.giftData.selectedTab = -1;
        this.giftData.selectedPage = -1;
        this.binding.countText.setText("" + this.giftData.sendCount);
        this.binding.propCountText.setText("" + this.giftData.sendCount);
        // A receiver uid of 0 with a room anchor present stores the anchor's nickname on the
        // manager.
        if (this.giftData.receiverUid == 0 && this.activity.anchor != null) {
            this.giftData.anchorNickname = this.activity.anchor.getAnchor_nickname();
        }

        // The same balance goes to the gift and prop bars. Without room info, both keep their
        // layout text.
        if (this.activity.roomBaseInfo != null) {
            this.binding.balanceText.setText("" + this.activity.roomBaseInfo.getMoney());
            this.binding.propBalanceText.setText("" + this.activity.roomBaseInfo.getMoney());
        }

        // Every clickable part of the panel goes to clickListener2, which tells them apart by view
        // id.
        this.binding.balanceText.setOnClickListener(this.clickListener2);
        this.binding.balanceLayout.setOnClickListener(this.clickListener2);
        this.binding.propBalanceText.setOnClickListener(this.clickListener2);
        this.binding.rechargeButton.setOnClickListener(this.clickListener2);
        this.binding.rechargeIcon.setOnClickListener(this.clickListener2);
        this.binding.sendLayout.setOnClickListener(this.clickListener2);
        this.binding.propActionView.setOnClickListener(this.clickListener2);
        this.binding.propSendLayout.setOnClickListener(this.clickListener2);
        this.binding.sendButton.setOnClickListener(this.clickListener2);
        this.binding.countText.setOnClickListener(this.clickListener2);
        this.binding.closeView.setOnClickListener(this.clickListener2);
        this.binding.bannerIcon.setOnClickListener(this.clickListener2);
        this.binding.bannerEntry.setOnClickListener(this.clickListener2);
        // Multi-mic: swaps the panel background, shows the mic strip and builds a fresh mic
        // adapter whose callback feeds onSelfEnableChanged.
        if (this.multiMiexMode) {
            this.binding.panelLayout.setBackgroundResource(R.drawable.Q9);
            this.binding.micLayout.setVisibility(View.VISIBLE);
            this.micAdapter = new GiftMicAdapter(selected -> this.onSelfEnableChanged((Boolean) selected));
            this.binding.selectAllMic.setOnClickListener(this.clickListener2);
            this.binding.micList.setAdapter(this.micAdapter);
            // With no seats, the select-all control is hidden and deselected. Otherwise it is
            // shown and keeps its previous selected state.
            if (this.getMicCount.size() == 0) {
                this.binding.selectAllMic.setVisibility(View.GONE);
                this.binding.selectAllMic.setSelected(false);
            } else {
                this.binding.selectAllMic.setVisibility(View.VISIBLE);
            }

            this.micAdapter.setItems(this.getMicCount);
        } else {
            // 不显示麦位时下移底部布局
            this.binding.bottomBar.setTranslationY(DensityUtils.dpToPx(47.0F));
        }
        // Screen size is initialised before setupTabs builds the pagers.
        ScreenSize.initScreenSize(this.activity);
        // Builds the adapters and tab strips and preselects the tab and gift before the dialog is
        // shown.
        this.setupTabs(tabName, giftId);
        // The window height is dialogHeight, which already includes the banner box and, in
        // multi-mic mode, the mic strip.
        this.giftDialog.showPositionedDialog(this.activity, this.binding.getRoot(), 1.0F, 80, -1, this.dialogHeight, 0);
        // On dismiss, the listener clears the manager's selection and stops following mic changes.
        // It logs a cancel unless a send happened, posts DISMISS_DIALOG through postDialogEvent
        // and hides the preview.
        this.giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                GiftPanel.this.giftData.resetSelection();
                GiftPanel.this.micListPending = false;
                if (GiftPanel.this.isSelectGift) {
                    GiftPanel.this.isSelectGift = false;
                } else {
                    GiftPanel.this.trackGiftAction(ClickElement.CancelSendGift);
                }
                GiftPanel.this.postDialogEvent(true);
                GiftPanel.this.binding.giftPreviewView.hide();
            }
        });
        // Posted, so the bottom bar's layout request runs after the current message, once the
        // dialog has been shown.
        this.binding.bottomBar.post(this::scrollToSelected);
        // Announces the dialog height to other subscribers; postDialogEvent posts once per
        // distinct height until a dismiss.
        this.postDialogEvent(false);
        // The dialog opens with the gift action bar, not the prop one.
        this.setTabVisibility(true);
    }


    /**
     * Does nothing when no dialog exists or it is already hidden.
     */
    public void dismissGiftDialog() {
        if (this.giftDialog != null && this.giftDialog.isShowing()) {
            this.giftDialog.dismissDialog();
        }

    }

    /**
     * Releases the manager and tears down the preview only if a dialog was built. It then
     * unregisters from EventBus, after which onMicChange and onRoomUIMainEvent receive no more
     * events.
     */
    public void destroy() {
        this.giftData.release();
        if (this.binding != null) {
            this.binding.giftPreviewView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Makes three manager calls in order: a receiver refresh, a load keyed by giftId, then a
     * balance load. No panel field changes here.
     */
    public void setGiftId(int giftId) {
        this.giftData.refreshReceiver();
        this.giftData.loadCouponsThenRefreshTab(giftId);
        this.giftData.loadMoney();
    }

    /**
     * The same three manager calls as setGiftId, with the middle load keyed by tab name.
     */
    public void setGiftName(String tabName) {
        this.giftData.refreshReceiver();
        this.giftData.loadCouponsThenRefreshCategory(tabName);
        this.giftData.loadMoney();
    }

    /**
     * Like setGiftName, but also stores the mic seats and sets micListPending. This is the only
     * place it becomes true, so onMicChange follows seat changes only after this call.
     */
    public void setGiftList(String tabName, List mics) {
        this.getMicCount = mics;
        this.micListPending = true;
        this.giftData.refreshReceiver();
        this.giftData.loadCouponsThenRefreshCategory(tabName);
        this.giftData.loadMoney();
    }

    /**
     * Delegates to GiftManager.loadDelight.
     */
    public void refreshGifts() {
        this.giftData.loadDelight();
    }

    /**
     * Returns the name of the first category tab, or a fixed literal when the tab list is missing
     * or empty.
     */
    public String getDefaultTabName() {
        if (this.giftData != null && this.giftData.tabList != null && this.giftData.tabList.size() > 0) {
            return ((GiftTabBean) this.giftData.tabList.get(0)).getTabName();
        } else {
            return "\u63a8\u8350";
        }
    }

    /**
     * A linear scan returns the first tab whose category id matches; it returns "" when none
     * matches or no list is loaded.
     */
    public String getTabNameById(int categoryId) {
        if (this.giftData != null && this.giftData.tabList != null) {
            for (int index = 0; index < this.giftData.tabList.size(); ++index) {
                if (categoryId == ((GiftTabBean) this.giftData.tabList.get(index)).getCategoryId()) {
                    return ((GiftTabBean) this.giftData.tabList.get(index)).getTabName();
                }
            }

            return "";
        } else {
            return "";
        }
    }

    /**
     * Acts only while the dialog's combo view is visible; it then hides that view and the external
     * combo layout together.
     */
    public void hideComboHit() {
        if (this.binding.comboHitView.getVisibility() == View.VISIBLE) {
            this.binding.comboHitView.setComboHitViewStatus(false);
            this.comboHitLayout.setComboHitViewStatus(false);
        }

    }

    /**
     * Delivered on the main thread, so views can be updated directly.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onMicChange(MicList micList) {
        // Ignored until setGiftList has run, and again after a dismiss clears micListPending.
        if (this.micListPending) {
            // Takes a snapshot of the seats selected in the old list before getMicCount is
            // replaced.
            List selectedMics = (List) com.annimon.stream.Stream.of(this.getMicCount).filter((mic) -> {
                return ((GiftMicBean) mic).isSelected();
            }).collect(com.annimon.stream.Collectors.toList());

            // A new seat is selected only if a previously selected seat has the same uid and that
            // uid is not the current user's. Example: an old selection of {5, self} and new seats
            // {5, 7, self} leave 5 selected, and 7 and self not. Any exception here is printed and
            // the list update still goes on.
            try {
                com.annimon.stream.Stream.of(micList.getMics()).forEach((mic) -> {
                    updateMicSelection(selectedMics, (GiftMicBean) mic);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Without a mic adapter (single-mic mode or no dialog yet), the new list is not
            // stored.
            if (this.micAdapter != null) {
                this.getMicCount = micList.getMics();
                // Select-all visibility follows the new seat count; its selected flag is cleared
                // only when the list is empty.
                if (this.getMicCount.size() == 0) {
                    this.binding.selectAllMic.setVisibility(View.GONE);
                    this.binding.selectAllMic.setSelected(false);
                } else {
                    this.binding.selectAllMic.setVisibility(View.VISIBLE);
                }

                this.micAdapter.setItems(micList.getMics());
            }
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onRoomUIMainEvent(RoomUiEvent event) {
        // Only HIDE_COMBO has an effect; other types fall through with nothing done.
        switch (event.getType()) {
            case HIDE_COMBO:
                this.hideComboHit();
                break;
            default:
        }

    }

    /**
     * Only PropButton and GiftButton produce a stat; other elements are ignored.
     */
    public void trackButtonClick(ClickElement element) {
        if (element == ClickElement.PropButton) {
            GiftStats.onPropButton(this.activity.getRoomId());
        } else if (element == ClickElement.GiftButton) {
            GiftStats.onGiftButton(this.activity.getRoomId());
        }

    }

    /**
     * Reports the element with the room id and the currently selected gift and template ids, which
     * are 0 when nothing is chosen.
     */
    public void trackGiftAction(ClickElement element) {
        GiftStats.onGiftAction(element, this.activity.getRoomId(), this.giftData.giftId, this.giftData.giftTplId);
    }


    /**
     * Only asks the bottom bar to lay out again; no scrolling happens here.
     */
    private void scrollToSelected() {
        this.binding.bottomBar.requestLayout();
    }

    /**
     * Matches on the same uid but excludes the current user's own seat, so the user's seat never
     * stays selected across a seat update.
     */
    private static boolean isSameMic(GiftMicBean selectedMic, GiftMicBean candidate) {
        return candidate.getUid() == selectedMic.getUid() && selectedMic.getUid() != AppPrefs.getUserId();
    }

    /**
     * Overwrites the seat's flag, so seats missing from the snapshot end up unselected.
     */
    private static void updateMicSelection(List selectedList, GiftMicBean micBean) {
        boolean matched = com.annimon.stream.Stream.of(selectedList)
                .anyMatch((mic) -> isSameMic(micBean, (GiftMicBean) mic));
        micBean.setSelected(matched);
    }

    /**
     * 全部送出确认弹窗的回调
     *
     * @param sendAll   是否按库存全部送出
     * @param confirmed 是否点击了确认
     */
    private void sendAllGifts(boolean sendAll, boolean confirmed) {
        // A cancelled dialog sends nothing.
        if (confirmed) {
            int count = this.giftData.sendCount;
            // With sendAll, the template is dropped and the whole stock is sent. Example:
            // sendCount 10 with giftNum 3 sends 3 under template 0. Otherwise, a count of -1 (the
            // "all" choice) becomes giftNum while the template stays.
            if (sendAll) {
                this.giftData.giftTplId = 0;
                count = this.giftData.giftNum;
            } else if (count == -1) {
                count = this.giftData.giftNum;
            }
            // isHit true keeps the combo views from appearing for these bulk sends.
            sendGift(count, true);
        }
    }

    /**
     * Exactly one of the gift and prop action bars is visible at a time.
     */
    public void setTabVisibility(boolean visible) {
        this.binding.giftActionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.binding.propActionView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * The prop action bar shows only when the current mainTabs entry carries one fixed name; any
     * other tab shows the gift bar.
     */
    public void refreshTabVisibility() {
        GiftTabBean tab = (GiftTabBean) this.giftData.mainTabs.get(selectedPropTab);
        if (tab.getTabName().equals("\u9053\u5177")) {
            this.setTabVisibility(false);
        } else {
            this.setTabVisibility(true);
        }

    }

    /**
     * The two message templates take the stock and the gift tag in opposite argument order. The
     * dialog's confirm choice comes back into sendAllGifts with the same sendAll flag.
     */
    private void confirmSendAll(boolean sendAll) {
        String message = null;
        if (sendAll) {
            message = String.format(this.activity.getString(R.string.Y9), new Object[]{this.giftData.giftTag, this.giftData.giftNum});
        } else {
            message = String.format(this.activity.getString(R.string.X9), new Object[]{this.giftData.giftNum, this.giftData.giftTag});
        }

        Utils.createNoticeDialog(this.activity, (String) null, message, "\u53d6\u6d88", Utils.getColor2(R.color.B), "\u5168\u90e8\u9001\u51fa", Utils.getColor2(R.color.D), (confirmed) -> {
            this.sendAllGifts(sendAll, confirmed);
        }, true);
    }

    /**
     * Handles a tab click on the gift strip. Changing tabs drops the current gift. Clicking the
     * tab that holds the remembered non-bag gift brings back its id (kept in selectedPage) and
     * priceText. The last tab in tabList opens the bag/prop pager instead of a gift page.
     */
    private void onGiftTabClick(final PagerSlideGiftTab giftTab, final PagerSlideGiftTab propTab, final Button switchButton, final ImageView tipIcon, int index) {
        if (selectedGiftTab != index) {
            this.hideComboHit();
            this.giftData.giftId = 0;
            this.giftData.price = "0";
        }

        if (!this.comboMode && this.giftData.selectedTab == index && this.giftData.selectedPage != -1) {
            this.giftData.giftId = this.giftData.selectedPage;
            this.giftData.price = this.giftData.priceText;
        }

        // Example: with 5 tabs, index 4 opens the prop pager, and indexes 0 to 3 stay on the gift
        // pager.
        boolean isLastTab = false;
        if (index == this.giftData.tabList.size() - 1) {
            isLastTab = true;
        }

        // Marks the prop pager as active; showGiftCount reads this flag to decide whether to pass
        // a stock limit.
        this.giftData.refreshPending = isLastTab;
        // selectedGiftTab is not updated in this branch, so the switch button later returns to the
        // gift tab used before.
        if (isLastTab) {
            this.binding.giftPager.setVisibility(View.GONE);
            this.binding.propPager.setVisibility(View.VISIBLE);
            this.giftData.loadBag("", true, 0);
            giftTab.setVisibility(View.GONE);
            propTab.setVisibility(View.VISIBLE);
            switchButton.setVisibility(View.VISIBLE);
            tipIcon.setVisibility(View.VISIBLE);
            this.refreshTabVisibility();
            this.hideComboHit();
            this.giftData.giftId = 0;
            this.giftData.price = "0";
            // Only a remembered bag gift on the current prop tab is restored here; a gift-pager
            // selection stays cleared.
            if (this.comboMode && this.giftData.selectedTab == selectedPropTab && this.giftData.selectedPage != -1) {
                this.giftData.giftId = this.giftData.selectedPage;
                this.giftData.price = this.giftData.priceText;
            }
        } else {
            // Gift branch: the pager moves to the clicked index, and an "all" count (-1) goes back
            // to 1 on both labels.
            selectedGiftTab = index;
            this.binding.giftPager.setVisibility(View.VISIBLE);
            this.binding.propPager.setVisibility(View.GONE);
            this.binding.giftPager.setCurrentItem(index);
            if (this.giftData.sendCount == -1) {
                this.giftData.sendCount = 1;
                this.binding.countText.setText("1");
                this.binding.propCountText.setText("1");
            }
        }

        this.trackGiftAction(ClickElement.GiftTab);
    }

    /**
     * Handles a tab click on the prop strip. Switching tabs drops the gift, and a remembered bag
     * gift on the clicked tab is restored. The pager then moves, and the tab's stat and the action
     * bar are updated.
     */
    private void onPropPageSelected(int index) {
        if (selectedPropTab != index) {
            this.hideComboHit();
            this.giftData.giftId = 0;
            this.giftData.price = "0";
        }

        if (this.comboMode && this.giftData.selectedTab == index && this.giftData.selectedPage != -1) {
            this.giftData.giftId = this.giftData.selectedPage;
            this.giftData.price = this.giftData.priceText;
        }

        selectedPropTab = index;
        this.binding.propPager.setCurrentItem(selectedPropTab);

        // Two fixed tab names trigger the PropButton and GiftButton stats; other tabs log nothing.
        GiftTabBean tab = (GiftTabBean) this.giftData.mainTabs.get(selectedPropTab);
        if (tab.getTabName().equals("\u9053\u5177")) {
            this.trackButtonClick(ClickElement.PropButton);
        } else if (tab.getTabName().equals("\u6536\u85cf")) {
            this.trackButtonClick(ClickElement.GiftButton);
        }
        this.refreshTabVisibility();
    }

    /**
     * Page-change callback of the prop strip. Unlike a tab click, it clears the gift on every
     * call. It then restores a remembered bag gift on that page and hides the combo views.
     */
    private void onGiftPageSelected(int index) {
        selectedPropTab = index;
        this.giftData.giftId = 0;
        this.giftData.price = "0";
        if (this.comboMode && this.giftData.selectedTab == index && this.giftData.selectedPage != -1) {
            this.giftData.giftId = this.giftData.selectedPage;
            this.giftData.price = this.giftData.priceText;
        }

        this.refreshTabVisibility();
        this.hideComboHit();
    }

    /**
     * 打开页面后，点击对应编号的礼物
     *
     * @param giftId 礼物编号
     */
    private void clickGiftItem(int giftId) {
        // Items are found by the tag "GIFT_ITEM_" plus the id. Nothing happens when no such view
        // exists, such as for id -1 or before the pager has created its items.
        View item = this.binding.giftItemContainer.findViewWithTag("GIFT_ITEM_" + giftId);
        if (item != null) {
            item.performClick();
        }

    }

    /**
     * The combo view reports its count, and from 2 on the dialog closes. null stands for Unit to
     * the Kotlin caller.
     */
    private Unit onHitCountReached(Integer count) {
        if (count >= 2) {
            this.dismissGiftDialog();
        }

        return null;
    }

    /**
     * Mirrors the mic adapter's flag into sendingFlag and the select-all control.
     */
    private Unit onSelfEnableChanged(Boolean enabled) {
        this.sendingFlag = enabled;
        this.binding.selectAllMic.setSelected(enabled);
        return null;
    }

    /**
     * Tracks only positive counts and reports count minus one, so a combo count of 3 is sent as
     * "2".
     */
    private Unit onSendCountChanged(Integer count) {
        if (count > 0) {
            Tracker.track(EventBuilder.create().withCategory(Section.Room).withPage(PageName.GiftEvenSendPage).withAction(ClickElement.ClickSend).withType(EventAction.Click).putParam("giftId", this.giftData.giftId).putParam("giftCount", count - 1 + "").build());
        }

        return null;
    }

    /**
     * Both combo timeout callbacks, from the dialog view and from the external layout, resend the
     * current gift through the same checks.
     */
    private Unit onComboHitTimeout() {
        this.sendCurrentGift();
        return null;
    }

    private Unit onComboHitEnd() {
        this.sendCurrentGift();
        return null;
    }

    /**
     * The checks run in order, and the first one that applies stops the send: a DialogHelper
     * dialog takes over, no gift is chosen, the balance is still loading, or the receiver is the
     * current user while the activity is not paused.
     */
    private void sendCurrentGift() {
        if (!DialogHelper.showDialog(this.activity)) {
            if (this.giftData.giftId == 0) {
                Utils.showToastDefault("\u8bf7\u9009\u62e9\u793c\u7269\uff01");
                this.hideComboHit();
            } else if (this.giftData.moneyLoading) {
                Utils.showToastDefault("\u6b63\u5728\u83b7\u53d6\u4f59\u989d\u6570\u636e");
            } else if (this.giftData.receiverUid == AppPrefs.loadCurrentUser(this.activity).getUid() && !this.activity.paused) {
                Utils.showToast(this.activity, this.activity.getString(R.string.A9));
            } else {
                int count = this.giftData.sendCount;
                // A count of -1 is the "all" choice. With stock, it asks to send all; without
                // stock, it asks the user to pick a gift.
                if (count == -1) {
                    this.hideComboHit();
                    if (this.giftData.giftNum > 0) {
                        this.confirmSendAll(false);
                    } else {
                        Utils.showToastDefault("\u8bf7\u9009\u62e9\u793c\u7269\uff01");
                    }

                } else if ((this.giftData.giftNum <= 0 || this.giftData.hasEnoughGift(count))) {
                    // Sent directly, with the combo shown, when the gift is not stock-limited
                    // (giftNum ≤ 0) or the stock covers the count. Example: giftNum 0 and count 10
                    // sends 10.
                    this.sendGift(this.giftData.sendCount, false);
                } else {
                    // The stock is too small, for example giftNum 3 and count 10, so the combo is
                    // hidden and the user is asked to send all 3.
                    this.hideComboHit();
                    this.confirmSendAll(true);
                }
            }
        }
    }

    /**
     * 校验道具链接和有效期后拉起游戏
     */
    private void pullUpGame() {
        // Needs a non-empty prop URL and a deadline, in seconds, not earlier than now; a deadline
        // equal to the current second still passes.
        if (TextUtils.isEmpty(this.giftData.propUrl)) {
            Utils.showToastById(R.string.k9);
        } else if (!(this.giftData.deadline < System.currentTimeMillis() / 1000L)) {
            GiftStats.onPullUpGame(activity.getRoomId(), giftData.propUrl, giftData.propName);
            // The game event is posted only when a game code is set. With -1, only the stat is
            // logged.
            if (this.giftData.gameCode != -1) {
                EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_GAME, this.giftData.gameCode));
            }

        } else {
            Utils.showToastById(R.string.v3);
        }
    }

    /**
     * Removes duplicate height announcements. A dismiss posts only if a show is pending, and a
     * show posts only when no show is pending or the height changed.
     */
    private void postDialogEvent(boolean dismiss) {
        if (dismiss) {
            if (!this.isWaitingForHide) {
                return;
            }

            this.isWaitingForHide = false;
            this.subDialogStatusHeight = 0;
            EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.DISMISS_DIALOG, new BagMoneyEvent.EventPayload(0)));
        } else {
            // Example: showing with the banner posts dialogHeight, and hiding the banner then
            // posts bannerHeight. Showing the banner again posts dialogHeight, and a repeat with
            // an unchanged height posts nothing.
            int height;
            if (this.binding != null && this.binding.giftBanner.isShown()) {
                height = this.dialogHeight;
            } else {
                height = this.bannerHeight;
            }

            if (this.isWaitingForHide && this.subDialogStatusHeight == height) {
                return;
            }

            this.isWaitingForHide = true;
            this.subDialogStatusHeight = height;
            EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.SHOW_DIALOG, new BagMoneyEvent.EventPayload(height)));
        }

    }

    /**
     * 发送礼物
     *
     * @param count 礼物数量
     * @param isHit 为 true 时不显示连击
     */
    private void sendGift(int count, boolean isHit) {
        // The preview is hidden, and isSelectGift stops the dismiss listener from logging a
        // cancel. showComboHit gets isHit false for normal sends and true for send-all before the
        // manager sends the count.
        this.binding.giftPreviewView.hide();
        this.isSelectGift = true;
        this.trackGiftAction(ClickElement.SendGift);
        this.showComboHit(isHit);
        this.giftData.sendGift(count);
    }

    private void toggleGiftBanner() {
        // Animation e or d is chosen from the visibility before the flip; the banner, the panel
        // and the divider then share the new visibility.
        Animation animation = AnimationUtils.loadAnimation(this.activity, this.binding.panelLayout.isShown() ? R.anim.e : R.anim.d);
        this.binding.panelLayout.startAnimation(animation);
        int visibility = VisibilityUtils.toVisibility(!this.binding.panelLayout.isShown());
        this.binding.giftBanner.setVisibility(visibility);
        this.binding.panelLayout.setVisibility(visibility);
        this.binding.bannerDivider.setVisibility(visibility);
    }

    /**
     * The count picker anchors to whichever count label is shown, checking the gift label first.
     * If neither is shown, nothing opens.
     */
    private void showGiftCount(int giftId, String price) {
        this.binding.countArrow.setBackgroundResource(R.drawable.X9);
        TextView countView = null;
        if (this.binding.countText.isShown()) {
            countView = this.binding.countText;
        } else if (this.binding.propCountText.isShown()) {
            countView = this.binding.propCountText;
        }

        if (countView != null) {
            int stock = -1;
            // A stock limit goes to the picker only while the prop pager is active and a slot is
            // selected; otherwise the picker gets -1.
            if (this.giftData.refreshPending && this.giftData.selectedSlot != -1) {
                stock = this.giftData.giftNum;
            }

            this.binding.countSelectView.show(countView, this.giftData.refreshPending, stock, giftId, price);
        }
    }

    /**
     * The combo views appear only when the panel is shown, the count is not "all", a gift is
     * chosen and this is not a bulk send. Any other case hides them.
     */
    private void showComboHit(boolean isHit) {
        if (this.binding.panelLayout.isShown() && this.giftData.sendCount != -1) {
            if (this.giftData.giftId != 0 && !isHit) {
                // Listeners are attached only when the view is not already visible, so repeated
                // sends during a combo do not rewire them.
                if (this.binding.comboHitView.getVisibility() != View.VISIBLE) {
                    this.comboHitLayout.initClickListener();
                    this.binding.comboHitView.initClickListener();
                    this.binding.comboHitView.setCountListener(this.hitCountCallback);
                    this.binding.comboHitView.setHitCountListener((count) -> {
                        return this.onSendCountChanged(count);
                    });
                    this.binding.comboHitView.setComboHitViewStatus(true);
                    this.comboHitLayout.setComboHitViewStatus(true);
                    this.binding.comboHitView.setComboHitListener(this::onComboHitTimeout);
                    this.comboHitLayout.setComboHitListener(this::onComboHitEnd);
                }

            } else {
                this.hideComboHit();
            }
        }
    }

    public class BannerListener {
        private BannerListener() {
        }

        /**
         * Applies banner data only while the dialog is open, then calls postDialogEvent(false),
         * which posts only if the announced height differs.
         */
        public void onBannerUpdated(GiftBannerBean bannerBean) {
            if (GiftPanel.this.giftDialog != null && GiftPanel.this.giftDialog.isShowing()) {
                GiftPanel.this.binding.giftBanner.setGiftBannerData(bannerBean);
                GiftPanel.this.postDialogEvent(false);
            }
        }
    }

    /**
     * Handles a tap on a gift, bag item or game prop in either pager. It picks the count template,
     * remembers where the gift was chosen, refreshes the adapters and passes the pick to
     * GiftManager.selectGift.
     */
    private class GiftChosenListener implements GiftSelectionCallback {
        private GiftChosenListener() {
        }

        @Override
        public void onGiftSelected(View view, String giftName, String iconUrl, int giftId, String propUrl, int bannerId, int giftType, String tabName, String effectUrl, boolean isBag, boolean isGameProp, int effectType, String extra, GiftBean giftBean) {
            GiftPanel.this.giftTabName = tabName;
            // These comparisons use the manager's previous giftId and isBagGift, since selectGift
            // runs later. A different gift, a bag switch, a game prop or a changed gift tab resets
            // the template. Tapping the same gift again moves to the next template.
            if (isGameProp || isBag != GiftPanel.this.giftData.isBagGift || giftId != GiftPanel.this.giftData.giftId || GiftPanel.this.giftTabIndex != selectedGiftTab) {
                // Autoselect default gift combination
                GiftTpls giftPrice = GiftUtils.pickDefaultTpls(giftBean.getTpls());
                GiftPanel.this.giftData.giftTplId = giftPrice.gifttpl_id;
                GiftPanel.this.giftData.sendCount = giftPrice.count;
                GiftPanel.this.binding.countText.setText(String.valueOf(giftPrice.count));
                GiftPanel.this.binding.propCountText.setText(String.valueOf(giftPrice.count));
            } else {
                Log.e("GiftManager", "onGiftChosen: already been selected");
                GiftTpls tpls = giftBean.turnNextIndex();
                // If turnNextIndex returns null, the template and count stay as they were.
                if (tpls != null) {
                    GiftPanel.this.giftData.giftTplId = tpls.gifttpl_id;
                    GiftPanel.this.giftData.sendCount = tpls.count;
                    GiftPanel.this.binding.countText.setText(String.valueOf(tpls.count));
                    GiftPanel.this.binding.propCountText.setText(String.valueOf(tpls.count));
                }
            }

            // The rest is skipped only for a repeated tap on the same game prop on the same prop
            // tab.
            if (!isGameProp || !propUrl.equals(GiftPanel.this.giftData.propUrl) || GiftPanel.this.giftPosition != selectedPropTab) {
                // Non-game picks are remembered for the tab handlers: comboMode tells which pager,
                // selectedTab which tab, and selectedPage holds the gift id.
                if (!isGameProp) {
                    if (isBag) {
                        GiftPanel.this.comboMode = true;
                        GiftPanel.this.giftData.selectedTab = selectedPropTab;
                    } else {
                        GiftPanel.this.comboMode = false;
                        GiftPanel.this.giftData.selectedTab = selectedGiftTab;
                    }

                    GiftPanel.this.giftData.selectedPage = giftId;
                }

                // Picking a different gift ends any running combo.
                if (GiftPanel.this.giftData.giftId != giftId) {
                    GiftPanel.this.hideComboHit();
                }

                GiftPanel.this.binding.giftPreviewView.showTip(view, effectUrl, effectType);
                // The prop adapter is refreshed for bag and game items and when leaving a bag
                // item. The gift adapter is refreshed unless it is a game prop or both the new and
                // the previous picks are bag items.
                if (isBag || GiftPanel.this.giftData.isBagGift || isGameProp) {
                    if (isGameProp) {
                        GiftPanel.this.propTabAdapter.refreshGifts("", tabName, -1);
                    } else {
                        GiftPanel.this.propTabAdapter.refreshGifts("\u6536\u85cf", tabName, -1);
                    }
                }
                if (!isGameProp && (!isBag || !GiftPanel.this.giftData.isBagGift)) {
                    GiftPanel.this.giftTabAdapter.refreshGifts(((GiftTabBean) GiftPanel.this.giftData.tabList.get(GiftPanel.this.giftTabIndex)).getTabName(), tabName, -1);
                }

                // Updates the manager's selection; from here on, giftData.giftId is the new gift.
                GiftPanel.this.giftData.selectGift(tabName, giftId, propUrl, giftName, isBag, effectType, extra, giftType, giftBean);
                // Non-game picks request a banner and show the icon when it has a URL; game props
                // log their own stat instead.
                if (!isGameProp) {
                    GiftPanel.this.giftAdapterHolder.requestBanner(GiftPanel.this.giftData.giftId, bannerId);
                    GiftPanel.this.trackGiftAction(ClickElement.Gift);
                    if (!TextUtils.isEmpty(iconUrl)) {
                        GiftPanel.this.imageLoader.displayImage(iconUrl, GiftPanel.this.binding.bannerIcon);
                        GiftPanel.this.binding.bannerIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    GiftStats.onPropItemClick(GiftPanel.this.activity.getRoomId(), giftBean.getGiftid(), giftBean.getName());
                }

                // Stored last, so the next tap compares against the tabs of this pick.
                GiftPanel.this.giftTabIndex = selectedGiftTab;
                GiftPanel.this.giftPosition = selectedPropTab;
            }
        }
    }

    /**
     * Receives events from countSelectView, the count picker.
     */
    private class CountListener implements GiftCountAndUserView.GiftSelectionListener {
        private CountListener() {
        }

        /**
         * Hides or shows the whole dialog content and closes the picker, but only while the dialog
         * is open.
         */
        @Override
        public void setVisibility(int visibility) {
            if (GiftPanel.this.giftDialog != null && GiftPanel.this.giftDialog.isShowing()) {
                GiftPanel.this.giftDialog.getContentView().setVisibility(visibility);
                GiftPanel.this.binding.countSelectView.hide();
            }

        }

        @Override
        public void onGiftClick(int giftTplId, int count) {
            GiftPanel.this.giftData.giftTplId = giftTplId;
            GiftPanel.this.giftData.sendCount = count;
            String countText = null;
            // -1 is the "all" choice, which shows ALL_IN_NAME on both labels instead of a number.
            if (count == -1) {
                countText = GiftCountAndUserView.ALL_IN_NAME;
            } else {
                countText = count + "";
            }

            GiftPanel.this.binding.countText.setText(countText);
            GiftPanel.this.binding.propCountText.setText(countText);
            // Updates the manager's selection state for the current gift, then refreshes the gift
            // pager adapter for the remembered gift tab.
            GiftPanel.this.giftData.updateSelectionState(GiftPanel.this.giftTabName, GiftPanel.this.giftData.giftId, "", true, count);
            GiftPanel.this.giftTabAdapter.refreshGifts(((GiftTabBean) GiftPanel.this.giftData.tabList.get(GiftPanel.this.giftTabIndex)).getTabName(), GiftPanel.this.giftTabName, -1);
        }

        @Override
        public void onHide() {
            // Restores the arrow drawable that showGiftCount swapped to X9.
            GiftPanel.this.binding.countArrow.setBackgroundResource(R.drawable.Y9);
        }

        /**
         * Sets only the count; the labels and the template stay as they are.
         */
        @Override
        public void resetCount(int count) {
            GiftPanel.this.giftData.sendCount = count;
        }
    }

    /**
     * The callbacks GiftManager receives at construction.
     */
    private class GiftSendListener implements ShowPanelCallback {
        private GiftSendListener() {
        }

        @Override
        public boolean isShowing() {
            return GiftPanel.this.sendingFlag;
        }

        @Override
        public List getItems() {
            // Returns the selected seat uids in multi-mic mode, or an empty list when no mic
            // adapter exists.
            return GiftPanel.this.micAdapter != null ? GiftPanel.this.micAdapter.getSelectedUids() : Collections.emptyList();
        }

        @Override
        public void onSelected(boolean refreshOnly, String tabName, int giftId) {
            // With refreshOnly, the pagers are redrawn without reopening the dialog. The prop
            // adapter keeps the current gift highlighted only if its id, compared as a string,
            // appears in bagGifts; otherwise it passes -1.
            if (refreshOnly) {
                if (GiftPanel.this.propTabAdapter != null) {
                    boolean inBag = false;
                    if (GiftPanel.this.giftData.bagGifts != null) {
                        for (int index = 0; index < GiftPanel.this.giftData.bagGifts.size(); ++index) {
                            if (((GiftBean) GiftPanel.this.giftData.bagGifts.get(index)).getGiftid().equals("" + GiftPanel.this.giftData.giftId)) {
                                inBag = true;
                                break;
                            }
                        }
                    }

                    if (inBag) {
                        GiftPanel.this.propTabAdapter.refreshGifts(((GiftTabBean) GiftPanel.this.giftData.mainTabs.get(GiftPanel.this.giftPosition)).getTabName(), GiftPanel.this.giftTabName, GiftPanel.this.giftData.giftId);
                    } else {
                        GiftPanel.this.propTabAdapter.refreshGifts(((GiftTabBean) GiftPanel.this.giftData.mainTabs.get(GiftPanel.this.giftPosition)).getTabName(), GiftPanel.this.giftTabName, -1);
                    }
                }

                // With no gift chosen, the banner falls back to the manager's default banner info.
                if (GiftPanel.this.giftData.giftId == 0) {
                    GiftPanel.this.binding.giftBanner.setBannerInfo(GiftPanel.this.giftData.isUserCharged, GiftPanel.this.giftData.bannerUrl, GiftPanel.this.giftData.bannerImg);
                    GiftPanel.this.binding.giftBanner.refreshBanner();
                }
            } else {
                // The opening path: a positive giftId picks the tab the manager finds for it,
                // while 0 or less uses tabName as given. The receiver stays the one already set on
                // the manager.
                String targetTab = null;
                if (giftId > 0) {
                    targetTab = GiftPanel.this.giftData.findTabOfGift(giftId);
                } else {
                    targetTab = tabName;
                }

                GiftPanel.this.showGiftDialog(GiftPanel.this.giftData.receiverUid, targetTab, giftId);
            }

        }

        @Override
        public void onDismiss2() {
            // Closes the dialog if it is open, then calls handleAction(1) on the presenter either
            // way.
            if (GiftPanel.this.giftDialog != null && GiftPanel.this.giftDialog.isShowing()) {
                GiftPanel.this.giftDialog.dismissDialog();
            }

            GiftPanel.this.roomConfig.handleAction(1);
        }

        @Override
        public void onSwitch(int money) {
            // Stores the new balance on the room info and shows it on both bars while the dialog
            // is open. The banner info is reset only when no gift is chosen.
            if (GiftPanel.this.activity.roomBaseInfo != null) {
                GiftPanel.this.activity.roomBaseInfo.setMoney(money);
            }

            if (GiftPanel.this.giftDialog != null && GiftPanel.this.giftDialog.isShowing()) {
                GiftPanel.this.binding.balanceText.setText("" + money);
                GiftPanel.this.binding.propBalanceText.setText("" + money);
                if (GiftPanel.this.giftData.giftId == 0) {
                    GiftPanel.this.binding.giftBanner.setBannerInfo(GiftPanel.this.giftData.isUserCharged, GiftPanel.this.giftData.bannerUrl, GiftPanel.this.giftData.bannerImg);
                }
            }

        }

        @Override
        public void onRefresh() {
        }
    }

    private void showTipPopup(ImageView anchor, View clickedView) {
        // The popup text is HTML from AppConfig. The 240 by 78 dp window closes on an outside
        // touch and drops below the anchor icon.
        View content = LayoutInflater.from(this.activity).inflate(R.layout.X7, null);
        ((TextView) content.findViewById(R.id.sC)).setText(Html.fromHtml(AppConfig.getGiftBagValidDaysRules()));
        PopupWindow popupWindow = new PopupWindow(content, DensityUtils.dipToPx(this.activity, 240.0F), DensityUtils.dipToPx(this.activity, 78.0F));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Any touch on either pager or its items hides the preview. Returning false lets the pager
     * still handle the touch.
     */
    private class TouchListener implements View.OnTouchListener {
        private TouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            GiftPanel.this.binding.giftPreviewView.hide();
            return false;
        }
    }

    /**
     * Show gift choose view
     *
     * @param tabName category name
     * @param giftId  gift id
     */
    private void setupTabs(String tabName, int giftId) {
        // When tabName equals the fixed name that triggers the GiftButton stat in
        // onPropPageSelected, the preselected giftId goes to the prop adapter; otherwise it goes
        // to the gift adapter. The other adapter gets -1.
        boolean isFavorite = "\u6536\u85cf".equals(tabName);
        this.giftTabAdapter = new GiftTabAdapter(this.giftData.giftsByTab, this.chosenListener, isFavorite ? -1 : giftId);
        this.binding.giftPager.setAdapter(this.giftTabAdapter);
        this.propTabAdapter = new GiftTabAdapter(this.giftData.categoryGifts, this.chosenListener, isFavorite ? giftId : -1);
        this.binding.propPager.setAdapter(this.propTabAdapter);
        // The dialog starts on the gift pager; the prop pager appears through the last gift tab.
        this.binding.propPager.setVisibility(View.GONE);
        final PagerSlideGiftTab giftTab = (PagerSlideGiftTab) this.binding.getRoot().findViewById(R.id.pq);
        giftTab.setup(this.binding.giftPager, this.giftData.tabList, true);
        final PagerSlideGiftTab propTab = (PagerSlideGiftTab) this.binding.getRoot().findViewById(R.id.qq);
        final Button switchButton = (Button) this.binding.getRoot().findViewById(R.id.w1);
        final ImageView tipIcon = (ImageView) this.binding.getRoot().findViewById(R.id.cb);
        // The switch button goes back to the gift pager at selectedGiftTab and hides the prop
        // strip, the switch and the tip. The gift is cleared, and a remembered non-bag pick on
        // that tab is restored.
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiftPanel.this.setTabVisibility(true);
                GiftPanel.this.binding.propPager.setVisibility(View.GONE);
                GiftPanel.this.binding.giftPager.setVisibility(View.VISIBLE);
                giftTab.setSelectedPosition(GiftPanel.selectedGiftTab);
                GiftPanel.this.binding.giftPager.setCurrentItem(GiftPanel.selectedGiftTab);
                giftTab.setVisibility(View.VISIBLE);
                propTab.setVisibility(View.GONE);
                switchButton.setVisibility(View.GONE);
                tipIcon.setVisibility(View.GONE);
                GiftPanel.this.binding.giftPreviewView.hide();
                GiftPanel.this.giftData.giftId = 0;
                GiftPanel.this.giftData.price = "0";
                if (!GiftPanel.this.comboMode && GiftPanel.this.giftData.selectedTab == GiftPanel.selectedGiftTab && GiftPanel.this.giftData.selectedPage != -1) {
                    GiftPanel.this.giftData.giftId = GiftPanel.this.giftData.selectedPage;
                    GiftPanel.this.giftData.price = GiftPanel.this.giftData.priceText;
                }

                GiftPanel.this.hideComboHit();
            }
        });
        // Hidden until the last gift tab opens the prop pager.
        switchButton.setVisibility(View.GONE);
        tipIcon.setOnClickListener((view) -> {
            this.showTipPopup(tipIcon, view);
        });
        propTab.setup(this.binding.propPager, this.giftData.mainTabs, true);
        propTab.setVisibility(View.GONE);
        propTab.setSelectedPosition(0);
        // Tab clicks and page changes use separate handlers: gift strip click goes to
        // onGiftTabClick, prop strip click to onPropPageSelected, prop strip page change to
        // onGiftPageSelected, and gift strip page change to onGiftPageChanged.
        giftTab.setOnTabClickListener((index) -> {
            this.onGiftTabClick(giftTab, propTab, switchButton, tipIcon, index);
        });
        propTab.setOnTabClickListener((index) -> {
            this.onPropPageSelected(index);
        });
        propTab.setOnMyPagerChangedListener((index) -> {
            this.onGiftPageSelected(index);
        });
        giftTab.setOnMyPagerChangedListener((index) -> {
            this.onGiftPageChanged(index);
        });
        // The same touch listener sits on both pagers and both adapters, so any touch there hides
        // the preview.
        this.binding.giftPager.setOnTouchListener(this.touchListener);
        this.giftTabAdapter.setTouchListener(this.touchListener);
        this.binding.propPager.setOnTouchListener(this.touchListener);
        this.propTabAdapter.setTouchListener(this.touchListener);
        // The initial tab is the first one whose name equals tabName, or 0 when tabName is empty
        // or matches none.
        int selectedIndex = 0;
        if (!TextUtils.isEmpty(tabName)) {
            for (int index = 0; index < this.giftData.tabList.size(); ++index) {
                if (tabName.equals(((GiftTabBean) this.giftData.tabList.get(index)).getTabName())) {
                    selectedIndex = index;
                    break;
                }
            }
        }

        giftTab.setSelectedPosition(selectedIndex);
        // The gift click waits 200 ms so the pager can create its item views; clickGiftItem does
        // nothing if the view is still missing.
        this.binding.giftItemContainer.postDelayed(() -> {
            this.clickGiftItem(giftId);
        }, 200L);
    }

    /**
     * Four-argument form; multiMic true adds the mic strip and its height.
     */
    public GiftPanel(TelraFenActivity activity, RoomActionPresenter roomConfig, ComboHitLayout comboHitLayout, boolean multiMic) {
        this.init(activity, roomConfig, comboHitLayout, multiMic);
    }

    private class GiftPanelEventListener implements View.OnClickListener {
        private GiftPanelEventListener() {
        }

        /**
         * Dispatches every panel click by view id; ids that share a branch act the same.
         */
        @Override
        public void onClick(final View view) {
            int viewId = view.getId();
            // NW closes the dialog and hides the combo views.
            if (viewId == R.id.NW) {
                if (GiftPanel.this.giftDialog != null && GiftPanel.this.giftDialog.isShowing()) {
                    GiftPanel.this.giftDialog.dismissDialog();
                }

                GiftPanel.this.hideComboHit();
            } else if (viewId != R.id.Hi && viewId != R.id.Ii) {
                // FR, T9, RL, GR and QL take the recharge branch at the end; Ou opens the count
                // picker with no gift; n0 and o0 send the current gift.
                if (viewId != R.id.FR && viewId != R.id.T9 && viewId != R.id.RL && viewId != R.id.GR && viewId != R.id.QL) {
                    if (viewId == R.id.Ou) {
                        GiftPanel.this.showGiftCount(0, "0");
                        GiftPanel.this.hideComboHit();
                    } else if (viewId != R.id.n0 && viewId != R.id.o0) {
                        // JR and Pu open the count picker for the current gift and price. k0
                        // launches the game prop. t6 lets the banner handle the click and closes
                        // the dialog when the banner does not.
                        if (viewId == R.id.JR || viewId == R.id.Pu) {
                            GiftPanel.this.showGiftCount(GiftPanel.this.giftData.giftId, GiftPanel.this.giftData.price);
                            GiftPanel.this.hideComboHit();
                        } else if (viewId == R.id.k0) {
                            GiftPanel.this.pullUpGame();
                        } else if (viewId == R.id.t6) {
                            if (!GiftPanel.this.binding.giftBanner.handleClick() && GiftPanel.this.giftDialog != null && GiftPanel.this.giftDialog.isShowing()) {
                                GiftPanel.this.giftDialog.dismissDialog();
                            }
                        } else if (viewId == R.id.IB) {
                            // IB toggles select-all. When it is selected, the seat choices are
                            // cleared; otherwise selectAllOthers runs. The flag then flips.
                            boolean selected = GiftPanel.this.binding.selectAllMic.isSelected();
                            if (selected) {
                                GiftPanel.this.micAdapter.clearSelection();
                            } else {
                                GiftPanel.this.micAdapter.selectAllOthers();
                            }

                            GiftPanel.this.binding.selectAllMic.setSelected(!selected);
                        }
                    } else {
                        GiftPanel.this.sendCurrentGift();
                    }
                } else {
                    // A DialogHelper dialog blocks the recharge path before the panel closes.
                    if (DialogHelper.showDialog(GiftPanel.this.activity)) {
                        return;
                    }

                    if (GiftPanel.this.giftDialog != null) {
                        GiftPanel.this.giftDialog.dismissDialog();
                    }

                    // Depending on AppConfig, either a SHOW_SELF_RECHARGE event is posted or
                    // ProductsActivity starts with the room id under "roomid". Both paths then log
                    // the cash view and hide the combo.
                    if (AppConfig.isUserRechargeUseH5()) {
                        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.SHOW_SELF_RECHARGE));
                    } else {
                        Intent intent = new Intent(GiftPanel.this.activity, ProductsActivity.class);
                        intent.putExtra("roomid", GiftPanel.this.activity.getRoomId());
                        GiftPanel.this.activity.startActivity(intent);
                    }

                    SaleKeyTracker.trackCashPopView();
                    GiftPanel.this.hideComboHit();
                }

            } else {
                // Hides the banner tip for good, then flips the banner area and announces its new
                // height.
                GiftPanel.this.binding.bannerTip.setVisibility(View.GONE);
                GiftPanel.this.toggleGiftBanner();
                GiftPanel.this.postDialogEvent(false);
                GiftPanel.this.hideComboHit();
            }
        }
    }

    /**
     * Gift pager page change: records the tab, clears the gift, restores a remembered non-bag pick
     * on that page, then hides the combo views.
     */
    private void onGiftPageChanged(int index) {
        selectedGiftTab = index;
        this.giftData.giftId = 0;
        this.giftData.price = "0";
        if (!this.comboMode && this.giftData.selectedTab == index && this.giftData.selectedPage != -1) {
            this.giftData.giftId = this.giftData.selectedPage;
            this.giftData.price = this.giftData.priceText;
        }

        this.hideComboHit();
    }
}
