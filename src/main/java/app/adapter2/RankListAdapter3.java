/*
 * Shows a flat ranking list, one row per RankResult, using its main rank data. Rows are numbered
 * from 4. The rank number typeface and the room entry code are worked out once in the constructor,
 * and setItems only swaps the copied rows. Role 1 rows show a room id and a live animation, and
 * tapping them enters the room. Role 2 rows hide those fields, and tapping them opens a profile
 * after a login check.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.GiftRankUser;
import com.alsania.domain.RankResult;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import app.util.AppPrefs;
import app.util.ImageLoadListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RankListAdapter3 extends BaseAdapter{

	public BaseActivity activity;
	public LayoutInflater inflater;
	/**
	 * A copy of the caller's list, refilled by setItems.
	 */
	public CopyOnWriteArrayList items = new CopyOnWriteArrayList();
	public ImageLoader imageLoader;
	public int showId = 0;
	public int rankType;
	public int mode;
	public Typeface rankTypeface;
	/**
	 * Final and built once from showId and rankType, so setItems never changes the room entry
	 * code.
	 */
	public final int roomType;

	public RankListAdapter3(BaseActivity activity, List items, int showId, int rankType) {
		this.activity = activity;
		
		this.items.clear();
		this.items.addAll(items);
		
		imageLoader = ImageLoader.getInstance(activity);
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Read from the saved current user once, when the adapter is built.
		this.mode = AppPrefs.loadCurrentUser(activity).getPropUrl();
		// Loaded once here and shared by every row.
		rankTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/NewRankBoardRankNumberFont.ttf");
		this.showId = showId;
		this.rankType = rankType;
		this.roomType = RoomEnterHelper.EnterSource.buildCode(this.showId, this.rankType);
	}

	public void setItems(List items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating against the parent without attaching gives the row the parent's layout
			// params.
			convertView = inflater.inflate(R.layout.k0,parent,false);
			holder.avatar = (ImageView) convertView.findViewById(R.id.hd);
			holder.nameText = (TextView) convertView.findViewById(R.id.jd);
			holder.badgeImage = (ImageView) convertView.findViewById(R.id.id);
			holder.levelText = (TextView) convertView.findViewById(R.id.MB);
			holder.valueText = (TextView) convertView.findViewById(R.id.RI);
			holder.rankText = (TextView) convertView.findViewById(R.id.QI);
			holder.liveAnimation = (LottieAnimationView) convertView.findViewById(R.id.wo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GiftRankUser rankUser = ((RankResult) items.get(position)).getRankData();
		// the list starts below the top three entries
		holder.rankText.setText((position + 4) + "");
		holder.rankText.setTypeface(rankTypeface);
		holder.rankText.setTextColor(Color.parseColor("#999999"));
		imageLoader.displayImage(rankUser.getAvatar(), holder.avatar, new ImageLoadListener(holder.avatar));
		imageLoader.displayImage(rankUser.getCreditUrl(), holder.badgeImage);
		holder.nameText.setText(rankUser.getNickname());
		// Role 1 rows show the room id in the value text along with the level text.
		if (rankUser.getRoleType()==1) {
			holder.valueText.setText(String.valueOf(rankUser.getRoomId()));
			holder.valueText.setVisibility(View.VISIBLE);
			holder.levelText.setVisibility(View.VISIBLE);
			// The animation is played or cancelled on every bind, so a recycled row does not keep
			// animating for a user who is not live.
			if (rankUser.getLiveStatus()==1) {
				holder.liveAnimation.setVisibility(View.VISIBLE);
				holder.liveAnimation.playAnimation();
			} else {
				holder.liveAnimation.setVisibility(View.GONE);
				holder.liveAnimation.cancelAnimation();
			}
		} else {
			// INVISIBLE rather than GONE keeps the space of these fields, so role 2 rows line up
			// with role 1 rows.
			holder.valueText.setVisibility(View.INVISIBLE);
			holder.levelText.setVisibility(View.INVISIBLE);
			holder.liveAnimation.setVisibility(View.GONE);
			holder.liveAnimation.cancelAnimation();
		}

		final GiftRankUser tempRankUser = rankUser;
		// The whole row takes the click, not just the avatar.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rapid repeat taps are dropped before any navigation.
				if (Utils.isRapidClick())return;
				if (tempRankUser.getRoleType()==2) {
					// When startIfAgreed returns true the profile is not opened; unlike the
					// expandable ranking, no click is reported here.
					if (LoginListDialogActivity.startIfAgreed(activity))
						return;
					Intent intent = new Intent();
					intent.setClass(activity, PersonInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("uid", tempRankUser.getUid());
					intent.putExtras(bundle);
					activity.startActivity(intent);
				} else if (tempRankUser.getRoleType()==1) {
					// Enters the room with the user's extra map and the roomType fixed in the
					// constructor.
					RoomEnterHelper.enterRoomWithContext(activity,tempRankUser.getRoomId(),tempRankUser.getExtraMap(),roomType);
				}
			}
		});

		return convertView;
	}

	public static class ViewHolder {
		public ImageView avatar;
		public TextView nameText;
		public ImageView badgeImage;
		public TextView levelText;
		public TextView valueText;
		public TextView rankText;
		public LottieAnimationView liveAnimation;
	}
}
