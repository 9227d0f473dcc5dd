/*
 * Fills a list of TrendBean entries, one row per entry, reusing rows through a ViewHolder stored
 * as the view's tag. Each row shows avatar, nickname, elapsed time and description. The entry's
 * category then decides which of the hint text, second avatar, two buttons and status text are
 * visible. Every clickable view carries its TrendBean under tag key R.id.w0 and shares the
 * listener given at construction, so that listener reads the tag to tell which entry was tapped.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.TrendBean;
import com.alsania.utils.Utils;

import java.util.Date;
import java.util.List;

/**
 * 消息列表数据适配器
 */
public class NoticeListAdapter extends BaseAdapter {
	public Context context;
	public List items;
	public ImageLoader imageLoader;
	public View.OnClickListener clickListener;

	public NoticeListAdapter(Context context, List data, View.OnClickListener listener) {
		super();
		this.context = context;
		this.items = data;
		this.clickListener = listener;
		this.imageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of failing.
		return items == null ? 0 : items.size();
	}

	/**
	 * getItem and getItemId return fixed values; rows are read from items by position inside
	 * getView.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up only when a row is first inflated; recycled rows get their holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.A7, null);
			holder.photo = (ImageView) convertView.findViewById(R.id.ud);
			holder.secondaryPhoto = (ImageView) convertView.findViewById(R.id.Pi);
			holder.titleText = (TextView) convertView.findViewById(R.id.iO);
			holder.timeText = (TextView) convertView.findViewById(R.id.TK);
			holder.contentText = (TextView) convertView.findViewById(R.id.aL);
			holder.primaryButton = (Button) convertView.findViewById(R.id.d1);
			holder.secondaryButton = (Button) convertView.findViewById(R.id.b1);
			holder.statusText = (TextView) convertView.findViewById(R.id.cS);
			holder.hintText = (TextView) convertView.findViewById(R.id.HK);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TrendBean item = (TrendBean) items.get(position);
		// 加载头像
		this.imageLoader.displayImage(item.getAvatar(), holder.photo);
		holder.photo.setTag(R.id.w0, item);
		holder.photo.setOnClickListener(clickListener);
		// 文本
		holder.titleText.setText(item.getNickname());
		// Dateline is in seconds; the long literal keeps the product in long arithmetic, e.g. 1700
		// seconds becomes 1,700,000 ms.
		Date date = new Date(item.getDateline() * 1000L);
		holder.timeText.setText(Utils.getTimeAgoText(date));
		holder.contentText.setText(item.getTrendDesc());

		// Each case sets the visibility of all five optional views because a recycled row may
		// still show another category's layout; a category outside 1 to 6 leaves whatever the
		// recycled row had.
		switch (item.getCategory()) {
		// Two buttons, both tagged with the entry so the shared listener can act on it.
		case 1:
			holder.hintText.setVisibility(View.GONE);
			holder.secondaryPhoto.setVisibility(View.GONE);
			holder.primaryButton.setVisibility(View.VISIBLE);
			holder.secondaryButton.setVisibility(View.VISIBLE);
			holder.statusText.setVisibility(View.GONE);

			holder.primaryButton
					.setText(R.string.O2);
			holder.primaryButton
					.setBackgroundResource(R.drawable.l2);
			holder.primaryButton.setTag(R.id.w0, item);
			holder.primaryButton.setOnClickListener(clickListener);

			holder.secondaryButton
					.setText(R.string.U2);
			holder.secondaryButton
					.setBackgroundResource(R.drawable.k2);
			holder.secondaryButton.setTag(R.id.w0, item);
			holder.secondaryButton.setOnClickListener(clickListener);
			break;
		// Categories 2 and 3 show only the status text, each with its own string.
		case 2:
			holder.hintText.setVisibility(View.GONE);
			holder.secondaryPhoto.setVisibility(View.GONE);
			holder.primaryButton.setVisibility(View.GONE);
			holder.secondaryButton.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.VISIBLE);

			holder.statusText
					.setText(R.string.R2);
			break;
		case 3:
			holder.hintText.setVisibility(View.GONE);
			holder.secondaryPhoto.setVisibility(View.GONE);
			holder.primaryButton.setVisibility(View.GONE);
			holder.secondaryButton.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.VISIBLE);

			holder.statusText
					.setText(R.string.S2);
			break;
		// Only the second button, with text T2 and background l2 instead of case 1's k2.
		case 4:
			holder.hintText.setVisibility(View.GONE);
			holder.secondaryPhoto.setVisibility(View.GONE);
			holder.primaryButton.setVisibility(View.GONE);
			holder.secondaryButton.setVisibility(View.VISIBLE);
			holder.statusText.setVisibility(View.GONE);

			holder.secondaryButton
					.setText(R.string.T2);
			holder.secondaryButton.setTag(R.id.w0, item);
			holder.secondaryButton.setOnClickListener(clickListener);
			holder.secondaryButton
					.setBackgroundResource(R.drawable.l2);
			break;
		// Also shows the hint and the other user's avatar, which is tagged and clickable like the
		// main avatar.
		case 5:
			holder.hintText.setVisibility(View.VISIBLE);
			holder.secondaryPhoto.setVisibility(View.VISIBLE);
			holder.primaryButton.setVisibility(View.GONE);
			holder.secondaryButton.setVisibility(View.VISIBLE);
			holder.statusText.setVisibility(View.GONE);

			holder.secondaryPhoto.setTag(R.id.w0, item);
			holder.secondaryPhoto.setOnClickListener(clickListener);
			this.imageLoader.displayImage(item.getOtherAvatar(), holder.secondaryPhoto);
			holder.secondaryButton
					.setText(R.string.V2);
			holder.secondaryButton.setTag(R.id.w0, item);
			holder.secondaryButton.setOnClickListener(clickListener);
			holder.secondaryButton
					.setBackgroundResource(R.drawable.l2);
			break;
		// Hides every optional view, leaving the avatar and texts.
		case 6:
			holder.hintText.setVisibility(View.GONE);
			holder.secondaryPhoto.setVisibility(View.GONE);
			holder.primaryButton.setVisibility(View.GONE);
			holder.secondaryButton.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.GONE);
			break;
		}
		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs once per inflated row.
	 */
	public class ViewHolder {
		public ImageView photo;
		public ImageView secondaryPhoto;

		public TextView titleText;
		public TextView timeText;
		public TextView contentText;
		public TextView hintText;

		public Button primaryButton;
		public Button secondaryButton;
		public TextView statusText;
	}

}
