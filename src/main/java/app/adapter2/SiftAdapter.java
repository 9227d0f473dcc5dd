/*
 * Shows AreaInfo entries as a single-choice list whose selection lives in the text of the
 * selectedText view, written as the area name in parentheses. Each row picks a background from its
 * place in the list, adds a suffix to one area's name, and shows a check when its parenthesized
 * name equals selectedText. Tapping a row writes that text, passes the area id and name to
 * SiftActivity, and redraws the list.
 */
package app.adapter2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.AreaInfo;
import com.alsania.ui.SiftActivity;
import app.adapter.GlobalStateHolder;

import java.util.List;

public class SiftAdapter extends BaseAdapter {
    
    public List items;

    public SiftActivity activity;

    /**
     * Its text, "(" + name + ")", holds the current selection; getView compares against it to
     * place the check.
     */
    public TextView selectedText;
    
    public static class ViewHolder {
        public TextView nameView;
        public ImageView checkView;
        public ImageView dividerView;
    }
    
    public SiftAdapter(List items, TextView selectedText, SiftActivity activity) {
        
        this.items = items;
        this.selectedText = selectedText;
        this.activity = activity;
    }
    
    /**
     * Static accessors for the adapter's fields.
     */
    public static List getItems(SiftAdapter adapter) {
        return adapter.items;
    }
    
    public static TextView getSelectedText(SiftAdapter adapter) {
        return adapter.selectedText;
    }
    
    public static SiftActivity getActivity(SiftAdapter adapter) {
        return adapter.activity;
    }
    
    @Override
    public int getCount() {
        
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder viewHolder;
        
        if (convertView == null) {
            
           convertView = View.inflate(activity, R.layout.sift_item_layout, null);
           viewHolder = new ViewHolder();
           viewHolder.nameView = (TextView) convertView.findViewById(R.id.sift_name);
           viewHolder.checkView = (ImageView) convertView.findViewById(R.id.sift_check);
           viewHolder.dividerView = (ImageView) convertView.findViewById(R.id.sift_divider);
           convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        AreaInfo info = (AreaInfo) items.get(position);
        
        // Backgrounds form one rounded group: an only item gets the single background; otherwise
        // the first is top, the last is bottom and the rest are middle. The divider is hidden
        // under the last or only item. With 3 items, positions 0, 1 and 2 get top, middle and
        // bottom.
        if (items.size() == 1) {
            viewHolder.dividerView.setVisibility(View.INVISIBLE);
            convertView.setBackgroundResource(R.drawable.sift_item_single_bg);
        }
        else if (items.size() >= 2) {
            
            if (position == 0) {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
                convertView.setBackgroundResource(R.drawable.sift_item_top_bg);
            }
            else if (position == items.size() - 1) {
                viewHolder.dividerView.setVisibility(View.INVISIBLE);
                convertView.setBackgroundResource(R.drawable.sift_item_bottom_bg);
            }
            else {
               viewHolder.dividerView.setVisibility(View.VISIBLE);
               convertView.setBackgroundResource(R.drawable.sift_item_middle_bg);
            }
        }
        
        // The area whose id equals GlobalStateHolder.getCount() gets GlobalStateHolder.getTitle()
        // appended to its name.
        if (info.getAreaId() == GlobalStateHolder.getCount()) {
            viewHolder.nameView.setText(info.getAreaName() + GlobalStateHolder.getTitle());
        }
        else {
            viewHolder.nameView.setText(info.getAreaName());
        }
        
        // A new listener on each bind captures this row's position, since a recycled view would
        // otherwise act for its old position.
        convertView.setOnClickListener(new ItemClickListener(position));
        
        // For an area named A, the check shows only when selectedText reads "(A)".
        if (selectedText.getText() != null && selectedText.getText().equals("(" + info.getAreaName() + ")")) {
            viewHolder.checkView.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.checkView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
    
    public class ItemClickListener implements View.OnClickListener {
        
        public int position;
        
        public ItemClickListener(int position) {
            
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            
            // Writes the parenthesized name, passes the id and name to the activity, then calls
            // notifyDataSetChanged so each row re-checks against the new text and the check moves.
            selectedText.setText("(" + ((AreaInfo)items.get(position)).getAreaName() + ")");
            activity.setAreaId(((AreaInfo)items.get(position)).getAreaId());
            activity.setAreaName(((AreaInfo)items.get(position)).getAreaName());
            notifyDataSetChanged();
        }
        
    }
}
