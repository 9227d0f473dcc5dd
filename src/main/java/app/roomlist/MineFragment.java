/*
 * Shows a user's profile page: avatar, nickname, coin balance, wealth level progress and, for the
 * signed-in user, account settings rows. onCreate compares the uid argument from newInstance with
 * the stored current user to set isSelf. isSelf decides whether initViews hides the self-only rows
 * and whether onResume refreshes the data. The profile and wealth level requests each have a
 * loading guard and go through the host activity's task queue. Their replies come back to handler,
 * which passes each one to handleTaskResult to fill the views and clear the matching flag.
 * Scrolling fades the title bar and switches the status bar style.
 */
package app.roomlist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.UserInfo2;
import com.alsania.domain.UserPageInfo;
import com.alsania.ui.AboutActivity;
import com.alsania.ui.AdviceActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.BindPhoneActivity;
import com.alsania.ui.ChangePasswordActivity;
import com.alsania.ui.ChatMenuActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.PrivacySetActivity;
import com.alsania.ui.ProfileActivity;
import com.alsania.ui.login.FindPassGetIdentifyActivity;
import com.alsania.utils.Utils;
import com.alsania.view.LoginDialog;
import com.vest.checkVersion.activity.HomeVestActivity;
import com.vest.checkVersion.view.ObservableScrollView;

import java.util.HashMap;

import app.elneza.BaseBindingFragment;
import app.localdb.ConfigManager;
import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.ColorUtils;
import app.util.DensityUtils;
import app.util.ImageLoadListener;
import app.util.LoginPrefs;
import app.util.PhotoFiles;
import app.util.StatusBarUtils;
import task.RequestTask;

import org.json.JSONObject;

public class MineFragment extends BaseBindingFragment implements View.OnClickListener, ObservableScrollView.OnScrollListener {

    public BaseActivity activity;
    public Context context;
    public ImageLoader imageLoader;
    /**
     * Stored current user from AppPrefs; it is reloaded on each resume of the signed-in user's
     * page, and saved again when the profile reply carries a mobile field.
     */
    public UserInfo2 userData;
    /**
     * Uid whose page is shown, read from the "id" argument; on the signed-in user's page it is
     * reset from userData on each resume.
     */
    public int userId;
    public UserPageInfo userInfo;
    /**
     * Boxed, so a reply without vip_status leaves it null; onClick checks for null before putting
     * it into the profile intent.
     */
    public Integer vipStatus;
    public String vipUrl;
    /**
     * True only when the argument uid equals the stored user's uid.
     */
    public boolean isSelf;

    /**
     * Stop a second request of the same kind while one is pending; handleTaskResult clears each
     * flag on every reply for its task, whether it succeeded, failed or came back null.
     */
    public boolean userInfoLoading;
    public boolean wealthLoading;
    /**
     * Zero-based wealth grade and the points still needed, both from the last wealth reply, passed
     * to the wealth-level page opened from levelView.
     */
    public int levelIndex;
    public int shortScore;
    /** 滚动到顶部时,标题颜色渐变用到的参数 */
    public float scrollRatio;

    // 头部的状态栏
    public View statusBarView;
    // 顶部的标题栏
    public View titleBar;
    public TextView titleText;
    public View backButton;
    public View titleMask;
    // 下方的滚动部分
    public ObservableScrollView scrollView;
    public View headerView;
    public View contentView;
    public View profileView;
    public ImageView avatarView;
    public TextView nicknameText;
    public View homeVestView;
    public TextView coinText;
    public View chatMenuView;
    public View levelView;
    public ImageView coinIcon;
    /**
     * Track and fill of the level progress bar; the fill width is set as a share of the track's
     * measured width.
     */
    public TextView progressTrack;
    public TextView progressFill;
    public TextView remainingText;
    public ImageView nextLevelIcon;
    public View bindPhoneView;
    public TextView gradeText;
    public View clearCacheView;
    public View passwordView;
    public View adviceView;
    public View privacyView;
    public View aboutView;
    public View logoutView;

