/*
 * Shows UserProfile images in a list of cells, each image's height set to half the screen width
 * minus a margin, and opens ActvyPersonActivity for the tapped profile. The value sent as "aid"
 * comes from setUserId and is read when the tap happens, not when the cell is bound.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.UserProfile;
import com.alsania.ui.activity.ActvyPersonActivity;
import app.util.DensityUtils;

import java.util.List;

public class PersonGridAdapter extends BaseAdapter
{
	public int userId;
	public Context context;
	public List items;
	public ImageLoader imageLoader;
	public int itemWidth;
	public LayoutInflater inflater;

	public PersonGridAdapter(Context context, List items)
	{
		this.context = context;
		this.items = items;
		imageLoader = ImageLoader.getInstance(context);
		Display currentDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// E.g. a width of 1080 with dipToPx returning 18 gives (1080 - 18) / 2 = 531 px.
		itemWidth = (currentDisplay.getWidth() - DensityUtils.dipToPx(context, 6.0f)) / 2;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setUserId(int userId)
	{
		this.userId = userId;
	}
	
	/**
	 * Only swaps the reference; the grid shows the new list once the adapter is notified.
	 */
	public void setItems(List items)
	{
		this.items = items;
	}

	@Override
	public int getCount()
	{
		// items must be non-null here.
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		PersonViewHolder holder;
		if (convertView == null)
		{
			holder = new PersonViewHolder();
			convertView = inflater.inflate(R.layout.Y, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.ej);
			// The height is set once at inflation; recycled cells keep it.
			holder.imageView.getLayoutParams().height = itemWidth;
			convertView.setTag(holder);
		}
		else
		{
			holder = (PersonViewHolder) convertView.getTag();
		}
		UserProfile gameUser = (UserProfile) items.get(position);
		imageLoader.displayImage(gameUser.getWinnerImage(), holder.imageView);
		// A new listener on each bind makes a recycled cell open the profile it now shows.
		holder.imageView.setOnClickListener(new PersonClickListener(gameUser.getUid()));
		return convertView;
	}

	public class PersonViewHolder
	{
		public ImageView imageView;
	}

	public class PersonClickListener implements View.OnClickListener
	{
		public int fuid;

		public PersonClickListener(int fuid)
		{
			this.fuid = fuid;
		}

		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent();
			intent.setClass(context, ActvyPersonActivity.class);
			// userId is read from the adapter at click time, so a later setUserId also applies to
			// cells already shown.
			intent.putExtra("aid", userId);
			intent.putExtra("fuid", fuid);
			context.startActivity(intent);
		}
	}
}
