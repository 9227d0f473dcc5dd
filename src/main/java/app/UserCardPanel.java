/*
 * Drives one user profile card: it finds the card's views once, then fills them from profile data
 * and shows, hides or re-margins its rows depending on whether the card shows the viewer's own
 * profile. The flag setters turn "1" strings into booleans or visibility changes, and
 * bindLayoutListeners and bindUserInfo read those booleans, so the flags must be set before either
 * of those runs. bindUserInfo first merges extra JSON fields into a UserPageInfo, then fills the
 * achievement items, check-in row and badges. bindMedalAndPropLists and bindPropLists keep the
 * prop, guard and luck-number lists, which onClick later passes to detail screens. loadCheckStep
 * fetches check-in data in the background, posts it as an event and updates the check-step text.
 */
package app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.ItemListBean;
import com.alsania.domain.MallItem;
import com.alsania.domain.UserIcon;
import com.alsania.domain.UserInfo2;
import com.alsania.domain.UserLists;
import com.alsania.domain.UserPageInfo;
import com.alsania.show.bean.MedalListBean;
import com.alsania.show.bean.PropShallBean;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.JoinTeamGroupActivity;
import com.alsania.ui.LuckNumMoreActivity;
import com.alsania.ui.ManageMoreActivity;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.ui.WardMoreActivity;
import com.alsania.utils.Utils;
import com.alsania.view.ArmyBadgeView;
import com.alsania.view.UserCardAchievementSubItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import live.room.events.BagMoneyEvent;
import app.response.ApiClient;
import stats.ProfileStats;
import app.util.DensityUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the click handler for the ward, guard, allowance, prop and team-entry rows. Clicks on
 * the other rows go to the listener passed to bindLayoutListeners.
 */
public class UserCardPanel implements View.OnClickListener {

    /**
     * Host screen used for resources, image loading and starting detail screens. Results for
     * request codes 777, 555 and 666 come back to this activity.
     */
    public BaseActivity activity;

    /**
     * Every view field is looked up from this view once, in initViews, so its layout must contain
     * all of the ids used there.
     */
    public View rootView;

    /**
     * Stays null until bindUserInfo runs. onClick returns early while it is null, so the rows do
     * nothing before the first bind.
     */
    public UserPageInfo userInfo;
    /**
     * Stored by bindPropLists and sent under the "list" key to ManageMoreActivity when the ward
     * row is clicked. The entries are PropShallBean items whose avatars fill propAvatars.
     */
    public ArrayList propList;
    /**
     * ItemListBean entries. In native mode they fill the guard slots and are sent to
     * WardMoreActivity. In H5 mode they are only sent on.
     */
    public ArrayList guardList;
    /**
     * PropShallBean entries. The entry with status 1, or else the first entry, is drawn into
     * luckNumberImage. The list is sent to LuckNumMoreActivity on a prop-row click.
     */
    public ArrayList luckNumberList;

    public ShapeableImageView bannerImage;
    public ShapeableImageView bannerOverlayImage;
    public UserCardAchievementSubItem achievementItem1, achievementItem2, achievementItem3, achievementItem4;
    public TextView levelText;
    public TextView rankText;
    public TextView statusText;
    public TextView checkStepText;
    public RelativeLayout levelEntryLayout;
    public RelativeLayout checkInLayout;
    public RelativeLayout rankLayout;
    public RelativeLayout wardLayout;
    public RelativeLayout guardLayout;
    public RelativeLayout allowanceLayout;
    public RelativeLayout teamLayout;
    public RelativeLayout rankEntryLayout;
    public RelativeLayout luckNumLayout;
    public RelativeLayout propLayout;
    public RelativeLayout teamEntryLayout;
    public RelativeLayout giftLayout;
    public RelativeLayout medalLayout;
    public ArmyBadgeView armyBadge;
    public LinearLayout rowLayout1;
    public LinearLayout rowLayout2;
    public LinearLayout rowLayout3;
    public LinearLayout rowLayout4;
    public LinearLayout bottomLayout;
    public ImageView propAvatar1;
    public ImageView propAvatar2;
    public ImageView propAvatar3;
    public ImageView guardAvatar1;
    public ImageView guardAvatar2;
    public ImageView guardAvatar3;
    public ImageView guardBadge1;
    public ImageView guardBadge2;
    public ImageView guardBadge3;
    public ImageView medalImage;
    public ImageView rightBadgeImage;
    public ImageView luckNumberImage;
    public ImageView rankIcon; // rank icon
    public ImageView wealthIcon;
    public ImageView levelIcon;
    /**
     * These arrays are index-aligned: guardAvatars[i] and guardBadges[i] form one slot. Each array
     * has three elements, which is why every list below is capped at three entries.
     */
    public ImageView[] propAvatars;
    public ImageView[] guardAvatars;
    public ImageView[] guardBadges;
    // data
    public boolean levelFlag;
    /**
     * When true, the medal row is shown and, for the viewer's own card, the check-in row is loaded
     * and shown by bindUserInfo.
     */
    public boolean badgeFlag;
    public boolean rankFlag;
    public boolean teamFlag;
    /**
     * The achievement flags decide which achievement items bindUserInfo may show. Flag C gates
     * both the third and the fourth item.
     */
    public boolean achievementFlagA;
    public boolean achievementFlagB;
    public boolean achievementFlagC;
    /**
     * Read only by bindLayoutListeners, in the non-self branch, to show the luck-number entry.
     */
    public boolean luckFlag;

