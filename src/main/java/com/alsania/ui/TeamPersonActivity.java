/*
 * Shows one team's page for the signed-in user and lets them act on it. onCreate loads the current
 * user and then init, which reads the team id from the "jid" extra and binds the views. onResume
 * then requests the team info, and the reply goes through deliverTeamInfo to bindTeamInfo, which
 * fills the member list, the avatar row, up to six top contributors, the header, and the join and
 * badge controls. The join-apply, sign-in and badge-visibility requests report back through
 * handleActionResult with action codes 1, 2 and 3; on success it shows a toast and reloads the
 * team info. Clicks are routed by view id in onClick, and finish always returns RESULT_OK.
 */
package com.alsania.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.domain.StatusRequest;
import com.alsania.domain.TeamInfoRequest;
import com.alsania.domain.UserInfo2;
import com.alsania.show.bean.TeamContributionBean;
import com.alsania.show.bean.TeamMemberListBean;
import com.alsania.show.bean.TeamPersonBean;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.utils.Utils;
import com.alsania.view.ArmyBadgeView;
import com.alsania.view.ArmyMenuView;
import com.alsania.view.DialogHelper;

import app.adapter2.TeamMassListAdapter;
import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 军团（个人）
 */
public class TeamPersonActivity extends BaseActivity implements View.OnClickListener, ArmyMenuView.OnStatusUpdatedListener {

	public ImageView armyIconView;
	public TextView titleText;
	public TextView badgeToggleText;
	public LinearLayout manageLayout;
	public ListView memberListView;
	public TextView emptyMessageText;
	public TextView creatorText;
	public TextView armyNameText;
	public ImageView rank4Badge;
	public ImageView rank5Badge;
	/**
	 * Team id taken from the "jid" intent extra, where 0 means none was given; it is sent with
	 * every team request and passed on to the contribution screen.
	 */
	public int armyGroupId;
	public Button joinButton;
	public ImageView member1Avatar;
	public ImageView rank2Avatar;
	public RelativeLayout contributionLayout;
	public ImageView rank3Avatar;
	public RelativeLayout rank1Layout;
	public ImageView rank4Avatar;
	public RelativeLayout rank2Layout;
	public RelativeLayout rank3Layout;
	public ImageView rank5Avatar;
	public RelativeLayout rank4Layout;
	public RelativeLayout rank5Layout;
	public RelativeLayout rank6Layout;
	public ImageView member2Avatar;
	public ImageView member3Avatar;
	public TextView joinStatusText;
	public TextView armyIdText;
	public TextView rank2Name;
	public TextView rank1Name;
	public ImageView rank1Avatar;
	public ImageView rank6Badge;
	public ImageView rank6Avatar;
	public TextView rank3Name;
	public TextView rank3Contribution;
	public TextView rank4Name;
	public TextView rank4Contribution;
	public TextView rank5Name;
	public TextView rank5Contribution;
	public TextView rank6Name;
	public TextView rank6Contribution;
	public TextView memberCountText;
	public TextView announcementText;
	public ScrollView contentScroll;
	public ImageView announcementIconView;
	public TextView rank2Contribution;
	public TextView rank1Contribution;
	/**
	 * Both lists are replaced wholesale on each successful load and become null if the reply lacks
	 * the key; the bind methods and hasContribution tolerate null.
	 */
	public ArrayList memberList = new ArrayList();
	public ArrayList contributionList = new ArrayList();
	public TextView totalPersonText;
	public ImageView member5Avatar;
	public ImageView member4Avatar;
	public ArmyBadgeView headerBadgeView;
	public ArmyBadgeView titleBadgeView;
	/**
	 * Created in init with no items; bindTeamInfo gives it the "masslist" rows.
	 */
	public TeamMassListAdapter memberAdapter;
	public RelativeLayout joinedLayout;
	/**
	 * Stays -1 until the first successful load, then holds the id the server returned; only the
	 * manage screen receives this value instead of armyGroupId.
	 */
	public int loadedArmyGroupId = -1;
	/**
	 * Null until the first successful load; the q1 and qx click paths check for this, while the
	 * other handlers are only wired up once it is set.
	 */
	public TeamPersonBean teamPerson;
	/**
	 * Loaded in onCreate before init, so its uid is available to every request this screen sends.
	 */
	public UserInfo2 userInfo;
	public TextView emptyTitleText;

