/*
 * Serves as the shared base for profile screens: it binds the header and profile-body views and
 * routes taps. Those taps go to back or settings, the friend and follow lists, relations, and
 * copying the show id. While the content scrolls, updateHeaderAlpha cross-fades a light header set
 * (back button, title icon) into a dark set with an opaque background. It does this by comparing
 * the window positions of contentLayout and headerLayout. userId, tabIndex and showTab come from
 * the arguments, userInfo is the logged-in user from AppPrefs, and pageInfo may be restored from
 * saved state. Messages posted to the handler are forwarded to the subclass's onMessageReceived
 * until onDestroy. Subclasses must call initViews2 before any scroll or click can arrive, since
 * both use the views it finds.
 */
package app.live2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.domain.ClothesRequest;
import com.alsania.domain.UserInfo2;
import com.alsania.domain.UserPageInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.FragmentContainerActivity;
import com.alsania.ui.FriendActivity;
import com.alsania.ui.relation.RelationPraseActivity;
import com.alsania.utils.Utils;
import com.alsania.view.ScrollListenerView;

import app.ImageUtils;
import app.elneza.BaseBindingFragment;
import app.elneza.SettingsFragment;
import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.StatusBarUtils;

import stats.ProfileStats;

import java.util.HashMap;

public abstract class ProfileBaseFragment extends BaseBindingFragment {
    protected Context context;
    protected BaseActivity activity;

    protected int screenWidth;
    protected RelativeLayout headerLayout;
    protected ImageView backImageLight;
    protected ImageView backImageDark;
    protected TextView titleText;
    protected ImageView titleIconLight;
    protected ImageView titleIconDark;
    protected View statusBarView;
    protected View divider;

    protected ScrollListenerView scrollView;
    protected RelativeLayout contentLayout;
    protected ImageView avatarImage;
    protected TextView nameText;
    protected ImageView genderIcon;
    protected TextView idText;
    protected TextView copyIdText;
    protected LinearLayout friendLayout;
    protected TextView friendCountText;
    protected LinearLayout followLayout;
    protected TextView followCountText;
    protected LinearLayout relationLayout;
    protected TextView relationCountText;
    protected TextView signatureText;
    protected RelativeLayout clothesLayout;
    protected ImageView clothesImage;
    protected RelativeLayout medalLayout;
    protected ImageView medalImage;
    protected TextView medalCountText;

    /**
     * userInfo is the logged-in user, loaded in onCreate. Comparing its id with userId decides
     * whether the profile is the viewer's own.
     */
    protected UserInfo2 userInfo;
    /**
     * May stay null. The relation and copy-id clicks return early in that case.
     */
    protected UserPageInfo pageInfo;
    protected int userId;
    protected int tabIndex;
    /**
     * Read only by updateHeaderAlpha: 0 selects the white and dark-grey title colours, and any
     * other value selects amber (255,187,68).
     */
    protected int sex;
    /**
     * Used in initViews2 as a dp amount subtracted from the screen width to cap the name's width,
     * not as a scroll distance.
     */
    protected float scrollThreshold = 250f;
    protected boolean showTab;

    // Formats a count using 万 (ten thousand) units, capped at 1亿
    protected String formatCount(int count) {
        // Values up to 9999 are returned as they are, and negative counts also land here.
        if (count <= 9999) {
            return count + "";
        } else if (count < (int) Math.pow(10, 5)) {
            return (float) (Math.round((float) count / 10000 * 10)) / 10 + "万";
        } else if (count < (int) Math.pow(10, 8) - 1) {
            return count / 10000 + "万";
        }
        // Anything from 99999998 upward is shown as a fixed "1亿".
        return "1亿";
    }

