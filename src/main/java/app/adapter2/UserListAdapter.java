/*
 * Lists ActivityJoinRecord entries; each row shows either a regular layout or a separate vip
 * layout depending on the record's join flag. Views are found once per inflated row and kept in a
 * holder stored in the row's tag. Each bind fills the avatar and the name-plus-note text in the
 * chosen layout. It also attaches a ProfileClickListener that opens PersonInfoActivity for the
 * record's uid.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.ActivityJoinRecord;
import com.alsania.ui.activity.PersonInfoActivity;

import app.util.TextFormatter;

import java.util.List;

public class UserListAdapter extends BaseAdapter {
	private Context context;
	private List items;
	private ImageLoader imageLoader;
	LayoutInflater inflater;

	public UserListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		imageLoader = ImageLoader.getInstance(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// A null list reports zero rows.
		if (items != null) {
			return items.size();
		}
		return 0;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		UserViewHolder holder;

		if (convertView == null) {
			holder = new UserViewHolder();
			// Inflated with a null parent, so the layout's root layout parameters are not applied.
			convertView = inflater.inflate(R.layout.Z0, null);
			holder.contentLayout = convertView.findViewById(R.id.wm);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.ce);
			holder.nameView = (TextView) convertView.findViewById(R.id.oK);

			holder.badgeView = (TextView) convertView.findViewById(R.id.S0);
			// The badge and action button are hidden once at inflation; binding never touches them
			// again.
			holder.badgeView.setVisibility(View.GONE);

			holder.vipLayout = convertView.findViewById(R.id.um);
			holder.actionButton = (Button) convertView.findViewById(R.id.R0);
			holder.actionButton.setVisibility(View.GONE);

			holder.vipNameView = (TextView) convertView.findViewById(R.id.fK);
			holder.vipAvatarView = (ImageView) convertView
					.findViewById(R.id.ae);
			convertView.setTag(holder);
		} else {
			holder = (UserViewHolder) convertView.getTag();
		}

		// A null entry skips binding entirely, so the row keeps whatever content its view already
		// had.
		if (items.get(position) != null) {
			final ActivityJoinRecord join = (ActivityJoinRecord) items
					.get(position);

                // A flag of 0 selects the regular layout and any other value the vip one. Both
                // layouts get their visibility set each time because a recycled row may come from
                // the other branch.
                if (join.getJoinFlag() == 0) {
                    holder.vipLayout.setVisibility(View.GONE);
                    holder.contentLayout.setVisibility(View.VISIBLE);

                    imageLoader.displayImage(join.getAvatar(), holder.avatarView);
                    holder.avatarView.setOnClickListener(new ProfileClickListener(join.getUid()));
                    // The text is cleared first because append adds to what a recycled view
                    // already shows. The nickname plus a string resource is appended, then the
                    // formatted note.
                    holder.nameView.setText("");
                    holder.nameView.append(join.getNickname()+context.getString(R.string.e9));
                    holder.nameView.append(TextFormatter.getInstance().format(join.getNote()));
                } else {
                    holder.vipLayout.setVisibility(View.VISIBLE);
                    holder.contentLayout.setVisibility(View.GONE);

                    imageLoader.displayImage(join.getAvatar(), holder.vipAvatarView);
                    holder.vipAvatarView.setOnClickListener(new ProfileClickListener(join.getUid()));
                    holder.vipNameView.setText("");
                    holder.vipNameView.append(join.getNickname()+context.getString(R.string.e9));
                    holder.vipNameView.append(TextFormatter.getInstance().format(join.getNote()));
                }
		}

		return convertView;
	}

	/**
	 * Each bind creates a fresh listener that holds only the uid, so a recycled avatar always
	 * opens the profile of its current record.
	 */
	private class ProfileClickListener implements View.OnClickListener {
		private int userId;

		public ProfileClickListener(int userId) {
			this.userId = userId;
		}

		@Override
		public void onClick(View view) {
			Intent personInfoActivity = new Intent(context,
					PersonInfoActivity.class);
			personInfoActivity
					.putExtra("uid", userId);
			context.startActivity(personInfoActivity);
		}
	}

	private class UserViewHolder {
		public ImageView avatarView;

		public TextView nameView;
		public TextView badgeView;
		public Button actionButton;

		public View vipLayout;
		public TextView vipNameView;
		public ImageView vipAvatarView;

		public View contentLayout;
	}
}
