/*
 * Shows a paged list of room visitors, a personal card for the current user and optional buttons
 * that fetch a hidden contribution rank and open a contribution board dialog. initViews reads the
 * arguments, sets up the list, header, footer and card, then calls loadVisitors, whose GET
 * callback passes the reply to handleVisitorsResponse. That method appends the page, redraws the
 * personal card, rebuilds the gift ranks, advances startIndex and sets hasMore. Scrolling to the
 * bottom and pull-to-refresh both go back through loadVisitors, and refresh first sets startIndex
 * to 0 so the next reply clears the list. Clicks post EventBus events and report statistics.
 */
package app.audience;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.audio.popup.ContributeBoardDialog;
import app.audio.popup.ImageSizeListener;
import app.audio.popup.LottieHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.GiftRank;
import com.alsania.show.bean.ShowMember;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;

import app.ImageUtils;
import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.ImageLoadListener;
import app.elneza.BaseBindingFragment;
import tracking.ClickElement;
import tracking.PageName;
import app.live.widget.RankMemberAdapter;
import live.room.events.BagMoneyEvent;
import live.room.events.ProfileDialogEvent;
import statistics.ShowStatistics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener and the click listener for the fan-list buttons, the
 * VIP icon and the personal card.
 */
public class VisitorListFragment2 extends BaseBindingFragment implements PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {

    private PullToRefreshView refreshView;
    private ListView listView;
    /**
     * Offset sent as startindex: the number of visitors received since the last reset to 0, not
     * the number of pages times pageSize.
     */
    private int startIndex = 0;
    /**
     * Number of records asked for per page; a reply with fewer entries than this ends paging.
     */
    private int pageSize = 20;
    private int roomId;
    /**
     * Last state reported by the list's scroll listener; onScroll uses it to ignore calls that
     * arrive while the list is idle.
     */
    private int scrollState;
    /**
     * Cleared when a page comes back short, and set again by a full page or a refresh;
     * loadVisitors does nothing while it is false.
     */
    private boolean hasMore = true;
    private RankMemberAdapter adapter;
    private int type;
    /**
     * Set for the life of one visitors request, so loadVisitors has at most one such request in
     * flight at a time.
     */
    private boolean loading = false;
    /**
     * Handed to the adapter at construction, then only cleared and appended in place, with
     * notifyDataSetChanged after each page.
     */
    private List visitors = new ArrayList<>();
    private ShowMember personalMember;
    private View headerView;
    private View footerView;
    private View headerActionView;
    private View personalCardView;
    /**
     * Rebuilt from "giftRanks" on every successful visitors reply.
     */
    private List giftRanks = new ArrayList();
    private TextView contributionView;
    private boolean fansList;
    private boolean fromPush;