    /**
     * Finds every header and body view and attaches the shared listeners. It then sizes the header
     * to cover the status bar and pushes the content below it.
     */
    protected void initViews2() {
        headerLayout = (RelativeLayout) findViewById2(R.id.zx);
        backImageLight = (ImageView) findViewById2(R.id.Gg);
        backImageDark = (ImageView) findViewById2(R.id.Hg);
        titleText = (TextView) findViewById2(R.id.mO);
        titleIconLight = (ImageView) findViewById2(R.id.Ig);
        titleIconDark = (ImageView) findViewById2(R.id.Jg);
        statusBarView = findViewById2(R.id.eA);
        divider = findViewById2(R.id.Z6);

        scrollView = (ScrollListenerView) findViewById2(R.id.lq);
        contentLayout = (RelativeLayout) findViewById2(R.id.Lx);
        avatarImage = (ImageView) findViewById2(R.id.yd);
        nameText = (TextView) findViewById2(R.id.ET);
        genderIcon = (ImageView) findViewById2(R.id.jk);
        idText = (TextView) findViewById2(R.id.DT);
        copyIdText = (TextView) findViewById2(R.id.NK);
        friendLayout = (LinearLayout) findViewById2(R.id.nm);
        friendCountText = (TextView) findViewById2(R.id.TJ);
        followLayout = (LinearLayout) findViewById2(R.id.mm);
        followCountText = (TextView) findViewById2(R.id.SJ);
        relationLayout = (LinearLayout) findViewById2(R.id.om);
        relationCountText = (TextView) findViewById2(R.id.UJ);
        signatureText = (TextView) findViewById2(R.id.AT);
        clothesLayout = (RelativeLayout) findViewById2(R.id.ku);
        clothesImage = (ImageView) findViewById2(R.id.Yj);
        medalLayout = (RelativeLayout) findViewById2(R.id.Kx);
        medalImage = (ImageView) findViewById2(R.id.Xj);
        medalCountText = (TextView) findViewById2(R.id.BT);

        // All five clickable views share one listener, which dispatches by view id. headerLayout's
        // id matches no branch, so taps on it are consumed and do nothing.
        headerLayout.setOnClickListener(clickListener);
        backImageLight.setOnClickListener(clickListener);
        backImageDark.setOnClickListener(clickListener);
        copyIdText.setOnClickListener(clickListener);
        friendLayout.setOnClickListener(clickListener);
        followLayout.setOnClickListener(clickListener);
        relationLayout.setOnClickListener(clickListener);
        scrollView.setOnScrollListener(new ScrollCallback());

        // showTab chooses which pair of back-button backgrounds is used. Both pairs are later
        // faded by setViewAlpha.
        if (showTab) {
            backImageLight.setBackgroundResource(R.drawable.lb);
            backImageDark.setBackgroundResource(R.drawable.kb);
        } else {
            backImageLight.setBackgroundResource(R.drawable.d6);
            backImageDark.setBackgroundResource(R.drawable.d3);
        }
        // For example, on a 1080px-wide screen at 3x density, 1080 - 750 = 330px is the widest the
        // name can grow.
        nameText.setMaxWidth(screenWidth - DensityUtils.dp2px(scrollThreshold));

        // The header height is the bar dimension plus the status-bar height. The content's top
        // margin is set to the same value, so the content starts exactly below the header.
        float statusBarHeight = StatusBarUtils.getStatusBarHeight();
        float contentHeight = this.getResources().getDimension(R.dimen.B);
        int headerHeight = (int) (contentHeight + statusBarHeight);
        RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
        titleParam.height = headerHeight;
        headerLayout.setLayoutParams(titleParam);
        RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        contentParam.topMargin = headerHeight;
        contentLayout.setLayoutParams(contentParam);
        // A TextView must be selected for marquee scrolling to run.
        titleText.setSelected(true);
    }

    /**
     * On every scroll it recomputes the header fade and then passes the new vertical offset t to
     * the onScrolled hook.
     */
    protected class ScrollCallback implements ScrollListenerView.OnScrollListener {

        @Override
        public void onScroll(ScrollListenerView scrollView, int l, int t, int oldL, int oldT) {
            updateHeaderAlpha(true);
            onScrolled(scrollView, t);
        }
    }


    public void setStatusBarColor() {
        StatusBarUtils.enterFullscreenWithColor(getActivity(), statusBarView, R.color.e0, true);
    }

    /**
     * Hook for subclasses; the base version does nothing.
     */
    protected void onScrolled(ScrollListenerView scrollView, int y) {

    }