	public static void deliverTeamInfo(TeamPersonActivity activity, HashMap object) {
		activity.bindTeamInfo(object);
	}

	/**
	 * actionType is 1 for a join application, 2 for a sign-in and 3 for a badge-visibility change;
	 * handleActionResult picks its toast by this code.
	 */
	public static void deliverActionResult(TeamPersonActivity activity, HashMap object, int actionType) {
		activity.handleActionResult(object, actionType);
	}

	@Override
	public void refresh(Object... params) {
	}

	/**
	 * Shows a loading dialog that only bindTeamInfo hides. It runs from onResume on every return
	 * to the screen and again after each successful action, so the page always reflects the server
	 * state.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final void requestTeamInfo() {
		Utils.showLoadingDialog(TeamPersonActivity.this);
		RequestParams2 params = new RequestParams2();
		params.putInt("armyGroupId", armyGroupId);
		params.putInt("uid", userInfo.getUid());
		String url = HttpRequestTask.lookupValue("armyservice/armygroupinfo/getarmygroupjoin.do", 1);
		TeamInfoRequest dataRequest = new TeamInfoRequest();
		HttpRequestTask task = new HttpRequestTask(url, params, dataRequest, this);
		task.sendJson(new com.alsania.basehttp.HttpCallback() {
			@Override
			public void onRequestFinish(HttpRequestTask task, Object result) {
				HashMap object = (HashMap) result;
				TeamPersonActivity.deliverTeamInfo(TeamPersonActivity.this, object);
			}
		});
	}

	/**
	 * Maps the flag to 1 or 0 for "isShowBadge". Only the uid is sent, without the team id, and no
	 * loading dialog is shown; the outcome is reported as action 3.
	 */
	public final void requestBadgeVisibility(boolean visible) {
		RequestParams2 params = new RequestParams2();
		params.putInt("uid", userInfo.getUid());
		if (visible) {
			params.putInt("isShowBadge", 1);
		} else {
			params.putInt("isShowBadge", 0);
		}
		String url = HttpRequestTask.lookupValue("armyservice/armygroupinfo/updateisShowBadge.do", 1);
		StatusRequest dataRequest = new StatusRequest();
		HttpRequestTask task = new HttpRequestTask(url, params, dataRequest, this);
		task.sendJson(new com.alsania.basehttp.HttpCallback() {
			@Override
			public void onRequestFinish(HttpRequestTask task, Object result) {
				HashMap object = (HashMap) result;
				TeamPersonActivity.deliverActionResult(TeamPersonActivity.this, object, 3);
			}
		});
	}

	/**
	 * Sends the uid and team id to record a sign-in; the outcome is reported as action 2.
	 */
	public final void requestSignIn() {
		RequestParams2 params = new RequestParams2();
		params.putInt("uid", userInfo.getUid());
		params.putInt("armyGroupId", armyGroupId);
		String url = HttpRequestTask.lookupValue("armyservice/armygroupinfo/saveCustArmyGroupSignIn.do", 1);
		StatusRequest dataRequest = new StatusRequest();
		HttpRequestTask task = new HttpRequestTask(url, params, dataRequest, this);
		task.sendJson(new com.alsania.basehttp.HttpCallback() {
			@Override
			public void onRequestFinish(HttpRequestTask task, Object result) {
				HashMap object = (HashMap) result;
				TeamPersonActivity.deliverActionResult(TeamPersonActivity.this, object, 2);
			}
		});
	}

	/**
	 * A null reply is dropped with no message. Status 0 counts as success: a toast chosen by
	 * actionType is shown, with none for an unknown code, and the page is reloaded. Any other
	 * status shows the server's message instead.
	 */
	public final void handleActionResult(HashMap data, int actionType) {
		if (data == null) {
			return;
		}
		int statusCode = (Integer) data.get(ApiConstants.statusCodeKey);
		String message = (String) data.get(ApiConstants.messageKey);
		if (statusCode == 0) {
			if (actionType == 1) {
				Utils.showToast(TeamPersonActivity.this, getResources().getString(R.string.o0));
			} else if (actionType == 2) {
				Utils.showToast(TeamPersonActivity.this,
						getResources().getString(R.string.t0));
			} else if (actionType == 3) {
				Utils.showToast(TeamPersonActivity.this,
						getResources().getString(R.string.u0));
			}
			// Reloading redraws the status text, badge toggle and counts, so they pick up the
			// change the action made.
			requestTeamInfo();
		} else {
			Utils.showToast(TeamPersonActivity.this, message);
		}
	}