    /**
     * The argument keys must match the ones initViews reads back.
     */
    public static VisitorListFragment2 newInstance(int roomId, int type, boolean fansList, boolean fromPush) {
        VisitorListFragment2 fragment = new VisitorListFragment2();
        Bundle args = new Bundle();
        args.putInt("roomId", roomId);
        args.putInt("type", type);
        args.putBoolean("fansList", fansList);
        args.putBoolean("fromPush", fromPush);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The header becomes list position 0, which is why the item click listener subtracts one.
     * Without fansList the header button stays INVISIBLE, so it keeps its space, while the footer
     * button is GONE.
     */
    private void initHeaderAndFooter() {
        headerView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_show_visitor_header, null);
        headerActionView = headerView.findViewById(R.id.show_visitor_action_ll);
        listView.addHeaderView(headerView);
        headerActionView.findViewById(R.id.show_visitor_action_to_fan_list_tv).setOnClickListener(this);
        footerView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_show_visitor_footer, null);
        footerView.findViewById(R.id.show_visitor_to_fan_list_tv).setOnClickListener(this);
        listView.addFooterView(footerView);
        if (fansList) {
            headerActionView.findViewById(R.id.show_visitor_action_to_fan_list_tv).setVisibility(View.VISIBLE);
            footerView.findViewById(R.id.show_visitor_to_fan_list_tv).setVisibility(View.VISIBLE);
        } else {
            headerActionView.findViewById(R.id.show_visitor_action_to_fan_list_tv).setVisibility(View.INVISIBLE);
            footerView.findViewById(R.id.show_visitor_to_fan_list_tv).setVisibility(View.GONE);
        }
    }

    /**
     * Returns at once if a request is running, paging has ended or the fragment is detached.
     * Example: with startIndex 40 the URL ends in "&startindex=40&recordnum=20&terminal=2".
     */
    public void loadVisitors() {
        if (loading || !hasMore || getContext() == null) {
            return;
        }
        loading = true;

        RequestParams2 params = new RequestParams2();
        String path = String.format(Locale.CHINA, "v2/yrooms/%d/visitors/%d", roomId, 4);
        String url = HttpRequestTask.lookupValue(path, 1) + "&startindex=" + startIndex + "&recordnum=" + pageSize + "&terminal=2";

        HttpCallback callback = new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object result) {
                // Cleared and the header reset before the null check, so a failed request neither
                // blocks later loads nor leaves the refresh animation running.
                loading = false;
                refreshView.resetHeader();
                JSONObject jsonObject = (JSONObject) result;
                // A null context means the fragment was detached while the request ran, so no
                // views are touched.
                if (jsonObject == null || getContext() == null) {
                    return;
                }

                handleVisitorsResponse(jsonObject);
            }
        };

        ResponseParser parser = new ResponseParser(1);
        final HttpRequestTask task = new HttpRequestTask(url, params, parser, requireContext());
        task.sendGet(callback);
    }

    /**
     * Fetches the hidden rank for this room. On success it closes the VIP dialog through EventBus
     * and opens the contribution board. A reply that is not a JSON object gives a generic failure
     * toast; a nonzero statuscode or missing data shows the server message.
     */
    private void requestHiddenRank() {
        String path = String.format(ApiConstants.hiddenRankPath, roomId);
        String url = HttpRequestTask.lookupValue(path, 1);

        HttpCallback callback = new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object result) {
                if (!(result instanceof JSONObject)) {
                    Utils.showToastById(R.string.request_failed);
                    return;
                }
                JSONObject jsonObject = (JSONObject) result;

                int statuscode = jsonObject.optInt("statuscode");
                String message = jsonObject.optString("message");
                if (statuscode != 0 || jsonObject.optJSONObject("data") == null) {
                    Utils.showToastDefault(message);
                    return;
                }

                EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.CLOSE_VIP_DIALOG));
                // optString gives an empty string when "hiddenRank" is absent, and that empty
                // string is still passed to the dialog.
                String rankStr = jsonObject.optJSONObject("data").optString("hiddenRank");
                showContributeDialog(rankStr);
            }
        };

        ResponseParser parser = new ResponseParser(1);
        final HttpRequestTask task = new HttpRequestTask(url, new RequestParams2(), parser, requireContext());
        task.sendGet(callback);
    }

    /**
     * Calls triggerRefresh on the pull view; before initViews has run, refreshView is null and
     * nothing happens.
     */
    public void stopRefresh() {
        if (refreshView != null) {
            refreshView.triggerRefresh();
        }
    }

    @Override
    public View createView() {
        return View.inflate(getActivity(), R.layout.layout_show_visitor, null);
    }

    @Override
    public void updateTitle() {

    }

    /**
     * Merges one page of visitors into the list. Example: the first reply has 20 users, so
     * visitors holds 20, startIndex becomes 20 and hasMore stays true; the next reply has 7, so
     * visitors holds 27, startIndex becomes 27 and hasMore becomes false.
     */
    private void handleVisitorsResponse(JSONObject jsonObject) {
        int statuscode = jsonObject.optInt("statuscode");
        String message = jsonObject.optString("message");
        JSONObject data = jsonObject.optJSONObject("data");
        if (statuscode != 0 || data == null) {
            Utils.showToast(requireContext(), message);
            return;
        }
        try {
            ArrayList<ShowMember> pageVisitors;
            // The list is emptied only for the first page, that is on first load or after a
            // refresh reset; later pages append.
            if (startIndex == 0) {
                visitors.clear();
            }
            pageVisitors = new ArrayList<>();
            JSONArray jsonArray = data.optJSONArray("user");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0, size = jsonArray.length(); i < size; i++) {
                    ShowMember member = ShowMember.json2Bean(jsonArray.getJSONObject(i));
                    pageVisitors.add(member);
                }
            }

            visitors.addAll(pageVisitors);
            // The header's fan-list button shows only when there are no visitors, and the footer
            // only when there is at least one.
            headerActionView.setVisibility(visitors.size() == 0 ? View.VISIBLE : View.GONE);
            footerView.setVisibility(visitors.size() == 0 ? View.GONE : View.VISIBLE);
            // Read on every page, so the card always reflects the latest reply; updatePersonalCard
            // hides the card when personalMember is null.
            personalMember = ShowMember.json2Bean(data.optJSONObject("personal"));
            updatePersonalCard();
            giftRanks.clear();
            JSONArray giftArray = data.optJSONArray("giftRanks");
            if (giftArray != null && giftArray.length() > 0) {
                for (int j = 0, len = giftArray.length(); j < len; j++) {
                    GiftRank giftRank = new GiftRank();
                    // Each gift entry has its own try block, so one malformed entry is skipped and
                    // the rest are kept.
                    try {
                        JSONObject giftObject = giftArray.getJSONObject(j);
                        giftRank.setGiftUrl(giftObject.optString("giftUrl"));
                        giftRank.setUid(giftObject.optInt("uid"));
                        giftRank.setNickname(giftObject.optString("nickname"));
                        giftRank.setGiftNum(giftObject.optInt("giftNum"));
                        giftRank.spendMoney = giftObject.optInt("spendmoney");
                        giftRanks.add(giftRank);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                }
            }

            onVisitorsParsed();

            // A short page means the server has no more records, so later scroll-triggered loads
            // stop until a refresh sets hasMore again.
            if (pageVisitors.size() < pageSize) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            // Advancing by the count received keeps the offset right even when the last page is
            // partial.
            startIndex += pageVisitors.size();
            adapter.notifyDataSetChanged();
        } catch (
                JSONException e) {
            e.printStackTrace();
        }
    }

    private void onVisitorsParsed() {

    }

    private void showContributeDialog(String rankStr) {
        // The host activity must be an TelraFenActivity; any other host makes this cast throw.
        ContributeBoardDialog dialog = ContributeBoardDialog.newInstance((TelraFenActivity) requireActivity(), roomId, rankStr, type, fromPush);
        // The fixed tag names this dialog in the activity's fragment manager.
        dialog.show(requireActivity().getSupportFragmentManager(), "RoomContributeDialog");
    }

    /**
     * Finds the card views and sets their listeners only on the first call, then redraws the card.
     * initViews calls this before any data arrives, so personalMember is still null and the card
     * starts hidden.
     */
    private void updatePersonalCard() {
        if (personalCardView == null) {
            personalCardView = findViewById2(R.id.visitor_personal_card);
            contributionView = (TextView) personalCardView.findViewById(R.id.tv_contribution_value);
            contributionView.setTextColor(getResources().getColor(R.color.colorRes53));
            findViewById2(R.id.vip_module_iv).setOnClickListener(this);
            personalCardView.setOnClickListener(this);
        }
        personalCardView.setVisibility(View.VISIBLE);
        findViewById2(R.id.personal_card_bg).setVisibility(View.VISIBLE);
        personalCardView.findViewById(R.id.personal_card_extra_view).setVisibility(View.GONE);
        findViewById2(R.id.vip_module_iv).setVisibility(View.VISIBLE);

        if (personalMember != null) {
            findViewById2(R.id.anchor_personal_card_area).setVisibility(View.VISIBLE);
            contributionView.setText(personalMember.day_contribute + "贡献值");
            TextView rankTv = (TextView) personalCardView.findViewById(R.id.contribution_rank_tv);
            // Example: a rankValue of 0 or less shows "-", 150 shows "99+" and 7 shows "7".
            rankTv.setText(personalMember.rankValue <= 0 ? "-" : personalMember.rankValue > 99 ? "99+" : "" + personalMember.rankValue);

            ((TextView) personalCardView.findViewById(R.id.tv_nickname)).setText(personalMember.getNickname());
            ((TextView) personalCardView.findViewById(R.id.tv_nickname)).setMaxEms(9);
            ImageLoader.getInstance(requireContext()).displayImage(personalMember.getAvatar(), (ImageView) personalCardView
                    .findViewById(R.id.iv_avatar), new ImageLoadListener((ImageView) personalCardView
                    .findViewById(R.id.iv_avatar)));

            //荣誉值
            final ImageView crediView = (ImageView) personalCardView.findViewById(R.id.iv_credit);
            // Each badge below follows the same rule: an empty URL hides its view, otherwise the
            // view is shown and the image loaded.
            if (!TextUtils.isEmpty(personalMember.credit_url)) {
                crediView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(requireContext()).displayShowImage(personalMember.credit_url, crediView, new ImageSizeListener(crediView, requireContext()));
            } else {
                crediView.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(personalMember.wand_icon)) {
                personalCardView.findViewById(R.id.wand_icon_iv).setVisibility(View.GONE);
            } else {
                personalCardView.findViewById(R.id.wand_icon_iv).setVisibility(View.VISIBLE);
                ImageLoader.getInstance(requireContext()).displayImage(personalMember.wand_icon, ((ImageView) personalCardView.findViewById(R.id.wand_icon_iv))
                        , new ImageSizeListener((ImageView) personalCardView.findViewById(R.id.wand_icon_iv), requireContext()));
            }

            if (TextUtils.isEmpty(personalMember.vip_icon)) {
                personalCardView.findViewById(R.id.vip_icon_iv).setVisibility(View.GONE);
            } else {
                personalCardView.findViewById(R.id.vip_icon_iv).setVisibility(View.VISIBLE);
                ImageLoader.getInstance(requireContext()).displayImage(personalMember.vip_icon
                        , (ImageView) personalCardView.findViewById(R.id.vip_icon_iv));

            }

            ImageView shownUidTagIview = (ImageView) personalCardView.findViewById(R.id.uid_bg_iv);
            if (TextUtils.isEmpty(personalMember.newRegisterUrl)) {
                shownUidTagIview.setVisibility(View.GONE);
            } else {
                shownUidTagIview.setVisibility(View.VISIBLE);
                ImageUtils.loadImageFromView(personalMember.newRegisterUrl, shownUidTagIview);

            }

            ImageView luckNumberView = (ImageView) personalCardView.findViewById(R.id.show_stationmaster_iv);
            if (TextUtils.isEmpty(personalMember.luckNumberUrl)) {
                luckNumberView.setVisibility(View.GONE);
            } else {
                luckNumberView.setVisibility(View.VISIBLE);
                ImageUtils.loadImageFromView(personalMember.luckNumberUrl, luckNumberView);
            }

            LottieAnimationView avatarFrame = (LottieAnimationView) personalCardView.findViewById(R.id.show_profile_head_lav);
            if (TextUtils.isEmpty(personalMember.avatarFrameUrl)) {
                avatarFrame.setVisibility(View.GONE);
            } else {
                avatarFrame.setVisibility(View.VISIBLE);
                // The view's tag keeps the URL of the loaded animation, so a repeat reply with the
                // same frame does not restart an animation that is still playing.
                if (!avatarFrame.isAnimating() || !personalMember.avatarFrameUrl.equals(avatarFrame.getTag())) {
                    avatarFrame.setTag(personalMember.avatarFrameUrl);
                    LottieHelper.loadAnimation(avatarFrame, personalMember.avatarFrameUrl);
                }
            }

            //角色头像名角标
            ImageView roleIcon = (ImageView) personalCardView.findViewById(R.id.show_role_iv);
            if (TextUtils.isEmpty(personalMember.role_icon)) {
                roleIcon.setVisibility(View.GONE);
            } else {
                roleIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(requireContext()).displayImage(personalMember.role_icon, roleIcon,
                        new ImageSizeListener(roleIcon, requireContext()));
            }
        } else {
            personalCardView.setVisibility(View.GONE);
            findViewById2(R.id.anchor_personal_card_area).setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
        // Assumes the fragment was built through newInstance; missing arguments would make
        // getArguments return null here.
        roomId = getArguments().getInt("roomId");
        type = getArguments().getInt("type");
        fansList = getArguments().getBoolean("fansList", false);
        fromPush = getArguments().getBoolean("fromPush", false);
        findViewById2(R.id.ll_loading).setVisibility(View.VISIBLE);

        refreshView = (PullToRefreshView) findViewById2(R.id.pull_refresh_scrollview);
        refreshView.setRefreshAnim("lottie/refresh.json");
        listView = (ListView) findViewById2(R.id.list_view);
        // The adapter must exist before initHeaderAndFooter and the first load, because
        // handleVisitorsResponse calls notifyDataSetChanged on it.
        adapter = new RankMemberAdapter(requireContext(), visitors);
        listView.setAdapter(adapter);
        initHeaderAndFooter();
        updatePersonalCard();

        refreshView.setOnHeaderRefreshListener(this);

        // Starts the first page with startIndex 0 and hasMore true, both from the field defaults.
        loadVisitors();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                if (position != 0 && visitors.size() >= position) {
                    EventBus.getDefault().post(new ProfileDialogEvent(ProfileDialogEvent.Type.SHOW_PROFILE_DIALOG,
                            new ProfileDialogEvent.Params(((ShowMember) visitors.get(position - 1)).getUid()), type == 0 ? 2 : 1, 4));
                    // The statistics report uses the stored current user's id, not the clicked
                    // visitor's.
                    ShowStatistics.reportProfileShow(AppPrefs.loadCurrentUser(requireContext()).getUserId(), roomId, type, 4);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll can fire while idle, for example after the adapter changes, so loads
                // are triggered only during real scrolling or a fling.
                if (scrollState == SCROLL_STATE_IDLE) {
                    return;
                }
                // 滑动到最底部
                if (visibleItemCount + firstVisibleItem == totalItemCount) {
                    loadVisitors();
                }
            }
        });

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // After one second it either resets the header, if a load is already running, or resets
        // paging and reloads from the first page.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    refreshView.resetHeader();
                    return;
                }
                startIndex = 0;
                hasMore = true;
                loadVisitors();
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        // The header and footer fan-list buttons do the same thing: request the hidden rank, then
        // report the click.
        if (v.getId() == R.id.show_visitor_action_to_fan_list_tv || v.getId() == R.id.show_visitor_to_fan_list_tv) {
            requestHiddenRank();
            ShowStatistics.reportClick(AppPrefs.loadCurrentUser(requireContext()).getUserId(), roomId, type, PageName.FollowingPage, ClickElement.FanListButton);
        } else if (v.getId() == R.id.vip_module_iv) {
            // Posts the close-VIP-dialog event with an extra "2" argument and reports a VIP button
            // click.
            EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.CLOSE_VIP_DIALOG, "2"));
            ShowStatistics.reportClick(AppPrefs.loadCurrentUser(requireContext()).getUserId(), roomId, type, PageName.RoomHome, ClickElement.VIPButton);
        } else if (v.getId() == R.id.visitor_personal_card) {
            EventBus.getDefault().post(new ProfileDialogEvent(ProfileDialogEvent.Type.SHOW_PROFILE_DIALOG,
                    new ProfileDialogEvent.Params(AppPrefs.loadCurrentUser(requireContext()).getUserId()), type == 0 ? 2 : 1, 4));
            ShowStatistics.reportProfileShow(AppPrefs.loadCurrentUser(requireContext()).getUserId(), roomId, type, 4);
        }
    }
}
