/*
 * Lists received gifts, one GiftItem per row. Each row shows the sender's avatar and nickname, the
 * time received, the gift icon, a name-and-count title and a message line. Each bind stores the
 * row's record as a keyed tag on the avatar and chat button. One shared listener reads that record
 * back and, by view id, opens the sender's profile or a chat.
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
import com.alsania.domain.GiftItem;
import com.alsania.im.ui.ChatNewActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.utils.Utils;

import java.util.List;

public class UserListAdapter4 extends BaseAdapter {
	private Context context;
	/**
	 * Raw list; getView casts each element to GiftItem.
	 */
	private List items;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	public UserListAdapter4(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
		this.imageLoader = ImageLoader.getInstance(context);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the record.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A new row finds its subviews once and stores the holder as its tag; recycled rows reuse
		// it.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.U3, null);
			vh = new ViewHolder();
			vh.setAvatar((ImageView) convertView.findViewById(R.id.kf)); // 头像
			vh.setName((TextView) convertView.findViewById(R.id.mM));
			vh.setIcon((ImageView) convertView.findViewById(R.id.bf)); // 礼物图片
			vh.setTitle((TextView) convertView.findViewById(R.id.bM)); // 礼物类型
			vh.setSubtitle((TextView) convertView.findViewById(R.id.LL)); // 礼物祝福语
			vh.setStatus((TextView) convertView.findViewById(R.id.oM));
			vh.setDetail((TextView) convertView.findViewById(R.id.lM)); // 收到时间
			vh.setChatButton((Button) convertView.findViewById(R.id.w0)); // 按钮
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		GiftItem record = (GiftItem) items.get(position);
		imageLoader.displayImage(record.getAvatarUrl(), vh.getAvatar());
		// The record goes under a keyed tag so the single shared listener can find which row was
		// tapped without a per-row listener instance.
		vh.getAvatar().setTag(R.id.x, record);
		vh.getAvatar().setOnClickListener(clickListener);
		vh.getName().setText(record.getNickname());
		vh.getDetail().setText(Utils.getTimeAgoText(record.getTime()));

		imageLoader.displayImage(record.getIconUrl(), vh.getIcon());
		vh.getChatButton().setTag(R.id.x, record);
		vh.getChatButton().setOnClickListener(clickListener);
		// Set on every bind so a recycled row always shows the button.
		vh.getChatButton().setVisibility(View.VISIBLE);
		// Title is the gift name, a separator string from resources, then the count, e.g. name +
		// separator + 3.
		vh.getTitle().setText(record.getGiftName() + context.getString(R.string.H3) + record.getGiftCount());
		// A null or empty message falls back to the record's default message under a different
		// prefix. The status view is hidden in both cases.
		if (record.getMessage() != null && !"".equals(record.getMessage())) {
			vh.getSubtitle().setText(convertView.getResources().getString(R.string.C9) + record.getMessage());
			vh.getStatus().setVisibility(View.GONE);
		} else {
			vh.getSubtitle().setText(convertView.getResources().getString(R.string.D0) + record.getDefaultMessage());
			vh.getStatus().setVisibility(View.GONE);
		}

		return convertView;
	}
	/**
	 * Caches the row's subviews found at inflation.
	 */
	private class ViewHolder {
		private ImageView avatar; // 头像
		public ImageView getAvatar() {
			return avatar;
		}

		public ImageView setAvatar(ImageView avatar) {
			this.avatar = avatar;
			return avatar;
		}

		public TextView getName() {
			return name;
		}

		public TextView setName(TextView name) {
			this.name = name;
			return name;
		}

		public ImageView getIcon() {
			return icon;
		}

		public ImageView setIcon(ImageView icon) {
			this.icon = icon;
			return icon;
		}

		public TextView getTitle() {
			return title;
		}

		public TextView setTitle(TextView title) {
			this.title = title;
			return title;
		}

		public TextView getSubtitle() {
			return subtitle;
		}

		public TextView setSubtitle(TextView subtitle) {
			this.subtitle = subtitle;
			return subtitle;
		}

		public TextView getStatus() {
			return status;
		}

		public TextView setStatus(TextView status) {
			this.status = status;
			return status;
		}

		public TextView getDetail() {
			return detail;
		}

		public TextView setDetail(TextView detail) {
			this.detail = detail;
			return detail;
		}

		public Button getChatButton() {
			return chatButton;
		}

		public Button setChatButton(Button chatButton) {
			this.chatButton = chatButton;
			return chatButton;
		}

		private TextView name;
		private ImageView icon; // 礼物图片
		private TextView title; // 礼物类型
		private TextView subtitle; // 礼物祝福语
		private TextView status;
		private TextView detail; // 收到时间
		private Button chatButton; // 按钮
	}
	/**
	 * Shared by every row's avatar and chat button. The record comes from the keyed tag set in
	 * getView before the listener was attached, and clicks on any other view id do nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			GiftItem item = (GiftItem) v.getTag(R.id.x);
			if (id == R.id.kf) // 头像
			{
				Intent getUser = new Intent(context, PersonInfoActivity.class);
				// Both branches use the sender's user id from the tagged record.
				getUser.putExtra("uid", item.getUserId());
				context.startActivity(getUser);
			} else if (id == R.id.w0) // 聊天
			{
				ChatNewActivity.startWithIntUid(context, item.getUserId());
			}

		}
	};
}
