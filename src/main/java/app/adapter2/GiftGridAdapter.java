/*
 * Lays out a list of GiftItem objects as rows of four cells, so each adapter position is a row
 * rather than a gift. getView maps row n to gifts 4n through 4n+3, hides cells past the end of the
 * list, and fills the visible ones according to mode: 0 shows name, price, count and badge, while
 * 1 shows name, count and expire days with no badge. Taps go to a GiftClickListener made at bind
 * time, which hands the flat list index and the gift to the GiftActivity that created the adapter.
 */
package app.adapter2;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.GiftItem;
import com.alsania.ui.GiftActivity;
import app.localdb.ConfigManager;

import java.util.List;

public class GiftGridAdapter extends BaseAdapter
{
	/**
	 * Raw list of GiftItem; each element is cast when its cell is bound.
	 */
	public List items;
	public LayoutInflater inflater;
	public ImageLoader imageLoader;
	/**
	 * Screen width divided by four, e.g. 1080 px gives 270 px; each cell is given this width so
	 * four cells span a row.
	 */
	public int itemWidth;
	/**
	 * The context is cast here, so the adapter must be built from a GiftActivity or the
	 * constructor throws ClassCastException.
	 */
	public GiftActivity activity;
	public ConfigManager giftManager;
	/**
	 * Value 0 or 1 picks which texts the cells show; any other value leaves the name and text
	 * fields as an earlier bind set them.
	 */
	public int mode = 0;

	public GiftGridAdapter(List items, Context context)
	{
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(context);
		activity = (GiftActivity) context;
		Display currentDisplay = activity.getWindowManager().getDefaultDisplay();
		itemWidth = currentDisplay.getWidth() / 4;
		giftManager = ConfigManager.getInstance();
	}