	/**
	 * Called with each team-info reply. The dialog is hidden first so that it also closes when the
	 * reply is null or reports an error.
	 */
	public final void bindTeamInfo(HashMap data) {
		Utils.hideLoadingDialog(TeamPersonActivity.this);
		if (data == null) {
			return;
		}
		int statusCode = (Integer) data.get(ApiConstants.statusCodeKey);
		String message = (String) data.get(ApiConstants.messageKey);
		if (statusCode == ApiConstants.resultSuccess) {
			// With no "masslist", the px view and an empty message take the list's place.
			// Otherwise the items are set first and the list is then sized by fitListViewHeight,
			// which measures the adapter's current rows.
			ArrayList massList = (ArrayList) data.get("masslist");
			if (massList == null) {
				findViewById(R.id.px).setVisibility(View.VISIBLE);
				emptyMessageText.setVisibility(View.VISIBLE);
				emptyMessageText.setText(getResources().getString(R.string.r0));
				memberListView.setVisibility(View.GONE);
			} else {
				memberAdapter.setItems(massList);
				memberListView.setVisibility(View.VISIBLE);
				findViewById(R.id.px).setVisibility(View.GONE);
				emptyMessageText.setVisibility(View.GONE);
				fitListViewHeight(memberListView);
			}
			// Both lists are replaced before binding; each bind method returns early on null and
			// leaves the earlier views as they were.
			contributionList = (ArrayList) data.get("contributionlist");
			memberList = (ArrayList) data.get("memberList");
			bindMemberAvatars(memberList);
			bindContributions(contributionList);
			// On a success reply the "teamperson" entry is read without a null check, so every
			// field below comes from it.
			teamPerson = (TeamPersonBean) data.get("teamperson");
			titleText.setText(teamPerson.getArmyName() + getResources().getString(R.string.b0));
			loadedArmyGroupId = teamPerson.getArmyGroupId();
			armyNameText.setText(teamPerson.getArmyName());
			armyIdText.setText("ID:" + teamPerson.getShowArmyGroupId());
			creatorText.setText(getResources().getString(R.string.p0)
					+ teamPerson.getCreateArmyUserName());
			memberCountText.setText(getResources().getString(R.string.q0)
					+ teamPerson.getTotalPerson() + "/" + teamPerson.getContainPerson());
			// Bolds the current head count in black, followed by the capacity; for example, 12 of
			// 50 renders as a bold "12" then "/50".
			String count = "<b><font color=\"#000000\">" + teamPerson.getTotalPerson()
					+ "</b>" + "/" + teamPerson.getContainPerson();
			CharSequence htmlFormat = Html.fromHtml(count);
			totalPersonText.setText(htmlFormat);
			announcementText.setText(teamPerson.getAnnouncement());
			ImageLoader.getInstance(TeamPersonActivity.this)
					.displayImage(teamPerson.getArmyIcon(), armyIconView, new AvatarImageListener(armyIconView));
			joinStatusText.setVisibility(View.VISIBLE);
			// Status 0 shows a label with the v background and hides the join button. Status 1
			// makes the label invisible and also hides the button. Status 2 shows the button and a
			// label chosen by isSign. Any other value leaves the label with its previous text.
			if (teamPerson.getUserStatus() == 0) {
				joinStatusText.setBackgroundResource(R.drawable.v);
				joinStatusText.setText(getResources().getString(R.string.o4));
				joinButton.setVisibility(View.GONE);
			} else if (teamPerson.getUserStatus() == 1) {
				joinStatusText.setVisibility(View.INVISIBLE);
				joinButton.setVisibility(View.GONE);

			} else if (teamPerson.getUserStatus() == 2) {
				joinButton.setVisibility(View.VISIBLE);
				if (teamPerson.getIsSign() == 0) {
					joinStatusText.setBackgroundResource(R.drawable.u);
					joinStatusText.setText(getResources().getString(R.string.s0));
				} else {
					joinStatusText.setText(getResources().getString(R.string.m0));
					joinStatusText.setBackgroundResource(R.drawable.fa);
				}
			}
			// Only 0 and 1 change the toggle's background; any other value keeps the old one. A
			// click sends the opposite setting.
			if (teamPerson.getShowBadge() == 0) {
				badgeToggleText.setBackgroundResource(R.drawable.Va);
			} else if (teamPerson.getShowBadge() == 1) {
				badgeToggleText.setBackgroundResource(R.drawable.Ua);
			}
			// These listeners are set only after a successful load. The yA, Fj, cn and HS handlers
			// in onClick read teamPerson without a null check and can only fire from this point
			// on.
			badgeToggleText.setOnClickListener(this);
			headerBadgeView.setArmyInfo(teamPerson.getLevel(), teamPerson.getArmyName(),
					teamPerson.getBadge());
			titleBadgeView.setArmyInfo(teamPerson.getLevel(), teamPerson.getArmyName(),
					teamPerson.getBadge());
			joinStatusText.setOnClickListener(this);
			manageLayout.setOnClickListener(this);
			announcementIconView.setOnClickListener(this);
			rank4Layout.setOnClickListener(this);
			rank5Layout.setOnClickListener(this);
			rank6Layout.setOnClickListener(this);
			// Roles 1 and 2 get the announcement icon, and onClick checks the same two roles again
			// before opening the announcement screen.
			if ((teamPerson.getArmyRole() == 2) || (teamPerson.getArmyRole() == 1)) {
				announcementIconView.setVisibility(View.VISIBLE);
			} else {
				announcementIconView.setVisibility(View.GONE);
			}
			// joinedLayout, like the join button above, is shown only for user status 2.
			if (teamPerson.getUserStatus() == 2) {
				joinedLayout.setVisibility(View.VISIBLE);
			} else {
				joinedLayout.setVisibility(View.GONE);
			}
		} else {
			Utils.showToast(TeamPersonActivity.this, message);
		}
	}

