/*
 * Fills a list of products, one row per product. Each row shows a banner, a side image and titles
 * looked up in ConfigManager by product id, a grid of the product's images, an expandable panel
 * listing every image with its description, and two tag buttons. Each position's row is built once
 * and kept in cachedViews, so convertView is ignored. A tap on a row header toggles its panel, and
 * expandedView and expandedIcon are shared across rows so opening one row's panel collapses the
 * previously tapped row's panel. Tapping a tag queues a request carrying the tag id through the
 * hosting activity.
 */
package app.adapter2;


import com.talrivan.live.R;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.ProductImage;
import com.alsania.domain.ProductInfo;
import com.alsania.domain.ProductTag;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import app.localdb.ConfigManager;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductListAdapter extends BaseAdapter {
	/**
	 * Holds ProductInfo elements; getView casts each one.
	 */
	public List dataList;
	public ConfigManager textProvider;
	public BaseActivity activity;
	public ImageLoader imageLoader;
	/**
	 * Row cache indexed by position; a null entry marks a position whose row has not been built
	 * yet.
	 */
	public List cachedViews = new ArrayList();
	/**
	 * The panel and its arrow icon from the last tapped row header, shared by every row's click
	 * handler.
	 */
	public View expandedView;
	public ImageView expandedIcon;
	public Handler handler;
	
	/**
	 * Adapts one product's image list for that row's grid, reusing convertView through a
	 * ViewHolder stored as its tag; getItem returns the position, not the image.
	 */
	public class ImageGridAdapter extends BaseAdapter {
		public List images;
		public class ViewHolder{
			public ImageView image;
		}
		
		public ImageGridAdapter(ProductInfo product){
			this.images = product.getImages();
		}
			
		@Override
		public int getCount() {
			// A product with no image list gets an empty grid.
			if(images == null){
				return 0;
			}
			return images.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.Mb, null);
				viewHolder = new ViewHolder();
				viewHolder.image = (ImageView) convertView.findViewById(R.id.Dk);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			imageLoader.displayImage(((ProductImage) images.get(position)).getImageUrl(), viewHolder.image);
			
			return convertView;
		}
		
	}

	
	public ProductListAdapter(BaseActivity activity,List dataList, Handler handler) {
		this.activity = activity;
		this.dataList = dataList;
		imageLoader = ImageLoader.getInstance(activity);
		textProvider = ConfigManager.getInstance();
		this.handler=handler;
	}
	/**
	 * After release, getCount reports 0, so an attached list shows no rows.
	 */
	public void release(){
		dataList = null;
		if(cachedViews != null){
			cachedViews.clear();
			cachedViews = null;
		}
		
	}

	@Override
	public int getCount() {
		if(dataList == null){
			return 0;
		}
		return dataList.size();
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
		// A cache hit returns the row exactly as first built, so later changes to dataList at that
		// position do not appear in it.
		if (cachedViews.size() > position && cachedViews.get(position) != null) {
			return (View) cachedViews.get(position);
		}
		View productItemView = View.inflate(activity, R.layout.Ib, null);
		RelativeLayout productContent = (RelativeLayout) productItemView.findViewById(R.id.Mx);
		TextView mainTitle = (TextView) productItemView.findViewById(R.id.nU);
		TextView subTitle = (TextView) productItemView.findViewById(R.id.oU);
		ImageView leftImage = (ImageView) productItemView.findViewById(R.id.Ik);
		final ImageView expandIcon = (ImageView) productItemView.findViewById(R.id.uk);
		ImageView bannerImage = (ImageView) productItemView.findViewById(R.id.vk);
		final GridView gvContent = (GridView) productItemView.findViewById(R.id.U6);
		ImageView lefticon = (ImageView) productItemView.findViewById(R.id.sk);
		TextView lefttv = (TextView) productItemView.findViewById(R.id.lU);
		ImageView righticon = (ImageView) productItemView.findViewById(R.id.tk);
		TextView righttv = (TextView) productItemView.findViewById(R.id.mU);
		final LinearLayout llExpandableView = (LinearLayout) productItemView.findViewById(R.id.bo);
		final ProductInfo product = (ProductInfo) dataList.get(position);
		
		int account_id = product.getId();
		// The ConfigManager values are keyed by product id: index 0 is the banner URL, 2 the side
		// image URL, 4 the main title, 1 the subtitle and 3 the tag icon URL.
		imageLoader.displayImage(textProvider.getValue(account_id, 0), bannerImage);
		imageLoader.displayImage(textProvider.getValue(account_id, 2), leftImage);
		
		mainTitle.setText(textProvider.getValue(account_id, 4));
		subTitle.setText(textProvider.getValue(account_id, 1));
		gvContent.setVisibility(View.VISIBLE);
		ImageGridAdapter adapter = new ImageGridAdapter((ProductInfo) dataList.get(position));
		gvContent.setAdapter(adapter);
	
		// A detached copy of the grid cell layout, loaded with the first image only so one cell's
		// height can be measured.
		final FrameLayout imageContainer = (FrameLayout) View.inflate(activity, R.layout.Mb, null);

		final ImageView imageItem = (ImageView) imageContainer.findViewById(R.id.Dk);
		
		// Sizes the grid to one row of images, or two rows when there are more than 7
		ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// measure(0, 0) measures with no size limit, so the height is the cell's natural
				// height; for example, a 120 px cell with 9 images makes the grid 240 px tall.
				imageItem.setImageBitmap(response.getBitmap());
				imageContainer.measure(0, 0);
				int height = imageContainer.getMeasuredHeight();
				
				ViewGroup.LayoutParams params = gvContent.getLayoutParams();
				if(product.getImages().size() > 7){
					params.height = 2 * height;
				} else{
					params.height = height;
				}
				gvContent.setLayoutParams(params);
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure the cell is measured without a bitmap, so the grid height comes from
				// the layout alone.
				imageContainer.measure(0, 0);
				int height = imageContainer.getMeasuredHeight();
				
				ViewGroup.LayoutParams params = gvContent.getLayoutParams();
				if(product.getImages().size() > 7){
					params.height = 2 * height;
				} else{
					params.height = height;
				}
				gvContent.setLayoutParams(params); 
			}
		};
		// Reads image 0, so the product must have at least one image.
		imageLoader.displayImage(((ProductImage) product.getImages().get(0)).getImageUrl(), imageItem, listener);
		
		int imageCount = product.getImages().size();
		int i = 0;
		// Every image, including the first, is also added to the expandable panel with its
		// description; this happens once per position because the row is then cached.
		while (i < imageCount) {
			View imageItemView = View.inflate(activity, R.layout.Nb, null);
			ImageView preview = (ImageView) imageItemView.findViewById(R.id.Ck);
			TextView describe = (TextView) imageItemView.findViewById(R.id.rU);
			imageLoader.displayImage(((ProductImage) product.getImages().get(i)).getImageUrl(), preview);
			describe.setText(((ProductImage) product.getImages().get(i)).getDescription());
			llExpandableView.addView(imageItemView);
			i++;
		}
		
		imageLoader.displayImage(textProvider.getValue(product.getId(), 3), lefticon);
		// The left and right buttons use tags 0 and 1, and both icons load the same index-3 URL.
		lefttv.setText(((ProductTag) product.getTags().get(0)).getName());
		imageLoader.displayImage(textProvider.getValue(product.getId(), 3), righticon);
		righttv.setText(((ProductTag) product.getTags().get(1)).getName());
		
		lefttv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addProduct(((ProductTag) product.getTags().get(0)).getId(),((ProductTag) product.getTags().get(0)).getName());
			}
		});
		
		righttv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addProduct(((ProductTag) product.getTags().get(1)).getId(),((ProductTag) product.getTags().get(1)).getName());
			}
		});
		
		productContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A panel from another row is collapsed first; then this row's panel becomes the
				// tracked one and is toggled. isShown is true only while the panel and all its
				// ancestors are visible and attached, and Q6 marks the collapsed state while R6
				// marks the expanded one.
				if (expandedView != null && expandedIcon != null) {
					if (!expandedView.equals(llExpandableView)) {
						expandedView.setVisibility(View.GONE);
						expandedIcon.setImageResource(R.drawable.Q6);
					}
				}
				expandedView = llExpandableView;
				expandedIcon = expandIcon;
				if (llExpandableView.isShown()) {
					llExpandableView.setVisibility(View.GONE);
					expandIcon.setImageResource(R.drawable.Q6);
				} else {
					llExpandableView.setVisibility(View.VISIBLE);
					expandIcon.setImageResource(R.drawable.R6);
				}

			}

		});

		// The row is stored at its own position; slots for rows not yet built stay null.
		while (cachedViews.size() <= position) {
			cachedViews.add(null);
		}
		cachedViews.set(position, productItemView);
		
		return productItemView;
	}
	
	/**
	 * Only product_id goes into the params for RequestTask 10080; the handler is passed on only
	 * when one was given, and the loading dialog is shown in both cases.
	 */
	public void addProduct(int productId,String productName){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("product_id", productId);
		if(handler != null){
			activity.addTask(new RequestTask(10080, params),activity,handler);
		}
		else{
			activity.addTask(new RequestTask(10080, params),activity);
		}
		Utils.showLoadingDialog(activity);
	}
}
