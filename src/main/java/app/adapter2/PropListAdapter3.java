/*
 * Renders a user's props in a two-column list; each cell shows an icon, an in-use label, a name
 * and the remaining days. Cell sizes are computed once in the constructor from the screen width,
 * and the same two LayoutParams objects are applied to every inflated row. setItems replaces the
 * list and triggers a redraw. getCount rounds the item count up to whole rows. getView binds the
 * left and right cells independently and hides a cell that has no item.
 */
package app.adapter2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.Utils;
import app.util.LoginPrefs;

import java.util.List;

/**
 * Each list row holds two props side by side: row p shows item 2p on the left and 2p + 1 on the
 * right. Type 1 gives taller cells and shows the use and cancel buttons. All button clicks go to
 * the one listener clickListener, which finds the prop through the view's tag.
 */
public class PropListAdapter3 extends BaseAdapter {

    /**
     * Raw list of PropShallBean, null until setItems is first called.
     */
    private List items;
    private LoginPrefs manager;
    private ImageLoader imageLoader;
    private OnClickListener clickListener;
    private Activity activity;
    private int screenWidth;
    private int type;
    /**
     * Applied to every row's left cell, with no left margin.
     */
    private LinearLayout.LayoutParams itemParams;
    /**
     * Applied to every row's right cell; its 10-pixel left margin separates the two cells.
     */
    private LinearLayout.LayoutParams rowParams;

    public PropListAdapter3(Activity activity, int type, OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.activity = activity;
        this.type = type;
        this.manager = LoginPrefs.getInstance();
        screenWidth = activity.getWindowManager().getDefaultDisplay()
                .getWidth();
        this.imageLoader = ImageLoader.getInstance(activity
                .getApplicationContext());

        itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);;