	/**
	 * Sends the uid and team id as an application to join; the outcome is reported as action 1.
	 */
	public final void requestJoinApply() {
		RequestParams2 params = new RequestParams2();
		params.putInt("uid", userInfo.getUid());
		params.putInt("armyGroupId", armyGroupId);
		String url = HttpRequestTask.lookupValue("armyservice/custarmygroupmemberapply/savearmygroupmemberapply.do", 1);
		StatusRequest dataRequest = new StatusRequest();
		HttpRequestTask task = new HttpRequestTask(url, params, dataRequest, this);
		task.sendJson(new com.alsania.basehttp.HttpCallback() {
			@Override
			public void onRequestFinish(HttpRequestTask task, Object result) {
				HashMap object = (HashMap) result;
				TeamPersonActivity.deliverActionResult(TeamPersonActivity.this, object, 1);
			}
		});
	}

	/**
	 * Sums each row's measured height and adds one divider between each pair of rows. For example,
	 * 3 rows of 60px with a 2px divider give 180 + 2*2 = 184. An empty adapter gives 0, because
	 * Math.max stops the divider count going to -1. Each row is built fresh through getView with
	 * no recycled view and measured with unconstrained specs.
	 */
	public void fitListViewHeight(ListView listView) {
		if (listView == null) {
			return;
		}
		Adapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		int count = adapter.getCount();
		for (int index = 0; index < count; index++) {
			View item = adapter.getView(index, null, listView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		int dividerHeight = listView.getDividerHeight();
		layoutParams.height = totalHeight + dividerHeight * Math.max(0, adapter.getCount() -
				1);
		listView.setLayoutParams(layoutParams);
	}

	@Override
	public void finish() {
		// Every way out of this screen, including the back view n1 and onUpdated, reports
		// RESULT_OK to the caller.
		setResult(RESULT_OK);
		super.finish();
	}

	/**
	 * Called back by the ArmyMenuView given in showTeamManagePopup; the screen closes once the
	 * menu reports a change.
	 */
	@Override
	public void onUpdated() {
		finish();
	}

	public void init() {
		// A missing extra gives 0, which is handled as "no team" just below.
		armyGroupId = getIntent().getIntExtra("jid", 0);
		findViewById(R.id.n1).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.mO);
		emptyTitleText = (TextView) findViewById(R.id.oL);
		contentScroll = (ScrollView) findViewById(R.id.jA);
		// With no team id, the title, the empty text and the hidden scroll content are set up, and
		// init returns before any other view is looked up. Those fields stay null, and onResume
		// skips the request, so the bind methods never reach them.
		if (armyGroupId == 0) {
			titleText.setText(R.string.b0);
			emptyTitleText.setVisibility(View.VISIBLE);
			contentScroll.setVisibility(View.GONE);
			emptyTitleText.setText(R.string.i6);
			return;
		}
		joinButton = (Button) findViewById(R.id.q1);
		contributionLayout = (RelativeLayout) findViewById(R.id.qx);
		contributionLayout.setOnClickListener(this);
		// The join button starts out visible, and bindTeamInfo hides it again unless the user
		// status is 2.
		joinButton.setBackgroundResource(R.drawable.ga);
		joinButton.setOnClickListener(this);
		joinButton.setVisibility(View.VISIBLE);
		titleBadgeView = (ArmyBadgeView) findViewById(R.id.Dl);
		headerBadgeView = (ArmyBadgeView) findViewById(R.id.Fl);
		joinedLayout = (RelativeLayout) findViewById(R.id.ox);
		rank4Layout = (RelativeLayout) findViewById(R.id.tx);
		rank5Layout = (RelativeLayout) findViewById(R.id.rx);
		rank6Layout = (RelativeLayout) findViewById(R.id.vx);
		rank2Layout = (RelativeLayout) findViewById(R.id.kx);
		rank1Layout = (RelativeLayout) findViewById(R.id.lx);
		rank3Layout = (RelativeLayout) findViewById(R.id.mx);
		armyIconView = (ImageView) findViewById(R.id.Gj);
		rank1Avatar = (ImageView) findViewById(R.id.Hj);
		rank2Avatar = (ImageView) findViewById(R.id.Oj);
		rank3Avatar = (ImageView) findViewById(R.id.Ij);
		rank4Avatar = (ImageView) findViewById(R.id.ux);
		rank4Badge = (ImageView) findViewById(R.id.Lj);
		rank5Avatar = (ImageView) findViewById(R.id.sx);
		rank5Badge = (ImageView) findViewById(R.id.Kj);
		rank6Avatar = (ImageView) findViewById(R.id.wx);
		rank6Badge = (ImageView) findViewById(R.id.Nj);
		manageLayout = (LinearLayout) findViewById(R.id.cn);
		member1Avatar = (ImageView) findViewById(R.id.og);
		member2Avatar = (ImageView) findViewById(R.id.pg);
		member3Avatar = (ImageView) findViewById(R.id.qg);
		member4Avatar = (ImageView) findViewById(R.id.rg);
		member5Avatar = (ImageView) findViewById(R.id.sg);
		announcementIconView = (ImageView) findViewById(R.id.Fj);
		emptyMessageText = (TextView) findViewById(R.id.MS);
		joinStatusText = (TextView) findViewById(R.id.HS);
		totalPersonText = (TextView) findViewById(R.id.IS);
		armyNameText = (TextView) findViewById(R.id.PS);
		armyIdText = (TextView) findViewById(R.id.OS);
		memberCountText = (TextView) findViewById(R.id.QS);
		creatorText = (TextView) findViewById(R.id.NS);
		announcementText = (TextView) findViewById(R.id.Ej);

		rank2Name = (TextView) findViewById(R.id.US);
		rank2Contribution = (TextView) findViewById(R.id.RS);
		rank1Name = (TextView) findViewById(R.id.VS);
		rank1Contribution = (TextView) findViewById(R.id.SS);
		rank3Name = (TextView) findViewById(R.id.WS);
		rank3Contribution = (TextView) findViewById(R.id.TS);
		rank4Name = (TextView) findViewById(R.id.aT);
		rank4Contribution = (TextView) findViewById(R.id.ZS);
		rank5Name = (TextView) findViewById(R.id.YS);
		rank5Contribution = (TextView) findViewById(R.id.XS);
		rank6Name = (TextView) findViewById(R.id.cT);
		rank6Contribution = (TextView) findViewById(R.id.bT);
		badgeToggleText = (TextView) findViewById(R.id.yA);
		memberListView = (ListView) findViewById(R.id.Ep);
		// Built with null items; bindTeamInfo calls setItems once data arrives.
		memberAdapter = new TeamMassListAdapter(this, null);
		memberListView.setAdapter(memberAdapter);
	}

	/**
	 * Fills the five avatar slots in order from the first five entries and ignores any further
	 * ones. A null entry leaves its slot's image alone and sets the n1 placeholder background
	 * instead. Slots for which the list has no entry are not touched.
	 */
	public final void bindMemberAvatars(ArrayList data) {
		if (data == null) {
			return;
		}
		for (int index = 0; index < data.size(); index++) {
			TeamMemberListBean bean = (TeamMemberListBean) data.get(index);
			switch (index) {
			case 0:
				if (bean != null) {
					ImageLoader.getInstance(TeamPersonActivity.this)
							.displayImage(bean.getAvatar(), member1Avatar, new AvatarImageListener(member1Avatar));
					member1Avatar.setVisibility(View.VISIBLE);
				} else {
					member1Avatar.setBackgroundResource(R.drawable.n1);
				}
				break;
			case 1:
				if (bean != null) {
					ImageLoader.getInstance(TeamPersonActivity.this)
							.displayImage(bean.getAvatar(), member2Avatar, new AvatarImageListener(member2Avatar));
					member2Avatar.setVisibility(View.VISIBLE);
				} else {
					member2Avatar.setBackgroundResource(R.drawable.n1);
				}
				break;
			case 2:
				if (bean != null) {
					ImageLoader.getInstance(TeamPersonActivity.this)
							.displayImage(bean.getAvatar(), member3Avatar, new AvatarImageListener(member3Avatar));
					member3Avatar.setVisibility(View.VISIBLE);
				} else {
					member3Avatar.setBackgroundResource(R.drawable.n1);
				}
				break;
			case 3:
				if (bean != null) {
					ImageLoader.getInstance(TeamPersonActivity.this)
							.displayImage(bean.getAvatar(), member4Avatar, new AvatarImageListener(member4Avatar));
					member4Avatar.setVisibility(View.VISIBLE);
				} else {
					member4Avatar.setBackgroundResource(R.drawable.n1);
				}
				break;
			case 4:
				if (bean != null) {
					ImageLoader.getInstance(TeamPersonActivity.this)
							.displayImage(bean.getAvatar(), member5Avatar, new AvatarImageListener(member5Avatar));
					member5Avatar.setVisibility(View.VISIBLE);
				} else {
					member5Avatar.setBackgroundResource(R.drawable.n1);
				}
				break;
			}
		}
	}

	/**
	 * Puts up to six ranked entries into fixed slots, and entries past the sixth are ignored.
	 * Ranks 1 to 3 get name, score and avatar, and their click listeners are set here. Ranks 4 to
	 * 6 also make their layout visible and load a badge image; their listeners are set in
	 * bindTeamInfo. Ranks 5 and 6 also reveal the Jj and Mj views. Slots beyond the list's length
	 * keep their earlier content.
	 */
	public final void bindContributions(ArrayList data) {
		if (data == null) {
			return;
		}
		for (int index = 0; index < data.size(); index++) {
			TeamContributionBean item = (TeamContributionBean) data.get(index);
			// Ranks 4 to 6 print this cached value, while ranks 1 to 3 call the same getter again;
			// both give the same number.
			int totalContribution = item.getToltalContribution();
			switch (index) {
			case 0:
				rank1Name.setText(item.getNickName());
				rank1Contribution.setText("" + item.getToltalContribution());
				ImageLoader.getInstance(TeamPersonActivity.this)
						.displayImage(item.getAvatar(), rank1Avatar, new AvatarImageListener(rank1Avatar));
				rank1Layout.setOnClickListener(this);
				break;
			case 1:
				rank2Name.setText(item.getNickName());
				rank2Contribution.setText("" + item.getToltalContribution());
				ImageLoader.getInstance(TeamPersonActivity.this)
						.displayImage(item.getAvatar(), rank2Avatar, new AvatarImageListener(rank2Avatar));
				rank2Layout.setOnClickListener(this);
				break;
			case 2:
				rank3Name.setText(item.getNickName());
				rank3Contribution.setText("" + item.getToltalContribution());
				ImageLoader.getInstance(TeamPersonActivity.this)
						.displayImage(item.getAvatar(), rank3Avatar, new AvatarImageListener(rank3Avatar));
				rank3Layout.setOnClickListener(this);
				break;
			case 3:
				rank4Layout.setVisibility(View.VISIBLE);
				rank4Name.setText(item.getNickName());
				rank4Contribution.setText("" + totalContribution);
				ImageLoader.getInstance(TeamPersonActivity.this)
						.displayImage(item.getAvatar(), rank4Avatar, new AvatarImageListener(rank4Avatar));
				ImageLoader.getInstance(TeamPersonActivity.this)
						.displayImage(item.getNormalImage(), rank4Badge, new BadgeImageListener(rank4Badge));
				break;
			case 4:
				rank5Layout.setVisibility(View.VISIBLE);
				rank5Name.setText(item.getNickName());
				rank5Contribution.setText("" + totalContribution);
				ImageLoader.getInstance(TeamPersonActivity.this)
						.displayImage(item.getAvatar(), rank5Avatar, new AvatarImageListener(rank5Avatar));
				ImageLoader.getInstance(TeamPersonActivity.this)
						.displayImage(item.getNormalImage(), rank5Badge, new BadgeImageListener(rank5Badge));
				findViewById(R.id.Jj).setVisibility(View.VISIBLE);
				break;
			case 5:
				rank6Layout.setVisibility(View.VISIBLE);
				rank6Name.setText(item.getNickName());
				rank6Contribution.setText("" + totalContribution);
				ImageLoader.getInstance(TeamPersonActivity.this)
						.displayImage(item.getAvatar(), rank6Avatar, new AvatarImageListener(rank6Avatar));
				ImageLoader.getInstance(TeamPersonActivity.this)
						.displayImage(item.getNormalImage(), rank6Badge, new BadgeImageListener(rank6Badge));
				findViewById(R.id.Mj).setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * True only when the index is inside the current list and its entry is non-null. For example,
	 * with a two-entry list, index 2 gives false and the click does nothing.
	 */
	private boolean hasContribution(int index) {
		return contributionList != null && index < contributionList.size()
				&& contributionList.get(index) != null;
	}

	@Override
	public void onClick(View v) {
		// Each view id maps to one action; ids with no branch are ignored.
		int id = v.getId();
		if (id == R.id.n1) {
			finish();
		} else if (id == R.id.q1) {
			if (teamPerson == null) {
				return;
			}
			// The join button opens the member menu popup, which needs the role and name held by
			// teamPerson.
			showTeamManagePopup();

		} else if (id == R.id.yA) {
			// Toggles visibility: a current value of 0 asks to show the badge and 1 asks to hide
			// it. Any other value sends nothing.
			if (teamPerson.getShowBadge() == 0) {
				requestBadgeVisibility(true);
			} else if (teamPerson.getShowBadge() == 1) {
				requestBadgeVisibility(false);
			}
		} else if (id == R.id.Fj) {
			if ((teamPerson.getArmyRole() == 2) || (teamPerson.getArmyRole() == 1)) {
				teamPerson.getArmyGroupId();
				Intent intent = new Intent(TeamPersonActivity.this,
						ArmyAnnouncementActivity.class);
				intent.putExtra("armyGroupId", teamPerson.getArmyGroupId());
				startActivity(intent);
			}
		} else if (id == R.id.kx) {
			// The list may have been replaced by a shorter one since this listener was set, so
			// the index and the entry are checked first.
			if (hasContribution(1)) {
				Intent intent = new Intent(TeamPersonActivity.this, PersonInfoActivity.class);
				intent.putExtra("uid", ((TeamContributionBean) contributionList.get(1)).getUid());
				startActivity(intent);
			}
		} else if (id == R.id.lx) {
			if (hasContribution(0)) {
				Intent intent = new Intent(TeamPersonActivity.this, PersonInfoActivity.class);
				intent.putExtra("uid", ((TeamContributionBean) contributionList.get(0)).getUid());
				startActivity(intent);
			}
		} else if (id == R.id.mx) {
			if (hasContribution(2)) {
				Intent intent = new Intent(TeamPersonActivity.this, PersonInfoActivity.class);
				intent.putExtra("uid", ((TeamContributionBean) contributionList.get(2)).getUid());
				startActivity(intent);
			}
		} else if (id == R.id.tx) {
			if (hasContribution(3)) {
				Intent intent = new Intent(TeamPersonActivity.this, PersonInfoActivity.class);
				intent.putExtra("uid", ((TeamContributionBean) contributionList.get(3)).getUid());
				startActivity(intent);
			}
		} else if (id == R.id.rx) {
			if (hasContribution(4)) {
				Intent intent = new Intent(TeamPersonActivity.this, PersonInfoActivity.class);
				intent.putExtra("uid", ((TeamContributionBean) contributionList.get(4)).getUid());
				startActivity(intent);
			}
		} else if (id == R.id.vx) {
			if (hasContribution(5)) {
				Intent intent = new Intent(TeamPersonActivity.this, PersonInfoActivity.class);
				intent.putExtra("uid", ((TeamContributionBean) contributionList.get(5)).getUid());
				startActivity(intent);
			}
		} else if (id == R.id.cn) {
			// Passes the id returned by the server, loadedArmyGroupId, rather than the one from
			// the intent.
			Intent intent = new Intent(TeamPersonActivity.this, TeamManagerActivity.class);
			intent.putExtra("jid", loadedArmyGroupId);
			intent.putExtra("name", teamPerson.getArmyName());
			startActivity(intent);
		} else if (id == R.id.HS) {
			// Status 0 sends a join application. Otherwise, if the user has not signed in yet, a
			// sign-in is sent. Failing both, only the n0 toast is shown.
			if (teamPerson.getUserStatus() == 0) {
				requestJoinApply();
			} else if (teamPerson.getIsSign() == 0) {
				requestSignIn();
			} else {
				Utils.showToast(TeamPersonActivity.this, getResources().getString(R.string.n0));
			}
		} else if (id == R.id.qx) {
			// The contribution entry is clickable before the team info has loaded
			if (teamPerson == null) {
				return;
			}
			// Uses the intent's team id, not loadedArmyGroupId, along with the loaded team name.
			Intent intent = new Intent(TeamPersonActivity.this, ArmyContributionActivity.class);
			intent.putExtra("jid", armyGroupId);
			intent.putExtra("jname", teamPerson.getArmyName());
			startActivity(intent);
		}
	}

	/**
	 * Draws a loaded avatar after passing it through Utils.toRoundedCorners with a radius of 0.0f.
	 * Load errors are ignored, so the view keeps whatever it showed before.
	 */
	public class AvatarImageListener implements ImageLoader.ImageListener {

		public ImageView imageView;

		public AvatarImageListener(ImageView view) {
			this.imageView = view;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			Bitmap bitmap = response.getBitmap();
			bitmap = Utils.toRoundedCorners(bitmap, 0.0f);
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Sizes each badge to 15dp high, with the width scaled to keep the bitmap's aspect ratio in
	 * integer dp. A 60x20 bitmap gives 15*60/20 = 45dp, and a 40x30 one gives 600/30 = 20dp,
	 * truncated. A 4dp right margin is added. Responses with no bitmap are skipped.
	 */
	public class BadgeImageListener implements ImageLoader.ImageListener {

		public ImageView badgeView;
		/**
		 * One params object per listener, created in the constructor and filled in each time a
		 * bitmap arrives.
		 */
		public LinearLayout.LayoutParams layoutParams;

		public BadgeImageListener(ImageView view) {
			this.badgeView = view;
			layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			if ((response != null) && (response.getBitmap() != null)) {
				layoutParams.height = DensityUtils.dp2px(TeamPersonActivity.this, 15.0f);
				layoutParams.width = DensityUtils
						.dp2px(TeamPersonActivity.this,
								(15 * response.getBitmap().getWidth())
										/ response.getBitmap().getHeight());
				layoutParams.rightMargin = DensityUtils.dp2px(TeamPersonActivity.this, 4.0f);
				badgeView.setLayoutParams(layoutParams);
				badgeView.setImageBitmap(response.getBitmap());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before init looks up its views, and userInfo must be loaded
		// before init, since the first request in onResume reads its uid.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pb);
		setLightMode();
		userInfo = AppPrefs.loadCurrentUser(this);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so returning from the manage, announcement or contribution
		// screens refreshes the page. This is skipped when init found no team id.
		if (this.armyGroupId != 0) {
			requestTeamInfo();
		}
	}

	/**
	 * Builds the member menu from the user's role, uid, team id and name, with this activity as
	 * the listener that onUpdated reaches. The same DialogHelper is handed to the menu view and
	 * then used to show it with Gravity.BOTTOM and the f style.
	 */
	public final void showTeamManagePopup() {
		DialogHelper dialogHelper = new DialogHelper();
		ArmyMenuView armyMenNuView = new ArmyMenuView(this, dialogHelper, teamPerson.getArmyRole(),
				userInfo.getUid(), armyGroupId, teamPerson.getArmyName(), this);
		View menuView = armyMenNuView.createView();
		dialogHelper.createAndShowDialog(this, menuView, 1.0f, Gravity.BOTTOM, -1,
				ViewGroup.LayoutParams.WRAP_CONTENT, 0, R.style.f);
	}

}