    /**
     * Stores the uid under "id", which onCreate reads back with getArguments.
     */
    public static MineFragment newInstance(int uid) {
        MineFragment fragment = new MineFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView() {
        return LayoutInflater.from(context).inflate(R.layout.mine_fragment, null);
    }

    /**
     * 添加逗号
     */
    public final String formatWithCommas(int number) {
        String num = String.valueOf(number);
		if (TextUtils.isEmpty(num)) return null;
		StringBuffer sb = new StringBuffer(num);
		String ret = sb.reverse().toString();
		// Number of chunks, rounded up: length 7 gives 3, length 6 gives 2.
		int size = ret.length() % 3 == 0 ? ret.length() / 3 : ret.length() / 3 + 1;
		if (ret.length() >= 3) {
			String newStr = "";
			for (int i = 0; i < size - 1; i++) {
				newStr += ret.substring(i * 3, i * 3 + 3) + ",";
			}
			// Runs once, for the last chunk, which holds one to three digits.
			for (int i = size - 1; i < size; i++) {
				newStr += ret.substring(i * 3, ret.length());
			}
			ret = newStr;
		}
		return new StringBuffer(ret).reverse().toString();
    }

    /**
     * Queues the wealth level request for userId; its reply reaches handler under task id 20016.
     * Returns at once while an earlier call is still pending.
     */
    public final void requestWealthInfo(){
        if(wealthLoading){
            return;
        }
        wealthLoading = true;
        final HashMap<String, Object> params = new HashMap<>();
        params.put("fuid", userId);
        RequestTask requestTask = new RequestTask(20016, params);
        activity.addTask(requestTask, context, handler);
    }

    /**
     * Queues the profile request for userId; its reply reaches handler under task id 1004. Returns
     * at once while an earlier call is still pending.
     */
    public final void requestUserInfo() {
        if(userInfoLoading){
            return;
        }
        userInfoLoading = true;
        final HashMap<String, Object> params = new HashMap<>();
        params.put("fuid", userId);
        RequestTask requestTask = new RequestTask(1004, params);
        activity.addTask(requestTask, context, handler);
    }

    /**
     * Receives queued task replies. msg.what carries the task id and msg.obj the result map, and
     * they are passed to handleTaskResult in that order.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) return;
            handleTaskResult(msg.what, msg.obj, msg.arg1);
        }
    };

    @SuppressWarnings("unchecked")
    public void handleTaskResult(Object... params) {
        Utils.hideLoadingDialog(null);
        int taskId = (Integer) params[0];
        HashMap<String, Object> result = (HashMap<String, Object>) params[1];
        if (result != null) {
            int resultCode = (Integer) result.get(ApiConstants.statusCodeKey);
            String resultMsg = (String) result.get(ApiConstants.messageKey);
            switch (taskId) {
                case 1004:
                    // 获取会员详细信息
                    userInfoLoading = false;
                    if (resultCode == ApiConstants.resultSuccess) {
                        vipStatus = (Integer) result.get("vip_status");
                        vipUrl = (String) result.get("v_url");
                        userInfo = (UserPageInfo) result.get("user");
                        // The stored user is updated and saved only when the reply has a mobile
                        // field. A number of 11 or more characters marks the phone as bound; an
                        // empty or shorter one clears the mark.
                        if (result.containsKey("mobile")) {
                            String mobile = (String) result.get("mobile");
                            if (!TextUtils.isEmpty(mobile) && mobile.length() >= 11) {
                                userData.setPhoneBound(1);
                            } else {
                                userData.setPhoneBound(0);
                            }
                            userData.setMobile(mobile);
                            AppPrefs.saveLoginInfo(getActivity(), userData);
                        }
                        if (userInfo != null) {
                            imageLoader.displayImage(userInfo.getDesc(), avatarView, R.drawable.default_avatar, new ImageLoadListener(avatarView));
                            nicknameText.setText(userInfo.getTitle());
                            coinText.setText("金币余额:  " + userInfo.getMoney());
                        } else {
                            Utils.showToastResId(context, R.string.user_info_empty);
                        }
                    } else {
                        Utils.showToast(context, resultMsg);
                    }
                    break;
                case 20016:
                    // 获取财富等级
                    wealthLoading = false;
                    if (resultCode == ApiConstants.resultSuccess) {
                        JSONObject data = (JSONObject) result.get("data");
                        if(null != data){
                            JSONObject info = data.optJSONObject("wealth_info");
                            if (null != info) {
                                int score = info.optInt("score");
                                int next_score_up = info.optInt("score_up");
                                int short_score = info.optInt("short_score");
                                String count = formatWithCommas(short_score);
                                // The server grade is one-based and levelIndex is zero-based, so
                                // grade 3 becomes 2.
                                levelIndex = info.optInt("grade") - 1;
                                shortScore = short_score;
                                imageLoader.displayImage(info.optString("image"), coinIcon);
                                imageLoader.displayImage(info.optString("next_image"), nextLevelIcon);
                                nextLevelIcon.setAlpha(0.5f);
                                if (!TextUtils.isEmpty(count)) {
                                    remainingText.setText("还差" + count + "金豆");
                                }
                                // The fill share is (score_up - score - short_score) / (score_up -
                                // score) of the track width. Example: score 200, score_up 1000 and
                                // short_score 300 give between = 500 and a width of 500 / 800 =
                                // 62.5% of the track. A result of zero or less hides the fill.
                                int between = next_score_up - score;
                                between = between - short_score;
                                if (between <= 0) {
                                    progressFill.setVisibility(View.GONE);
                                } else {
                                    progressFill.setVisibility(View.VISIBLE);
                                    progressFill.getLayoutParams().width = (int) (between / (float) (next_score_up - score) * progressTrack.getWidth());
                                }
                            }
                        }
                    }
                    break;
            }
        } else if (taskId == 1004) {
            userInfoLoading = false;
        } else if (taskId == 20016) {
            wealthLoading = false;
        }
        Utils.checkAppUpdate(getActivity());
    }

    @Override
    public void updateTitle() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
        imageLoader = ImageLoader.getInstance(context);
        userData = AppPrefs.loadCurrentUser(context);
        userId = getArguments().getInt("id");
        // isSelf is set only here; it stays false for any other uid.
        if (userId == userData.getUid()) {
            isSelf = true;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        if (isSelf) {
            userData = AppPrefs.loadCurrentUser(context);
            userId = userData.getUid();
            // Sign type 1 shows the stored intro in the normal color; any other value shows the
            // unset text in red.
            if (userData.getSignType() == 1) {
                gradeText.setText(userData.getIntro());
                gradeText.setTextColor(getResources().getColor(R.color.colorRes15));
            } else {
                gradeText.setText(R.string.sign_unset);
                gradeText.setTextColor(0xFFFF0000);
            }
            requestUserInfo();
            requestWealthInfo();
        }
        super.onResume();
    }

    @Override
    public void initViews() {
        statusBarView = findViewById2(R.id.status_bar_view);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight());
        statusBarView.setLayoutParams(layoutParams);
        StatusBarUtils.enterFullscreenWithColor(getActivity(), statusBarView, R.color.colorRes36, true);

        titleBar = findViewById2(R.id.title_bar);
        titleText = (TextView) findViewById2(R.id.title_text);
        backButton = findViewById2(R.id.back_button);
        titleMask = findViewById2(R.id.title_mask);
        // Starts hidden; onScrollChanged shows it once scrollRatio drops to 0.5 or less.
        titleMask.setVisibility(View.GONE);

        scrollView = (ObservableScrollView) findViewById2(R.id.scroll_view);
        scrollView.setOnScrollListener(this);
        headerView = findViewById2(R.id.header_view);
        // Keeps the header at a 750:679 width-to-height ratio plus room for the status bar. On a
        // 1080 px wide screen, integer division gives 1080 * 679 / 750 = 977 px, plus the status
        // bar height.
        headerView.getLayoutParams().height = Utils.getScreenWidth() * 679 / 750 + Utils.getStatusBarHeight();
        contentView = findViewById2(R.id.content_view);
        RelativeLayout.LayoutParams contentViewLayoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        // Moves the content down by the same status bar height that the header gained.
        contentViewLayoutParams.topMargin = (int) (getResources().getDimension(R.dimen.dimenRes2) + Utils.getStatusBarHeight());

        profileView = findViewById2(R.id.profile_layout);
        profileView.setOnClickListener(this);
        avatarView = (ImageView) findViewById2(R.id.avatar_image);
        nicknameText = (TextView) findViewById2(R.id.nickname_text);
        homeVestView = findViewById2(R.id.home_vest_layout);
        coinText = (TextView) findViewById2(R.id.coin_text);
        homeVestView.setOnClickListener(this);
        chatMenuView = findViewById2(R.id.chat_menu_layout);
        chatMenuView.setOnClickListener(this);
        levelView = findViewById2(R.id.level_layout);
        coinIcon = (ImageView) findViewById2(R.id.level_icon);
        progressTrack = (TextView) findViewById2(R.id.progress_track);
        progressFill = (TextView) findViewById2(R.id.progress_fill);
        remainingText = (TextView) findViewById2(R.id.remaining_text);
        nextLevelIcon = (ImageView) findViewById2(R.id.next_level_icon);
        levelView.setOnClickListener(this);
        bindPhoneView = findViewById2(R.id.bind_phone_layout);
        bindPhoneView.setOnClickListener(this);
        gradeText = (TextView) findViewById2(R.id.grade_text);
        clearCacheView = findViewById2(R.id.clear_cache_layout);
        clearCacheView.setOnClickListener(this);
        passwordView = findViewById2(R.id.password_layout);
        passwordView.setOnClickListener(this);
        adviceView = findViewById2(R.id.advice_layout);
        adviceView.setOnClickListener(this);
        privacyView = findViewById2(R.id.privacy_layout);
        privacyView.setOnClickListener(this);
        aboutView = findViewById2(R.id.about_layout);
        aboutView.setOnClickListener(this);
        logoutView = findViewById2(R.id.logout_layout);
        logoutView.setOnClickListener(this);
        if(!isSelf){
            titleText.setText("TA");
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
            profileView.setOnClickListener(null);
            findViewById2(R.id.home_vest_divider).setVisibility(View.GONE);
            homeVestView.setVisibility(View.GONE);
            findViewById2(R.id.chat_menu_divider).setVisibility(View.GONE);
            chatMenuView.setVisibility(View.GONE);
            findViewById2(R.id.self_only_divider).setVisibility(View.GONE);
            findViewById2(R.id.self_only_section).setVisibility(View.GONE);
            logoutView.setVisibility(View.GONE);
            requestUserInfo();
            requestWealthInfo();
        }
    }

    /**
     * Chooses the status bar style from scrollRatio: 0.5 or less is immersive, anything above is
     * fullscreen, both with the same color. Does nothing before initViews binds the spacer.
     */
    public void updateStatusBar(){
        if(null != statusBarView){
            if (scrollRatio <= 0.5) {
                StatusBarUtils.enterImmersiveWithColor(getActivity(), statusBarView, R.color.colorRes36, true);
            } else {
                StatusBarUtils.enterFullscreenWithColor(getActivity(), statusBarView, R.color.colorRes36, true);
            }
        }
    }

    @Override
    public void onScrollChanged(ScrollView which, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int[] titleLocation = new int[2];
        titleText.getLocationOnScreen(titleLocation);
        int[] contentLocation = new int[2];
        profileView.getLocationOnScreen(contentLocation);
        int titleHeight = DensityUtils.dp(54.0f);
        scrollRatio = (contentLocation[1] - titleLocation[1]) * 1.0f / titleHeight;
        if (scrollRatio < 0) {
            scrollRatio = 0;
        } else if (scrollRatio > 1) {
            scrollRatio = 1;
        }
        int alpha = (int) ((1 - scrollRatio) * 255);
        int color = Color.argb(alpha, 255, 255, 255);
        titleBar.setBackgroundColor(color);
        // The title text color is mixed from white and black with weight 1 - scrollRatio, so it
        // follows the background fade.
        int textColor = ColorUtils.blendColors(0xFFFFFFFF, 0xFF000000, 1 - scrollRatio);
        titleText.setTextColor(textColor);
        updateStatusBar();
        if (scrollRatio <= 0.5) {
            titleMask.setVisibility(View.VISIBLE);
        } else {
            titleMask.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_button) {
            activity.finish();
        } else if (v.getId() == R.id.profile_layout) {
            Intent intent = new Intent();
            intent.setClass(context, ProfileActivity.class);
            Bundle args = new Bundle();
            args.putInt("id", userId);
            // putInt takes a primitive, so a null vipStatus is left out rather than unboxed.
            if (vipStatus != null) {
                args.putInt("vip_status", vipStatus);
            }
            args.putString("v_url", vipUrl);
            args.putSerializable("pageInfo", userInfo);
            intent.putExtras(args);
            startActivity(intent);
        } else if (v.getId() == R.id.home_vest_layout) {
            Intent it = new Intent();
            it.setClass(getActivity().getBaseContext(), HomeVestActivity.class);
            it.putExtra("to", 2);
            startActivity(it);
        } else if (v.getId() == R.id.chat_menu_layout) {
            Intent it = new Intent();
            it.setClass(getActivity().getBaseContext(), ChatMenuActivity.class);
            startActivity(it);
        } else if (v.getId() == R.id.level_layout) {
            Intent moneyLevelIntent = new Intent(activity, HtmlDisplayActivity.class);
            moneyLevelIntent.putExtra("title", getResources().getString(R.string.wealth_level_title));
            // The page receives levelIndex and shortScore as grade and count; both stay 0 until
            // the first wealth reply arrives.
            String moneyUrl = "https://www.liveapp.example/sresource/html/level/moneyLevel.html?" + "grade=" + levelIndex + "&count=" + shortScore;
            moneyLevelIntent.putExtra("url", moneyUrl);
            startActivity(moneyLevelIntent);
        }else if(v.getId() == R.id.bind_phone_layout){
            startActivity(new Intent(context, BindPhoneActivity.class));
        } else if (v.getId() == R.id.clear_cache_layout) {
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("正在清除缓存...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // Cache clearing runs off the main thread; the success toast is posted back through
            // runOnUiThread.
            new Thread() {
                @Override
                public void run() {
                    ImageLoader.getInstance(activity).clearDiscCache(activity);
                    PhotoFiles.clearPhotoCache();
                    PhotoFiles.clearMyPhotos();
                    progressDialog.dismiss();
                    activity.runOnUiThread(() -> showClearSuccess());
                }
                private void showClearSuccess(){
                    Utils.showToast(context, "清除图片缓存成功");
                }
            }.start();
        } else if (v.getId() == R.id.password_layout) {
            UserInfo2 ui = AppPrefs.loadCurrentUser(context.getApplicationContext());
            // Login type 1 opens the login dialog instead of a password screen. Otherwise the
            // fast-login preference chooses between the identify flow, flagged with fastLogin, and
            // the change password screen.
            if (ui.getLoginType() == 1) {
                Dialog dialog = new LoginDialog(getActivity(), R.style.login_dialog_style);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
            } else {
                Intent intent = new Intent();
                if (LoginPrefs.getInstance().getFastLogin()) {
                    intent.setClass(context, FindPassGetIdentifyActivity.class);
                    intent.putExtra("fastLogin", true);
                } else {
                    intent.setClass(context, ChangePasswordActivity.class);
                }
                startActivity(intent);
            }
        } else if (v.getId() == R.id.advice_layout) {
            Intent intent = new Intent();
            intent.putExtra("type", 1);
            intent.setClass(context, AdviceActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.privacy_layout) {
            startActivity(new Intent(activity, PrivacySetActivity.class));
        } else if (v.getId() == R.id.about_layout) {
            startActivity(new Intent(context, AboutActivity.class));
        } else if (v.getId() == R.id.logout_layout) {
            // Asks for confirmation first; cancel just closes the dialog.
            new AlertDialog.Builder(activity)
                    .setTitle("退出登录")
                    .setMessage("退出后你将无法收到别人的信息，别人也无法找到你，正在上传的视频也将取消，是否继续？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            final HashMap<String, Object> params = new HashMap<>();
                            RequestTask requestTask = new RequestTask(10128, params);
                            // Queued with no handler, so no reply comes back here. The local
                            // logout and the broadcast follow at once, without waiting for it.
                            activity.addTask(requestTask, context, null);
                            ConfigManager.getInstance().logout();
                            Intent intent = new Intent();
                            intent.setAction("HAIXIU_SESSION_EXPIRED_ACTION");
                            intent.putExtra("skip_to_page", 1);
                            // Limits the broadcast to this app's own package, with skip_to_page 1
                            // for the receiver.
                            intent.setPackage(Utils.getPackageInfoOf(getContext()).packageName);
                            activity.sendBroadcast(intent);
                        }
                    })
                    .show();
        }
    }
}
