/*
 * Drives a user's profile tab. It loads profile, relation, prop and achievement data, binds that
 * data into its own header views and a UserCardPanel, and routes taps on the page's entries to
 * other screens. Profile (1004), relation (20016) and upload (1005, 20112) requests are queued
 * with activity.addTask and come back through onMessageReceived, keyed by request code; prop and
 * achievement requests use HttpRequestTask callbacks instead. A successful 1004 reply chains the
 * 20016 request, whose data is bound together with the pageInfo that 1004 just stored. Avatar
 * changes run pick or capture, then crop, then upload, with pendingUploadMode choosing the upload
 * request, and onActivityResult routes every returning screen by request code. initViews registers
 * this fragment with EventBus and a broadcast receiver, and onDestroy unregisters both.
 */
package app.live2;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppConfig;
import app.ImageUtils;
import app.LakalaRechargeUtils;
import app.UserCardPanel;
import app.audio.popup.DialogHelper;
import app.customerservice.CustomerServiceManager;
import app.localdb.ChatMessageDao;
import app.response.ApiConstants;
import app.util.AppPaths;
import app.util.AppPrefs;
import app.util.MessageState;
import app.util.PhotoFiles;
import app.util.TextFormatter;
import app.util.AccountSync;
import app.util.SchemeRouter;

import bubble.BubbleStats;
import callback.FileCallback;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.domain.PropShallRequest;
import com.alsania.domain.UnreadCountManager;
import com.alsania.domain.UserCardAchievementRequest;
import com.alsania.domain.UserInfo2;
import com.alsania.domain.UserLists;
import com.alsania.domain.UserPageInfo;
import com.alsania.eventbus.FloatButtonEvent;
import com.alsania.ui.AnchorCoverActivity;
import com.alsania.ui.ArmyActivity;
import com.alsania.ui.ChatMenuActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.HtmlDisplaySingleTopActivity;
import com.alsania.ui.MotoringMoreActivity;
import com.alsania.ui.ProductsActivity;
import com.alsania.ui.ProfileActivity;
import com.alsania.ui.PublicBubbleActivity;
import com.alsania.ui.activity.card.AlbumActivity;
import com.alsania.ui.activity.card.CardMedalMoreActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.alsania.view.ActivityResultHelper;

