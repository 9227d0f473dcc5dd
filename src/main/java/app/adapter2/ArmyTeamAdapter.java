/*
 * Binds a list of team groups to list rows, one row per TeamGroupBean held in groups. setGroups
 * swaps in a new list and triggers a redraw. getView then fills a new or recycled row through its
 * ViewHolder with the group's name and show id, member counts, badge, leader nickname and rounded
 * avatar. The join button carries its group as a tag and forwards taps to the listener given at
 * construction. A tap anywhere else on the row opens TeamPersonActivity for that group.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.UserInfo2;
import com.alsania.show.bean.TeamGroupBean;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.utils.Utils;
import com.alsania.view.ArmyBadgeView;

import java.util.List;

import app.util.AppPrefs;

public class ArmyTeamAdapter extends BaseAdapter {

	public Context context;
	public List<TeamGroupBean> groups;
	public View.OnClickListener clickListener;
	public ImageLoader imageLoader;

	public UserInfo2 userInfo;

	public Activity activity;

	/**
	 * The current user is read from stored preferences once, when the adapter is built.
	 */
	public ArmyTeamAdapter(Context mContext, Activity activity, View.OnClickListener listener) {
		context = mContext;
		userInfo = AppPrefs.loadCurrentUser(context);
		clickListener = listener;
		this.activity = activity;
        imageLoader = ImageLoader.getInstance(mContext);
	}

	public void setGroups(List<TeamGroupBean> groups) {
		this.groups = groups;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view can render before setGroups is first
		// called.
		if (groups == null || groups.size() <= 0) {
			return 0;
		} else {
			return groups.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		// A row is inflated only when there is no view to recycle, and its child views are cached
		// in a ViewHolder stored as the view's tag. Recycled rows reuse that holder instead of
		// searching the layout again.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_army_team, parent, false);
			holder.avatar = (ImageView) view.findViewById(R.id.iv_army_icon);
			holder.badge = (ImageView) view.findViewById(R.id.iv_army_badge_bg);
			holder.armyBadge = (ArmyBadgeView) view.findViewById(R.id.army_badge_view);
			holder.armyName = (TextView) view.findViewById(R.id.tv_army_name);
			holder.memberCount = (TextView) view.findViewById(R.id.tv_army_members);
			holder.nickName = (TextView) view.findViewById(R.id.tv_army_leader);
			holder.joinButton = (TextView) view.findViewById(R.id.tv_army_join);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		final TeamGroupBean group = groups.get(position);
		// Wraps the show id in bold orange markup, which Html.fromHtml below turns into styled
		// text after the name and suffix.
		String armyName = group.getArmyName()
				+ context.getResources().getString(R.string.army_name_suffix)
				+ "(<b><font color=\"#ff7a2c\">" + group.getShowId() + "</b>)";

		holder.armyName.setText(Html.fromHtml(armyName));
		// Shows current members over capacity; for example, 12 members in a group holding 50 gives
		// "label(12/50)".
		holder.memberCount.setText(context.getResources().getString(R.string.army_member_label)+"("+group.getTotalMember()+"/"+group.getContainPerson()+")");
		holder.armyBadge.setArmyInfo(group.getArmyLevel(), group.getArmyName(), group.getBadgeUrl());
		holder.nickName.setText(context.getResources().getString(R.string.army_nickname_label)+group.getNickName());
		
		// A new listener is made on each bind and targets this row's avatar view, so the loaded
		// bitmap is rounded before it is shown.
		imageLoader.displayImage(group.getArmyIconUrl(), holder.avatar, new ArmyAvatarListener(holder.avatar));

		holder.joinButton.setText(context.getResources().getString(R.string.army_join));
		// The group travels as the button's tag, so the shared clickListener can read which
		// group's join button was tapped.
		holder.joinButton.setTag(group);
		holder.joinButton.setOnClickListener(clickListener);

		// Capturing the final group lets the row click open TeamPersonActivity with that group's
		// id under the "jid" extra.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TeamPersonActivity.class);
				intent.putExtra("jid", group.getId());
				context.startActivity(intent);
			}
		});
		return view;
	}

	public class ViewHolder {
		public ImageView avatar;
		public ImageView badge;
		public ArmyBadgeView armyBadge;
		public TextView armyName;
		public TextView memberCount;
		public TextView nickName;
		public TextView joinButton;
	}
	
	/**
	 * Receives image loader results for one avatar view. Errors are ignored, so the view keeps
	 * whatever image it showed before.
	 */
	public class ArmyAvatarListener implements ImageLoader.ImageListener {
		public ImageView imgView;
		
		public ArmyAvatarListener(ImageView imgView) {
			this.imgView = imgView;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer container, boolean ismediate) {
			imgView.setImageBitmap(Utils.toRoundedCorners(container.getBitmap(), 0.0F));
		}
		
	}
}
