/*
 * Shows another user's profile page: it loads the user with request 1004, fills the header and
 * follow button, and hosts three child tabs (privileges, photo album, profile info) in one
 * container. Follow and unfollow go out as request 10052, and both replies come back through
 * onMessageReceived, which updates the shared pageInfo, relationStatus and relationType and then
 * redraws. onCreate registers the EventBus subscriber and a broadcast receiver that reloads the
 * page, and onDestroy removes both. Two flags drop duplicate taps while a load or a relation
 * request is still waiting for its reply.
 */
package app.live2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.talrivan.live.R;
import com.alsania.domain.PhotoItem;
import com.alsania.domain.UserPageInfo;
import com.alsania.im.ui.ChatNewActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.alsania.view.ScrollListenerView;

import app.AppConfig;
import app.ImageUtils;
import app.response.ApiConstants;
import app.social.PhotoPreviewFragment;
import app.elneza.BaseBindingFragment;
import app.util.TextFormatter;

import live.room.events.BagMoneyEvent;

import task.RequestTask;

import stats.ProfileStats;


import java.util.HashMap;

public class UserProfileFragment extends ProfileBaseFragment implements View.OnClickListener {
    public ImageView followIcon;
    public TextView followText;
    public RelativeLayout shareLayout, chatLayout, followLayout;
    public View privilegeTab, photoTab, profileTab;
    public TextView privilegeTabText, photoTabText, profileTabText;
    public BaseBindingFragment currentFragment;
    public UserPropsFragment privilegeFragment;
    public PhotoAlbumFragment photoFragment;
    public ProfileInfoFragment profileFragment;
    public FragmentManager fragmentManager;
    public FollowUpdateReceiver updateReceiver;
    /**
     * True from the moment a 1004 page load is sent until its reply with data arrives, so
     * overlapping loads are dropped.
     */
    public boolean requestPending;
    /**
     * The next relation action to send: 1 follows and 2 unfollows. refreshRelation derives it from
     * relationStatus, and the 10052 handler reads it to pick the transition.
     */
    public int relationType = 0;
    /**
     * Guards request 10052 the same way requestPending guards request 1004.
     */
    public boolean requestInFlight;
    /**
     * Both default to true and stay so unless loadTabConfig finds a matching key with a flag other
     * than "1".
     */
    public boolean photoEnabled = true;
    public String privilegeLabel;
    public String photoLabel;
    public String profileLabel;
    public boolean clothesEnabled = true;
    /**
     * Relation to the viewed user: 0 and 1 mean not followed, 2 and 3 mean followed. In the 10052
     * handler, following moves 1 to 3 and 0 to 2.
     */
    public int relationStatus;

    @Override
    public View createView() {
        return View.inflate(this.context, R.layout.f3, null);
    }

    @Override
    public void onScrolled(ScrollListenerView view, int scrollX) {
        if (currentFragment instanceof PhotoAlbumFragment) {
            if (scrollX == view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight()) {
                ((PhotoAlbumFragment) currentFragment).loadMoreIfNeeded();
            }
        }
    }

