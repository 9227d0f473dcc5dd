/*
 * Lays rooms out two per row: row n shows rooms 2n and 2n+1 in its left and right views, and both
 * use one shared click listener. When the total is odd, the last row's right slot receives null.
 */
package app.adapter2;


import com.talrivan.live.R;
import app.binding.ItemRoomRowBinding;
import com.alsania.show.view.SearchRecommendationView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alsania.show.bean.ShowRoomInfo;

import java.util.ArrayList;

public class RoomGridAdapter extends BaseAdapter {
	public ArrayList rooms;
	public Context context;
	public View.OnClickListener itemClickListener;
	
	public RoomGridAdapter(Context context,ArrayList rooms){
		this.context = context;
		this.rooms = rooms;
	}
	
	// Each row holds two rooms
	public final ShowRoomInfo getRoomAt(int position, int seq){
		// For example, position 2 with seq 1 gives index 5; an index past the end returns null,
		// which is passed straight to bindRoomInfo.
		int resultPos = position * 2 + seq;
		if(rooms.size() > resultPos){
			return (ShowRoomInfo) rooms.get(resultPos);
		}
		return null;
	}
	
	public void setItemClickListener(View.OnClickListener listener){
		this.itemClickListener = listener;
	}

	@Override
	public int getCount() {
		// Rounds up, so 5 rooms give 3 rows, 4 give 2 and none give 0.
		return (rooms.size()+1)/2;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View itemView;
		ItemRoomRowBinding binding;
		if(convertView == null){
			binding = (ItemRoomRowBinding) androidx.databinding.DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.T6, null, false);
			itemView = binding.getRoot();
		}else{
			itemView = convertView;
			// A recycled row is bound again to obtain its binding object, rather than keeping the
			// binding in a tag.
			binding = (ItemRoomRowBinding) androidx.databinding.DataBindingUtil.bind(itemView);
		}
		
		((SearchRecommendationView) binding.leftRoom).bindRoomInfo(getRoomAt(position,0),itemClickListener);
		((SearchRecommendationView) binding.rightRoom).bindRoomInfo(getRoomAt(position,1),itemClickListener);

		return itemView;
	}
}
