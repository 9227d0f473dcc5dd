/*
 * Shows a list of UserProfile rows. Each row has an avatar, a name, a gender badge holding an age,
 * a zodiac name, an intro and a time-ago text. It also shows either a follow button or a blacklist
 * badge, chosen from the user's relation codes. One shared click listener serves both the avatar
 * and the follow button: getView stores the uid, and for the button also the row position, as view
 * tags. The listener reads them back to open PersonInfoActivity, or passes the follow request to
 * the owner.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.UserProfile;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.ui.relation.RelationFansActivity;
import com.alsania.utils.Utils;

import app.social.FansFragment;

import java.util.List;

public class RelationListAdapter extends BaseAdapter {
	
	private Context context;
	private List items;
	/**
	 * Typed Object; the click listener checks at click time whether it is a RelationFansActivity
	 * or a FansFragment.
	 */
	private Object owner;
	private ImageLoader imageLoader;
	/**
	 * Fixed at construction; decides whether the relation codes may show the follow button.
	 */
	private boolean showFollowButton;

	public RelationListAdapter(Context context, List result, Object owner,
			boolean isShowFollowButton) {
		this.context = context;
		this.items = result;
		this.owner = owner;
		this.showFollowButton = isShowFollowButton;
		this.imageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		// The list must be non-null here, because size is called on it directly.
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
		RelationViewHolder holder = null;
		if (convertView == null) {
			holder = new RelationViewHolder();
			convertView = View.inflate(context,
					R.layout.item_relation_user, null);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.iv_relation_avatar);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_relation_name);
			holder.genderView = (TextView) convertView
					.findViewById(R.id.tv_relation_gender);
			holder.ageView = (TextView) convertView
					.findViewById(R.id.tv_relation_age);
			holder.signatureView = (TextView) convertView
					.findViewById(R.id.tv_relation_intro);
			holder.distanceView = (TextView) convertView
					.findViewById(R.id.tv_relation_time);
			holder.followButton = (Button) convertView
					.findViewById(R.id.btn_relation_follow);
			holder.badgeView = (ImageView) convertView
					.findViewById(R.id.iv_relation_badge);
			convertView.setTag(holder);
		} else {
			holder = (RelationViewHolder) convertView.getTag();
		}

		// The element is cast to UserProfile, so the list must hold only that type.
		UserProfile item = (UserProfile) items.get(position);
		// The avatar image address is taken from getDesc.
		imageLoader.displayImage(item.getDesc(), holder.avatarView);
		// The uid tag is what the shared listener reads to open the profile.
		holder.avatarView.setTag(R.id.tag_uid, item.getUid());
		holder.avatarView.setOnClickListener(itemClickListener);
		holder.nameView.setText(item.getTitle());
		if (showFollowButton) {
			// A danceRelation of 2 is checked first, so it shows the dance blacklist badge and
			// hides the button whatever the relation code is.
			if (item.getDanceRelation() == 2) {
				holder.followButton.setVisibility(View.GONE);
				holder.badgeView
						.setBackgroundResource(R.drawable.dance_blacklist_badge);
				holder.badgeView.setVisibility(View.VISIBLE);
			} else if (item.getRelation() == 0
					|| item.getRelation() == 1) {
				// Follow button carries the uid and the list position for the click handler.
				holder.followButton.setTag(R.id.tag_uid, item.getUid());
				// The position is stored under the R.id.iv_relation_badge key, and the listener
				// reads that same key back. Both uses must change together.
				holder.followButton.setTag(R.id.iv_relation_badge, position);
				holder.followButton.setOnClickListener(itemClickListener);
				holder.followButton.setVisibility(View.VISIBLE);
				holder.badgeView.setVisibility(View.GONE);
			} else if (item.getRelation() == 2) {
				holder.followButton.setVisibility(View.GONE);
				holder.badgeView.setVisibility(View.GONE);
			} else if (item.getRelation() == 3) {
				holder.followButton.setVisibility(View.GONE);
				holder.badgeView
						.setBackgroundResource(R.drawable.blacklist_badge);
				holder.badgeView.setVisibility(View.VISIBLE);
			}
		} else {
			// When the follow button is off it is always hidden, and a badge shows only for
			// danceRelation 2 or relation 3.
			holder.followButton.setVisibility(View.GONE);
			if (item.getDanceRelation() == 2) {
				holder.badgeView
						.setBackgroundResource(R.drawable.dance_blacklist_badge);
				holder.badgeView.setVisibility(View.VISIBLE);
			} else if(item.getRelation() == 3){
				holder.badgeView
				.setBackgroundResource(R.drawable.blacklist_badge);
				holder.badgeView.setVisibility(View.VISIBLE);
			}else {
				holder.badgeView.setVisibility(View.GONE);
			}
		}

		// Only a value of 1 takes the male background and ♂. Any other value, including 0, takes
		// the female one. The text is the result of Utils.getAge for the birthday followed by the
		// symbol, so an age of 25 shows "25 ♂".
		if (item.getPageNo() == 1) {// 1男
			holder.genderView
					.setBackgroundResource(R.drawable.gender_male_background);
			holder.genderView.setText(Utils.getAge(item
					.getBirthday()) + " ♂");
		} else {
			holder.genderView
					.setBackgroundResource(R.drawable.gender_female_background);
			holder.genderView.setText(Utils.getAge(item
					.getBirthday()) + " ♀");
		}
		// Despite its field name, this view shows the zodiac name for the birthday.
		holder.ageView.setText(Utils.getZodiacName(item
				.getBirthday()));
		holder.signatureView.setText(item.getIntro());
		// Despite its field name, this view shows the time-ago text for getDateline.
		holder.distanceView.setText(Utils.getTimeAgoText(item.getDateline()));
		return convertView;
	}
	
	private class RelationViewHolder {
		private ImageView avatarView;
		private ImageView badgeView;
		private TextView  nameView;
		private TextView  genderView;
		private TextView  ageView;
		private TextView  signatureView;
		private TextView  distanceView;
		private Button    followButton;
	}

	/**
	 * One instance is shared by all rows, so everything it needs must come from the clicked view's
	 * tags.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A missing tag yields 0. The avatar never gets a position tag, so position reads 0
			// there, but the avatar branch does not use it.
			int uid = v.getTag(R.id.tag_uid) == null ? 0 : (int) v
					.getTag(R.id.tag_uid);
			int position = v.getTag(R.id.iv_relation_badge) == null ? 0 : (int) v
					.getTag(R.id.iv_relation_badge);
			int id = v.getId();
			// The branch is chosen by the clicked view's id, not by which tags are present.
			if (id == R.id.iv_relation_avatar) {
				Intent intent = new Intent(context,
						PersonInfoActivity.class);
				intent.putExtra("uid", uid);
				context.startActivity(intent);
			} else if (id == R.id.btn_relation_follow) {
				// Both owners receive 1 as the first argument together with the uid and position.
				// If the owner is neither type, the click does nothing.
				if (owner instanceof RelationFansActivity) {
					((RelationFansActivity) owner)
							.changeFollow(1, uid, position);
				} else if (owner instanceof FansFragment) {
					((FansFragment) owner)
							.sendFollowRequest(1, uid, position);
				}
			}
		}
	};

}
