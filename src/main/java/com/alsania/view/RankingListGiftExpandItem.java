/*
 * Compound view for one row of the expanded gift-ranking panel. It inflates its layout, restyles
 * the row with a cleared container background, white texts and a tinted divider, and then shows a
 * GiftRankUser through setData. setTopStyle and setDividerVisible change only the rank background
 * and the divider's visibility, and bindShow stores the show context. The avatar click handler
 * reads that context when it fires, to track the click and open either a profile or a room.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.GiftRankUser;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.ui.show.RoomEnterHelper;

import app.stat.track.RankingClickTracker;
import app.util.ImageLoadListener;

public class RankingListGiftExpandItem extends RelativeLayout {

	public RelativeLayout container;

	public TextView rankView;
	public TextView nameView;
	public TextView scoreView;

	public ImageView avatarView;
	public ImageView badgeView;
	public ImageView divider;

	public ImageLoader imageLoader;
	public int showId;
	public int showType;
	public int showMode;

	public RankingListGiftExpandItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * initViews depends on the children that inflateLayout adds, so these two calls must stay in
	 * this order.
	 */
	public RankingListGiftExpandItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		inflateLayout();

		initViews();
	}

	public void inflateLayout() {
		LayoutInflater.from(getContext()).inflate(R.layout.rankingListGiftExpandItem, this);
	}

	/**
	 * The styling at the end runs every time the view is built and overrides any background or
	 * text colours set in the layout XML.
	 */
	public final void initViews() {
		imageLoader = ImageLoader.getInstance(getContext());

		container = findViewById(R.id.expandItemContainer);
		avatarView = findViewById(R.id.expandItemAvatar);
		rankView = findViewById(R.id.expandItemRank);
		nameView = findViewById(R.id.expandItemName);
		badgeView = findViewById(R.id.expandItemBadge);
		scoreView = findViewById(R.id.expandItemScore);
		divider = findViewById(R.id.expandItemDivider);

		container.setBackground(null);
		nameView.setTextColor(0xFFFFFFFF);
		scoreView.setTextColor(0xFFFFFFFF);
		divider.setBackgroundColor(Color.parseColor("#c59aff"));
	}

	public void bindShow(int showId, int showType) {
		this.showId = showId;
		this.showType = showType;
		showMode = RoomEnterHelper.EnterSource.buildCode(showId, showType);
	}

	/**
	 * Index 0 gets the first-row rank background and a visible divider. Any other value gets the
	 * other background and hides the divider. The owning header passes each row's index here.
	 */
	public void setTopStyle(int type) {
		if (type == 0) {
			rankView.setBackgroundResource(R.drawable.topStyleFirstBackground);
			divider.setVisibility(VISIBLE);
		} else {
			rankView.setBackgroundResource(R.drawable.topStyleOtherBackground);
			divider.setVisibility(GONE);
		}
	}

	public void setDividerVisible(boolean isVisible) {
		if (isVisible) {
			divider.setVisibility(VISIBLE);
		} else {
			divider.setVisibility(GONE);
		}
	}

	/**
	 * Both getGiftImage and getAvatar load into avatarView, and the avatar request, which has a
	 * load listener, is issued second.
	 */
	public void setData(final GiftRankUser user) {
		imageLoader.displayImage(user.getGiftImage(), avatarView);
		scoreView.setText(user.getRankValue());
		nameView.setText(user.getNickname());
		imageLoader.displayImage(user.getAvatar(), avatarView, new ImageLoadListener(avatarView));
		imageLoader.displayImage(user.getCreditUrl(), badgeView);

		// The listener is replaced on every call, so it always acts on the user passed in most
		// recently.
		avatarView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Role type 2 opens the profile unless startIfAgreed returns true. Role type 1
				// reports the room click and enters the room with showMode as the entry source.
				// Other values do nothing.
				if (user.getRoleType() == 2) {
					if (LoginListDialogActivity.startIfAgreed((Activity) getContext())) {
						return;
					}
					RankingClickTracker.reportUserClick(showId, showType, user.getUid());
					Intent intent = new Intent();
					// This row resolves the context through getContext() at click time instead of
					// caching it in a field.
					intent.setClass(getContext(), PersonInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("uid", user.getUid());
					intent.putExtras(bundle);
					getContext().startActivity(intent);
				} else if (user.getRoleType() == 1) {
					RankingClickTracker.reportRoomClick(showId, showType, user.getRoomId());
					RoomEnterHelper.enterRoomWithContext(getContext(), user.getRoomId(), user.getExtraMap(), showMode);
				}
			}
		});
	}
}