    /**
     * Reads the arguments, restores pageInfo if a saved state holds it, and loads the current
     * user. The cast requires a BaseActivity host.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        userId = bundle.getInt("id");
        tabIndex = bundle.getInt("tab");
        showTab = bundle.getBoolean("isTab", false);

        if (savedInstanceState != null && savedInstanceState.containsKey("pageInfo")) {
            pageInfo = (UserPageInfo) savedInstanceState.getSerializable("pageInfo");
        }
        activity = (BaseActivity) getActivity();
        this.context = activity.getApplicationContext();
        this.userInfo = AppPrefs.loadCurrentUser(context);
        screenWidth = Utils.getScreenWidth();
        // Sends this broadcast only when viewing someone else's profile, not one's own.
        if (AppPrefs.getUserId() != userId) {
            context.sendBroadcast(new Intent("com.haixiu.stop_play"));
        }
    }

    /**
     * Once onDestroy has nulled the field, any message already being dispatched is dropped by the
     * null check. The message's what, obj and arg1 are passed on in that order.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (ProfileBaseFragment.this.handler == null)
                return;
            onMessageReceived(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * Removes every pending message and callback before dropping the reference, so nothing reaches
     * onMessageReceived after destruction.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * mutate() gives the view its own drawable state, so the alpha change does not spread to other
     * views sharing the same background. The value ranges from 0 (transparent) to 255 (opaque).
     */
    public void setViewAlpha(View view, int i) {
        Drawable background = view.getBackground();
        background.mutate().setAlpha(i);
    }

    /**
     * Updates the status-bar style from the content's window position on every call. When
     * needChange is true it also sets the header fade.
     */
    protected void updateHeaderAlpha(boolean needChange) {
        int[] location = new int[2];
        contentLayout.getLocationInWindow(location);
        int local_content = location[1];
        headerLayout.getLocationInWindow(location);
        int local_header = location[1];
        int title_y = local_header;
        // While the content top is still below the window top, fullscreen styling is used. Once it
        // reaches or passes the top, immersive styling is used.
        if (local_content > 0) {
            StatusBarUtils.enterFullscreenWithColor(activity, statusBarView, R.color.e0, true);
        } else {
            StatusBarUtils.enterImmersiveWithColor(activity, statusBarView, R.color.e0, true);
        }
        if (!needChange) {
            return;
        }
        // result is how far the content top sits below the header top. It shrinks as the user
        // scrolls up.
        int result = local_content - title_y;

        // More than 40dp below: only the light icons show, over a transparent header. A result of
        // exactly 40dp matches none of the three branches, so the previous alphas stay.
        if (result > DensityUtils.dip2px(context, 40)) {
            setViewAlpha(backImageLight, 255);
            setViewAlpha(titleIconLight, 255);
            setViewAlpha(backImageDark, 0);
            setViewAlpha(titleIconDark, 0);
            setViewAlpha(headerLayout, 0);
            divider.setVisibility(View.GONE);
            if (sex == 0) {
                titleText.setTextColor(Color.argb(255, 255, 255, 255));
            } else {
                titleText.setTextColor(Color.argb(255, 255, 187, 68));
            }

        } else if (result < DensityUtils.dip2px(context, 40) && result > 0) {
            // This is a linear fade across the 40dp band. For example, at 20dp temp = 0.5, so the
            // light icons get alpha 127 and the dark icons and background also get 127.
            float temp = (float) result / DensityUtils.dip2px(activity, 40);
            setViewAlpha(backImageLight, (int) (255 * temp));
            setViewAlpha(titleIconLight, (int) (255 * temp));
            setViewAlpha(backImageDark, (int) (255 * (1 - temp)));
            setViewAlpha(titleIconDark, (int) (255 * (1 - temp)));
            setViewAlpha(headerLayout, (int) (255 * (1 - temp)));
            divider.setVisibility(View.GONE);
            if (sex == 0) {
                titleText.setTextColor(Color.argb((int) (255 * (1 - temp)), 64, 64, 64));
            } else {
                titleText.setTextColor(Color.argb((int) (255 * (1 - temp)), 255, 187, 68));
            }

        } else if (result <= 0) {
            // At or above the header, the dark icons, the opaque background and the divider take
            // over completely.
            setViewAlpha(backImageLight, 0);
            setViewAlpha(titleIconLight, 0);
            setViewAlpha(backImageDark, 255);
            setViewAlpha(titleIconDark, 255);
            setViewAlpha(headerLayout, 255);
            divider.setVisibility(View.VISIBLE);
            if (sex == 0) {
                titleText.setTextColor(Color.argb(255, 64, 64, 64));
            } else {
                titleText.setTextColor(Color.argb(255, 255, 187, 68));
            }
        }
    }


