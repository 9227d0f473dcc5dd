/*
 * Compound view showing one gift-ranking entry. The constructor inflates the layout and looks up
 * the child views, bindShow stores the show context, and setData fills images and texts from a
 * GiftRankUser and sets a click handler on the user icon. That handler reads showId, showType and
 * showMode only when it fires, so bindShow must run before a tap for tracking and room entry to
 * use the right show. Role type 2 opens a person page and role type 1 enters a room.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import app.util.DensityUtils;
import app.util.ImageLoadListener;
import app.util.ImageSizeListener;

public class RankingListGiftBaseHeader extends RelativeLayout {

	public TextView nameView;
	public TextView scoreView;

	public ImageView rankBadgeView;
	public ImageView avatarView;
	public ImageView userIcon;

	public RelativeLayout container;
	public View background;

	public ImageLoader imageLoader;

	public Context context;

	public int showId;
	public int showType;
	public int showMode;

	public RankingListGiftBaseHeader(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Inflation must come before initViews, because every findViewById there searches the children
	 * that inflateLayout attaches.
	 */
	public RankingListGiftBaseHeader(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		inflateLayout();
		initViews();
	}

	/**
	 * This is an overridable hook, and the layout is inflated straight into this view, so its
	 * children become descendants of the header.
	 */
	public void inflateLayout() {
		LayoutInflater.from(getContext()).inflate(R.layout.rankingListGiftBaseHeader, this);
	}

	public final void initViews() {
		context = getContext();
		imageLoader = ImageLoader.getInstance(context);

		background = findViewById(R.id.giftHeaderBackground);
		avatarView = findViewById(R.id.giftHeaderAvatar);
		container = findViewById(R.id.giftHeaderContainer);
		userIcon = findViewById(R.id.giftHeaderUserIcon);
		nameView = findViewById(R.id.giftHeaderName);
		scoreView = findViewById(R.id.giftHeaderScore);
		rankBadgeView = findViewById(R.id.giftHeaderRankBadge);
	}

	/**
	 * showMode is derived from the two ids once here. It is passed later as the entry source when
	 * the icon opens a room.
	 */
	public void bindShow(int showId, int showType) {
		this.showId = showId;
		this.showType = showType;

		showMode = RoomEnterHelper.EnterSource.buildCode(showId, showType);
	}

	/**
	 * Only the false case changes anything: the container gets a fixed 70 dp width and the compact
	 * background. True keeps the layout's defaults.
	 */
	public void setCompact(boolean isCompact) {
		if (!isCompact) {
			container.getLayoutParams().width = DensityUtils.dp2px(70);
			background.setBackgroundResource(R.drawable.compactBackground);
		}
	}

	/**
	 * Each call replaces the icon's click listener with one that captures this user, so a reused
	 * header always acts on the user bound most recently.
	 */
	public void setData(final GiftRankUser user) {
		imageLoader.displayImage(user.getGiftImage(), avatarView);
		nameView.setText(user.getNickname());
		scoreView.setText(user.getRankValue());
		imageLoader.displayImage(user.getAvatar(), userIcon, new ImageLoadListener(userIcon));
		imageLoader.displayImage(user.getCreditUrl(), rankBadgeView, new ImageSizeListener(rankBadgeView, 1, context));

		userIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Role types other than 2 and 1 fall through with no action.
				if (user.getRoleType() == 2) {
					// When startIfAgreed returns true, the click ends here with no tracking and no
					// navigation.
					if (LoginListDialogActivity.startIfAgreed((Activity) getContext())) {
						return;
					}
					RankingClickTracker.reportUserClick(showId, showType, user.getUid());
					Intent intent = new Intent();
					intent.setClass(context, PersonInfoActivity.class);
					Bundle bundle = new Bundle();
					// The profile screen receives the user's id under the key "uid".
					bundle.putInt("uid", user.getUid());
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else if (user.getRoleType() == 1) {
					RankingClickTracker.reportRoomClick(showId, showType, user.getRoomId());
					RoomEnterHelper.enterRoomWithContext(context, user.getRoomId(), user.getExtraMap(), showMode);
				}
			}
		});
	}
}
