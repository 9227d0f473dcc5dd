/*
 * Shows BadgeBean entries as picture tiles, each with an optional day-count label and a corner
 * marker that is hidden when the badge is selected. The constructor rejects a null or empty list.
 * shuffleItems rebuilds the list: selected badges keep their indices, and the other slots are
 * filled in random order from the given list, followed by the old unselected badges. It then
 * redraws.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.BadgeBean;

import app.util.Logger2;

import java.util.ArrayList;
import java.util.Random;

public class ShuffledAdapter extends BaseAdapter {
	public LayoutInflater inflater;
	public ArrayList items;
	/**
	 * Throws IllegalArgumentException for a null or empty list, so getCount never sees null.
	 */
	public ShuffledAdapter(ArrayList items, Context context ){
		if (items==null || items.isEmpty()) {
			throw new IllegalArgumentException("the data of Adapter can't be Empty !");
		}
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public BadgeBean getItem(int position) {
		return (BadgeBean) items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	 
	
	public class ViewHolder{
		public RelativeLayout container;
		public ImageView coverView, picture;
		public TextView label;
		public ImageView badge;
	}


	public void shuffleItems( ArrayList originList ){
		// 挑选出已选中的badge, 并保存其位置，稍后打乱的badge整体往后平移，再把已选中的放回原来的位置，新的可选garde列表 默认位靠前
		final ArrayList newItems = new ArrayList(9);
		// shuffledItems is the pool to draw from, choosed holds the indices of selected badges,
		// and forShuffler holds the indices of all other badges.
		final ArrayList shuffledItems = new ArrayList();
		final ArrayList choosed = new ArrayList();
		final ArrayList forShuffler = new ArrayList();
		
		// 挑选出已选中的badge，并保存其位置
		for (int i=0; i<items.size(); i++) {
			BadgeBean badge = (BadgeBean)items.get(i);
			if (badge.selected) {
				choosed.add(i);
			} else {
				forShuffler.add(i);
			}
		}
		
		// originList goes first, and the random indices below only cover 0 to size-1, so its
		// entries are drawn before the old unselected badges.
		shuffledItems.addAll( originList );
		
		// 把未选中在badge全部加进去，准备洗牌
		for (int i=0; i<forShuffler.size();i++) {
			shuffledItems.add((BadgeBean)items.get((Integer) forShuffler.get(i)));
		}
		
		// Example: items [A selected, B, C] with originList [X] give choosed [0], forShuffler [1,
		// 2], shuffledItems [X, B, C] and size 2. An index of [1, 0] gives newItems [B, X], and
		// inserting A at 0 gives [A, B, X].
		final int size = forShuffler.size();
		final ArrayList index = new ArrayList();
		// 生成随机序列
		Random r = new Random();
		// Draws repeatedly until each value from 0 to size-1 appears once, which gives a random
		// order. When size is 0 the loop does not run.
		for( int i=0; i<size; ){
			int pos = r.nextInt(size);
			if (!index.contains(pos)) {
				index.add(pos);
				i++;
			}
		}
				
		// 依次在新位置获取和填充
		for (int i=0; i<index.size(); i++) {
			newItems.add((BadgeBean)shuffledItems.get((Integer) index.get(i)));
		}
		
		// Indices are inserted in ascending order, so each selected badge lands back at its old
		// index. newItems must already hold at least that many entries, or add throws
		// IndexOutOfBoundsException.
		for (int i=0; i<choosed.size(); i++) {
			newItems.add((Integer) choosed.get(i), items.get((Integer) choosed.get(i)));// 需要添加上selected的badge
		}
		
		this.items = newItems;
		notifyDataSetChanged();
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView= inflater.inflate(R.layout.list_item_my_wearing_pic_container, null,  false);
			holder.coverView = (ImageView) convertView.findViewById(R.id.list_item_my_wearing_pic_container_iv_cover);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.list_item_my_wearing_pic_container_fl);
			holder.picture = (ImageView)holder.container.findViewById(R.id.imageview_cache);
			holder.label = (TextView) holder.container.findViewById(R.id.list_item_my_wearing_pic_container_tv);
			holder.badge = (ImageView) holder.container.findViewById(R.id.list_item_my_wearing_pic_container_iv_br);
			convertView.setTag(holder);
		}else {
			holder= (ViewHolder) convertView.getTag();
		}
		
		BadgeBean bean = getItem(position);
		// bean.icon must not be null, because its width and height are read for this log line.
		Logger2.d("Bitmap", "w "+bean.icon.getWidth()+"; h "+bean.icon.getHeight());
		
		if (bean.selected) {
			// INVISIBLE keeps the marker's space in the layout, so selected and unselected tiles
			// line up.
			holder.badge.setVisibility(View.INVISIBLE);
		} else {
			holder.badge.setVisibility(View.VISIBLE);
		}
		
		if (bean.count>0) {
			holder.label.setVisibility(View.VISIBLE);
			// The count followed by the bean's day label; a count of 0 or less hides the label.
			holder.label.setText(bean.count + bean.getDayLabel());
		} else {
			holder.label.setVisibility(View.GONE);
		}
		
		holder.picture.setImageBitmap( bean.icon );
		return convertView;
	}
	
}
