/*
 * Feeds a user's album photos into a list or grid view, one cell per photo, and opens a
 * full-screen photo browser when a cell is tapped. The constructor takes the album out of the
 * profile and fixes every cell's height from the display height. update replaces the list,
 * profile, type and minimum value and triggers a redraw. getView recycles cells through a holder
 * tag, loads each image and attaches a click listener. On a tap the listener sends the position
 * and the adapter's current type, minimum, profile fields and user id to the browser as intent
 * extras.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.PhotoItem;
import com.alsania.domain.UserProfile2;
import com.alsania.ui.PhotoScrollActivity;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {

	/**
	 * Raw list of PhotoItem entries, cast on read; null when the profile had no album, which
	 * getCount and getItem treat as empty.
	 */
	public ArrayList photos;
	
	public Context context;
	public LayoutInflater inflater;
	public int photoType;
	public int minPhoto;
	public int userId;
	public UserProfile2 userInfo;
	public int itemHeight;
	public ImageLoader imageLoader;

	public PhotoAdapter(Context context, UserProfile2 data, int uid, int type) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// A null profile or album leaves photos null instead of throwing, so the adapter starts
		// with zero cells.
		if (data != null && data.getAlbum()!= null) {
			this.photos = (ArrayList) data.getAlbum();
		} else {
			this.photos = null;
		}
		this.userInfo = data;
		this.userId = uid;
		this.photoType = type;
		imageLoader = ImageLoader.getInstance(context);
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		// Each cell is three sevenths of the display height in integer arithmetic; a 1920-pixel
		// display gives 5760 / 7 = 822.
		itemHeight=wm.getDefaultDisplay().getHeight()*3/7;
	}
	
	/**
	 * min reaches the browser only through the click extras; until update is called it stays at 0.
	 */
	public void update(ArrayList list, UserProfile2 data, int type, int min) {
		this.minPhoto = min;
		this.photoType = type;
		this.photos = list;
		this.userInfo = data;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if (photos != null) {
			return photos.size();
		}
		return 0;
	}

	@Override
	public PhotoItem getItem(int position) {
		if (photos != null) {
			return (PhotoItem) photos.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PhotoItem item = getItem(position);
		PhotoHolder holder = null;
		if(convertView == null){
			holder = new PhotoHolder();
			convertView = inflater.inflate( R.layout.photo_item, null, false);
			View tView=convertView.findViewById(R.id.photo_overlay);
			// The overlay is hidden once, when the cell is inflated; recycled cells keep it hidden
			// because nothing shows it again.
			tView.setVisibility(View.GONE);
		    
		    holder.photoView = (ImageView) convertView.findViewById(R.id.photo_image);
		    View imgLayout = convertView.findViewById(R.id.photo_layout);
		    imgLayout.getLayoutParams().height = itemHeight;
		    convertView.setTag(holder);
		} else {
			holder = (PhotoHolder) convertView.getTag();
		}
		
		if(null != item){
			imageLoader.displayImage(item.getPhotoUrl(), holder.photoView,R.drawable.default_photo);
			// A new listener is set on every bind so a recycled cell opens the photo it now shows,
			// not the one it was inflated for.
			convertView.setOnClickListener(new PhotoClickListener(item, position));
		}
		return convertView;
	}

	public class PhotoHolder {
		public ImageView photoView;
	}
	
	public class PhotoClickListener implements  View.OnClickListener {

		public PhotoItem item;
		public int position;
		
		public PhotoClickListener(PhotoItem target, int index) {
			this.item = target;
			this.position = index;
		}
		
		@Override
		public void onClick(View v) {
				// Type, minimum and profile are read from the adapter when the tap happens, so an
				// update after binding changes what is sent; only item and position are fixed per
				// listener.
				Intent intent = new Intent(context, PhotoScrollActivity.class);
				Bundle bd = new Bundle();
				bd.putInt("index", position);
				bd.putInt("phototype", photoType);
				bd.putInt("min_photo", minPhoto);
				bd.putString("fnickname", userInfo.getNickname());
				bd.putInt("gender", userInfo.getGender());
				bd.putString("aname", userInfo.getTitle());
				bd.putString("favatar", userInfo.getAvatar());
				bd.putInt("fuid", userId);
				intent.putExtras(bd);
				context.startActivity(intent);
		}
	}
}
