/*
 * Binds a list of UserProfile entries to recycled rows showing avatar, name, gender icon, age
 * badge, a tag, a zodiac line, an intro and a chat button. getView reuses the ViewHolder stored in
 * a recycled row's tag, then fills every field from the profile at that position. The signed-in
 * user is read once in the constructor and hides the chat button on that user's own row. The chat
 * button opens ChatNewActivity for the profile's uid. The avatar opens PersonInfoActivity with the
 * uid passed as the "uid" extra.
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

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.UserInfo2;
import com.alsania.domain.UserProfile;
import com.alsania.im.ui.ChatNewActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.utils.Utils;

import app.util.AppPrefs;
import app.util.ChatConfig;

import java.util.List;

public class PersonListAdapter extends BaseAdapter{
	private List items;
	private LayoutInflater inflater;
	private BaseActivity activity;
	private ImageLoader imageLoader;
	/**
	 * Read once at construction, so this adapter does not see a later change of signed-in user.
	 */
	private UserInfo2 currentUser;
	
	public PersonListAdapter(BaseActivity activity, List items) {
		this.items = items;
		this.activity = activity;
		imageLoader = ImageLoader.getInstance(activity.getApplicationContext());
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		currentUser = AppPrefs.loadCurrentUser(activity);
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
		// A row is inflated and its views looked up only the first time; recycled rows carry their
		// holder as the view tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ma, null);
			holder = new ViewHolder();
			holder.setAvatar((ImageView) convertView.findViewById(R.id.xi));
			holder.setName((TextView) convertView.findViewById(R.id.nR));
			holder.setAge((TextView) convertView.findViewById(R.id.kR));
			holder.setDistance((TextView) convertView.findViewById(R.id.lR));
			holder.setSignature((TextView) convertView.findViewById(R.id.mR));
			holder.setTagView((TextView) convertView.findViewById(R.id.DN));
			holder.setGenderIcon((ImageView) convertView.findViewById(R.id.yi));
			holder.setChatButton((Button) convertView.findViewById(R.id.z1));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Rows outside the list are returned as they are, still showing whatever the recycled view
		// last held.
		if (items != null && items.size() > 0 && position < items.size()) {
			final UserProfile profile = (UserProfile) items.get(position);
	
			// The avatar is loaded through AvatarLoadListener, which draws the bitmap through
			// Utils.toRoundedCorners with radius 0.
			imageLoader.displayImage(profile.getDesc(), holder.getAvatar(), new AvatarLoadListener( holder.getAvatar() ));
			// getPageNo() decides the gender icon here: 2 picks n4 and any other value picks E4.
			if ( profile.getPageNo() == 2 ) {
				holder.getGenderIcon().setBackgroundResource(R.drawable.n4);
			} else {
				holder.getGenderIcon().setBackgroundResource(R.drawable.E4);
			}
			holder.getName().setText(profile.getTitle());
			int age = Utils.getAge( profile.getBirthday() );
			// A result of -1 clears the age view's text and background.
			if ( age != -1 ) {
				// Only the age badge background depends on ChatConfig.genderMale; in both branches
				// the text is the age followed by the R.string.c suffix.
				if ( profile.getPageNo() == ChatConfig.genderMale ) {
					holder.getAge().setText(age + activity.getString(R.string.c));
					holder.getAge().setBackgroundResource(R.drawable.P6);
				} else {
					holder.getAge().setText(age + activity.getString(R.string.c));
					holder.getAge().setBackgroundResource(R.drawable.o1);
				}
			} else {
				holder.getAge().setText("");
				holder.getAge().setBackgroundResource(0);
			}
			if (profile.getLuckNumber() != null) {
				holder.getTagView().setVisibility(View.VISIBLE);
				holder.getTagView().setText(profile.getLuckNumber());
			} else { 
				// INVISIBLE rather than GONE keeps the tag's space in the row when there is no
				// luck number.
				holder.getTagView().setVisibility(View.INVISIBLE);
			}
			// The distance view holds the zodiac name from the birthday plus the R.string.O1
			// suffix, not a distance.
			holder.getDistance().setText(
					Utils.getZodiacName(profile.getBirthday())+activity.getString(R.string.O1));
			holder.getSignature().setText(profile.getIntro());
			// No chat button on the current user's own entry
			if ( profile.getUid() != currentUser.getUserId() ) {
				holder.getChatButton().setVisibility(View.VISIBLE);
				holder.getChatButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ChatNewActivity.startWithIntUid(activity, profile.getUid());
					}
				});
			} else {
				holder.getChatButton().setVisibility(View.INVISIBLE);
			}
			// Listeners are set again on every bind so a recycled row opens the profile it
			// currently shows.
			holder.getAvatar().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent( activity, PersonInfoActivity.class);
					intent.putExtra("uid", profile.getUid());
					activity.startActivity(intent);
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Holds the row's looked-up views; each setter stores its view and returns it.
	 */
	class ViewHolder{
		private ImageView avatar;
		private TextView name;
		private TextView age;
		private TextView distance;
		private TextView signature;
		private TextView tagView;
		private ImageView genderIcon;
		private Button chatButton;
		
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
		public TextView getTagView() {
			return tagView;
		}
		public TextView setTagView(TextView tagView) {
			return this.tagView = tagView;
		}
		public ImageView getGenderIcon() {
			return genderIcon;
		}
		public ImageView setGenderIcon(ImageView genderIcon) {
			return this.genderIcon = genderIcon;
		}
		public Button getChatButton() {
			return chatButton;
		}
		public Button setChatButton(Button button) {
			return this.chatButton = button;
		}
		
	}
	
	/**
	 * Draws a loaded avatar into the given ImageView; a failed load is ignored, so the view keeps
	 * its previous image.
	 */
	class AvatarLoadListener implements ImageLoader.ImageListener {
		private ImageView photo;
	
		public AvatarLoadListener(ImageView photo) {
			this.photo = photo;
		}
	
		@Override
		public void onErrorResponse(VolleyError error) {
		}
	
		@Override
		public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
			photo.setImageBitmap(Utils.toRoundedCorners(
					container.getBitmap(), 0));
		}
	
	}
}