    /**
     * Receives msg.what, msg.obj and msg.arg1 as params[0], params[1] and params[2].
     */
    protected abstract void onMessageReceived(Object... params);

    /**
     * The back, friend, follow and relation branches return early on rapid repeat taps. The
     * friend, follow and relation screens are all started with request code 888.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.Gg || id == R.id.Hg) {
                // On the viewer's own profile shown as a tab, back opens settings (request 666)
                // instead of closing the activity.
                if (userId == userInfo.getUserId() && showTab) {
                    if (Utils.isRapidClick()) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, FragmentContainerActivity.class);
                    intent.putExtra("className", SettingsFragment.class.getName());
                    activity.startActivityForResult(intent, 666);
                } else {
                    activity.finish();
                }
            } else if (id == R.id.nm) {
                // Friends open tab 1 and follows open tab 2 of the same screen. isMe is true when
                // the profile is the viewer's own.
                if (Utils.isRapidClick()) {
                    return;
                }
                ProfileStats.trackFriendClick(userId);
                Intent friend_intent = new Intent(getActivity().getBaseContext(), FriendActivity.class);
                friend_intent.putExtra("fuid", userId);
                friend_intent.putExtra("tab", 1);
                friend_intent.putExtra("isMe", userId == userInfo.getUserId());
                startActivityForResult(friend_intent, 888);
            } else if (id == R.id.mm) {
                if (Utils.isRapidClick()) {
                    return;
                }
                Intent follow_intent = new Intent(getActivity().getBaseContext(), FriendActivity.class);
                follow_intent.putExtra("fuid", userId);
                follow_intent.putExtra("tab", 2);
                follow_intent.putExtra("isMe", userId == userInfo.getUserId());
                startActivityForResult(follow_intent, 888);
            } else if (id == R.id.om) {
                // The relation screen needs pageInfo's uid as well as userId.
                if (pageInfo == null) return;
                if (Utils.isRapidClick()) {
                    return;
                }
                Intent relation = new Intent();
                relation.setClass(getActivity().getBaseContext(), RelationPraseActivity.class);
                Bundle bun = new Bundle();
                bun.putInt("id", pageInfo.getUid());
                bun.putInt("userId", userId);
                relation.putExtras(bun);
                startActivityForResult(relation, 888);
            } else if (id == R.id.NK) {
                // Copies the show id as plain text and then confirms with a toast.
                if (pageInfo == null) return;
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", pageInfo.getRefereeShowid() + "");
                cm.setPrimaryClip(mClipData);
                Utils.showToastById(R.string.U1);
            }
        }
    };

    /**
     * Does nothing if the activity is gone or finishing. Otherwise it GETs the clothes path for
     * userId. Only code 0 is acted on: a non-empty "CLOTHES" URL is loaded into clothesImage, and
     * an empty one clears it. Any other code, or a null result, leaves the image as it was.
     */
    protected void loadClothes() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        RequestParams2 params = new RequestParams2();
        String url = HttpRequestTask.lookupValue(String.format(ApiConstants.currentClothesPath, userId), 1);
        ClothesRequest request = new ClothesRequest();
        new HttpRequestTask(url, params, request, getActivity()).sendGet(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object result) {
                HashMap<String, Object> map = (HashMap<String, Object>) result;
                if (map == null)
                    return;
                int code = (Integer) map.get(ApiConstants.statusCodeKey);
                if (code == 0) {
                    String url = (String) map.get("CLOTHES");
                    if (!TextUtils.isEmpty(url)) {
                        ImageUtils.loadImageFromView(url, clothesImage);
                    } else {
                        clothesImage.setImageDrawable(null);
                    }
                }
            }
        }
        );
    }
}
