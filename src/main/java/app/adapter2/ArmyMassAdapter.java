/*
 * Backs a list of ArmyMassListBean rows: setItems stores the list, caches its size in count and
 * triggers a redraw, and getView inflates a fresh ArmyMassDataItem for each position and binds the
 * bean together with the listener given at construction. Items must be set through setItems, since
 * getCount reads only the cached count.
 */
package app.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrivan.live.R;
import com.alsania.show.bean.ArmyMassListBean;
import com.alsania.view.ArmyMassDataItem;

import java.util.ArrayList;

public class ArmyMassAdapter extends BaseAdapter {
    public ArrayList items;
    /**
     * Stays 0 until setItems runs; a null or empty list also resets it to 0.
     */
    public int count = 0;
    public View.OnClickListener clickListener;
    public Activity activity;

    public void setItems(ArrayList items) {
        this.items = items;
        if (items != null && items.size() > 0) {
            count = items.size();
        } else {
            count = 0;
        }
        notifyDataSetChanged();
    }

    public ArmyMassAdapter(Activity activity, View.OnClickListener listener) {
        this.clickListener = listener;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean held in items.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ArmyMassListBean bean = (ArmyMassListBean) items.get(position);
        ArmyMassDataItem massDataItem = (ArmyMassDataItem) (LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.s0, parent, false));
        massDataItem.bindData(bean, clickListener);

        return massDataItem;
    }
}
