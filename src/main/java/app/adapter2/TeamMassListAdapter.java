/*
 * Lists past team assembly records, one TeamMassListBean per row, each with a row number, a
 * formatted date, an info line and a rounded avatar. getView highlights the nickname and room id
 * in orange through HTML markup. It marks the final row with an end marker in place of the
 * divider. Tapping a row enters that record's room through RoomEnterHelper. setItems replaces the
 * list and redraws.
 */
package app.adapter2;

import android.content.Context;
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
import com.alsania.show.bean.TeamMassListBean;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.ui.show.RoomEnterHelper.EnterSource;
import com.alsania.utils.Utils;

import app.util.DateFormatUtil;

import java.util.List;

public class TeamMassListAdapter extends BaseAdapter {
	
	public Context context;
	public List<TeamMassListBean> items;
	public ImageLoader imageLoader;

	public TeamMassListAdapter(Context context, List<TeamMassListBean> items) {
		super();
		this.context = context;
		this.items = items;
		imageLoader = ImageLoader.getInstance(context);
	}
	
	public void setItems(List<TeamMassListBean> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view can render before any items are set.
		if (items == null || items.size() <= 0) {
			return 0;
		} else {
			return items.size();
		}
		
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
		View view;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_team_mass, parent, false);
			holder.avatar = (ImageView) view.findViewById(R.id.iv_mass_avatar);
			holder.index = (TextView) view.findViewById(R.id.tv_mass_index);
			holder.massData = (TextView) view.findViewById(R.id.tv_mass_date);
			holder.info = (TextView) view.findViewById(R.id.tv_mass_info);
			holder.divider = (ImageView) view.findViewById(R.id.iv_mass_line);
			holder.lastMark = (ImageView) view.findViewById(R.id.iv_mass_end);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		final TeamMassListBean bean = items.get(position);
		// Numbering starts at 1, so position 0 shows "1".
		holder.index.setText(position + 1 + "");
		holder.massData.setText(DateFormatUtil.formatDate(bean.getMassData()));
		// For a room id of 1234, this builds the prefix, then "name(1234)" in orange, then the
		// suffix, all rendered by Html.fromHtml below.
		String content = context.getResources().getString(
				R.string.mass_info_prefix)
				+ "<font color=\"#ff7a2c\">"
				+ bean.getNickName()
				+ "(" + bean.getRoomID() + ")"
				+ "</font>"
				+ context.getResources().getString(
						R.string.mass_info_suffix);
		holder.info.setText(Html.fromHtml(content));
		imageLoader.displayImage(bean.getAvatar(), holder.avatar, new MassAvatarListener(holder.avatar));

		// Both views are set on every bind, so a recycled row never keeps the end-marker state of
		// the row it showed before.
		if (position == items.size() - 1) {
			holder.divider.setVisibility(View.GONE);
			holder.lastMark.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
			holder.lastMark.setVisibility(View.GONE);
		}
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the room id captured when this row was bound, together with the
				// ARMY_ASSEMBLE_HISTORY source code for the room entry.
				RoomEnterHelper.enterRoomWithContext(context, bean.getRoomID(), null, EnterSource.ARMY_ASSEMBLE_HISTORY.getCode());
			}
		});
		return view;
	}

	public class ViewHolder {
		public ImageView avatar;
		public TextView index;
		public TextView massData;
		public TextView info;
		public ImageView divider;
		public ImageView lastMark;
	}
	
	/**
	 * Rounds each loaded avatar before showing it. Load errors are ignored, so the view keeps its
	 * previous image.
	 */
	public class MassAvatarListener implements ImageLoader.ImageListener {
		public ImageView imgView;
		
		public MassAvatarListener(ImageView imgView) {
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
