package filterpager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import app.ImageUtils;
import app.util.DensityUtils;

import prop.PipelineOptions;
import filtermodel.FilterItem;

import java.util.List;

import live.room.events.RtcEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Pages of the stream control panel's filter group: eight filters a page, four a row. Picking one
 * applies it as the anchor's own prop; the entry without paths turns the prop off.
 */
public class FilterPageAdapter extends PagerAdapter {
    private static final int PAGE_SIZE = 8;
    private final Activity activity;
    private final List<FilterItem> items;
    private final String groupName;

    public FilterPageAdapter(Activity activity, List<FilterItem> items, String groupName) {
        this.activity = activity;
        this.items = items;
        this.groupName = groupName;
    }

    @Override
    public int getCount() {
        return (items.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int start = position * PAGE_SIZE;
        List<FilterItem> page = items.subList(start, Math.min(start + PAGE_SIZE, items.size()));
        GridView grid = new GridView(activity);
        grid.setNumColumns(4);
        grid.setTag(groupName);
        grid.setAdapter(new CellAdapter(page));
        grid.setOnItemClickListener((parent, view, index, id) -> pick(page.get(index)));
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void pick(FilterItem item) {
        PipelineOptions options = item.secondPath == null
                ? new PipelineOptions("none", "none", 1, 0, true)
                : new PipelineOptions("", item.secondPath, 1, item.type, true);
        EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.USE_FACE_UNITY_PROP_BY_ANCHOR, options));
    }

    private final class CellAdapter extends BaseAdapter {
        private final List<FilterItem> cells;

        CellAdapter(List<FilterItem> cells) {
            this.cells = cells;
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            return cells.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterItem item = cells.get(position);
            int size = DensityUtils.appDpToPx(60.0F);
            if (item.firstPath == null) {
                TextView none = new TextView(activity);
                none.setText("无");
                none.setTextColor(0xFFD4D4D4);
                none.setGravity(android.view.Gravity.CENTER);
                none.setLayoutParams(new GridView.LayoutParams(size, size));
                return none;
            }
            ImageView icon = new ImageView(activity);
            icon.setLayoutParams(new GridView.LayoutParams(size, size));
            ImageUtils.loadImageFromView(item.firstPath, icon);
            return icon;
        }
    }
}