    /**
     * Id of the profile being shown. onClick compares it with user.getUid() to choose between a
     * plain start and a start for result, and to build the uid URL parameter.
     */
    public int userId;
    public UserInfo2 user;
    /**
     * Chooses between the two layout modes in bindLayoutListeners and decides which views
     * bindUserInfo, bindBanner and bindGuardAndBadges touch.
     */
    public boolean isSelf;

    /**
     * Looks up the views right away, so rootView must already be inflated. All flags start false
     * until their setters run.
     */
    public UserCardPanel(BaseActivity activity, View rootView, boolean isSelf, UserInfo2 user, int userId) {
        this.activity = activity;
        this.rootView = rootView;
        this.isSelf = isSelf;
        this.user = user;
        this.userId = userId;
        initViews();
    }

    /**
     * Besides the lookups, rounds the corners of both banner images and hides them until
     * bindBanner decides to show one.
     */
    public final void initViews() {
        rowLayout1 = rootView.findViewById(R.id.Vm);
        rowLayout2 = rootView.findViewById(R.id.Om);
        rowLayout3 = rootView.findViewById(R.id.Zm);
        rowLayout4 = rootView.findViewById(R.id.sn);
        bottomLayout = rootView.findViewById(R.id.gm);

        bannerImage = rootView.findViewById(R.id.yg);
        // The corner radius is 8dp converted to pixels, so it looks the same on any screen
        // density.
        bannerImage.setShapeAppearanceModel(ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED, DensityUtils.dpToPx(8)).build());
        bannerImage.setVisibility(View.GONE);
        bannerOverlayImage = rootView.findViewById(R.id.ki);
        bannerOverlayImage.setShapeAppearanceModel(ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED, DensityUtils.dpToPx(8)).build());
        bannerOverlayImage.setVisibility(View.GONE);

        //achievement
        achievementItem1 = rootView.findViewById(R.id.Jx);
        achievementItem2 = rootView.findViewById(R.id.Ix);
        achievementItem3 = rootView.findViewById(R.id.Gx);
        achievementItem4 = rootView.findViewById(R.id.Hx);
        //level
        levelEntryLayout = rootView.findViewById(R.id.Ht);
        levelText = rootView.findViewById(R.id.kI);
        //check in
        checkInLayout = rootView.findViewById(R.id.Ct);
        checkStepText = rootView.findViewById(R.id.NI);
        //rank
        rankLayout = rootView.findViewById((R.id.It));

        wardLayout = rootView.findViewById(R.id.Ft);
        guardLayout = rootView.findViewById(R.id.Dt);
        allowanceLayout = rootView.findViewById(R.id.Jt);
        teamLayout = rootView.findViewById(R.id.Bt);
        rankEntryLayout = rootView.findViewById((R.id.Gt));
        luckNumLayout = rootView.findViewById(R.id.At);
        propLayout = rootView.findViewById(R.id.Et);
        teamEntryLayout = rootView.findViewById(R.id.yt);
        giftLayout = rootView.findViewById(R.id.xt);
        //prop
        propAvatar1 = rootView.findViewById(R.id.Gc);
        propAvatar2 = rootView.findViewById(R.id.Hc);
        propAvatar3 = rootView.findViewById(R.id.Ic);
        //guard
        guardAvatar1 = rootView.findViewById(R.id.Ac);
        guardAvatar2 = rootView.findViewById(R.id.Cc);
        guardAvatar3 = rootView.findViewById(R.id.Ec);
        guardBadge1 = rootView.findViewById(R.id.Bc);
        guardBadge2 = rootView.findViewById(R.id.Dc);
        guardBadge3 = rootView.findViewById(R.id.Fc);
        armyBadge = rootView.findViewById(R.id.b);
        rankIcon = rootView.findViewById(R.id.od);
        medalImage = rootView.findViewById(R.id.yc);
        rightBadgeImage = rootView.findViewById(R.id.uc);
        luckNumberImage = rootView.findViewById(R.id.ig);
        levelIcon = rootView.findViewById(R.id.vc);
        wealthIcon = rootView.findViewById(R.id.qk);
        statusText = rootView.findViewById(R.id.jU);
        medalLayout = rootView.findViewById(R.id.zt);
        rankText = rootView.findViewById(R.id.nJ);

        // The arrays are built after the lookups so they hold the found views rather than nulls.
        propAvatars = new ImageView[]{propAvatar1, propAvatar2, propAvatar3};
        guardAvatars = new ImageView[]{guardAvatar1, guardAvatar2, guardAvatar3};
        guardBadges = new ImageView[]{guardBadge1, guardBadge2, guardBadge3};
    }

    /**
     * Must run after the flag setters, because it reads levelFlag, teamFlag, rankFlag and
     * luckFlag. It edits the four rows' existing LinearLayout params in place and applies them at
     * the end.
     */
    public void bindLayoutListeners(View.OnClickListener listener) {
        LinearLayout.LayoutParams wardLayoutParam = (LinearLayout.LayoutParams) rowLayout1.getLayoutParams();
        LinearLayout.LayoutParams guardLayoutParam = (LinearLayout.LayoutParams) rowLayout2.getLayoutParams();
        LinearLayout.LayoutParams rankLayoutParam = (LinearLayout.LayoutParams) rowLayout3.getLayoutParams();
        LinearLayout.LayoutParams propLayoutLayoutParam = (LinearLayout.LayoutParams) rowLayout4.getLayoutParams();
        if (isSelf) {
            // On the viewer's own card, one dimension resource is used as both the left and right
            // margin of all four rows.
            int parentWidth = activity.getResources().getDimensionPixelSize(R.dimen.C);
            wardLayoutParam.leftMargin = parentWidth;
            wardLayoutParam.rightMargin = parentWidth;
            guardLayoutParam.leftMargin = parentWidth;
            guardLayoutParam.rightMargin = parentWidth;
            rankLayoutParam.leftMargin = parentWidth;
            rankLayoutParam.rightMargin = parentWidth;
            propLayoutLayoutParam.leftMargin = parentWidth;
            propLayoutLayoutParam.rightMargin = parentWidth;

            // This only ever shows the level entry. When levelFlag is false, the entry keeps
            // whatever visibility it already had.
            if (levelFlag)
                levelEntryLayout.setVisibility(View.VISIBLE);//level
            // The bottom area and the medal click handler are enabled only when the app config
            // allows medals.
            if (AppConfig.isMedalEnabled()) {
                bottomLayout.setVisibility(View.VISIBLE);
                medalLayout.setOnClickListener(listener);//medal
            }
            teamLayout.setVisibility(View.GONE);
            rankEntryLayout.setVisibility(View.GONE);
            luckNumLayout.setVisibility(View.GONE);

            levelEntryLayout.setOnClickListener(listener);//level
            checkInLayout.setOnClickListener(listener);//check in
            rankLayout.setOnClickListener(listener);
            giftLayout.setOnClickListener(listener);
        } else {
            wardLayoutParam.leftMargin = 0;
            wardLayoutParam.rightMargin = 0;
            guardLayoutParam.leftMargin = 0;
            guardLayoutParam.rightMargin = 0;
            rankLayoutParam.leftMargin = 0;
            rankLayoutParam.rightMargin = 0;
            propLayoutLayoutParam.leftMargin = 0;
            propLayoutLayoutParam.rightMargin = 0;

            levelEntryLayout.setVisibility(View.GONE);//level
            // Another user's card hides the second row. bindUserInfo shows it again only for the
            // viewer's own card with badgeFlag set.
            rowLayout2.setVisibility(View.GONE);

            if (teamFlag)
                teamLayout.setVisibility(View.VISIBLE);
            if (rankFlag)
                rankEntryLayout.setVisibility(View.VISIBLE);
            if (luckFlag)
                luckNumLayout.setVisibility(View.VISIBLE);//luck number
            // Resource id 0 removes each row's background, so another user's card draws the rows
            // without one.
            rowLayout1.setBackgroundResource(0);
            rowLayout2.setBackgroundResource(0);
            rowLayout3.setBackgroundResource(0);
            rowLayout4.setBackgroundResource(0);

            bottomLayout.setVisibility(View.GONE);

            teamLayout.setOnClickListener(listener);
            rankEntryLayout.setOnClickListener(listener);
            luckNumLayout.setOnClickListener(listener);//luck number
        }
        // Applies in both modes. setPropVisible writes the same view, so whichever of the two runs
        // last decides its visibility.
        allowanceLayout.setVisibility(AppConfig.isPrivilegeEnabled() ? View.VISIBLE : View.GONE);

        // Setting the edited params back on each row makes the new margins take effect in the next
        // layout pass.
        rowLayout1.setLayoutParams(wardLayoutParam);
        rowLayout2.setLayoutParams(guardLayoutParam);
        rowLayout3.setLayoutParams(rankLayoutParam);
        rowLayout4.setLayoutParams(propLayoutLayoutParam);

        // click listeners
        wardLayout.setOnClickListener(this);
        guardLayout.setOnClickListener(this);
        allowanceLayout.setOnClickListener(this);
        propLayout.setOnClickListener(this);
        teamEntryLayout.setOnClickListener(this);
    }

    /**
     * Copies optional fields from the server JSON into userInfo. Absent or empty fields leave the
     * matching value unchanged. Nested objects are kept as JSON text, and bindUserInfo parses them
     * back.
     */
    public final void parseExtraInfo(UserPageInfo userInfo, JSONObject data) {
        // isNull is true both for a missing key and for an explicit JSON null, so the array read
        // below runs only when a value is present.
        if (!data.isNull("rcv_medals")) {
            try {
                JSONArray medalList = data.getJSONArray("rcv_medals");
                if (medalList != null) {
                    // Entries that MallItem.parseMallItem returns null for are dropped. If an
                    // element is not an object, the JSONException stops the loop and no received
                    // medals are stored.
                    List rcv_medals = new ArrayList();
                    for (int i = 0; i < medalList.length(); i++) {
                        MallItem mallItem = MallItem.parseMallItem(medalList.getJSONObject(i).toString());
                        if (mallItem != null)
                            rcv_medals.add(mallItem);
                    }
                    userInfo.setReceivedMedals(rcv_medals);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Each of these keys is optional. A value of the wrong JSON type makes opt* return null,
        // and that value is skipped.
        JSONArray gifts = data.optJSONArray("gifts");
        if (gifts != null) {
            userInfo.setGiftList(gifts.toString());
        }
        JSONObject beautyInfo = data.optJSONObject("beauty_info");
        if (beautyInfo != null) {
            userInfo.setBeautyInfo(beautyInfo.toString());
        }
        JSONObject affinityInfo = data.optJSONObject("affinity_info");
        if (affinityInfo != null) {
            userInfo.setAffinityInfo(affinityInfo.toString());
        }
        JSONObject wealthInfo = data.optJSONObject("wealth_info");
        if (wealthInfo != null) {
            userInfo.setWealthInfo(wealthInfo.toString());
        }
        // The keys map to setters as written: flower_info to setAnchorBeauity, anchor_info to
        // setIntroPhrase and garden_info to setHometown. bindUserInfo reads them back through the
        // same getters.
        JSONObject anchorInfo = data.optJSONObject("flower_info");
        if (anchorInfo != null) {
            userInfo.setAnchorBeauity(anchorInfo.toString());
        }
        JSONObject introInfo = data.optJSONObject("anchor_info");
        if (introInfo != null) {
            userInfo.setIntroPhrase(introInfo.toString());
        }
        JSONObject homeInfo = data.optJSONObject("garden_info");
        if (homeInfo != null) {
            userInfo.setHometown(homeInfo.toString());
        }

        // optString returns an empty string for a missing key, so the emptiness check skips absent
        // values.
        if (!TextUtils.isEmpty(data.optString("army_name"))) {
            userInfo.setProfession(data.optString("army_name"));
        }
        // The isNull check keeps a JSON null away from parseInt. The value must be a decimal
        // integer string, so "12" becomes 12. A non-numeric string throws NumberFormatException,
        // and no catch in this method handles it.
        if (!data.isNull("army_level") && !TextUtils.isEmpty(data.optString("army_level"))) {
            userInfo.setDancerRank(Integer.parseInt(data.optString("army_level")));
        }
        if (!data.isNull("army_role") && !TextUtils.isEmpty(data.optString("army_role"))) {
            userInfo.setDancerScore(Integer.parseInt(data.optString("army_role")));
        }
        if (!data.isNull("army_id") && !TextUtils.isEmpty(data.optString("army_id"))) {
            // army_id is stored as the credit level. A nonzero value makes bindUserInfo show the
            // army badge, and onClick sends it as "jid" to the team screen.
            userInfo.setCreditLevel(Integer.parseInt(data.optString("army_id")));
        }
        if (!TextUtils.isEmpty(data.optString("badge_url"))) {
            userInfo.setNationality(data.optString("badge_url"));
        }
    }

    /**
     * Only replaces the stored values and does not redraw anything. The next onClick or rank-text
     * update uses the new user and id.
     */
    public void setUser(UserInfo2 user, int userId) {
        this.user = user;
        this.userId = userId;
    }

    /**
     * Like every flag setter here, only the exact string "1" gives true. null, "0" or "true" all
     * give false.
     */
    public void setAchievementFlagB(String achievementFlagB) {
        this.achievementFlagB = "1".equals(achievementFlagB);
    }

    /**
     * Unlike the pure flag setters, this one changes the view at once, so it can run before or
     * after bindLayoutListeners.
     */
    public void setTeamEntryVisible(String teamEntryFlag) {
        teamEntryLayout.setVisibility("1".equals(teamEntryFlag) ? View.VISIBLE : View.GONE);
    }

    public void setTeamFlag(String teamFlag) {
        this.teamFlag = "1".equals(teamFlag);
    }

    /**
     * bindLayoutListeners reads levelFlag to show the level entry.
     */
    public void setLevelFlag(String levelFlag) {
        this.levelFlag = "1".equals(levelFlag);
    }

    public void setAchievementFlagC(String achievementFlagC) {
        this.achievementFlagC = "1".equals(achievementFlagC);
    }

    /**
     * Despite its parameter name, this shows or hides the guard row directly.
     */
    public void setGuardVisible(String giftFlag) {
        guardLayout.setVisibility("1".equals(giftFlag) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Ignores every click until bindUserInfo has stored a profile. user must also be non-null,
        // because each branch calls user.getUid().
        if (userInfo == null) return;
        int viewId = v.getId();
        if (viewId == R.id.Ft) {
            // Drops a second tap that comes too soon after the first, so a double tap cannot open
            // the same screen twice.
            if (Utils.isRapidClick())
                return;
            Intent openNoble = new Intent(activity, ManageMoreActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", propList);
            bundle.putInt("id", userId);
            openNoble.putExtras(bundle);
            // When the shown id differs from user's uid, the screen opens normally. Otherwise it
            // opens for result with code 777 so the host can react when it closes. The same rule
            // recurs in the branches below.
            if (userId != user.getUid()) {
                activity.startActivity(openNoble);
            } else {
                activity.startActivityForResult(openNoble, 777);
            }
        } else if (viewId == R.id.Dt) {
            if (Utils.isRapidClick()) {
                return;
            }
            // In H5 mode the guard details open as a web page instead of the native list. An empty
            // config URL makes the click do nothing.
            if (AppConfig.isUserProfileGuardH5()) {
                String url = AppConfig.getGuardMyConfigUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Intent openGuardPage = new Intent(activity, HtmlDisplayActivity.class);
                openGuardPage.putExtra("title", "守护");
                // Adds the correct separator. "p" becomes "p?" and "p?a=1" becomes "p?a=1&". For
                // id 42 the next line then gives "p?uid=42", or "p?uid=0" when the ids match.
                url = url.contains("?") ? url + "&" : url + "?";
                url = (userId == user.getUid()) ? url + "uid=0" : url + "uid=" + userId;
                url = Utils.appendTerminalParams(url);
                openGuardPage.putExtra("url", url);
                openGuardPage.putExtra("displayTitle", false);
                openGuardPage.putExtra("type", 2);
                if (userId != user.getUid()) {
                    activity.startActivity(openGuardPage);
                } else {
                    activity.startActivityForResult(openGuardPage, 777);
                }
            } else {
                Intent openWard = new Intent(activity, WardMoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", guardList);
                bundle.putInt("id", userId);
                openWard.putExtras(bundle);
                if (userId != user.getUid()) {
                    activity.startActivity(openWard);
                } else {
                    activity.startActivityForResult(openWard, 777);
                }
            }
        } else if (viewId == R.id.Jt) {
            if (Utils.isRapidClick()) {
                return;
            }
            String url = AppConfig.getPrivilegeUrl();
            // The allowance page is built like the guard page: separator, uid parameter, then
            // terminal parameters. Nothing opens when the privilege URL is empty.
            if (!TextUtils.isEmpty(url)) {
                url = url.contains("?") ? url + "&" : url + "?";
                url = (userId == user.getUid()) ? url + "uid=0" : url + "uid=" + userId;
                url = Utils.appendTerminalParams(url);
                Intent openAllowance = new Intent(activity, HtmlDisplayActivity.class);
                openAllowance.putExtra("title", "会员特权");
                openAllowance.putExtra("url", url);
                openAllowance.putExtra("displayTitle", false);
                openAllowance.putExtra("currentType", 2);
                if (userId != user.getUid()) {
                    activity.startActivity(openAllowance);
                } else {
                    activity.startActivityForResult(openAllowance, 777);
                }
            }
        } else if (viewId == R.id.Et) {
            if (Utils.isRapidClick()) {
                return;
            }
            // The prop row opens the luck-number list screen with the stored luckNumberList and
            // the shown id.
            Intent openLuckNumber = new Intent(activity, LuckNumMoreActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", luckNumberList);
            bundle.putInt("id", userId);
            openLuckNumber.putExtras(bundle);
            if (userId != user.getUid()) {
                activity.startActivity(openLuckNumber);
            } else {
                activity.startActivityForResult(openLuckNumber, 777);
            }
        } else if (viewId == R.id.yt) {
            if (Utils.isRapidClick()) {
                return;
            }
            // For another user, the team screen opens with that user's credit level as "jid" and
            // code 555. For the viewer's own card, a nonzero credit level opens the same screen
            // with code 666. Zero opens the join screen, also with code 666.
            if (userId != user.getUid()) {
                Intent openTeam = new Intent(activity, TeamPersonActivity.class);
                openTeam.putExtra("jid", userInfo.getCreditLevel());
                activity.startActivityForResult(openTeam, 555);
            } else {
                if (userInfo.getCreditLevel() != 0) {
                    Intent openTeam = new Intent(activity, TeamPersonActivity.class);
                    openTeam.putExtra("jid", userInfo.getCreditLevel());
                    activity.startActivityForResult(openTeam, 666);
                } else {
                    Intent openTeam = new Intent(activity, JoinTeamGroupActivity.class);
                    activity.startActivityForResult(openTeam, 666);
                }
            }
        }
    }

    /**
     * Shows or hides the medal row at once and stores the flag for bindUserInfo's check-in logic,
     * so call it before bindUserInfo.
     */
    public void setBadgeFlag(String value) {
        badgeFlag = "1".equals(value);
        medalLayout.setVisibility(badgeFlag ? View.VISIBLE : View.GONE);
    }

    public void setRankFlag(String value) {
        rankFlag = "1".equals(value);
    }

    public void setWardVisible(String value) {
        wardLayout.setVisibility("1".equals(value) ? View.VISIBLE : View.GONE);
    }

    public void setAchievementFlagA(String value) {
        achievementFlagA = "1".equals(value);
    }

    public void setLuckFlag(String value) {
        luckFlag = "1".equals(value);
    }

    /**
     * Controls the allowance row, not the prop row. Whichever of this and bindLayoutListeners'
     * privilege check runs last decides its visibility.
     */
    public void setPropVisible(String value) {
        allowanceLayout.setVisibility("1".equals(value) ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing for a null argument. In H5 mode it fills the guard slots from the recommended
     * users. bindPropLists fills them only outside H5 mode, so exactly one method sets the guard
     * slots.
     */
    public void bindGuardAndBadges(UserLists userLists) {
        if (userLists == null) return;
        if (AppConfig.isUserProfileGuardH5()) {
            for (int i = 0; i < guardAvatars.length; i++) {
                // Resetting every slot first means that with fewer than three users, the remaining
                // slots show the placeholder and no badge.
                guardAvatars[i].setImageResource(R.drawable.a);
                guardBadges[i].setVisibility(View.GONE);
            }
            int tempGuardData = 0;
            if (userLists.getRecommendUsers() != null && userLists.getRecommendUsers().size() > 0) {
                // Caps the count at the three slots: five users fill three slots, and two users
                // fill slots 0 and 1 only.
                tempGuardData = userLists.getRecommendUsers().size() < 3 ? userLists.getRecommendUsers().size() : 3;
                for (int i = 0; i < tempGuardData; i++) {
                    ImageUtils.loadCircleImageWithPlaceholder(activity, ((UserIcon) userLists.getRecommendUsers().get(i)).getAvatar(), R.drawable.a, R.drawable.a, guardAvatars[i]);
                    guardBadges[i].setVisibility(View.VISIBLE);
                    ImageUtils.loadImageNoCache(activity, ((UserIcon) userLists.getRecommendUsers().get(i)).getIcon(), guardBadges[i]);
                }
            }
        }
        // The friends list is read as image URL strings, and only its first entry is shown in
        // wealthIcon. Without friends, the viewer's own card shows the status text and another
        // user's card shows a fixed drawable.
        if (userLists.getFriends() != null && userLists.getFriends().size() > 0) {
            statusText.setVisibility(View.GONE);
            wealthIcon.setVisibility(View.VISIBLE);
            ImageUtils.loadImageNoCache(activity, (String) userLists.getFriends().get(0), wealthIcon);
        } else if (isSelf) {
            statusText.setVisibility(View.VISIBLE);
            wealthIcon.setVisibility(View.GONE);
        } else {
            statusText.setVisibility(View.GONE);
            wealthIcon.setVisibility(View.VISIBLE);
            wealthIcon.setImageResource(R.drawable.i1);
        }
        // The level icon and the top badge are set only on another user's card.
        if (!isSelf) {
            List nearby_users = userLists.getNearbyUsers();
            if (nearby_users != null && nearby_users.size() > 0) {
                ImageUtils.loadImage(activity, (String) userLists.getNearbyUsers().get(0), levelIcon);
            } else {
                levelIcon.setImageResource(R.drawable.b1);
            }
            // When the top badge is enabled, rightBadgeImage is set here. bindMedalAndPropLists
            // sets it only when the badge is disabled, so the two never both write it.
            if (AppConfig.isTopBadgeEnabled()) {
                if (userLists.getTopUsers() != null && userLists.getTopUsers().size() > 0) {
                    String topUserUrl = (String) userLists.getTopUsers().get(0);
                    ImageUtils.loadImageNoCache(activity, topUserUrl, rightBadgeImage);
                } else {
                    rightBadgeImage.setImageResource(R.drawable.a1);
                }
            }
        }
    }

    /**
     * Shows the banner only on the viewer's own card, and only when the JSON has a non-empty
     * "bannerUrl". Otherwise the banner is hidden and no click handler is attached.
     */
    public void bindBanner(JSONObject userInfo) {
        if (!isSelf || userInfo == null) {
            bannerImage.setVisibility(View.GONE);
            return;
        }

        String bannerHref = userInfo.optString("bannerUrl");
        if (TextUtils.isEmpty(bannerHref)) {
            bannerImage.setVisibility(View.GONE);
            return;
        }

        // The load is asynchronous, so the banner's visibility is decided in the callbacks. A
        // failed load hides it.
        ImageLoader.getInstance(activity).displayImage(bannerHref, bannerImage, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                bannerImage.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                Bitmap bitmap = response.getBitmap();
                if (bitmap != null) {
                    bannerImage.setVisibility(View.VISIBLE);
                    // The height is the screen width minus both margins, scaled by the bitmap's
                    // aspect ratio. With a 1080 screen, 32px margins and a 600x200 bitmap:
                    // 1016*200/600 = 338 after integer division, since the multiply runs before
                    // the divide.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bannerImage.getLayoutParams();
                    // scale height to the available width, keeping the bitmap's aspect ratio
                    layoutParams.height = (Utils.getScreenWidth() - layoutParams.leftMargin - layoutParams.rightMargin) * bitmap.getHeight() / bitmap.getWidth();
                    bannerImage.setImageBitmap(bitmap);
                } else {
                    bannerImage.setVisibility(View.GONE);
                }
            }
        });
        // Redirect and title are read when the banner is bound. The click handler is attached
        // before the image finishes loading and opens the page even if the redirect is empty.
        String bannerRedirect = userInfo.optString("redirect");
        String bannerTitle = userInfo.optString("title");
        bannerImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click is reported with the shown id and redirect before the web screen
                // starts.
                ProfileStats.reportBannerClick(userId, bannerRedirect);
                Intent intent = new Intent();
                intent.setClass(activity, HtmlDisplayActivity.class);
                intent.putExtra("title", bannerTitle);
                intent.putExtra("url", bannerRedirect);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Stores the three lists for onClick and redraws the prop slots, the native-mode guard slots
     * and the luck-number image. Any list may be null.
     */
    public void bindPropLists(ArrayList propList, ArrayList guardList, ArrayList luckNumberList) {
        this.propList = propList;
        this.guardList = guardList;
        this.luckNumberList = luckNumberList;

        // Every prop slot goes back to its placeholder first, so slots past the list's size do not
        // keep avatars from an earlier bind.
        for (int i = 0; i < propAvatars.length; i++) {
            propAvatars[i].setImageResource(R.drawable.b);
        }
        if (propList != null) {
            int tempPropData = propList.size() < 3 ? propList.size() : 3;
            for (int i = 0; i < tempPropData; i++) {
                ImageUtils.loadCircleImage(activity, ((PropShallBean) propList.get(i)).getAvatar(), propAvatars[i]);
            }
        }

        // Fills the guard slots only outside H5 mode, where bindGuardAndBadges does not. Each
        // guard's avatar URL comes from getTitle.
        if (!AppConfig.isUserProfileGuardH5()) {
            for (int i = 0; i < guardAvatars.length; i++) {
                guardAvatars[i].setImageResource(R.drawable.a);
                guardBadges[i].setVisibility(View.GONE);
            }
            if (guardList != null) {
                int tempGuardData = guardList.size() < 3 ? guardList.size() : 3;
                for (int i = 0; i < tempGuardData; i++) {
                    ImageUtils.loadCircleImageWithPlaceholder(activity, ((ItemListBean) guardList.get(i)).getTitle(), R.drawable.a, R.drawable.a, guardAvatars[i]);
                    // The badge comes from the first item with status 1. For items with statuses
                    // [0, 1, 1], the second item's picture is used.
                    ArrayList items = ((ItemListBean) guardList.get(i)).getItems();
                    String pic_url = null;
                    if (items != null && items.size() > 0) {
                        for (int j = 0; j < items.size(); j++) {
                            PropShallBean myGuardian = (PropShallBean) items.get(j);
                            if (myGuardian.getStatus() == 1) {
                                pic_url = myGuardian.getPic_url();
                                break;
                            }
                        }
                    }
                    // Without an item of status 1, the badge stays hidden from the reset above.
                    if (pic_url != null) {
                        guardBadges[i].setVisibility(View.VISIBLE);
                        ImageUtils.loadImage(activity, pic_url, guardBadges[i]);
                    }
                }
            }
        }

        // Draws the luck number of the first entry with status 1 as a text bitmap at size 15. If
        // no entry has status 1, the first entry is drawn instead. For [0:"8888", 1:"6666"] it
        // shows "6666".
        if (luckNumberList != null && luckNumberList.size() > 0) {
            boolean isNumberUsing = false;
            for (int i = 0; i < luckNumberList.size(); i++) {
                if (((PropShallBean) luckNumberList.get(i)).getStatus() == 1) {
                    luckNumberImage.setImageBitmap(Utils.createTagBitmap(((PropShallBean) luckNumberList.get(i)).getLuck_number(), 15, "#ff4433"));
                    isNumberUsing = true;
                    break;
                }
            }
            if (!isNumberUsing) {
                luckNumberImage.setImageBitmap(Utils.createTagBitmap(((PropShallBean) luckNumberList.get(0)).getLuck_number(), 15, "#ff4433"));
            }
        } else {
            // A null or empty list shows the default drawable.
            luckNumberImage.setImageResource(R.drawable.c1);
        }
    }

    /**
     * Chooses the medal image and, when the top badge is disabled, the right badge, then hands the
     * three lists to bindPropLists.
     */
    public void bindMedalAndPropLists(
            ArrayList propList,
            ArrayList guardList,
            ArrayList luckNumberList,
            ArrayList showMedals,
            ArrayList rcvMedals,
            ArrayList showPropShall) {

        MedalListBean badgeSheetBean = null;

        // Only the first element of each medal list is checked. If the first shown medal has
        // status 0 and the first received medal has status 1, the received medal is used. If
        // neither qualifies, the default drawable is shown.
        if (showMedals != null && showMedals.size() > 0 && ((MedalListBean) showMedals.get(0)).getStatus() == 1) {
            badgeSheetBean = (MedalListBean) showMedals.get(0);
        } else if (rcvMedals != null && rcvMedals.size() > 0 && ((MedalListBean) rcvMedals.get(0)).getStatus() == 1) {
            badgeSheetBean = (MedalListBean) rcvMedals.get(0);
        }

        if (badgeSheetBean != null) {
            ImageUtils.loadImage(activity, badgeSheetBean.getMedal_url(), medalImage);
        } else {
            medalImage.setImageResource(R.drawable.d1);
        }
        if (!AppConfig.isTopBadgeEnabled()) {
            if (showPropShall != null && showPropShall.size() > 0) {
                boolean isShowing = false;
                for (int i = 0; i < showPropShall.size(); i++) {
                    if (((PropShallBean) showPropShall.get(i)).getStatus() == 1) {
                        ImageUtils.loadImage(activity, ((PropShallBean) showPropShall.get(i)).getPic_url(), rightBadgeImage);
                        isShowing = true;
                        break;
                    }
                }
                // With no prop of status 1, the first prop's picture is shown.
                if (!isShowing)
                    ImageUtils.loadImage(activity, ((PropShallBean) showPropShall.get(0)).getPic_url(), rightBadgeImage);
            } else {
                rightBadgeImage.setImageResource(R.drawable.a1);
            }
        }


        bindPropLists(propList, guardList, luckNumberList);
    }

    /**
     * Returns without any change if either argument is null. The userId parameter is used only for
     * loadCheckStep, and the userId field stays as it was.
     */
    public void bindUserInfo(UserPageInfo userInfo, JSONObject infoItem, int userId) {
        if (userInfo == null || infoItem == null) return;
        // The extra fields must be merged before the getters below read them, and userInfo is
        // stored only after that, so onClick never sees a half-filled profile.
        parseExtraInfo(userInfo, infoItem);
        this.userInfo = userInfo;
        try {
            // Each item needs both its JSON text and its flag. The numbers 2, 1, 4 and 3 passed to
            // bind are the item types, and they differ from the on-screen order.
            if (!TextUtils.isEmpty(userInfo.getWealthInfo()) && achievementFlagA) {
                achievementItem1.setVisibility(View.VISIBLE);
                // The stored text is parsed again here. If it is not a JSON object, the
                // JSONException skips every remaining item, and those items keep their previous
                // visibility.
                achievementItem1.bind(activity.getString(R.string.fb), R.drawable.f, new JSONObject(userInfo.getWealthInfo()), 2, isSelf);
            } else {
                achievementItem1.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(userInfo.getIntroPhrase()) && achievementFlagB) {
                achievementItem2.setVisibility(View.VISIBLE);
                achievementItem2.bind(activity.getString(R.string.eb), R.drawable.e, new JSONObject(userInfo.getIntroPhrase()), 1, isSelf);
            } else {
                achievementItem2.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(userInfo.getAnchorBeauity()) && achievementFlagC) {
                achievementItem3.setVisibility(View.VISIBLE);
                achievementItem3.bind(activity.getString(R.string.cb), R.drawable.c, new JSONObject(userInfo.getAnchorBeauity()), 4, isSelf);
            } else {
                achievementItem3.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(userInfo.getHometown()) && achievementFlagC) {
                achievementItem4.setVisibility(View.VISIBLE);
                achievementItem4.bind(activity.getString(R.string.db), R.drawable.d, new JSONObject(userInfo.getHometown()), 3, isSelf);
            } else {
                achievementItem4.setVisibility(View.GONE);
            }
            // On another user's card, the divider is hidden under the fourth item if a hometown is
            // present, otherwise under the third if its text is present. Only one divider is ever
            // hidden.
            if (!isSelf && !TextUtils.isEmpty(userInfo.getHometown())) {
                achievementItem4.setLineVisibility(View.GONE);
            } else if (!isSelf && !TextUtils.isEmpty(userInfo.getAnchorBeauity())) {
                achievementItem3.setLineVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isSelf)
            levelText.setText(userInfo.getMoney() + "");
        // The check-in request starts only for the viewer's own card with badgeFlag set. Its reply
        // later fills checkStepText.
        if (badgeFlag && isSelf){
            rowLayout2.setVisibility(View.VISIBLE);
            loadCheckStep(userId);
        }
        // The check-in and rank rows need the viewer's own card, an anchor profile (getIsAnchor
        // equal to 1) and badgeFlag. In every other case both rows are hidden and the step text is
        // cleared.
        if (isSelf && userInfo.getIsAnchor() == 1 && badgeFlag) {
            checkInLayout.setVisibility(View.VISIBLE);
            rankLayout.setVisibility(View.VISIBLE);
        } else {
            checkStepText.setText("");
            checkInLayout.setVisibility(View.GONE);
            rankLayout.setVisibility(View.GONE);
        }
        // A nonzero credit level, set from army_id, swaps the rank icon for the army badge at
        // 18dp, filled with rank, name and badge URL.
        if (userInfo.getCreditLevel() != 0) {
            rankIcon.setVisibility(View.GONE);
            armyBadge.setVisibility(View.VISIBLE);
            armyBadge.setBgParams(DensityUtils.dpToPx(18));
            armyBadge.setArmyInfo(userInfo.getDancerRank(), userInfo.getProfession(), userInfo.getNationality());
        } else {
            rankIcon.setVisibility(View.VISIBLE);
            armyBadge.setVisibility(View.GONE);
        }
        if (isSelf)
            rankText.setText(user.getRankText());
    }

    /**
     * Requests check-in data for the given id and, on success, posts a BagMoneyEvent with the
     * check step, then sets the step text and colour. The request runs in the background, so the
     * text may change after bindUserInfo returns.
     */
    public final void loadCheckStep(int userId) {
        RequestParams2 params = new RequestParams2();
        // The id is formatted with %d, so 42 gives "v2/users/checkinfo/42" before signing and
        // adding the token.
        String url = ApiClient.getInstance().buildSignedUrlWithToken(String.format("v2/users/checkinfo/%d", userId));
        HttpRequestTask task = new HttpRequestTask(url, params, new ResponseParser(1), activity);
        task.sendGet(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object response) {
                // Responses that are not JSON objects are ignored.
                if (response instanceof JSONObject) {
                    JSONObject resp = (JSONObject) response;
                    if (resp != null) {
                        int statusCode = resp.optInt("statuscode");
                        // A missing "statuscode" reads as 0 through optInt, so such replies are
                        // handled like a success.
                        if (statusCode == 0){
                            JSONObject data = resp.optJSONObject("data");
                            if (data != null) {
                                int checkStep = data.optInt("checkStep");
                                // The event is posted before the text update, so subscribers get
                                // the step even if applying the text fails.
                                EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.MSTATUS,new BagMoneyEvent.EventPayload(0,checkStep)));
                                String stepText = data.optString("checkStepText");
                                String textColor = data.optString("textColor");
                                try {
                                    checkStepText.setText(stepText);
                                    // textColor is expected as hex without "#", so "ff4433"
                                    // becomes "#ff4433". An invalid value makes parseColor throw.
                                    // The catch swallows it, leaving the new text in the previous
                                    // colour.
                                    checkStepText.setTextColor(Color.parseColor("#" + textColor));
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
