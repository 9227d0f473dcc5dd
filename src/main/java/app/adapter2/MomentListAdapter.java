/*
 * Renders a feed of UserProfile entries, one row per entry, with a cached holder per row. Type 1
 * entries show a thumbnail and an optional audio duration, and type 5 entries show a video image
 * with a badge. A thumbnail tap on a type 1 entry hands its single photo to ListHolder and opens
 * PhotoScrollActivity. The avatar and action button share one listener class, which branches on
 * the clicked view's id to open the profile or a chat.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.UserProfile;
import com.alsania.im.ui.ChatNewActivity;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.utils.Utils;
import app.adapter.ListHolder;
import app.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

//动态页面list适配器
public class MomentListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Raw list; getView casts each element to UserProfile.
	 */
	private List items;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	
	public MomentListAdapter(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
		this.imageLoader = ImageLoader.getInstance(context);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return items != null ? items.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entry.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		MomentViewHolder vh;
		// A new row looks up its subviews once and keeps them in a holder stored as the view's
		// tag; recycled rows read the holder back.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.E7, null);
			vh = new MomentViewHolder();
			vh.setAvatar((ImageView) convertView.findViewById(R.id.Vg));
			vh.setName((TextView) convertView.findViewById(R.id.WO));
			vh.setInfo((TextView) convertView.findViewById(R.id.VO));
			vh.setSizeLabel((TextView) convertView.findViewById(R.id.lJ));
			vh.setThumbnail((ImageView) convertView.findViewById(R.id.Wg));
			vh.setPriceLabel((TextView) convertView.findViewById(R.id.XO));
			vh.setActionButton((Button) convertView.findViewById(R.id.g0));
			vh.setBadge((ImageView) convertView.findViewById(R.id.Xg));
			convertView.setTag(vh);
		} else {
			vh = (MomentViewHolder) convertView.getTag();
		}
		// Hidden first so a recycled row that showed a duration does not keep it, even when the
		// guard below returns early.
		vh.getSizeLabel().setVisibility(View.GONE);
		// Out-of-range or empty input returns the row unbound, keeping whatever the recycled view
		// showed except the size label.
		if (items == null || items.size() <= 0 || position >= items.size())
			return convertView;
		
		UserProfile record = (UserProfile) items.get(position);
		
		// Entries of any type other than 1 or 5 skip both branches and only get the click
		// listeners below.
		if (record.getType() == 1) { //动态
			vh.getBadge().setVisibility(View.GONE);
			imageLoader.displayImage(record.getDesc(), vh.getAvatar());
			vh.getName().setText(record.getTitle());
			if (!TextUtils.isEmpty(record.getDynamicInfo().getAudioUrl())) {
				vh.getSizeLabel().setVisibility(View.VISIBLE);
				// Shows the duration followed by a double quote, e.g. 15 becomes 15".
				vh.getSizeLabel().setText(record.getDynamicInfo().getDuration() + "\"");
			} else
				vh.getSizeLabel().setVisibility(View.GONE);
			vh.getPriceLabel().setText(R.string.b7);
			vh.getInfo().setText(Utils.getTimeAgoText(record.getDateline()));
			
			imageLoader.displayImage(record.getDynamicInfo().getUrl(), vh.getThumbnail());
			vh.getThumbnail().setOnClickListener(new PhotoClickListener(record));
			
		} else if (record.getType() == 5) { // 视频
			// The size label stays hidden for this type because of the reset above.
			vh.getBadge().setVisibility(View.VISIBLE);
			imageLoader.displayImage(record.getDesc(), vh.getAvatar());
			vh.getName().setText(record.getTitle());
			vh.getPriceLabel().setText(R.string.c7);
			vh.getInfo().setText(Utils.getTimeAgoText(record.getDateline()));
			
			imageLoader.displayImage(record.getVideoImage(), vh.getThumbnail());
			vh.getThumbnail().setOnClickListener(new PhotoClickListener(record));
		}
		// One listener class serves both views and decides what to do from the clicked view's id.
		vh.getActionButton().setOnClickListener(new AvatarClickListener(record));
		vh.getAvatar().setOnClickListener(new AvatarClickListener(record));
		return convertView;
	}
	
	/**
	 * A new instance is created on every bind and captures the entry and the current user's id.
	 */
	private class PhotoClickListener implements View.OnClickListener {
		private UserProfile item;
		private int currentUid;
		
		public PhotoClickListener(UserProfile item) {
			this.item = item;
			
			// The current user is read from AppPrefs when the listener is built, that is, on each
			// bind.
			currentUid = AppPrefs.loadCurrentUser(context).getUserId();
		}
		
		@Override
		public void onClick(View v) {
			// Only type 1 entries react; tapping a type 5 thumbnail does nothing.
			if (item.getType() == 1) {
				List photos = new ArrayList();
				photos.add(item.getDynamicInfo());
				// The photo is passed through ListHolder as a one-item list rather than in the
				// intent, and index 0 selects it.
				ListHolder.setItems(photos);
				Intent intent = new Intent();
				intent.setClass(context, PhotoScrollActivity.class);
				intent.putExtra("index", 0);
				// phototype is 1 when the photo's owner is the current user and 2 otherwise.
				if (currentUid == item.getDynamicInfo().getUid())
					intent.putExtra("phototype", 1);
				else {
					intent.putExtra("phototype", 2);
				}
				intent.putExtra("relation", 3);
				intent.putExtra("fnickname", item.getDynamicInfo().getNickname());
				intent.putExtra("fuid", item.getDynamicInfo().getUid());
				intent.putExtra("favatar", item.getDynamicInfo().getAvatar());
				intent.putExtra("gender", item.getDynamicInfo().getGender());
				context.startActivity(intent);
			}
		}
		
	}
	
	private class AvatarClickListener implements View.OnClickListener {
		private UserProfile item;
		
		public AvatarClickListener(UserProfile item) {
			this.item = item;
		}
		
		@Override
		public void onClick(View v) {
			// Ids other than the action button and the avatar are ignored.
			int id = v.getId();
			
			if (id == R.id.g0) {//聊天
				ChatNewActivity.startWithIntUid(context, item.getUid());
				
			} else if (id == R.id.Vg) {//头像
				Intent i = new Intent();
				i.setClass(context, PersonInfoActivity.class);
				i.putExtra("uid", item.getUid());
				context.startActivity(i);
			}
		}
	}
	
	/**
	 * Caches the eight subviews found when a row is inflated.
	 */
	private class MomentViewHolder {
		private ImageView avatar; // 用户头像
		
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
		
		public TextView getInfo() {
			return info;
		}
		
		public TextView setInfo(TextView info) {
			this.info = info;
			return info;
		}
		
		public TextView getSizeLabel() {
			return sizeLabel;
		}
		
		public TextView setSizeLabel(TextView sizeLabel) {
			this.sizeLabel = sizeLabel;
			return sizeLabel;
		}
		
		public ImageView getThumbnail() {
			return thumbnail;
		}
		
		public ImageView setThumbnail(ImageView thumbnail) {
			this.thumbnail = thumbnail;
			return thumbnail;
		}
		
		public TextView getPriceLabel() {
			return priceLabel;
		}
		
		public TextView setPriceLabel(TextView priceLabel) {
			this.priceLabel = priceLabel;
			return priceLabel;
		}
		
		public Button getActionButton() {
			return actionButton;
		}
		
		public Button setActionButton(Button actionButton) {
			this.actionButton = actionButton;
			return actionButton;
		}
		
		public ImageView getBadge() {
			return badge;
		}
		
		public ImageView setBadge(ImageView badge) {
			this.badge = badge;
			return badge;
		}
		
		private TextView name;
		private TextView info;
		private TextView sizeLabel;
		private ImageView thumbnail;
		private TextView priceLabel;
		private Button actionButton; // 动作按钮
		private ImageView badge; // 视频标识
		
	}
}