import permission.PermissionCallback2;
import permission.PermissionDialogManager;
import permission.PermissionHelper;
import stats.ProfileStats;
import task.RequestTask;
import tracking.ClickElement;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import live.room.events.AccountEvent2;
import live.room.events.AuthEvent;
import live.room.events.BagMoneyEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LiveProfileFragment extends ProfileBaseFragment implements View.OnClickListener {
    /**
     * Filled by handlePropsResponse on each successful prop reply. wardProps, luckNumberProps and
     * manageRooms reach profileHelper.bindPropLists only when the first privilege switch entry is
     * non-zero.
     */
    private ArrayList wardProps;
    /**
     * Passed as serializable extras to CardMedalMoreActivity when the medal entry is tapped; both
     * stay null until the first prop reply succeeds.
     */
    private ArrayList userMedals, anchorMedals;
    /**
     * Handed to MotoringMoreActivity only on the native vehicle path, that is when
     * isUserProfileVehicleH5 is false.
     */
    private ArrayList vehicleProps;
    private ArrayList luckNumberProps;
    private ArrayList manageRooms;

    /**
     * messageText and unreadCount show two separate counters in updateTitle: the first shows text
     * from UnreadCountManager, the second a stored per-account number capped at 99+. mallBadge
     * mirrors a per-user flag kept in AppPrefs.
     */
    private TextView messageText, unreadCount, mallBadge;
    /**
     * Created lazily by whichever picker method runs first and reused for every later permission
     * request.
     */
    private PermissionHelper permissionHelper;
    private RelativeLayout medalLayout2, photoLayout, vehicleLayout, albumLayout, messageLayout, petLayout, bubbleLayout, largeConsumerLayout;
    private LinearLayout topLayout, bottomLayout;
    /**
     * Rebuilt on each showActionDialog call; the u1, S1, Q1 and K0 branches of onClick dismiss it,
     * so they assume the sheet has been shown.
     */
    private Dialog actionDialog;

    /**
     * Created anew on each banner tag tap; onActivityResult forwards results to it only while it
     * is showing.
     */
    private ActivityResultHelper popupMenu;
    private UserCardPanel profileHelper;
    /**
     * Starts true and is changed only by the clothes key in applyVisibilityConfig; it decides
     * whether loadClothes runs in initViews and refreshUserData.
     */
    private boolean clothesVisible = true;
    /**
     * Stops requestUserInfoIfNeeded from sending overlapping 1004 requests; it is cleared when any
     * 1004 reply reaches onMessageReceived, success or not.
     */
    private boolean isLoadingUser;
    private int pendingUploadMode; // 1 = upload for review (request 1005), 0 = avatar upload (request 20112)
    /**
     * The medal counts, status and level URLs are copied from the prop reply and forwarded
     * unchanged to CardMedalMoreActivity. liveStatus holds the last value given to
     * updateLiveButton; openAvatarPicker treats 2, together with getIsAnchor() == 1, as the
     * push-stream case.
     */
    private int anchorMedalNum, userMedalNum, userMedalStatus, beautyPropId,liveStatus;
    /**
     * vUrl comes from the 1004 reply and goes into the ProfileActivity bundle; the mobile fields
     * are written back into the stored login info when non-empty.
     */
    private String userLevelUrl, anchorLevelUrl, vUrl, officialQq, mobileStatus, mobileNumber;

    /**
     * uploadFile is set just before a 20112 avatar upload so the success branch can show the local
     * image; cropFile carries the cropped image from the crop callback into
     * uploadCroppedImageTask.
     */
    private File uploadFile, cropFile;

    /**
     * Only MSTATUS events are handled. A non-null payload passes its getUid() value to
     * updateLiveButton and sets hasMstatus, which unlocks the R.id.Kx tap in onClick; other types
     * and null payloads change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final BagMoneyEvent eventCenter) {
        BagMoneyEvent.EventPayload bagMoneyEntry = eventCenter.getPayload();
        switch (eventCenter.getType()) {
            case MSTATUS:
                if (bagMoneyEntry != null) {
                    updateLiveButton(bagMoneyEntry.getUid());
                    hasMstatus = true;
                }
                break;
        }
    }

    /**
     * Stays false until the first MSTATUS event with a payload, so live-status taps are ignored
     * before then.
     */
    private boolean hasMstatus = false;
    /**
     * Callback for requests queued with activity.addTask: args[0] is the request code and args[1]
     * the reply map. The loading dialog is hidden first for every reply, since only the 20112
     * upload paths in this class show one. A null map skips all branches but still hides the
     * keyboard.
     */
    @Override
    public void onMessageReceived(Object... args) {
        Utils.hideLoadingDialog(null);
        int type = (Integer) args[0];
        HashMap message = (HashMap) args[1];
        if (message != null) {
            // The reply map is expected to hold an Integer under the status key; unboxing a
            // missing value would throw.
            int status_code = (Integer) message.get(ApiConstants.statusCodeKey);
            String msg = (String) message.get(ApiConstants.messageKey);
            switch (type) {
                case 20112:
                    // 上传头像
                    if (status_code == ApiConstants.resultSuccess) {
                        // A success shows the local file rather than an image from the server; if
                        // uploadFile was never set, the server message is toasted instead.
                        File file = uploadFile;
                        if (file != null) {
                            ImageUtils.loadCircleImage(context, file.getAbsolutePath(), avatarImage);
                        } else {
                            Utils.showToastDefault(msg);
                        }
                    } else {
                        Utils.showToastDefault(msg);
                    }
                    break;
                case 1005:
                    // The notice dialog appears only on the review path; pendingUploadMode is
                    // reset to 0 after every 1005 reply, so later uploads default to the avatar
                    // request.
                    if (status_code == ApiConstants.resultSuccess) {
                        if (pendingUploadMode ==1) {
                            showNoticeDialog();
                        }
                    } else {
                        Utils.showToastDefault(msg);
                    }
                    pendingUploadMode=0;
                    break;
                case 1004:
                    // Cleared before the status check so that a failed load does not block the
                    // next requestUserInfoIfNeeded call.
                    isLoadingUser = false;
                    UserPageInfo userIf;
                    if (status_code == ApiConstants.resultSuccess) {
                        userIf = (UserPageInfo) message.get("user");
                        // The int casts expect vip_status and beauty_propid to be present in a
                        // success reply. The value stored in sex later tints the title and is
                        // passed to ProfileActivity.
                        sex = (int) message.get("vip_status");
                        beautyPropId = (int) message.get("beauty_propid");
                        officialQq = (String) message.get("official_qq");
                        mobileStatus = (String) message.get("mobilestatus");
                        mobileNumber = (String) message.get("mobile");
                        // Each field is written back on its own, loading and saving the stored
                        // user again; mobilestatus must parse as an integer or parseInt throws.
                        if (mobileStatus != null &&!TextUtils.isEmpty(mobileStatus)) {
                            UserInfo2 userInfo = AppPrefs.loadCurrentUser(context);
                            userInfo.setMobileStatus(Integer.parseInt(mobileStatus));
                            AppPrefs.saveLoginInfo(context, userInfo);
                        }
                        if (mobileNumber != null &&!TextUtils.isEmpty(mobileNumber)) {
                            UserInfo2 userInfo = AppPrefs.loadCurrentUser(context);
                            userInfo.setMobile(mobileNumber);
                            AppPrefs.saveLoginInfo(context, userInfo);
                        }
                        // Any non-zero value recolours the title; zero leaves the current colour
                        // as it is rather than resetting it.
                        if (sex != 0) {
                            titleText.setTextColor(Color.parseColor("#ffbb44"));
                        }
                        if (userIf != null) {
                            // Gift, affinity, beauty and wealth info are copied over from the
                            // previous pageInfo, so the new object keeps the values the old one
                            // held.
                            if (pageInfo != null) {
                                userIf.setGiftList(pageInfo.getGiftList());
                                userIf.setAffinityInfo(pageInfo.getAffinityInfo());
                                userIf.setBeautyInfo(pageInfo.getBeautyInfo());
                                userIf.setWealthInfo(pageInfo.getWealthInfo());
                            }
                            pageInfo = userIf;
                            vUrl = (String) message.get("v_url");
                            bindUserInfo();
                            // AccountSync is updated only when showTab is set.
                            if (showTab) {
                                AccountSync.updateAccount(userIf);
                            }
                            titleText.setText(pageInfo.getTitle());
                        }
                        // Chained here so that on this path the 20016 request goes out after
                        // pageInfo has been refreshed; it is sent even when the reply had no user
                        // object.
                        requestUserRelation();
                    } else {
                        Utils.showToastDefault(msg);
                    }
                    break;
                case 20016:
                    // The relation data is bound together with the current pageInfo and userId; a
                    // non-success reply is dropped without a toast.
                    if (status_code == ApiConstants.resultSuccess) {
                        JSONObject dataJson = (JSONObject) message.get("data");
                        profileHelper.bindUserInfo(pageInfo, dataJson, userId);
                    }
                default:
                    break;
            }
        }

        Utils.hideKeyboard(getActivity());
    }

    /**
     * Refreshes the mall badge and both unread counters. It returns early until initViews has
     * found messageText, and when MessageState reports hidden it hides both counters but leaves
     * mallBadge unchanged.
     */
    @Override
    public void updateTitle() {
        if (null==messageText){
            return;
        }
        if (MessageState.isHidden()) {
            messageText.setVisibility(View.GONE);
            this.unreadCount.setVisibility(View.GONE);
            return;
        }

        if (AppPrefs.isRelevantMessage(userInfo.getUserId())){
            mallBadge.setVisibility(View.VISIBLE);
        }
        else {
            mallBadge.setVisibility(View.GONE);
        }

        String msgCount = UnreadCountManager.getInstance().getUnreadText(requireContext(), false);
        int unreadCount = AppPrefs.getSobotShowId(userInfo.getAccountId());
        // A null text hides messageText; otherwise the text is shown as returned.
        if (msgCount != null) {
            messageText.setText(msgCount);
            messageText.setVisibility(View.VISIBLE);
        } else {
            messageText.setVisibility(View.GONE);
        }
        if (unreadCount > 0) {
            // Counts above 99 collapse to 99+, e.g. 150 shows 99+ while 42 shows 42; zero or a
            // negative count hides the badge.
            String text = unreadCount > 99 ? "99+" : unreadCount + "";
            this.unreadCount.setText(text);
            this.unreadCount.setVisibility(View.VISIBLE);
        } else {
            this.unreadCount.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the next upload as a review submission, so the crop handlers send request 1005 instead
     * of 20112, and then starts the camera flow.
     */
    private void onUploadConfirmed(DialogInterface dialog, int which) {
        pendingUploadMode = 1;
        openCameraWithPermission();
    }

    /**
     * Shown from the review button of the action sheet; only the positive button continues, while
     * the negative one closes without touching pendingUploadMode.
     */
    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.T7);
        builder.setMessage(pageInfo.getNotVStr());
        builder.setPositiveButton(R.string.z0, (dialog, which) -> onUploadConfirmed(dialog, which));
        builder.setNegativeButton(R.string.b6, null);
        builder.create().show();
    }

    /**
     * Confirms a successful 1005 review upload; it has only a dismiss button.
     */
    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.T7);
        builder.setMessage(R.string.A0);
        builder.setNegativeButton(R.string.X4, null);
        builder.create().show();
    }

    /**
     * The banner view carries its URL in its tag; rapid repeat taps are dropped.
     */
    private void onTagClicked(View view) {
        if (Utils.isRapidClick()){
            return;
        }
        String url = (String) view.getTag();
        showTagMenu(url);
    }


    private void showTagMenu(String url){
        // A new helper is made per tap and the banner is hidden while it shows; onCancelDialog
        // brings the banner back when the helper is cancelled.
        popupMenu = new ActivityResultHelper(getBaseActivity(), dialog -> onCancelDialog(dialog));
        popupMenu.showUrl(url);
        setBannerVisible(false);
    }
    private void onCancelDialog(DialogInterface dialog) {
        setBannerVisible(true);

    }
    /**
     * Both actions only refresh the counters through updateTitle. The receiver is registered in
     * initViews and unregistered in onDestroy.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AppPaths.notificationAction.equals(intent.getAction()) || "com.haixiu.receive_openfiremsg".equals(intent.getAction())) {
                updateTitle();// 刷新消息状态
            }
        }
    };

    /**
     * Copies the current pageInfo into the header views and does nothing while pageInfo is null.
     * It first reapplies updateLiveButton with the stored liveStatus, so the medal button styling
     * is restored after each profile load.
     */
    public void bindUserInfo() {
        if (null == pageInfo) {
            return;
        }
        updateLiveButton(liveStatus);
        nameText.setText(pageInfo.getTitle());
        idText.setText("ID:  " + pageInfo.getRefereeShowid());
        ImageUtils.loadCircleImageWithPlaceholder(context, pageInfo.getDesc(), R.drawable.c3, R.drawable.c3, avatarImage);
        friendCountText.setText(formatCount(pageInfo.getFollowings()));
        followCountText.setText(formatCount(pageInfo.getFollowers()));
        relationCountText.setText(formatCount(pageInfo.getPraiseNum()));
        // A page number of 1 selects the T5 icon; any other value selects U5.
        if (pageInfo.getPageNo() == 1) {
            genderIcon.setImageDrawable(getResources().getDrawable(R.drawable.T5));
        } else {
            genderIcon.setImageDrawable(getResources().getDrawable(R.drawable.U5));
        }
        signatureText.setText(TextFormatter.getInstance().format(pageInfo.getIntro()));
    }

    /**
     * The status is stored before the null checks, so a call that arrives before the profile or
     * views are ready is remembered and applied when bindUserInfo runs later. The text and styling
     * shown do not depend on the status value.
     */
    public void updateLiveButton(int status)
    {
        liveStatus = status;

        if (null==pageInfo){
            return;
        }
        if (null==medalLayout){
            return;
        }
        medalCountText.setTextColor(activity.getResources().getColor(R.color.d));
        medalLayout.setBackgroundResource(R.drawable.V5);
        medalImage.setImageDrawable(null);

        medalCountText.setText("我要开播");
    }


    /**
     * Rapid repeat taps are dropped; the cover screen is started without a request code, so
     * nothing reloads when it closes.
     */
    private void openAnchorCover() {
        if (Utils.isRapidClick()) {
            return;
        }
        activity.startActivity(new Intent(activity, AnchorCoverActivity.class));
    }
    /**
     * A true return from DialogHelper.showDialog stops the recharge. Both recharge paths use
     * request code 666, which onActivityResult maps to refreshUserData on RESULT_OK.
     */
    private void onRechargeBtnClicked() {
        if (DialogHelper.showDialog(activity)) {
            return;
        }
        if (Utils.isRapidClick()) {
            return;
        }
        if (AppConfig.isUserRechargeUseH5()) {
            LakalaRechargeUtils.openRechargeForResult(this.activity, 666);
        } else {
            Intent intent = new Intent(activity, ProductsActivity.class);
            activity.startActivityForResult(intent, 666);
        }
    }
    /**
     * Type 1 opens the real-name page under the H5 base URL with page type 1; type 2 opens the
     * configured anchor face-check page with page type 11. Any other type sends an empty URL with
     * page type 1.
     */
    private void onAddRealNameBtnClicked(int type) {
        String url = "";
        int pageType = 1;
        if(type == 1){
            url = Utils.getH5BaseUrl() + "/realNameId";
            pageType = 1;
        }else if(type == 2){
            //主播认证时的人脸认证：
            url = AppConfig.getStringConfig("h5.anchor.facecheck");
            pageType = 11;
        }
        Intent intent = new Intent(getActivity(), HtmlDisplaySingleTopActivity.class);
        intent.putExtra("title", getString(R.string.gb));
        intent.putExtra("type", pageType);
        intent.putExtra("displayTitle", false);
        intent.putExtra("url", url);
        // Started from the host activity with 666, so a successful return reloads all user data.
        getActivity().startActivityForResult(intent, 666);
    }
    /**
     * Account switches or additions reload everything for the new current user; a recalled message
     * only refreshes the counters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(AccountEvent2 event) {
        switch (event.getType()) {
            case CHANGE_ACCOUNT:
            case ADD_ACCOUNT:
                refreshUserData();
                break;
            case RECALLED_MESSAGE:
                updateTitle();
                break;
            default:
                break;
        }
    }
    /**
     * Reloads the current user from preferences, points the panel at it, and reissues the profile,
     * prop and achievement requests, plus clothes when enabled. The first call skips
     * updateHeaderAlpha and clears firstLoad; every later call resets the header through
     * updateHeaderAlpha(false).
     */
    public void refreshUserData() {

        userInfo = AppPrefs.loadCurrentUser(context);
        userId = userInfo.getUserId();
        profileHelper.setUser(userInfo, userId);
        // This reload is skipped if an earlier 1004 request is still waiting for its reply.
        requestUserInfoIfNeeded();
        requestShallProps();
        requestAchievement();
        if (clothesVisible) {
            loadClothes();
        }
        if (!firstLoad) {
            updateHeaderAlpha(false);
        }
        firstLoad = false;

    }
    /**
     * Opens the configured real-name URL with type 0 and bindState 1; it is started without a
     * request code, so nothing reloads on return.
     */
    private void openBindPage() {
        Intent intent = new Intent(activity, HtmlDisplaySingleTopActivity.class);
        intent.putExtra("title", getString(R.string.J0));
        intent.putExtra("url", AppConfig.getRealNameUrl());
        intent.putExtra("type", 0);
        intent.putExtra("bindState", 1);
        activity.startActivity(intent);
    }

    /**
     * Persists the ward switch carried by each successful prop reply.
     */
    private void setWardSwitch(int wardSwitch) {
        AppPrefs.setCardSwitch(wardSwitch);
    }

    /**
     * Builds a bottom sheet with take-photo, album, review and cancel buttons, all routed to
     * onClick. The review button and its separator show only when the avatar audit status is not
     * 1. Each call creates a new dialog that replaces the field, and pageInfo must be non-null,
     * which the yd branch checks.
     */
    private void showActionDialog() {
        actionDialog = new Dialog(activity, R.style.f);
        View view = LayoutInflater.from(context).inflate(R.layout.P0, null);
        Button takePhotoButton = (Button) view.findViewById(R.id.u1);
        Button albumButton = (Button) view.findViewById(R.id.S1);
        Button reviewButton = (Button) view.findViewById(R.id.Q1);
        if (pageInfo.getAvatarAuditStatus() != 1) {
            reviewButton.setVisibility(View.VISIBLE);
            view.findViewById(R.id.Jl).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.Jl).setVisibility(View.GONE);
            reviewButton.setVisibility(View.GONE);
        }
        Button cancelButton = (Button) view.findViewById(R.id.K0);
        actionDialog.setContentView(view);
        // Full width, content height, anchored at the bottom of the screen.
        actionDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        actionDialog.getWindow().setGravity(Gravity.BOTTOM);
        actionDialog.getWindow().setWindowAnimations(R.style.d);
        actionDialog.setCanceledOnTouchOutside(true);
        actionDialog.show();
        takePhotoButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        reviewButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Every view here shares this fragment's onClick, so this must run after initViews has looked
     * the views up.
     */
    private void initListener() {
        titleIconLight.setOnClickListener(this);
        titleIconDark.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        medalLayout.setOnClickListener(this);
        medalLayout2.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        vehicleLayout.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        petLayout.setOnClickListener(this);
        bubbleLayout.setOnClickListener(this);
        largeConsumerLayout.setOnClickListener(this);
        findViewById2(R.id.qv).setOnClickListener(this);
        findViewById2(R.id.zu).setOnClickListener(this);
        findViewById2(R.id.Rt).setOnClickListener(this);
    }

    /**
     * Registers with EventBus and for broadcasts, finds the views, builds the UserCardPanel,
     * applies the visibility config, styles the title for showTab, then sends the first data
     * requests. The panel must exist before applyVisibilityConfig, which sets flags on it, and the
     * views must be found before initListener and updateTitle run.
     */
    @Override
    public void initViews() {
        EventBus.getDefault().register(this);
        initViews2();
        topLayout = (LinearLayout) findViewById2(R.id.on);
        bottomLayout = (LinearLayout) findViewById2(R.id.Fm);
        messageText = (TextView) findViewById2(R.id.dO);
        unreadCount = (TextView) findViewById2(R.id.OK);
        mallBadge = (TextView) findViewById2(R.id.EN);


        medalLayout2 = (RelativeLayout) findViewById2(R.id.rv);

        photoLayout = (RelativeLayout) findViewById2(R.id.wu);//时装

        vehicleLayout = (RelativeLayout) findViewById2(R.id.gu);//座驾

        albumLayout = (RelativeLayout) findViewById2(R.id.Tv);//相册

        messageLayout = (RelativeLayout) findViewById2(R.id.wv);//聊天


        petLayout = (RelativeLayout) findViewById2(R.id.Rv);//宠物

        bubbleLayout = (RelativeLayout) findViewById2(R.id.ww);     //聊天气泡

        largeConsumerLayout = (RelativeLayout) findViewById2(R.id.Hu);
        // The bottom strip is shown here only when it already holds more than one child;
        // requestAchievement can show it later for the large-consumer entry.
        if (bottomLayout != null && bottomLayout.getChildCount() > 1) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        profileHelper = new UserCardPanel(activity, topLayout, true, userInfo, userId);
        applyVisibilityConfig();

        profileHelper.bindLayoutListeners(this);

        registerRefreshReceiver();
        if (showTab) {
            titleText.setText(userInfo.getNickname());
            backImageLight.setBackgroundResource(R.drawable.lb);
            backImageDark.setBackgroundResource(R.drawable.kb);
            titleIconLight.setVisibility(View.VISIBLE);
            titleIconDark.setVisibility(View.VISIBLE);
        } else {
            titleText.setText("");
            backImageLight.setBackgroundResource(R.drawable.d6);
            backImageDark.setBackgroundResource(R.drawable.d3);
            titleIconLight.setVisibility(View.GONE);
            titleIconDark.setVisibility(View.GONE);
        }
        setStatusBarColor();
        // The header starts fully transparent.
        setViewAlpha(headerLayout, 0);
        initListener();
        updateTitle();
        requestUserInfoIfNeeded();
        requestShallProps();
        requestAchievement();
        if (clothesVisible) {
            loadClothes();
        }

        // Runs after updateTitle so that the mall badge is shown even when MessageState hides the
        // counters and updateTitle returned early.
        if (AppPrefs.isRelevantMessage(userInfo.getUserId())){
            mallBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据个人资料展示控制配置，控制各个部分的展示与隐藏
     */
    private void applyVisibilityConfig() {
        // Keys and flags are two comma lists matched by index. For example, keys vehicles,photoes
        // with flags 1,0 show the vehicle entry and hide the photo entry. If either list is empty,
        // nothing changes; the flags list must be at least as long as the keys list or values[i]
        // throws.
        String keyList = AppConfig.getPersonalItemsKey();
        String valueList = AppConfig.getPersonalItemsEnabledFlag();
        if (TextUtils.isEmpty(keyList) || TextUtils.isEmpty(valueList)) {
            return;
        }
        String[] keys = keyList.split(",");
        String[] values = valueList.split(",");
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            switch (key) {
                case "userlevels":  // 用户等级
                    profileHelper.setAchievementFlagA(values[i]);
                    break;
                case "anchorlevels":  // 主播等级
                    profileHelper.setAchievementFlagB(values[i]);
                    break;
                case "medals":  // 徽章列表
                    profileHelper.setRankFlag(values[i]);
                    break;
                case "flowers":  // 小花列表
                    profileHelper.setAchievementFlagC(values[i]);
                    break;
                case "clothes":  // 时装列表
                    // Only the exact flag 1 counts as visible for the layouts toggled here; any
                    // other value hides them, and for clothes it also stops loadClothes from
                    // running.
                    clothesVisible = "1".equals(values[i]);
                    clothesLayout.setVisibility(clothesVisible ? View.VISIBLE : View.GONE);
                    profileHelper.setTeamFlag(values[i]);
                    break;
                case "coins":
                    profileHelper.setLevelFlag(values[i]);
                    break;
                case "idcards":
                    profileHelper.setBadgeFlag(values[i]);
                    break;
                case "roommanager":  // 房管列表
                    profileHelper.setWardVisible(values[i]);
                    break;
                case "vehicles":  // 座驾
                    vehicleLayout.setVisibility("1".equals(values[i]) ? View.VISIBLE : View.GONE);
                    break;
                case "vips":  // VIP
                    profileHelper.setPropVisible(values[i]);
                    break;
                case "guards":  // 守护列表
                    profileHelper.setGuardVisible(values[i]);
                    break;
                case "photoes":
                    photoLayout.setVisibility("1".equals(values[i]) ? View.VISIBLE : View.GONE);
                    break;
                case "messages":
                    messageLayout.setVisibility("1".equals(values[i]) ? View.VISIBLE : View.GONE);
                    break;
                case "armies":
                    profileHelper.setTeamEntryVisible(values[i]);
                    break;

                default:
                    // 未知配置项，不处理
                    break;
            }
        }
    }


    // ========= 功能：点击事件分发 =========
    @Override
    public void onClick(View v) {
        // One handler for every registered view and sheet button, branching on the view id. The
        // pet, large consumer, real-name, sheet button, mall, service and army branches have no
        // rapid-click check of their own.
        int id = v.getId();
        if (id == R.id.Ig || id == R.id.Jg) {
            if (pageInfo == null) {
                return;
            }
            if (Utils.isRapidClick()) {
                return;
            }
            Intent intent = new Intent(context, ProfileActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("id", userId);
            bundle.putInt("vip_status", sex);
            bundle.putString("v_url", vUrl);
            bundle.putSerializable("pageInfo", pageInfo);
            intent.putExtras(bundle);
            // For the user's own profile the editor is started with 666 so that saved edits reload
            // the page; for other users it is started without a result.
            if (userId == userInfo.getUserId()) {// 如果是自己
                activity.startActivityForResult(intent, 666);
            } else {
                startActivity(intent);
            }
        } else if (id == R.id.rv) {
            // 点击徽章
            if (pageInfo == null) {
                // Medals need pageInfo because a positive room id is what marks the user as an
                // anchor for the medal screen.
                return;
            }
            if (Utils.isRapidClick()) {
                return;
            }
            Intent intent = new Intent(context, CardMedalMoreActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("user_list", userMedals);
            bundle.putSerializable("anchor_list", anchorMedals);
            bundle.putInt("usermedal_totalstatus", userMedalStatus);
            bundle.putInt("id", userId);
            bundle.putBoolean("isAnchor", pageInfo.getRoomId() > 0);
            bundle.putInt("mType",1);
            bundle.putString("user_level_url", userLevelUrl);
            bundle.putInt("user_medal_num", userMedalNum);
            bundle.putString("anchor_level_url", anchorLevelUrl);
            bundle.putInt("anchor_medal_num", anchorMedalNum);
            intent.putExtras(bundle);
            // Request 777 reloads props and achievements on RESULT_OK, so medal changes show up on
            // return.
            activity.startActivityForResult(intent, 777);
        } else if (id == R.id.wu) {
            //时装
            if (Utils.isRapidClick()) {
                return;
            }
            Intent intent = new Intent(context, HtmlDisplayActivity.class);
            intent.putExtra("title", "时装");
            intent.putExtra("displayTitle", false);
            String url = AppConfig.getPersonalClothesUrl();
            // An empty configured URL makes the tap do nothing; the intent built above is then
            // discarded.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // The uid is joined with ? or & depending on whether the URL already has a query; e.g.
            // a URL ending in ?a=1 with userId 7 becomes ?a=1&uid=7.
            url = url.contains("?") ? url + "&uid=" : url + "?uid=";
            url += userId;
            url = Utils.appendMyselfParam(0, url);
            intent.putExtra("url", url);
            activity.startActivityForResult(intent, 222);
        } else if (id == R.id.gu) {
            //座驾
            if (Utils.isRapidClick()) {
                return;
            }
            // The config switch picks an H5 page with terminal params or the native list screen;
            // both use 777, which reloads props and achievements on RESULT_OK.
            if (AppConfig.isUserProfileVehicleH5()) {
                Intent intent = new Intent(context, HtmlDisplayActivity.class);
                intent.putExtra("title", "座驾");
                intent.putExtra("type", 2);
                String url = AppConfig.getVehicleH5Url(true);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                url = url.contains("?") ? url + "&uid=" : url + "?uid=";
                url += userId;
                url = Utils.appendTerminalParams(url);
                intent.putExtra("url", url);
                intent.putExtra("displayTitle", false);
                activity.startActivityForResult(intent, 777);
            } else {
                Intent intent = new Intent(context, MotoringMoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", vehicleProps);
                bundle.putInt("id", userId);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 777);
            }

        } else if (id == R.id.Tv) {//相册
            if (Utils.isRapidClick()) {
                return;
            }
            Intent intent = new Intent(context, AlbumActivity.class);
            intent.putExtra("id", userId);
            activity.startActivity(intent);

        } else if (id == R.id.Rv) {//宠物
            ProfileStats.trackPetClick();
            Intent intent = new Intent(context, HtmlDisplayActivity.class);
            intent.putExtra("title", "宠物");
            intent.putExtra("displayTitle", false);
            String url = AppConfig.getPersonalPetsUrl();
            // Like the clothes branch, an empty pet URL ends the tap, but the pet click is tracked
            // before this check.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            url = url.contains("?") ? url + "&uid=" : url + "?uid=";
            url += userId;
            url = Utils.appendMyselfParam(0, url);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        } else if (id == R.id.wv) {// 聊天菜单页面
            if (Utils.isRapidClick()) {
                return;
            }
            Intent intent = new Intent(context, ChatMenuActivity.class);
            activity.startActivity(intent);
        } else if (id == R.id.ww) {//气泡
            if (Utils.isRapidClick()){
                return;
            }
            BubbleStats.record(1);
            Intent intent = new Intent(context, PublicBubbleActivity.class);
            activity.startActivity(intent);

        } else if (id == R.id.Hu) {//大R榜单
            // The route is built from the account id rather than the user id.
            Intent consumerIntent = SchemeRouter.parseIntent("lingxilive://largeConsumer/"+userInfo.getAccountId(), context);
            SchemeRouter.dispatchIntent(context, consumerIntent);
        } else if (id == R.id.Ht) {//立即充值
            onRechargeBtnClicked();
        } else if (id == R.id.Ct) {//主播封面
            openAnchorCover();
        } else if (id == R.id.It) {//访问统计
            if (Utils.isRapidClick()) {
                return;
            }
            Intent intent = new Intent(activity, HtmlDisplayActivity.class);
            intent.putExtra("title", getString(R.string.hb));
            intent.putExtra("url", Utils.getH5BaseUrl() + "/userInfo/tongji");
            activity.startActivity(intent);
        } else if (id == R.id.xt) {//实名认证
            openCameraPicker();
        } else if (id == R.id.zt) {
            if (Utils.isRapidClick()) {
                return;
            }
            openBindPage();
        } else if (id == R.id.yd) {
            //修改头像
            if (null == pageInfo) {
                return;
            }
            if (Utils.isRapidClick()) {
                return;
            }
            showActionDialog();
        } else if (id == R.id.u1) {
            //拍照
            pendingUploadMode = 0;
            // With audit status 1 the user first sees the audit tip and must confirm; mode 2
            // selects the camera. pendingUploadMode was cleared so the cropped result goes out as
            // an avatar upload.
            if (pageInfo.getAvatarAuditStatus() ==1) {
                actionDialog.dismiss();
                showPermissionChoiceDialog(2);
            } else {
                openCameraWithPermission();
                actionDialog.dismiss();
            }
        } else if (id == R.id.S1) {//选择相册

            // Same as the camera branch, but mode 1 selects the gallery.
            pendingUploadMode = 0;
            if (pageInfo.getAvatarAuditStatus() ==1) {
                actionDialog.dismiss();
                showPermissionChoiceDialog(1);
            } else {
                openGalleryWithPermission();
                actionDialog.dismiss();
            }
        } else if (id == R.id.Q1) {//提交审核
            // Only the confirmation dialog sets pendingUploadMode to 1; dismissing it leaves the
            // mode as it was.
            showConfirmDialog();
            actionDialog.dismiss();
        } else if (id == R.id.K0) {//取消
            actionDialog.dismiss();
        } else if (id == R.id.Kx) {
            //直播状态
            if (null == pageInfo) {
                return;
            }
            // Taps are ignored until an MSTATUS event has arrived.
            if (!hasMstatus){
                return;
            }
            if (Utils.isRapidClick()) {
                return;
            }
            openAvatarPicker();
        } else if (id == R.id.qv) {
            //商城消息中心
            Intent intent = new Intent(context, HtmlDisplayActivity.class);
            intent.putExtra("title",getResources().getText(R.string.Y1));
            intent.putExtra("url", AppConfig.getMallH5Url());
            intent.putExtra("displayTitle", false);
            startActivity(intent);

            // Opening the mall clears the badge on screen, in preferences, and on the home
            // activity when that is the host.
            mallBadge.setVisibility(View.GONE);
            AppPrefs.setMsgRelevant(false, userInfo.getUserId());

            if (requireActivity() instanceof HomeActivity) {
                ((HomeActivity) requireActivity()).updateMallBadge();
            }
            ProfileStats.trackClick(ClickElement.Mall);

        } else if (id == R.id.zu) {
            //联系客服
            CustomerServiceManager.getInstance().openServiceCenter(this.requireActivity(), 1, AppPrefs.getCurrentUser().getAccountId());
        } else if (id == R.id.Rt) {
            //军团
            startActivity(new Intent(this.requireActivity(), ArmyActivity.class));
        }
    }
    /**
     * True until the first refreshUserData call, which uses it to skip the header alpha reset
     * once.
     */
    boolean firstLoad = true;
    /**
     * Registered on context, so onDestroy unregisters it from that same context.
     */
    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppPaths.notificationAction);
        filter.addAction("com.haixiu.receive_openfiremsg");
        context.registerReceiver(refreshReceiver, filter);
    }

    // ========= 功能：生命周期管理 =========
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards to popupMenu first when it is showing, then routes by request code: 333
        // (gallery) and 444 (camera) go through crop into uploadCroppedImageTask, 111 uploads a
        // saved crop, and 555, 222, 666, 777 and 888 re-request the data they affect on RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (popupMenu!=null&&popupMenu.isShowing()) {
            popupMenu.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK && requestCode == 333) {
            // 从相册选择返回
            Uri uri = data.getData();
            // A gallery result without a Uri shows an error toast and uploads nothing.
            if (uri == null) {
                Utils.showToastById(R.string.X5);
                return;
            }
            String filepath = PhotoFiles.resolvePath(getBaseActivity(),uri);
            // Cropping reports back asynchronously; the upload starts only once the cropped file
            // is ready.
            Utils.loadAndCropImage(getBaseActivity(), filepath, new FileCallback() {
                @Override
                public void onFileReady(File file) {
                    cropFile = file;
                    uploadCroppedImageTask();
                }
            });
        } else if (resultCode == RESULT_OK && requestCode == 444) {
            // 拍照返回
            Utils.loadAndCropImage(activity, PhotoFiles.cameraPhotoPath, new FileCallback() {
                @Override
                public void onFileReady(File file) {
                    cropFile = file;
                    uploadCroppedImageTask();
                }
            });
        } else if (resultCode == RESULT_OK && requestCode == 111) {
            // 处理截图
            try {
                // Reads the fixed crop temp path and repeats the upload choice of
                // uploadCroppedImageTask; any exception is only printed, so nothing is uploaded
                // and no loading dialog appears.
                File afterPhotoFile = PhotoFiles.saveRotatedPhoto(context, Utils.getExternalCachePath() + "/myPhoto/croptemp", -1);

                if (pendingUploadMode ==1) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("aid", 0);
                    params.put("type", 1);
                    params.put("imagePath", afterPhotoFile.getPath());
                    RequestTask task = new RequestTask(1005, params);
                    activity.addTask(task, context, handler);
                }
                else {
                    uploadFile = afterPhotoFile;
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("imagePath", afterPhotoFile.getPath());
                    params.put("uid",userInfo.getUserId());
                    RequestTask task = new RequestTask(20112, params);
                    activity.addTask(task, context, handler);
                    Utils.showLoadingDialog(activity);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 555) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The relation is reloaded only when the result also carried data.
                    requestUserRelation();
                }
            }
        } else if (requestCode == 222) {
            // 设置装扮返回
            if (resultCode == RESULT_OK) {
                loadClothes();
            }
        } else if (requestCode == 666) {
            if (resultCode == RESULT_OK) {
                refreshUserData();
            }
        } else if (requestCode == 777) {
            if (resultCode == RESULT_OK) {
                requestShallProps();
                requestAchievement();
            }
        } else if (requestCode == 888) {
            if (resultCode == RESULT_OK) {
                requestUserInfoIfNeeded();
            }
        }
    }
    /**
     * Sends cropFile as a review upload (1005 with aid 0 and type 1) when pendingUploadMode is 1,
     * otherwise as an avatar upload (20112) with the user id, first storing it in uploadFile so
     * the success handler can show it. A null cropFile sends nothing.
     */
    private void uploadCroppedImageTask() {
        try {
            if (null==cropFile){
                return;
            }
            if (pendingUploadMode ==1) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("aid", 0);
                params.put("type", 1);
                params.put("imagePath", cropFile.getPath());
                RequestTask task = new RequestTask(1005, params);
                activity.addTask(task, context, handler);
            }
            else {
                uploadFile = cropFile;
                HashMap<String, Object> params = new HashMap<>();
                params.put("imagePath", cropFile.getPath());
                params.put("uid",userInfo.getUserId());
                RequestTask task = new RequestTask(20112, params);
                activity.addTask(task, context, handler);
                Utils.showLoadingDialog(activity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters the receiver and EventBus registration made in initViews.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshReceiver != null) {
            context.unregisterReceiver(refreshReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky, so the last FloatButtonEvent posted before registration is delivered once initViews
     * registers; each banner tag routes to onTagClicked.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetFloatMessage(FloatButtonEvent event) {
        showBanner(event.message, (RelativeLayout) findViewById2(R.id.Lw), 50, view -> onTagClicked(view));
    }

    /**
     * Recomputes the unread total from the local chat store for the current user and stores it in
     * UnreadCountManager. It then broadcasts the notification action, which refreshReceiver is
     * registered for, and updates the counters directly as well.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 更新角标
        ChatMessageDao cmDao = new ChatMessageDao();
        int num = cmDao.getUnreadTotal(AppPrefs.loadCurrentUser(requireContext()).getUserId());
        UnreadCountManager.getInstance().setUnreadCount(num);

        activity.sendBroadcast(new Intent(AppPaths.notificationAction));
        updateTitle();
    }

    /**
     * Sets the in-flight flag before queuing so that repeated calls, such as from initViews
     * followed by refreshUserData, send only one 1004 request until a reply arrives.
     */
    private void requestUserInfoIfNeeded() {
        if (isLoadingUser) {
            return;
        }
        isLoadingUser = true;
        HashMap<String, Object> intfParams = new HashMap<>();
        intfParams.put("fuid", userId);
        RequestTask task = new RequestTask(1004, intfParams);
        activity.addTask(task, context, handler);
    }
    /**
     * Has no in-flight guard, unlike the 1004 request, so each call sends a new 20016 request.
     */
    private void requestUserRelation() {
        HashMap<String, Object> intfParams = new HashMap<>();
        intfParams.put("fuid", userId);
        RequestTask task = new RequestTask(20016, intfParams);
        activity.addTask(task, context, handler);
    }

    /**
     * Builds the path from userId, e.g. userId 42 gives v2/users/42/achievement, and resolves it
     * with lookupValue using 1. A null result is dropped silently and a non-success reply shows
     * nothing.
     */
    private void requestAchievement(){
        RequestParams2 pack = new RequestParams2();
        String url = HttpRequestTask.lookupValue(String.format("v2/users/%d/achievement", userId), 1);
        UserCardAchievementRequest request = new UserCardAchievementRequest();
        HttpRequestTask handle = new HttpRequestTask(url, pack, request, getBaseActivity());
        handle.sendGet(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object result) {
                HashMap resultMessage = (HashMap) result;
                if (resultMessage == null) {
                    return;
                }
                int statusCode = (Integer) resultMessage.get(ApiConstants.statusCodeKey);
                if (statusCode == ApiConstants.resultSuccess) {
                    UserLists info = (UserLists) resultMessage.get("UserCardAchievementInfo");
                    profileHelper.bindGuardAndBadges(info);

                    JSONObject banner = (JSONObject) resultMessage.get("personalTaskInfo");
                    profileHelper.bindBanner(banner);


                    int largeConsumer;
                    // A missing largeConsumer value counts as 0.
                    if (resultMessage.get("largeConsumer") == null) {
                        largeConsumer = 0;
                    } else {
                        largeConsumer = (int) resultMessage.get("largeConsumer");
                    }

                    // isShown also depends on visible ancestors, so the entry and the strip are
                    // toggled only when what is on screen differs from the flag. When hiding, the
                    // strip goes away only if the entry was its only child.
                    if (largeConsumer ==1&&!largeConsumerLayout.isShown()){
                        bottomLayout.setVisibility(View.VISIBLE);
                        largeConsumerLayout.setVisibility(View.VISIBLE);
                    }
                    else if (largeConsumer ==0&&largeConsumerLayout.isShown()) {
                        largeConsumerLayout.setVisibility(View.GONE);
                        if (bottomLayout!=null&&bottomLayout.getChildCount()==1){
                            bottomLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }
    /**
     * Posts a form asking for the first 20 records (start index 0, type 2) for userId; the reply
     * goes to handlePropsResponse.
     */
    private void requestShallProps() {
        RequestParams2 pack = new RequestParams2();
        pack.putInt("anchor_uid", userId);
        pack.putInt("type", 2);
        pack.putInt("startindex", 0);
        pack.putInt("recordnum", 20);
        String url = HttpRequestTask.lookupValue("serv_getprop_shall.php", 0);
        PropShallRequest request = new PropShallRequest();
        HttpRequestTask task = new HttpRequestTask(url, pack, request, getBaseActivity());
        task.sendForm(new HttpCallback() {

            @Override
            public void onRequestFinish(HttpRequestTask task, Object result) {
                HashMap resultMessage = (HashMap) result;
                handlePropsResponse(resultMessage);
            }
        });
    }
    /**
     * On success stores the ward switch, the lists, the level URLs and the medal counts; the int
     * casts expect those keys in every success reply. A present switch list must have a first
     * entry, and only a non-zero first entry passes the room, ward and lucky-number lists to the
     * panel.
     */
    private void handlePropsResponse(HashMap resultMessage) {
        if (resultMessage != null) {
            int status_code = (Integer) resultMessage.get(ApiConstants.statusCodeKey);
            String msg = (String) resultMessage.get(ApiConstants.messageKey);
            if (status_code == ApiConstants.resultSuccess) {
                setWardSwitch((int) resultMessage.get("ward_switch"));
                anchorMedals = (ArrayList) resultMessage.get("anchor_medal");
                userMedals = (ArrayList) resultMessage.get("user_medal");

                wardProps = (ArrayList) resultMessage.get("wardPropsBean");
                vehicleProps = (ArrayList) resultMessage.get("vehiclePropsBean");
                luckNumberProps = (ArrayList) resultMessage.get("luckNumberPropsBean");
                manageRooms = (ArrayList) resultMessage.get("manageRoomsBean");

                ArrayList switchList = (ArrayList) resultMessage.get("shall_privilege_switch");
                anchorLevelUrl = (String) resultMessage.get("anchor_level_url");
                userMedalStatus = (int) resultMessage.get("usermedal_totalstatus");
                userLevelUrl = (String) resultMessage.get("user_level_url");
                anchorMedalNum = (int) resultMessage.get("anchor_medal_num");
                userMedalNum = (int) resultMessage.get("user_medal_num");


                if (switchList != null && (int) switchList.get(0) != 0) {
                    profileHelper.bindPropLists(manageRooms, wardProps, luckNumberProps);
                }
            } else {
                Utils.showToastDefault(msg);
            }
        }
    }
    /**
     * Saves pageInfo as a serializable under pageInfo only once it has been loaded.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UserPageInfo userPageInfo = pageInfo;
        if (userPageInfo != null) {
            outState.putSerializable("pageInfo", userPageInfo);
        }
    }

    @Override
    public View createView() {
        // Inflated without a parent; the base class is expected to attach the returned view.
        return View.inflate(context, R.layout.i3, null);
    }

    /**
     * Shows the audit tip from pageInfo; confirming runs the gallery flow for mode 1 or the camera
     * flow for mode 2, and any other mode does nothing.
     */
    private void showPermissionChoiceDialog(int mode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.T7);
        builder.setMessage(pageInfo.getAvatarAuditTip());
        builder.setPositiveButton(R.string.R1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (mode == 1){
                    openGalleryWithPermission();
                }else if(mode == 2){
                    openCameraWithPermission();
                }
            }
        });
        builder.setNegativeButton(R.string.J2, null);
        builder.create().show();
    }
    /** 带动态权限确认的实名认证流程 */
    public void openCameraPicker() {
        // It asks for camera and storage, but on grant it opens the real-name H5 page with type 1;
        // a denial shows the permission dialog under the p7 title.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(getActivity());
        }
        permissionHelper.requestPermissionsFromFragment(this, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, new PermissionCallback2() {


                    @Override
                    public void onGranted() {
                        onAddRealNameBtnClicked(1);
                    }

                    @Override
                    public void onDenied(String content) {
                        String title = getString(R.string.p7);
                        new PermissionDialogManager(getBaseActivity()).showPermissionDialog(title, content);
                    }
                }
        );
    }

    /** 带动态权限确认的拍照上传流程 */
    public void openCameraWithPermission() {
        // On grant the camera returns through request 444 in onActivityResult.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(getActivity());
        }
        permissionHelper.requestPermissionsFromFragment(this, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, new PermissionCallback2() {


                    @Override
                    public void onGranted() {
                        Utils.captureImage(getBaseActivity(), 444);
                    }

                    @Override
                    public void onDenied(String content) {
                        String title = getString(R.string.o7);
                        new PermissionDialogManager(getBaseActivity()).showPermissionDialog(title, content);
                    }
                }
        );
    }
    /** 带动态权限确认的相册选择上传流程 */
    public void openGalleryWithPermission() {
        // Only storage is requested; on grant the gallery returns through request 333.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(getActivity());
        }
        permissionHelper.requestPermissionsFromFragment(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new PermissionCallback2() {

            @Override
            public void onGranted() {
                Utils.pickImageFromGallery(activity, 333);
            }

            @Override
            public void onDenied(String content) {
                String title = getString(R.string.r7);
                new PermissionDialogManager( getBaseActivity()).showPermissionDialog(title, content);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissionHelper is created lazily by the picker methods. A result arriving before any
        // of them has run is not forwarded.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * An anchor (getIsAnchor() of 1) with liveStatus 2 goes to the push-stream room; every other
     * combination goes to the real-name flow. pageInfo must be non-null, which the Kx branch
     * checks.
     */
    public void openAvatarPicker() {
        if ( pageInfo.getIsAnchor() ==1&& liveStatus == 2) {
            openVideoCameraWithPermission();
        } else {
            openCameraPicker();
        }
    }



    /**
     * Requests camera, audio and storage. On grant, two device checks on permissionHelper can stop
     * with a toast before the room is started, and request code 666 makes a RESULT_OK return
     * reload all user data.
     */
    private void openVideoCameraWithPermission() {

        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(getActivity());
        }
        permissionHelper.requestPermissionsFromFragment(this, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new PermissionCallback2() {

            @Override
            public void onGranted() {
                if (!permissionHelper.isCameraUnavailable()) {
                    Utils.showToastDefault("您的相机不可用，请检查相机是否被禁用");
                    return;
                }
                if (!permissionHelper.isMicrophoneUnavailable()) {
                    Utils.showToastDefault("您未开启录音权限，请先开启后再试！");
                    return;
                }
                RoomEnterHelper.startPushStreamRoomWithCode(activity, pageInfo.getRoomId(), 666);
            }

            @Override
            public void onDenied(String content) {
                String title = getString(R.string.p7);
                new PermissionDialogManager(getBaseActivity()).showPermissionDialog(title, content);
            }
        });
    }

    /**
     * Uses the default posting thread mode, so these view updates run on whichever thread posts
     * the event. REPLACE_ANCHOR_AUTHENTICATION opens the face-check page, and UPDATE_MALL_MSG sets
     * both the badge and the stored flag, the reverse of the mall tap in onClick.
     */
    @Subscribe
    public void onEvent(AuthEvent event) {
        switch (event.getType()) {
            case REFRESH_CARD_DATA:
                refreshUserData();
                break;
            case REPLACE_ANCHOR_AUTHENTICATION:
                onAddRealNameBtnClicked(2);
                break;
            case UPDATE_MALL_MSG:
                mallBadge.setVisibility(View.VISIBLE);
                AppPrefs.setMsgRelevant(true, userInfo.getUserId());
                if (requireActivity() instanceof HomeActivity) {
                    ((HomeActivity) requireActivity()).updateMallBadge();
                }
                break;
            default:
                break;
        }
    }

}