    /**
     * The positive button always sends type 2 (unfollow). onClick opens this dialog only when the
     * user is already followed.
     */
    public final void showConfirmDialog(String text) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.T7)
                .setMessage(text)
                .setPositiveButton(R.string.I7, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestRelation(2);
                    }
                })
                .setNegativeButton(R.string.T5, null)
                .create();
        dialog.show();
    }

    /**
     * Resets all three tabs to unselected, 15sp normal text, then marks the given tab selected
     * with 18sp bold. Each tab must contain a TextView with id CT.
     */
    public final void selectTab(View tab) {
        privilegeTab.setSelected(false);
        photoTab.setSelected(false);
        profileTab.setSelected(false);
        privilegeTabText.setTextSize(15.0f);
        photoTabText.setTextSize(15.0f);
        profileTabText.setTextSize(15.0f);
        privilegeTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        photoTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        profileTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tab.setSelected(true);
        TextView text = (TextView) tab.findViewById(R.id.CT);
        text.setTextSize(18.0f);
        text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Opens a preview dialog. The thumbnail URL is the same value refreshUserInfo loads into the
     * avatar, and the full URL is the large avatar.
     */
    public final void showReportDialog() {
        PhotoItem item = new PhotoItem();
        item.setThumbUrl(pageInfo.getDesc());
        item.setUrl(pageInfo.getBigAvatar());
        PhotoPreviewFragment fragment = PhotoPreviewFragment.newInstance(item);
        fragment.show(getChildFragmentManager(), "dialog");
    }

    public final void updateFollowButton(int relation, int trend, int level) {
        // For any trend other than 0 or 1, and any relation outside 0 to 3, the button keeps its
        // current look. Relations 0 and 1 show the icon with the default colour; 2 and 3 hide it
        // and use colour y with different labels.
        if (trend == 0 || trend == 1) {
            if (relation == 0 || relation == 1) {
                followIcon.setVisibility(View.VISIBLE);
                followText.setText("关注");
                followText.setTextColor(getResources().getColor(R.color.w));
            } else if (relation == 2) {
                followIcon.setVisibility(View.GONE);
                followText.setText("已关注");
                followText.setTextColor(getResources().getColor(R.color.y));
            } else if (relation == 3) {
                followIcon.setVisibility(View.GONE);
                followText.setText("互相关注");
                followText.setTextColor(getResources().getColor(R.color.y));
            }
        }
    }

    public final void requestRelation(int type) {
        // Ignores taps while a relation request is pending. The flag is cleared when a 10052
        // result arrives.
        if (requestInFlight) return;
        // Stored so the reply handler knows whether this was a follow or an unfollow.
        relationType = type;
        HashMap<String, Object> params = new HashMap<>();
        params.put("fuid", pageInfo.getUid());
        params.put("type", type);
        RequestTask task = new RequestTask(10052, params);
        activity.addTask(task, context, handler);
        requestInFlight = true;
    }

    public final void loadTabConfig() {
        // Two parallel comma lists, matched by index. For example, keys "photoes,clothes" with
        // flags "1,0" show the photo tab and hide the clothes layout. Unknown keys are ignored,
        // and if either list is empty the defaults stay true.
        String keys = AppConfig.getPersonalItemsKey();
        String enabled = AppConfig.getPersonalItemsEnabledFlag();
        if (!TextUtils.isEmpty(keys) && !TextUtils.isEmpty(enabled)) {
            String[] keyArr = keys.split(",");
            String[] enabledArr = enabled.split(",");
            for (int i = 0; i < keyArr.length; i++) {
                String key = keyArr[i];
                switch (key) {
                    case "photoes":
                        photoEnabled = "1".equals(enabledArr[i]);
                        break;
                    case "clothes":
                        clothesEnabled = "1".equals(enabledArr[i]);
                        clothesLayout.setVisibility(clothesEnabled ? View.VISIBLE : View.GONE);
                        break;
                }
            }
        }
    }

    public final void requestFollow() {
        // The flag is cleared in the 1004 branch of onMessageReceived.
        if (requestPending) return;
        requestPending = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("fuid", userId);
        RequestTask task = new RequestTask(1004, params);
        activity.addTask(task, context, handler);
    }

    public final void refreshUserInfo() {
        updateLiveStatus();
        // Reads only pageInfo, so it must run after a 1004 reply has set it.
        nameText.setText(pageInfo.getTitle());
        idText.setText("ID:  " + pageInfo.getRefereeShowid());
        ImageUtils.loadCircleImageFromView(pageInfo.getDesc(), avatarImage);
        friendCountText.setText(formatCount(pageInfo.getFollowings()));
        followCountText.setText(formatCount(pageInfo.getFollowers()));
        relationCountText.setText(formatCount(pageInfo.getPraiseNum()));
        // Page number 1 picks drawable T5 for the gender icon, and any other value picks U5.
        if (pageInfo.getPageNo() == 1) {
            genderIcon.setImageResource(R.drawable.T5);
        } else {
            genderIcon.setImageResource(R.drawable.U5);
        }
        signatureText.setText(TextFormatter.getInstance().format(pageInfo.getIntro()));
    }

    public final void switchTab(String tag) {
        BaseBindingFragment fragment = null;
        if ("user_privilege".equals(tag)) {
            selectTab(privilegeTab);
            // An existing fragment is reused by tag. A new one is created and kept in its field
            // only when none is found, so the field stays null until the tab is first built.
            fragment = (BaseBindingFragment) fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = privilegeFragment = UserPropsFragment.newInstance(userId, pageInfo);
            }
        } else if ("user_tackphoto".equals(tag)) {
            selectTab(photoTab);
            fragment = (BaseBindingFragment) fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = photoFragment = PhotoAlbumFragment.newInstance(userId, pageInfo, relationStatus);
            }
        } else if ("user_profile".equals(tag)) {
            selectTab(profileTab);
            fragment = (BaseBindingFragment) fragmentManager.findFragmentByTag(tag);
            if (fragment == null) {
                fragment = profileFragment = ProfileInfoFragment.newInstance(userId, pageInfo);
            }
        }
        if (fragmentManager == null || fragment == null) return;
        // Set before the isAdded check, so scroll handling follows the selected tab even when its
        // fragment is already showing.
        currentFragment = fragment;
        if (fragment.isAdded()) return;
        // commitAllowingStateLoss lets this run from an asynchronous reply that arrives after
        // state has been saved, where a plain commit would throw.
        fragmentManager.beginTransaction()
                .replace(R.id.i2, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    @Override
    public void updateTitle() {
    }

    public final void updateLiveStatus() {
        // Only anchors show the badge. Online value 1 selects the h0/X5 style and any other value
        // the g0/W5 style.
        if (pageInfo == null || medalLayout == null) return;
        if (pageInfo.getIsAnchor() == 1) {
            medalLayout.setVisibility(View.VISIBLE);
            if (pageInfo.getOnline() == 1) {
                medalImage.setImageResource(R.drawable.h0);
                medalCountText.setText("休息中");
                medalCountText.setTextColor(activity.getResources().getColor(R.color.y));
                medalLayout.setBackgroundResource(R.drawable.X5);
            } else {
                medalImage.setImageResource(R.drawable.g0);
                medalCountText.setText("直播中");
                medalCountText.setTextColor(activity.getResources().getColor(R.color.d));
                medalLayout.setBackgroundResource(R.drawable.W5);
            }
        } else {
            medalLayout.setVisibility(View.GONE);
        }
    }

    public final void refreshRelation() {
        // The album gets the new status so its content can depend on the relation.
        if (photoFragment != null) {
            photoFragment.setRelation(relationStatus);
        }
        // Already following (2 or 3) makes the next action an unfollow (2); otherwise it is a
        // follow (1).
        if (relationStatus == 2 || relationStatus == 3) {
            relationType = 2;
        } else {
            relationType = 1;
        }
        // Draws from pageInfo's relation, so callers set pageInfo.setRelation before calling this.
        updateFollowButton(pageInfo.getRelation(),
                pageInfo.getDancerTrend(),
                pageInfo.getDancerLevel());
    }

    public final void initListener() {
        privilegeTab.setOnClickListener(this);
        photoTab.setOnClickListener(this);
        profileTab.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        medalLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.m2) {
            // Tapping the selected tab does nothing, so no fragment transaction is repeated.
            if (!privilegeTab.isSelected()) {
                switchTab("user_privilege");
            }
        } else if (id == R.id.n2) {
            if (!photoTab.isSelected()) {
                switchTab("user_tackphoto");
            }
        } else if (id == R.id.o2) {
            if (!profileTab.isSelected()) {
                switchTab("user_profile");
            }
        } else if (id == R.id.lu) {
            if (pageInfo == null) return;
            ChatNewActivity.startWithIntUid(context, pageInfo.getUid());
        } else if (id == R.id.ju) {
            if (pageInfo == null) return;
            // Not-yet-followed users are followed at once. Unfollowing always goes through a
            // confirm dialog, whose message is string Ra for status 3 with dancer trend 2 and Qa
            // otherwise.
            if (pageInfo.getRelation() == 0 || pageInfo.getRelation() == 1) {
                requestRelation(1);
            } else if (relationStatus == 3 && pageInfo.getDancerTrend() == 2) {
                showConfirmDialog(getString(R.string.Ra));
            } else {
                showConfirmDialog(getString(R.string.Qa));
            }
        } else if (id == R.id.Kx) {
            if (pageInfo == null) return;
            ProfileStats.recordVisit(pageInfo.getRoomId());
            RoomEnterHelper.enterRoomWithContext(getActivity(), pageInfo.getRoomId(),
                    null, RoomEnterHelper.EnterSource.CARD_PAGE_ENTER_ROOM.getCode());
        } else if (id == R.id.yd) {
            if (pageInfo == null) return;
            showReportDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus needs at least one @Subscribe method on a registered object, which onEvent
        // provides.
        EventBus.getDefault().register(this);
        fragmentManager = activity.getSupportFragmentManager();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.haixiu.updata");
        updateReceiver = new FollowUpdateReceiver();
        activity.registerReceiver(updateReceiver, filter);
        // The labels are read here so initViews can set the tab texts, and the 1004 handler can
        // append the photo count to photoLabel.
        privilegeLabel = getResources().getString(R.string.lb);
        photoLabel = getResources().getString(R.string.ob);
        profileLabel = getResources().getString(R.string.mb);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registrations in onCreate; the receiver is unregistered only if it was
        // created.
        if (updateReceiver != null) {
            activity.unregisterReceiver(updateReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(BagMoneyEvent event) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only once a 1004 reply has filled pageInfo.
        if (pageInfo != null) {
            outState.putSerializable("pageInfo", pageInfo);
        }
    }

    @Override
    public void initViews() {
        initViews2();
        privilegeTab = findViewById2(R.id.m2);
        photoTab = findViewById2(R.id.n2);
        profileTab = findViewById2(R.id.o2);
        privilegeTabText = (TextView) privilegeTab.findViewById(R.id.CT);
        photoTabText = (TextView) photoTab.findViewById(R.id.CT);
        profileTabText = (TextView) profileTab.findViewById(R.id.CT);
        shareLayout = (RelativeLayout) findViewById2(R.id.iu);
        chatLayout = (RelativeLayout) findViewById2(R.id.lu);
        followLayout = (RelativeLayout) findViewById2(R.id.ju);
        followIcon = (ImageView) findViewById2(R.id.Od);
        followText = (TextView) findViewById2(R.id.RJ);
        // Must run before the photo tab's visibility is set below and before the clothesEnabled
        // check at the end.
        loadTabConfig();
        photoTab.setVisibility(photoEnabled ? View.VISIBLE : View.GONE);
        privilegeTabText.setText(privilegeLabel);
        photoTabText.setText(photoLabel);
        profileTabText.setText(profileLabel);
        titleIconLight.setVisibility(View.GONE);
        titleIconDark.setVisibility(View.GONE);
        setStatusBarColor();
        // The header starts fully transparent.
        setViewAlpha(headerLayout, 0);
        initListener();
        // Starts the page load last, once every view the reply handler touches has been bound.
        requestFollow();
        if (clothesEnabled) {
            loadClothes();
        }
    }

    @Override
    public void onMessageReceived(Object... result) {
        Utils.hideLoadingDialog(null);
        // result[0] is the task id passed to RequestTask, and result[1] is the reply map.
        int taskType = (Integer) result[0];
        @SuppressWarnings("unchecked")
        HashMap<String, Object> data = (HashMap<String, Object>) result[1];
        // A 10052 call without data still clears the flag, so the user can tap again.
        if (data == null && taskType == 10052) {
            requestInFlight = false;
        }
        if (data != null) {
            int statusCode = (int) data.get(ApiConstants.statusCodeKey);
            String message = (String) data.get(ApiConstants.messageKey);
            switch (taskType) {
                case 1004:
                    requestPending = false;
                    if (statusCode == ApiConstants.resultSuccess) {
                        UserPageInfo info = (UserPageInfo) data.get("user");
                        sex = (Integer) data.get("vip_status");
                        // A non-zero vip_status turns the title colour to #ffbb44.
                        if (sex != 0) {
                            titleText.setTextColor(Color.parseColor("#ffbb44"));
                        }
                        if (info != null) {
                            // Carries the gift, affinity, beauty and wealth sections over from the
                            // previous pageInfo into the new object, so replacing pageInfo does
                            // not drop them.
                            if (pageInfo != null) {
                                info.setGiftList(pageInfo.getGiftList());
                                info.setAffinityInfo(pageInfo.getAffinityInfo());
                                info.setBeautyInfo(pageInfo.getBeautyInfo());
                                info.setWealthInfo(pageInfo.getWealthInfo());
                            }
                            pageInfo = info;
                            relationStatus = info.getRelation();
                            if (privilegeFragment != null) {
                                privilegeFragment.setPageInfo(info);
                            }
                            if (profileFragment != null) {
                                profileFragment.bind(userId, pageInfo);
                            }
                            // Open the requested tab, or a default one when none was requested
                            if (tabIndex >= 1 && tabIndex <= 3) {
                                // Tab choice: index 1, or index 2 or 3 with photos disabled, opens
                                // privileges unless that fragment exists. Example: tabIndex 2,
                                // photos on, no album yet leads to the album. tabIndex 3 without a
                                // profile fragment leads to the profile tab.
                                if ((photoEnabled && tabIndex != 1) || privilegeFragment != null) {
                                    if (tabIndex == 2 && photoFragment == null && photoEnabled) {
                                        switchTab("user_tackphoto");
                                    } else if (tabIndex == 3 && profileFragment == null) {
                                        switchTab("user_profile");
                                    }
                                } else {
                                    switchTab("user_privilege");
                                }
                            } else if (pageInfo.getPageNo() == 2 && photoFragment == null && photoEnabled) {
                                switchTab("user_tackphoto");
                            } else if (privilegeFragment == null) {
                                switchTab("user_privilege");
                            }
                            // Appends the count to the label, for example photoLabel + "(5)". A
                            // count of zero leaves the label as set in initViews.
                            if (pageInfo.getPhotoNum() > 0) {
                                photoTabText.setText(photoLabel + "(" + pageInfo.getPhotoNum() + ")");
                            }
                            refreshUserInfo();
                            titleText.setText(pageInfo.getTitle());
                            refreshRelation();
                        }
                    } else {
                        Utils.showToastDefault(message);
                    }
                    break;
                case 10052:
                    // Status -770 is handled the same as success.
                    if (statusCode == ApiConstants.resultSuccess || statusCode == -770) {
                        // Tells other subscribers about the change, sending the action type and
                        // the user's uid.
                        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.RELATION_CHANGE_STATE,
                                new BagMoneyEvent.EventPayload(relationType, pageInfo.getUid())));
                        // Follow: 1 becomes 3 and 0 becomes 2, and the next action turns into
                        // unfollow. Unfollow below does the reverse (2 to 0, 3 to 1) and also
                        // resets the dancer trend to 0. relationStatus is written back to pageInfo
                        // before refreshRelation redraws.
                        if (relationType == 1) {
                            relationType = 2;
                            if (relationStatus == 1) {
                                relationStatus = 3;
                            } else if (relationStatus == 0) {
                                relationStatus = 2;
                            }
                            pageInfo.setRelation(relationStatus);
                            refreshRelation();
                        } else if (relationType == 2) {
                            relationType = 1;
                            if (relationStatus == 2) {
                                relationStatus = 0;
                            } else if (relationStatus == 3) {
                                relationStatus = 1;
                            }
                            pageInfo.setRelation(relationStatus);
                            pageInfo.setDancerTrend(0);
                            refreshRelation();
                        }
                    }
                    // The server message is shown on failure as well as on success, and the flag
                    // is cleared either way.
                    Utils.showToastDefault(message);
                    requestInFlight = false;
                    break;
            }
        }
        // Runs after every reply, including ones without data.
        Utils.checkAppUpdate(getActivity());
    }

    /**
     * Reloads the page when the "com.haixiu.updata" broadcast arrives. requestPending keeps this
     * from overlapping a load that is already running.
     */
    public class FollowUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.haixiu.updata".equals(intent.getAction())) {
                requestFollow();
            }
        }
    }
}
