/*
 * Lays out ShowRoomBean rooms two per row, optionally with a banner row of rotating images placed
 * at row index extraRows. setRooms turns the room count into a row count, getItemViewType picks
 * banner or room row, and getView binds room rows through getRowRooms while the banner row comes
 * from createHeader. The banner view, pager, page list and dots are fields reused across rebuilds,
 * and needsRebuild forces a fresh createHeader on the next bind. extraRows and banners must be set
 * before setRooms runs and before the banner row is drawn.
 */
package app.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrivan.live.R;
import com.alsania.show.bean.ShowRoomBean;
import com.alsania.view.MyViewPager;
import com.alsania.view.PkRoomThemeItem;
import com.alsania.view.RoomThemeItem;
import app.util.DensityUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomThemeAdapter2 extends BaseAdapter {
    public ArrayList<ShowRoomBean> rooms; // 房间数据列表
    /**
     * Number of list rows, set only by setRooms.
     */
    public int pageCount;
    public int type; //区分房间主题页页面
    public Activity activity;
    public View headerView;
    public MyViewPager viewPager;
    public LinearLayout.LayoutParams dotParams;
    public LinearLayout indicatorLayout;
    public JSONArray banners;
    public ArrayList<View> pageViews;
    public View.OnClickListener itemClickListener;
    public int extraRows; //额外加的一行 用做banner展示
    /**
     * When true, the banner row is rebuilt on its next getView even if a recycled view is passed
     * in; createHeader clears it.
     */
    public boolean needsRebuild;
    
	public RoomThemeAdapter2(Activity activity, int type) {
		this.activity = activity;
		this.type = type;
	}
	
	/**
	 * Rounds up and adds one row for the banner: 5 rooms with extraRows 1 give 2 + 1 + 1 = 4 rows.
	 * extraRows is read here, so it must be set first.
	 */
	public void setRooms(ArrayList<ShowRoomBean> rooms) {
		this.rooms = rooms;
		pageCount = 0;
		if (rooms != null) {
			pageCount = rooms.size() / 2;
			if (rooms.size() % 2 != 0) {
				pageCount ++;
			}
			if (extraRows > 0) {
			    pageCount ++;
			}
		}
	}

	@Override
	public int getCount() {
		return pageCount;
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
	public int getItemViewType(int position) {
	    // With extraRows 1, position 1 is the banner (type 2) and every other position is a room
	    // row (type 1); with extraRows 0, no position gets the banner type.
	    if (extraRows > 0 && position == extraRows) {
	        return 2;
	    }else {
	        return 1;
	    }
	}
	
	@Override
	public int getViewTypeCount() {
	    return 3;
	}
	
	

	/**
	 * Returns up to two rooms starting at rowIndex * 2: with 5 rooms, row 2 returns only room 4,
	 * and a row past the end returns an empty list.
	 */
	public final ArrayList<ShowRoomBean> getRowRooms(int rowIndex, ArrayList<ShowRoomBean> roomLists) {
		ArrayList<ShowRoomBean> roomList = new ArrayList<ShowRoomBean>();
		int startIndex = rowIndex * 2;
		for (int i = 0; i < 2; i++) {
			if (roomLists.size() > startIndex  + i) {
				roomList.add(roomLists.get(startIndex  + i));
			}
		}
		return roomList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    // Type 6 uses the PK row layout for every position and applies no banner offset.
	    if(type == 6){
	        if(convertView == null) {
	            convertView = (PkRoomThemeItem) LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.item_pk_theme_room, parent, false);
	        }
	        ((PkRoomThemeItem) convertView).bindRooms(getRowRooms(position, rooms), type);
	    }
	    else {
	        if (getItemViewType(position) == 1) {
	            if (convertView == null) {
	                convertView = (RoomThemeItem) LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.item_room_theme, parent, false);
	            }
	            ((RoomThemeItem) convertView).bindRooms(getRowRooms((extraRows > 0 && position > extraRows) ? position - 1 : position, rooms),true,type);
	        }else {
	            if (convertView == null) {
	                convertView = createHeader(parent);
	            }else if (needsRebuild) {
	                convertView = createHeader(parent);
	            }
	        }
	    }
		return convertView;
	}
	
	public final View createHeader(ViewGroup parent) {
	    // The header is inflated once, with its height set to widthPixels * 135 / 720, truncated,
	    // so a 1080-pixel-wide screen gives 202. Later calls stop the auto flow and rebuild the
	    // pages on the same view.
	    if (headerView == null) {
            headerView = LayoutInflater.from(activity).inflate(R.layout.header_room_theme_list, parent, false);
            headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (activity.getResources().getDisplayMetrics().widthPixels
                    * 135.0 / 720.0)));
            viewPager = (MyViewPager) headerView.findViewById(R.id.banner_pager);
            indicatorLayout = (LinearLayout) headerView.findViewById(R.id.banner_indicator);
            indicatorLayout.setVisibility(View.VISIBLE);
            
        }else {
            viewPager.stopAutoFlow();
        }
	    // Detaches the old adapter and child views before pageViews is cleared and refilled below.
	    viewPager.setAdapter(null);
        viewPager.removeAllViews();
        if (pageViews == null) {
            pageViews = new ArrayList<View>();
        }else {
            pageViews.clear();
        }
        // One page per banner object: its "image" value is loaded with a placeholder, and the
        // object becomes the page's tag for the click listener. banners must be non-null here.
        for (int i = 0; i < banners.length(); i++) {
            JSONObject json = banners.optJSONObject(i);
            
            View item = View.inflate(activity,R.layout.imageview_layout, null);
            ImageView imageView = (ImageView) item.findViewById(R.id.banner_image);
            View textView = item.findViewById(R.id.banner_label
                    );
            textView.setVisibility(View.GONE);
            com.android.volley.toolbox.ImageLoader loader = com.android.volley.toolbox.ImageLoader.getInstance(activity);
            loader.displayImage(json.optString("image"), imageView, R.drawable.banner_placeholder);
            if (itemClickListener != null) {
                item.setOnClickListener(itemClickListener);
            }
            item.setTag(json);
            pageViews.add(item);
        }
        
        // Built before any duplication, so there is one dot per banner rather than per page.
        buildIndicator();
        // 只有两三张时再添加一份相同的页面
        if (pageViews.size() == 2 || pageViews.size() == 3) {
            for (int i = 0; i < banners.length(); i++) {
                JSONObject json = banners.optJSONObject(i);
                
                View item = View.inflate(activity,R.layout.imageview_layout, null);
                ImageView imageView = (ImageView) item.findViewById(R.id.banner_image);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                View textView = item.findViewById(R.id.banner_label
                        );
                textView.setVisibility(View.GONE);
                com.android.volley.toolbox.ImageLoader loader = com.android.volley.toolbox.ImageLoader.getInstance(activity);
                loader.displayImage(json.optString("image"), imageView, R.drawable.banner_placeholder);
                if (itemClickListener != null) {
                    item.setOnClickListener(itemClickListener);
                }
                item.setTag(json);
                pageViews.add(item);
            }
        }
        
        BannerPagerAdapter adapter = new BannerPagerAdapter(activity, pageViews);
        
        viewPager.setOnPageChangeListener(new MyViewPager.PageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                // Maps a page index back to its dot with modulo: with 3 banners and 6 pages, page
                // 4 selects dot 1.
                if (getIndicatorLayout(RoomThemeAdapter2.this).getChildCount() > 0 && getIndicatorLayout(RoomThemeAdapter2.this).getChildAt(position % getIndicatorLayout(RoomThemeAdapter2.this).getChildCount()) != null) {
                    selectDot(RoomThemeAdapter2.this,position % getIndicatorLayout(RoomThemeAdapter2.this).getChildCount());
                }
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                
            }
        });
        
        viewPager.setAdapter(adapter);
        // Starts at page count times 500, a multiple of the dot count, so position % dots is 0 and
        // matches the first dot that buildIndicator selected: 6 pages start at 3000, and 3000 % 3
        // = 0.
        viewPager.setCurrentPage(pageViews.size() * 500, 1);
        viewPager.setAutoFlowTime(5000);
        viewPager.startAutoFlow();
        
        needsRebuild = false;
	    
	    return headerView;
	}
	
	/**
	 * Adds one 5 dp dot with 3 dp side margins per page, all sharing one LayoutParams, and marks
	 * the first one selected. With zero or one page it returns before touching the layout.
	 */
	public final void buildIndicator() {

	    View selectedView;
	    if (pageViews.size()<=1) {
	        return;
	    }

	        indicatorLayout.removeAllViews();
	    
	    
	    if (dotParams == null) {
            dotParams = new LinearLayout.LayoutParams(DensityUtils.dp(activity, 5),DensityUtils.dp(activity, 5));
            
        }
        dotParams.rightMargin = DensityUtils.dp(activity, 3);
        dotParams.leftMargin = DensityUtils.dp(activity, 3);
        for (int i = 0, l = pageViews.size(); i < l; i++) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(R.drawable.indicator_normal);
            imageView.setLayoutParams(dotParams);
            selectedView = imageView;
            indicatorLayout.addView(selectedView);
        }
        selectedView = indicatorLayout.getChildAt(0);
        ((ImageView)selectedView).setImageResource(R.drawable.indicator_selected);
    }
	
	public static LinearLayout getIndicatorLayout(RoomThemeAdapter2 adapter){
        return adapter.indicatorLayout;
    }
	
	public static void selectDot(RoomThemeAdapter2 adapter, int index){
        adapter.highlightDot(index);
    }
	
	/**
	 * Selects the dot at index and resets the others; an index outside the child range leaves
	 * every dot normal.
	 */
	public final void highlightDot(int index) {

        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
            if(i==index){
                imageView.setImageResource(R.drawable.indicator_selected);
            }
            else{
                imageView.setImageResource(R.drawable.indicator_normal);
            }
        }
    }
	
	
}
