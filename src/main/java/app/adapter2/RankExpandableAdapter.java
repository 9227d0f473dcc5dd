/*
 * Shows a ranking as an expandable list. Each group row is a RankResult whose main rank data fills
 * the row. Its sub-rank list supplies the child rows under it. Groups are copied into a
 * CopyOnWriteArrayList, and updateData can replace them together with the rank type. The room
 * entry code is rebuilt from showId and rankType each time. Tapping an avatar branches on role
 * type. Role 2 passes a login check, reports the click and opens a profile by uid. Role 1 reports
 * the click and enters the room with the stored room code. Group rows are numbered from 4.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.GiftRankUser;
import com.alsania.domain.RankResult;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import app.stat.track.RankingClickTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RankExpandableAdapter extends BaseExpandableListAdapter {
	public BaseActivity activity;
	/**
	 * Holds the adapter's own copy of the groups, so later changes to the caller's list only
	 * appear after updateData.
	 */
	public CopyOnWriteArrayList groups = new CopyOnWriteArrayList();
	public ImageLoader imageLoader;
	public LayoutInflater inflater;
	public int rankType;
	public int showId;
	/**
	 * Room entry source code built from showId and rankType; passed along when a row opens a room.
	 */
	public int roomType;

	public RankExpandableAdapter(BaseActivity activity, ArrayList items, int rankType, int showId) {
		this.activity = activity;

		// The list is freshly created here, so clear has nothing to remove; addAll copies the
		// caller's elements.
		groups.clear();
		groups.addAll(items);

		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.rankType = rankType;
		imageLoader = ImageLoader.getInstance(activity);
		this.showId = showId;
		this.roomType = RoomEnterHelper.EnterSource.buildCode(this.showId, this.rankType);
	}

	public void updateData(List data,int rankType) {
		groups.clear();
		groups.addAll(data);
		this.rankType = rankType;
		// Recomputed after the new rankType is set, so that room entries from clicks carry a code
		// matching the current ranking.
		this.roomType = RoomEnterHelper.EnterSource.buildCode(this.showId, this.rankType);
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Unlike getChildrenCount, this reads the sub-rank list without a null check.
		return ((RankResult) groups.get(groupPosition)).getSubRankDataList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;

		if (convertView == null) {
			childViewHolder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.Xa, null);
			childViewHolder.avatar = (ImageView) convertView.findViewById(R.id.hd);
			childViewHolder.rankBadge = (TextView) convertView.findViewById(R.id.kd);
			childViewHolder.nameText = (TextView) convertView.findViewById(R.id.jd);
			childViewHolder.badgeImage = (ImageView) convertView.findViewById(R.id.id);
			childViewHolder.infoText = (TextView) convertView.findViewById(R.id.ld);
			childViewHolder.liveIcon = (ImageView) convertView.findViewById(R.id.Yh);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}

		GiftRankUser rankUser = (GiftRankUser) ((RankResult) groups.get(groupPosition)).getSubRankDataList().get(childPosition);
		// The first child under a group gets the ya badge background and every later child gets
		// za.
		if (childPosition == 0) {
			childViewHolder.rankBadge.setBackgroundResource(R.drawable.ya);
		} else {
			childViewHolder.rankBadge.setBackgroundResource(R.drawable.za);
		}
		// The avatar goes through AvatarLoadListener, which passes the bitmap through
		// Utils.toRoundedCorners before setting it.
		imageLoader.displayImage(rankUser.getAvatar(), childViewHolder.avatar, new AvatarLoadListener(childViewHolder.avatar));
		childViewHolder.infoText.setText(rankUser.getRankValue());
		imageLoader.displayImage(rankUser.getCreditUrl(), childViewHolder.badgeImage);
		childViewHolder.nameText.setText(rankUser.getNickname());

		// The live icon shows only for role type 1 with live status 1. Every branch sets
		// visibility, because a recycled row may still carry the last row's state.
		if (rankUser.getRoleType()==1) {
			if (rankUser.getLiveStatus()==1)
				childViewHolder.liveIcon.setVisibility(View.VISIBLE);
			else
				childViewHolder.liveIcon.setVisibility(View.GONE);
		} else {
			childViewHolder.liveIcon.setVisibility(View.GONE);
		}

		// A final copy lets the anonymous click listener capture the user bound to this row.
		final GiftRankUser tempRankUser = rankUser;
		childViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that Utils.isRapidClick flags are ignored.
				if (Utils.isRapidClick())return;
				if (tempRankUser.getRoleType() == 2) {
					// When startIfAgreed returns true the handler stops and the profile is not
					// opened.
					if (LoginListDialogActivity.startIfAgreed(activity))
						return;
					// The click is reported before the profile activity starts, and the uid goes
					// to PersonInfoActivity in the bundle.
					RankingClickTracker.reportUserClick(showId, rankType, tempRankUser.getUid());
					Intent intent = new Intent();
					intent.setClass(activity, PersonInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("uid", tempRankUser.getUid());
					intent.putExtras(bundle);
					activity.startActivity(intent);
				} else if (tempRankUser.getRoleType() == 1) {
					RankingClickTracker.reportRoomClick(showId, rankType, tempRankUser.getRoomId());
					// Role 1 users are entered as rooms, with their extra map and the adapter's
					// roomType code.
					RoomEnterHelper.enterRoomWithContext(activity, tempRankUser.getRoomId(), tempRankUser.getExtraMap(), roomType);
				}
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null sub-rank list counts as zero children, so such a group cannot expand.
		return (((RankResult) groups.get(groupPosition)).getSubRankDataList() == null) ? 0 : ((RankResult) groups.get(groupPosition)).getSubRankDataList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.Ya, null);
			groupViewHolder.avatar = (ImageView) convertView.findViewById(R.id.hd);
			groupViewHolder.levelImage = (ImageView) convertView.findViewById(R.id.kd);
			groupViewHolder.nameText = (TextView) convertView.findViewById(R.id.jd);
			groupViewHolder.badgeImage = (ImageView) convertView.findViewById(R.id.id);
			groupViewHolder.infoText = (TextView) convertView.findViewById(R.id.ld);
			groupViewHolder.rankText = (TextView) convertView.findViewById(R.id.XR);
			groupViewHolder.scoreText = (TextView) convertView.findViewById(R.id.gd);
			groupViewHolder.rankIcon = (ImageView) convertView.findViewById(R.id.fd);
			groupViewHolder.liveIcon = (ImageView) convertView.findViewById(R.id.Yh);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		// The expand indicator is shown only for rank type 1 and only when the group has at least
		// one child.
		if (rankType == 1) {
			if (((RankResult) groups.get(groupPosition)).getSubRankDataList() != null
					&& ((RankResult) groups.get(groupPosition)).getSubRankDataList().size() > 0)
				groupViewHolder.rankIcon.setVisibility(View.VISIBLE);
			else
				groupViewHolder.rankIcon.setVisibility(View.GONE);
		} else {
			groupViewHolder.rankIcon.setVisibility(View.GONE);
		}
		GiftRankUser giftUser = ((RankResult) groups.get(groupPosition)).getRankData();

		Typeface rankTypeface;
		// The rank number font is loaded from assets each time a group row is bound.
		rankTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/NewRankBoardRankNumberFont.ttf");
		// the list starts below the top three entries
		groupViewHolder.rankText.setText(String.valueOf(groupPosition + 4));
		groupViewHolder.rankText.setTypeface(rankTypeface);
		groupViewHolder.rankText.setTextColor(Color.parseColor("#999999"));

		// The indicator drawable switches between l1 and m1 to match the group's expanded state.
		if (isExpanded)
			groupViewHolder.rankIcon.setBackgroundResource(R.drawable.l1);
		else
			groupViewHolder.rankIcon.setBackgroundResource(R.drawable.m1);

		imageLoader.displayImage(giftUser.getAvatar(), groupViewHolder.avatar, new AvatarLoadListener(groupViewHolder.avatar));
		// The level image slot shows the gift image and the score text shows the gift name.
		imageLoader.displayImage(giftUser.getGiftImage(), groupViewHolder.levelImage);
		imageLoader.displayImage(giftUser.getCreditUrl(), groupViewHolder.badgeImage);
		groupViewHolder.nameText.setText(giftUser.getNickname());
		groupViewHolder.scoreText.setText(giftUser.getGiftName());
		groupViewHolder.infoText.setText(giftUser.getRankValue());

		if (giftUser.getRoleType()==1) {
			if (giftUser.getLiveStatus()==1)
				groupViewHolder.liveIcon.setVisibility(View.VISIBLE);
			else
				groupViewHolder.liveIcon.setVisibility(View.GONE);
		} else {
			groupViewHolder.liveIcon.setVisibility(View.GONE);
		}

		final GiftRankUser temp_giftuser = giftUser;
		groupViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (temp_giftuser.getRoleType() == 2) {
					if (LoginListDialogActivity.startIfAgreed(activity))
						return;
					RankingClickTracker.reportUserClick(showId, rankType, temp_giftuser.getUid());
					Intent intent = new Intent();
					intent.setClass(activity, PersonInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("uid", temp_giftuser.getUid());
					intent.putExtras(bundle);
					activity.startActivity(intent);
				} else if (temp_giftuser.getRoleType() == 1) {
					RankingClickTracker.reportRoomClick(showId, rankType, temp_giftuser.getRoomId());
					RoomEnterHelper.enterRoomWithContext(activity, temp_giftuser.getRoomId(), temp_giftuser.getExtraMap(), roomType);
				}
			}
		});
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions: group ids come from the group index and child ids from the
		// index within the group.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public class GroupViewHolder {
		public ImageView avatar;
		public ImageView levelImage;
		public TextView nameText;
		public ImageView badgeImage;
		public TextView infoText;
		public TextView rankText;
		public TextView scoreText;
		public ImageView rankIcon;
		public ImageView liveIcon;
	}

	public class ChildViewHolder {
		public ImageView avatar;
		public TextView rankBadge;
		public TextView nameText;
		public ImageView badgeImage;
		public TextView infoText;
		public ImageView liveIcon;
	}

	/**
	 * Volley image callback for avatars. Errors are ignored, so the view keeps whatever it showed
	 * before.
	 */
	public class AvatarLoadListener implements ImageLoader.ImageListener {
		public ImageView imageView;

		public AvatarLoadListener(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void onErrorResponse(VolleyError ve) {
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer ic, boolean isImmediate) {
			Bitmap bitmap = ic.getBitmap();
			// The bitmap is passed to Utils.toRoundedCorners with 0.0F before it is set on the
			// view.
			bitmap = Utils.toRoundedCorners(bitmap, 0.0F);
			imageView.setImageBitmap(bitmap);
		}

	}
}
