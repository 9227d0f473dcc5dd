/*
 * Shows a grid of thumbnails, one cell per ShowVideoBean, with each cell's height fixed when the
 * cell is inflated. The constructor takes the media list from a UserProfile2 only when that
 * profile and its album are both non-null. updateData later replaces the list, the profile and
 * pkType together and asks the grid to redraw. Binding loads the bean's image into the cell and
 * attaches an ItemClickListener that holds the bean.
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
import com.alsania.domain.ShowVideoBean;
import com.alsania.domain.UserProfile2;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public ImageLoader imageLoader;
    public int itemHeight;
    public int mode;
    public int pkType;

    /**
     * Raw list whose elements getItem casts to ShowVideoBean; null gives an empty grid.
     */
    public ArrayList items;

    @Override
    public ShowVideoBean getItem(int position) {
        // A null list returns null for any position instead of throwing.
        if (this.items != null) {
            return (ShowVideoBean) this.items.get(position);
        }
        return null;
    }

    public UserProfile2 pageData;

    public class ItemClickListener implements View.OnClickListener {
        public ShowVideoBean showVideoBean;

        public ItemClickListener(ShowVideoBean showVideoBean) {
            this.showVideoBean = showVideoBean;
        }

        @Override
        public void onClick(View view) {
        }
    }

    public class ViewHolder {
        public ImageView thumbnail;

        public ViewHolder() {
        }
    }

    public PhotoGridAdapter(Context context, UserProfile2 userProfile2, int mode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // The album is only checked for null; the list actually kept comes from getMedia.
        if (userProfile2 == null || userProfile2.getAlbum() == null) {
            this.items = null;
        } else {
            this.items = (ArrayList) userProfile2.getMedia();
        }
        this.pageData = userProfile2;
        this.mode = mode;
        this.imageLoader = ImageLoader.getInstance(context);
        // Each item takes three sevenths of the screen height
        this.itemHeight = (((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() * 3) / 7;
    }

    /**
     * The new list is stored as given, so a null list empties the grid on the following redraw.
     */
    public void updateData(ArrayList videoList, UserProfile2 userProfile2, int pkType) {
        this.pkType = pkType;
        this.items = videoList;
        this.pageData = userProfile2;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ShowVideoBean item = getItem(position);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = this.inflater.inflate(R.layout.b, null, false);
            viewHolder.thumbnail = (ImageView) view.findViewById(R.id.ok);
            // The height is set once, at inflation, and recycled cells keep it. For example, a
            // display 1400 pixels tall gives 1400 * 3 / 7 = 600 pixels per cell.
            view.findViewById(R.id.Xk).getLayoutParams().height = this.itemHeight;
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        if (item != null) {
            this.imageLoader.displayImage(item.getImageUrl(), viewHolder.thumbnail, R.drawable.l6);
            // A fresh listener on every bind keeps the click tied to the bean now shown, not the
            // one from the recycled cell's previous position.
            view.setOnClickListener(new ItemClickListener(item));
        }
        return view;
    }
}