        // Example: on a 1080-pixel-wide screen both cells are 525 wide (1080/2-15). Type 1 makes
        // them 540 tall; any other type makes them 500 (540-40).
        if(type == 1){
            itemParams.width = screenWidth/2-15;
            itemParams.height = screenWidth/2;

            rowParams.width = screenWidth/2-15;
            rowParams.height = screenWidth/2;
            rowParams.leftMargin = 10;
        }else{
            itemParams.width = screenWidth/2-15;
            itemParams.height = screenWidth/2-40;
            rowParams.width = screenWidth/2-15;
            rowParams.height = screenWidth/2-40;
            rowParams.leftMargin = 10;
        }

    }

    /**
     * The list is kept as passed. notifyDataSetChanged makes the list view ask for the row count
     * and the row views again.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {

        if (items != null) {
            int itemsCount = items.size();
            // Rounds up: 4 items give 2 rows, and 5 give 3 rows, where the last row holds only a
            // left cell (5/2 = 2, plus 1).
            if(itemsCount % 2 == 0){
                return itemsCount/2;
            }else{
                return itemsCount/2+1;
            }
        } else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row position, not a prop.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PropViewHolder holder;
        // Inflates with the application context and caches both cells' views. The LayoutParams are
        // attached only here, so recycled rows keep the sizes set at inflation.
        if (convertView == null) {
            holder = new PropViewHolder();

            convertView = View.inflate(
                    activity.getApplicationContext(),
                    R.layout.prop_list_item_new2, null);

            holder.rowLeft = (RelativeLayout) convertView.findViewById(R.id.area_left);
            holder.iconLeft = (ImageView) convertView.findViewById(R.id.item_prop_icon_left);
            holder.statusLeft = (TextView) convertView.findViewById(R.id.item_prop_status_left);
            holder.nameLeft = (TextView) convertView.findViewById(R.id.item_prop_name_left);
            holder.remainLeft = (TextView) convertView.findViewById(R.id.item_prop_remain_left);
            holder.useButtonLeft = (TextView) convertView.findViewById(R.id.btn_prop_use_left);
            holder.cancelButtonLeft = (TextView) convertView.findViewById(R.id.btn_prop_cancel_left);

            holder.rowRight = (RelativeLayout) convertView.findViewById(R.id.area_right);
            holder.iconRight = (ImageView) convertView.findViewById(R.id.item_prop_icon_right);
            holder.statusRight = (TextView) convertView.findViewById(R.id.item_prop_status_right);
            holder.nameRight = (TextView) convertView.findViewById(R.id.item_prop_name_right);
            holder.remainRight = (TextView) convertView.findViewById(R.id.item_prop_remain_right);
            holder.useButtonRight = (TextView) convertView.findViewById(R.id.btn_prop_use_right);
            holder.cancelButtonRight = (TextView) convertView.findViewById(R.id.btn_prop_cancel_right);

            holder.rowLeft.setLayoutParams(itemParams);
            holder.rowRight.setLayoutParams(rowParams);

            convertView.setTag(holder);
        } else {
            holder = (PropViewHolder) convertView.getTag();
        }

        // items must be non-null here. While it is null, getCount reports zero rows, so the list
        // never asks for a view.
        if (position * 2 < items.size()) {
            holder.rowLeft.setVisibility(View.VISIBLE);

            PropShallBean item = (PropShallBean) items.get(position * 2);

            holder.statusLeft.setVisibility(View.GONE);

            // Status 1 marks the prop as in use: the status label shows and the use button gets
            // the cancel text and background. Any other status restores the use text. Both
            // branches set the label's visibility and the button's text and background, so
            // recycled cells carry nothing over.
            if (item.getStatus() == 1) {
                holder.useButtonLeft.setText("取消使用");
                holder.useButtonLeft.setBackgroundResource(R.drawable.prop_btn_cancel_bg);
                holder.statusLeft.setVisibility(View.VISIBLE);
            } else {
                holder.statusLeft.setVisibility(View.GONE);
                holder.useButtonLeft.setText("使用");
                holder.useButtonLeft.setBackgroundResource(R.drawable.prop_btn_use_bg);
            }

            imageLoader.displayImage(item.getPic_url(),
                    holder.iconLeft);

            // A null or empty name hides the name view, so a recycled row's old name does not stay
            // visible.
            if (!TextUtils.isEmpty(item.getName())) {
                holder.nameLeft.setVisibility(View.VISIBLE);
                holder.nameLeft.setText(item.getName());
            } else {
                holder.nameLeft.setVisibility(View.GONE);
            }

            // Shown only for positive days. The colored span skips the four-character prefix and
            // covers the digits. For remain 30 it passes start 4 and end 6 (4 plus two digits).
            if(item.getRemain() > 0){
                holder.remainLeft.setVisibility(View.VISIBLE);
                String conent = "有效期："+item.getRemain() + "天";
                Utils.setColoredSpan(holder.remainLeft, "#ff4b45", conent, 4, (4+String.valueOf(item.getRemain()).length()));

            }else{
                holder.remainLeft.setVisibility(View.GONE);
            }

            // Tags are reset on every bind, so a recycled button hands the listener the prop it
            // currently shows. Use and cancel carry the same bean, so the listener can tell them
            // apart only by the clicked view.
            holder.useButtonLeft.setOnClickListener(clickListener);
            holder.useButtonLeft.setTag(item);
            holder.cancelButtonLeft.setOnClickListener(clickListener);
            holder.cancelButtonLeft.setTag(item);



            // Buttons are visible only in type 1. In other types they are still wired and tagged,
            // just hidden.
            if(type == 1){
                holder.useButtonLeft.setVisibility(View.VISIBLE);
                holder.cancelButtonLeft.setVisibility(View.VISIBLE);
            }else{
                holder.useButtonLeft.setVisibility(View.GONE);
                holder.cancelButtonLeft.setVisibility(View.GONE);
            }
        } else {
            holder.rowLeft.setVisibility(View.GONE);
        }

        // The right cell mirrors the left cell's binding for the next index.
        if (position * 2 + 1 < items.size()) {
            holder.rowRight.setVisibility(View.VISIBLE);
            PropShallBean item = (PropShallBean) items.get(position * 2 + 1);

            holder.statusRight.setVisibility(View.GONE);

            if (item.getStatus() == 1) {
                holder.useButtonRight.setText("取消使用");
                holder.useButtonRight.setBackgroundResource(R.drawable.prop_btn_cancel_bg);

                holder.statusRight.setVisibility(View.VISIBLE);
            } else {
                holder.statusRight.setVisibility(View.GONE);
                holder.useButtonRight.setText("使用");
                holder.useButtonRight.setBackgroundResource(R.drawable.prop_btn_use_bg);
            }

            imageLoader.displayImage(item.getPic_url(),
                    holder.iconRight);

            if (!TextUtils.isEmpty(item.getName())) {
                holder.nameRight.setVisibility(View.VISIBLE);
                holder.nameRight.setText(item.getName());
            } else {
                holder.nameRight.setVisibility(View.GONE);
            }

            // Same rule as the left cell: positive days only, with the span starting after the
            // four-character prefix.
            if(item.getRemain() > 0){
                holder.remainRight.setVisibility(View.VISIBLE);

                String conent = "有效期："+item.getRemain() + "天";
                Utils.setColoredSpan(holder.remainRight, "#ff4b45", conent, 4, (4+String.valueOf(item.getRemain()).length()));

            }else{
                holder.remainRight.setVisibility(View.GONE);
            }

            // Reset on every bind for the same reason as the left buttons, so clicks reach the
            // prop this cell now shows.
            holder.useButtonRight.setOnClickListener(clickListener);
            holder.useButtonRight.setTag(item);
            holder.cancelButtonRight.setOnClickListener(clickListener);
            holder.cancelButtonRight.setTag(item);

            if(type == 1){
                holder.useButtonRight.setVisibility(View.VISIBLE);
                holder.cancelButtonRight.setVisibility(View.VISIBLE);
            }else{
                holder.useButtonRight.setVisibility(View.GONE);
                holder.cancelButtonRight.setVisibility(View.GONE);
            }
        }else {
            // Hidden on the last row of an odd-length list; for example, with 5 items row 2 shows
            // only item 4.
            holder.rowRight.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Child views of both cells, looked up once per inflated row.
     */
    private class PropViewHolder {
        private RelativeLayout rowLeft;
        private ImageView iconLeft;
        private TextView statusLeft;
        private TextView nameLeft;
        private TextView remainLeft;

        private RelativeLayout rowRight;
        private ImageView iconRight;
        private TextView statusRight;
        private TextView nameRight;
        private TextView remainRight;

        private TextView useButtonLeft;
        private TextView cancelButtonLeft;
        private TextView useButtonRight;
        private TextView cancelButtonRight;


    }
}
