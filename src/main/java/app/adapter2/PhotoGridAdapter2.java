/*
 * Shows ActivityInfo4 items as photo cells of fixed height, each with a status icon and an
 * optional badge. The constructor computes one cell height from the screen width, and getView
 * applies it to each newly inflated cell. getView then loads the image and picks the status icon
 * and badge from the item. setMode controls whether badges may appear at all.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.ActivityInfo4;

import app.util.DensityUtils;

import java.util.List;

public class PhotoGridAdapter2 extends BaseAdapter{
	private ImageLoader imageLoader;
	private List items;
	private LayoutInflater inflater;
	private int itemSize;
	/**
	 * Badges appear only in mode 1, the default; any other value hides them.
	 */
	private int mode = 1;
	
	public PhotoGridAdapter2(Context context, List items) {
		this.items = items;
		imageLoader = ImageLoader.getInstance(context);
		// Example: on a display 1080 px wide, with dip2px giving 18 px for 6dp, itemSize is (1080
		// - 18) / 2 = 531 px.
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE); 
		// Two columns with a 6dp gap
		itemSize = (wm.getDefaultDisplay().getWidth() - DensityUtils.dip2px(context, 6.0F)) / 2;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setMode(int mode) {
		this.mode = mode;
	}
	
	@Override
	public int getCount() {
		if (items != null)
			return items.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the ActivityInfo4 at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.F, null);
			holder = new ViewHolder();
			holder.setContainer(convertView.findViewById(R.id.l6));
			holder.setPhoto((ImageView) convertView.findViewById(R.id.Nc));
			holder.setLevelIcon((ImageView) convertView.findViewById(R.id.Oc));
			holder.setBadge((ImageView) convertView.findViewById(R.id.Lc));
			// Only the height is forced, and only once at inflation; the width is left to the
			// grid.
			holder.getContainer().getLayoutParams().height = itemSize;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ActivityInfo4 item = (ActivityInfo4) items.get(position);
		// A null item leaves the recycled cell showing its old content.
		if ( item != null ) {
			imageLoader.displayImage(item.getImage(), holder.getPhoto(), R.drawable.l6);
			// Status 1 splits on getJoinFlag(): a flag of 1 shows wb and anything else shows ra.
			// Statuses other than 1, 2 and 3 leave the icon unchanged.
			switch (item.getStatus()) {
			case 1:
				if (item.getJoinFlag() == 1) {
					holder.getLevelIcon().setImageResource(R.drawable.wb);
				} else {
					holder.getLevelIcon().setImageResource(R.drawable.ra);
				}
				break;
			case 2:
				holder.getLevelIcon().setImageResource(R.drawable.fb);
				break;
			case 3:
				holder.getLevelIcon().setImageResource(R.drawable.Ia);
				break;
			default:
				break;
			}
			// Example: getJoinId() 5 in mode 1 shows the badge, while the same item after
			// setMode(2) hides it, as does a join id of 0.
			if ( item.getJoinId() > 0 && mode == 1 ) {
				holder.getBadge().setVisibility(View.VISIBLE);
			} else {
				holder.getBadge().setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	

	class ViewHolder {
		private View container;
		private ImageView photo;
        private ImageView badge;
		private ImageView levelIcon;

        public View getContainer() {
            return container;
        }

        public View setContainer(View container) {
            return this.container = container;
        }

        public ImageView getPhoto() {
			return photo;
		}
		public ImageView setPhoto(ImageView photo) {
			return this.photo=photo;
		}
		public ImageView getLevelIcon() {
			return levelIcon;
		}
		public ImageView setLevelIcon(ImageView levelIcon) {
			return this.levelIcon=levelIcon;
		}
        public ImageView getBadge() {
            return badge;
        }
        public ImageView setBadge(ImageView badge) {
            return this.badge=badge;
        }
	}
}
