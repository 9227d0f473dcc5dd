/*
 * Binds VoterInfo entries to recycled ranking rows showing avatar, name, an age badge coloured by
 * gender, zodiac, vote count and intro. getView reuses the ViewHolder kept in a recycled row's
 * tag, then fills every view from the voter at that position. Rows past the end of the list come
 * back unchanged.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.VoterInfo;
import com.alsania.utils.Utils;

import app.util.ChatConfig;

import java.util.List;

public class RankListAdapter2 extends BaseAdapter {
	private Context context;
	private ImageLoader imageLoader;
	private List items;
	private LayoutInflater inflater;

	public RankListAdapter2(Context context, List items) {
		this.context = context;
		this.items = items;
		imageLoader = ImageLoader.getInstance(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		if (items != null)
			return items.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the VoterInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and view lookup happen only for a new row; the holder is then kept as the
		// view's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.d0, null);
			holder = new ViewHolder();
			holder.setAvatar((ImageView) convertView.findViewById(R.id.Pc));
			 holder.setName((TextView) convertView.findViewById(R.id.EI));
			holder.setAge((TextView) convertView.findViewById(R.id.BI));
			holder.setDistance((TextView) convertView.findViewById(R.id.CI));
			holder.setSignature((TextView) convertView.findViewById(R.id.DI));
			holder.setFans((TextView) convertView.findViewById(R.id.AI));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if ( items != null && items.size() > 0 && position < items.size()) {
			VoterInfo voter = (VoterInfo) items.get(position);
			imageLoader.displayImage(voter.getAvatar(), holder.getAvatar());
			holder.getName().setText(voter.getUsername());
			// Only ChatConfig.genderFemale gets the o1 background and the female symbol; every
			// other gender value falls to the male styling. Example: age 25 for a female voter
			// gives the text "25 " followed by ChatConfig.femaleSymbol.
			if (voter.getGender() == ChatConfig.genderFemale) {
				holder.getAge().setBackgroundResource(R.drawable.o1);
				holder.getAge().setText(
						String.format("%d %s",
								Utils.getAge(voter.getBirthday()),
								ChatConfig.femaleSymbol));
			} else {
				holder.getAge().setBackgroundResource(R.drawable.P6);
				holder.getAge().setText(
						String.format("%d %s",
								Utils.getAge(voter.getBirthday()),
								ChatConfig.maleSymbol));
			}
			// The distance view shows the zodiac name of the birthday on a fixed p1 background.
			holder.getDistance().setText(
					Utils.getZodiacName(voter.getBirthday()));
			holder.getDistance().setBackgroundResource(R.drawable.p1);
			// The R.string.wb text is joined onto "%d" and so becomes part of the format pattern,
			// where any '%' in it is read as a specifier. A vote count of 12 yields "12" followed
			// by that text.
			holder.getFans().setText(String.format("%d"+context.getString(R.string.wb), voter.getVoteNum()));
			holder.getSignature().setText(voter.getIntro());
		}
		return convertView;
	}
	
	/**
	 * Holds one row's six views; each setter stores its view and returns it.
	 */
	class ViewHolder{
		private ImageView avatar;
		private TextView name;
		private TextView age;
		private TextView distance;
		private TextView signature;
		private TextView fans;
		
		public ImageView getAvatar() {
			return avatar;
		}
		public ImageView setAvatar(ImageView avatar) {
			return this.avatar=avatar;
		}
		public TextView getName() {
			return name;
		}
		public TextView setName(TextView name) {
			return this.name=name;
		}
		public TextView getAge() {
			return age;
		}
		public TextView setAge(TextView age) {
			return this.age=age;
		}
		public TextView getDistance() {
			return distance;
		}
		public TextView setDistance(TextView distance) {
			return this.distance=distance;
		}
		public TextView getSignature() {
			return signature;
		}
		public TextView setSignature(TextView signature) {
			return this.signature=signature;
		}
		public TextView getFans() {
			return fans;
		}
		public TextView setFans(TextView fans) {
			return this.fans=fans;
		}
		
	}
}