	public void setItems(List items)
	{
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Does not redraw; the new mode reaches rows only when they are bound again, e.g. after
	 * setItems.
	 */
	public void setMode(int mode)
	{
		this.mode = mode;
	}

	@Override
	public int getCount()
	{
		// Returns rows, not gifts. A multiple of four gives size/4 + 1, e.g. 8 gifts give 3 rows;
		// otherwise size/4 + 2, e.g. 9 gifts give 4 rows. Either way there is one row beyond those
		// the gifts fill, and it binds with all four cells hidden.
		if (items == null || items.size() <= 0)
		{
			return 0;
		}
		else
		{
			if (items.size() % 4 == 0)
			{
				return (items.size() / 4 + 1);
			}
			else
			{
				return (items.size() / 4 + 2);
			}
		}
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the row position itself, not a gift.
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
		GiftViewHolder holder;
		if (convertView == null)
		{
			holder = new GiftViewHolder();
			convertView = inflater.inflate(R.layout.T3, null);
			holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.w6);
			holder.cell1Layout = (RelativeLayout) convertView.findViewById(R.id.Qu);
			holder.cell1Image = (ImageView) convertView.findViewById(R.id.ef);
			holder.cell1Badge = (ImageView) convertView.findViewById(R.id.yk);
			holder.cell1Name = (TextView) convertView.findViewById(R.id.cM);
			holder.cell1Price = (TextView) convertView.findViewById(R.id.ML);
			holder.cell1Count = (TextView) convertView.findViewById(R.id.WL);
			
			holder.cell2Layout = (RelativeLayout) convertView.findViewById(R.id.Ru);
			holder.cell2Image = (ImageView) convertView.findViewById(R.id.ff);
			holder.cell2Badge = (ImageView) convertView.findViewById(R.id.zk);
			holder.cell2Name = (TextView) convertView.findViewById(R.id.dM);
			holder.cell2Price = (TextView) convertView.findViewById(R.id.NL);
			holder.cell2Count = (TextView) convertView.findViewById(R.id.XL);
			
			holder.cell3Layout = (RelativeLayout) convertView.findViewById(R.id.Su);
			holder.cell3Image = (ImageView) convertView.findViewById(R.id.gf);
			holder.cell3Badge = (ImageView) convertView.findViewById(R.id.Ak);
			holder.cell3Name = (TextView) convertView.findViewById(R.id.eM);
			holder.cell3Price = (TextView) convertView.findViewById(R.id.OL);
			holder.cell3Count = (TextView) convertView.findViewById(R.id.YL);
			
			holder.cell4Layout = (RelativeLayout) convertView.findViewById(R.id.Tu);
			holder.cell4Image = (ImageView) convertView.findViewById(R.id.hf);
			holder.cell4Badge = (ImageView) convertView.findViewById(R.id.Bk);
			holder.cell4Name = (TextView) convertView.findViewById(R.id.fM);
			holder.cell4Price = (TextView) convertView.findViewById(R.id.PL);
			holder.cell4Count = (TextView) convertView.findViewById(R.id.ZL);
			
			// Cell width is fixed once at inflation; recycled rows keep it.
			holder.cell1Layout.getLayoutParams().width = itemWidth;
			holder.cell2Layout.getLayoutParams().width = itemWidth;
			holder.cell3Layout.getLayoutParams().width = itemWidth;
			holder.cell4Layout.getLayoutParams().width = itemWidth;
			convertView.setTag(holder);
		}
		else
		{
			holder = (GiftViewHolder) convertView.getTag();
		}

		// row layout
		int index = position * 4;
		// The first flat index of the row is position * 4. Background goes by row: row 0 gets one
		// drawable, row size/4 + 1 another, all others a third; with 9 gifts the count is 4 and
		// row 3 is the one matching size/4 + 1.
		if (position == 0)
		{
			holder.rowLayout.setBackgroundResource(R.drawable.La);
		}
		else if (position == (items.size() / 4 + 1))
		{
			holder.rowLayout.setBackgroundResource(R.drawable.Ja);
		}
		else
		{
			holder.rowLayout.setBackgroundResource(R.drawable.Ka);
		}
		// 1.1 first cell layout
		if (index < items.size())
		{
			// An index at or past the list size takes the else branch and hides the cell; e.g.
			// with 9 gifts, row 2 starts at index 8 and shows only its first cell.
			GiftItem giftItem_1 = (GiftItem) items.get(index);
			imageLoader.displayImage(giftItem_1.getImage(), holder.cell1Image);
			if(mode == 0)
			{
				holder.cell1Name.setText(giftItem_1.getName());
				// Mode 0: the price text is a resource string prefix followed by the price, and
				// the count text is the gift count.
				holder.cell1Price.setText(convertView.getResources().getString(R.string.D0) + giftItem_1.getPrice());
				holder.cell1Count.setVisibility(View.VISIBLE);
				holder.cell1Count.setText(giftItem_1.getCount() + "");
				// 礼物徽章
				if(giftItem_1.getBadgeId() != 0)
				{
					holder.cell1Badge.setVisibility(View.VISIBLE);
					// A badge id of 0 takes the else branch and hides the badge; any other id
					// loads the URL ConfigManager gives for that id with 0.
					imageLoader.displayImage(giftManager.getBadgeUrl(giftItem_1.getBadgeId(), 0), holder.cell1Badge);
				}
				else
				{
					holder.cell1Badge.setVisibility(View.GONE);
				}
				
			}
			else if(mode == 1)
			{
				// Mode 1 hides the badge, puts the count after a space in the price field, and
				// puts the expire days after a resource prefix in the count field.
				holder.cell1Badge.setVisibility(View.GONE);
				holder.cell1Name.setText(giftItem_1.getName());
				holder.cell1Price.setText(" " + giftItem_1.getCount());
				holder.cell1Count.setVisibility(View.VISIBLE);
				holder.cell1Count.setText(convertView.getResources().getString(R.string.C9) + giftItem_1.getExpireDays());
			}
			// Shown again because a recycled row may have hidden this cell; a new listener ties
			// the tap to this gift and its flat index.
			holder.cell1Layout.setVisibility(View.VISIBLE);
			holder.cell1Layout.setOnClickListener(new GiftClickListener(index, giftItem_1));
		}
		else
		{
			// Past the end of the list the whole cell is hidden, so it also takes no taps.
			holder.cell1Layout.setVisibility(View.GONE);
		}

		// 1.2 second cell layout
		index++;
		// The second cell repeats the first cell's steps for the next index; cells three and four
		// below follow the same pattern.
		if (index < items.size())
		{
			GiftItem giftItem_2 = (GiftItem) items.get(index);
			imageLoader.displayImage(giftItem_2.getImage(), holder.cell2Image);
			if(mode == 0)
			{
				holder.cell2Name.setText(giftItem_2.getName());
				holder.cell2Price.setText(convertView.getResources().getString(R.string.D0) + giftItem_2.getPrice());
				holder.cell2Count.setVisibility(View.VISIBLE);
				holder.cell2Count.setText(giftItem_2.getCount() + "");
				// 礼物徽章
				if(giftItem_2.getBadgeId() != 0)
				{
					holder.cell2Badge.setVisibility(View.VISIBLE);
					imageLoader.displayImage(giftManager.getBadgeUrl(giftItem_2.getBadgeId(), 0), holder.cell2Badge);
				}
				else
				{
					holder.cell2Badge.setVisibility(View.GONE);
				}
			}
			else if(mode == 1)
			{
				holder.cell2Badge.setVisibility(View.GONE);
				holder.cell2Name.setText(giftItem_2.getName());
				holder.cell2Price.setText(" " + giftItem_2.getCount());
				holder.cell2Count.setText(convertView.getResources().getString(R.string.C9) + giftItem_2.getExpireDays());
				holder.cell2Count.setVisibility(View.VISIBLE);
			}
			holder.cell2Layout.setVisibility(View.VISIBLE);
			holder.cell2Layout.setOnClickListener(new GiftClickListener(index, giftItem_2));
		}
		else
		{
			holder.cell2Layout.setVisibility(View.GONE);
		}
		// 1.3 third cell layout
		index++;
		// Third cell, index position * 4 + 2.
		if (index < items.size())
		{
			GiftItem giftItem_3 = (GiftItem) items.get(index);
			imageLoader.displayImage(giftItem_3.getImage(), holder.cell3Image);
			if(mode == 0)
			{
				holder.cell3Name.setText(giftItem_3.getName());
				holder.cell3Price.setText(convertView.getResources().getString(R.string.D0) + giftItem_3.getPrice());
				holder.cell3Count.setVisibility(View.VISIBLE);
				holder.cell3Count.setText(giftItem_3.getCount() + "");
				// 礼物徽章
				if(giftItem_3.getBadgeId() != 0)
				{
					holder.cell3Badge.setVisibility(View.VISIBLE);
					imageLoader.displayImage(giftManager.getBadgeUrl(giftItem_3.getBadgeId(), 0), holder.cell3Badge);
				}
				else
				{
					holder.cell3Badge.setVisibility(View.GONE);
				}
			}
			else if(mode == 1)
			{
				holder.cell3Badge.setVisibility(View.GONE);
				holder.cell3Name.setText(giftItem_3.getName());
				holder.cell3Price.setText(" " + giftItem_3.getCount());
				holder.cell3Count.setVisibility(View.VISIBLE);
				holder.cell3Count.setText(convertView.getResources().getString(R.string.C9) + giftItem_3.getExpireDays());
			}
			holder.cell3Layout.setVisibility(View.VISIBLE);
			holder.cell3Layout.setOnClickListener(new GiftClickListener(index, giftItem_3));
		}
		else
		{
			holder.cell3Layout.setVisibility(View.GONE);
		}
		
		// 1.4 forth cell layout
		index++;
		// Fourth cell, index position * 4 + 3, the last one of the row.
		if (index < items.size())
		{
			GiftItem giftItem_4 = (GiftItem) items.get(index);
			imageLoader.displayImage(giftItem_4.getImage(), holder.cell4Image);
			if(mode == 0)
			{
				holder.cell4Name.setText(giftItem_4.getName());
				holder.cell4Price.setText(convertView.getResources().getString(R.string.D0) + giftItem_4.getPrice());
				holder.cell4Count.setVisibility(View.VISIBLE);
				holder.cell4Count.setText(giftItem_4.getCount() + "");
				// 礼物徽章
				if(giftItem_4.getBadgeId() != 0)
				{
					holder.cell4Badge.setVisibility(View.VISIBLE);
					imageLoader.displayImage(giftManager.getBadgeUrl(giftItem_4.getBadgeId(), 0), holder.cell4Badge);
				}
				else
				{
					holder.cell4Badge.setVisibility(View.GONE);
				}
			}
			else if(mode == 1)
			{
				holder.cell4Badge.setVisibility(View.GONE);
				holder.cell4Name.setText(giftItem_4.getName());
				holder.cell4Price.setText(" " + giftItem_4.getCount());
				holder.cell4Count.setVisibility(View.VISIBLE);
				holder.cell4Count.setText(convertView.getResources().getString(R.string.C9) + giftItem_4.getExpireDays());
			}
			holder.cell4Layout.setVisibility(View.VISIBLE);
			holder.cell4Layout.setOnClickListener(new GiftClickListener(index, giftItem_4));
		}
		else
		{
			holder.cell4Layout.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds 25 views per row: the row layout plus six views for each of the four cells.
	 */
	public class GiftViewHolder
	{
		public LinearLayout rowLayout;
		public RelativeLayout cell1Layout;
		public ImageView cell1Image;
		public ImageView cell1Badge;
		public TextView cell1Name;
		public TextView cell1Price;
		public TextView cell1Count;
		
		public RelativeLayout cell2Layout;
		public ImageView cell2Image;
		public ImageView cell2Badge;
		public TextView cell2Name;
		public TextView cell2Price;
		public TextView cell2Count;
		
		public RelativeLayout cell3Layout;
		public ImageView cell3Image;
		public ImageView cell3Badge;
		public TextView cell3Name;
		public TextView cell3Price;
		public TextView cell3Count;
		
		public RelativeLayout cell4Layout;
		public ImageView cell4Image;
		public ImageView cell4Badge;
		public TextView cell4Name;
		public TextView cell4Price;
		public TextView cell4Count;
	}

	/**
	 * Keeps the flat list index and gift chosen when the cell was bound; onClick forwards both to
	 * the owning GiftActivity.
	 */
	public class GiftClickListener implements View.OnClickListener
	{
		public int position;
		public GiftItem gift;

		public GiftClickListener(int position, GiftItem gift)
		{
			this.position = position;
			this.gift = gift;
		}

		@Override
		public void onClick(View v)
		{
			activity.onGiftItemClick(position, gift);
		}
	}
}
