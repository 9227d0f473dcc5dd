/*
 * Lists gift items in rows of four cells and opens a detail dialog when a cell is tapped. getCount
 * turns the flat items list into a row count, and getView maps row p to items 4p through 4p+3,
 * hiding cells past the end of the list. Each filled cell gets a GridItemClickListener bound to
 * its item, which calls showDetail to build and show the dialog. items and rowCount are shared
 * state, and both setItems and getCount write rowCount.
 */
package app.adapter2;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.GiftItem;
import com.alsania.view.DialogHelper;

import java.util.ArrayList;

public class ProductGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Flat list of GiftItem objects, not rows. setItems may set it to null, and getCount then
     * swaps in an empty list.
     */
    private ArrayList items;
    /**
     * Row count, recomputed on every getCount call, so the value setItems stores only lasts until
     * the next call.
     */
    private int rowCount;
    private ImageLoader imageLoader;

    static class GridItemHolder {
        LinearLayout rowView;
        RelativeLayout cell1, cell2, cell3, cell4;
        ImageView image1, image2, image3, image4;
        TextView text1, text2, text3, text4;

    }

    public ProductGridAdapter(Context c, ArrayList pros) {
        this.context = c;
        this.inflater = LayoutInflater.from(c);
        this.imageLoader = ImageLoader.getInstance(this.context);
        this.items = pros;
    }

    /**
     * Indexes the flat item list directly, so its position is an item index, unlike the row
     * position used by getCount and getView.
     */
    public GiftItem getItem (int position) {
        return (GiftItem) this.items.get(position);
    }

    /**
     * Builds the product_detail_dialog view for one gift, with the price, unit and buy button
     * hidden. The centred description carries the price, the gift_info_label text with the info,
     * and the gold-bean count on three lines.
     */
    public void showDetail(GiftItem item) {
        final DialogHelper dialog = new DialogHelper();
        View view = View.inflate(this.context, R.layout.product_detail_dialog, null);
        ImageView image = (ImageView) view.findViewById(R.id.iv_product_image);
        this.imageLoader.displayImage(item.getImageUrl(), image);
        ((TextView) view.findViewById(R.id.tv_product_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.tv_product_price)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_product_unit)).setVisibility(View.GONE);
        TextView descText = (TextView) view.findViewById(R.id.tv_product_desc);
        descText.setText("价格" + item.getPrice() + "\n" + this.context.getString(R.string.gift_info_label) + item.getInfo() + "\n金豆:" + item.getGoldBeans());
        descText.setGravity(Gravity.CENTER_HORIZONTAL);
        ((Button) view.findViewById(R.id.btn_buy)).setVisibility(View.GONE);
        // The close icon dismisses the same DialogHelper that shows the view, captured as a final
        // local.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancelDialog();
            }
        });
        dialog.showSimpleDialogWithAnim(this.context, view, 1.0f, 17, R.style.dialog_animation_style);
    }

    public void setItems(ArrayList<GiftItem> giftList) {
        this.items = giftList;
        if (this.items != null) {
            // Here rowCount is size / 4 for 0 or at least 4 items and 1 for 1 to 3 items, so 7
            // items give 1 until getCount overwrites it with a rounded-up value. A null list
            // leaves rowCount unchanged.
            if (this.items.size() <= 0 || this.items.size() >= 4) {
                this.rowCount = this.items.size() / 4;
            } else {
                this.rowCount = 1;
            }
        }
    }

    /**
     * Returns the number of rows, rounded up: 0 to 4 items give 1, 5 give 2 and 9 give 3. An empty
     * list therefore shows one row with every cell hidden.
     */
    public int getCount() {
        // A null list returns 0 once but is replaced with an empty list, so later calls return 1.
        if (this.items == null) {
            this.items = new ArrayList();
            return 0;
        }
        if (this.items != null) {
            if (this.items.size() < 4) {
                this.rowCount = 1;
            } else {
                // Adding 3 before dividing rounds up, so 5 items give (5 + 3) / 4 = 2 rows.
                this.rowCount = (this.items.size() + 3) / 4;
            }
        }
        return this.rowCount;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View v, ViewGroup container) {
        GridItemHolder holder;
        // Child views are looked up once per inflated row and kept in the view's tag, so recycled
        // rows reuse them.
        if (v == null) {
            holder = new GridItemHolder();
            v = LayoutInflater.from(this.context).inflate(R.layout.product_grid_row, container, false);
            holder.rowView = (LinearLayout) v.findViewById(R.id.ll_grid_row);
            holder.cell1 = (RelativeLayout) v.findViewById(R.id.rl_grid_cell1);
            holder.image1 = (ImageView) v.findViewById(R.id.iv_grid_image1);
            holder.text1 = (TextView) v.findViewById(R.id.tv_grid_times1);
            holder.cell2 = (RelativeLayout) v.findViewById(R.id.rl_grid_cell2);
            holder.image2 = (ImageView) v.findViewById(R.id.iv_grid_image2);
            holder.text2 = (TextView) v.findViewById(R.id.tv_grid_times2);
            holder.cell3 = (RelativeLayout) v.findViewById(R.id.rl_grid_cell3);
            holder.image3 = (ImageView) v.findViewById(R.id.iv_grid_image3);
            holder.text3 = (TextView) v.findViewById(R.id.tv_grid_times3);
            holder.cell4 = (RelativeLayout) v.findViewById(R.id.rl_grid_cell4);
            holder.image4 = (ImageView) v.findViewById(R.id.iv_grid_image4);
            holder.text4 = (TextView) v.findViewById(R.id.tv_grid_times4);
            v.setTag(holder);
        } else {
            holder = (GridItemHolder) v.getTag();
        }
        // Each row shows up to four items
        int index = position * 4;
        // Cells past the end of the list are set GONE. With 6 items, row 1 shows items 4 and 5 and
        // hides cells 3 and 4.
        if (index < this.items.size()) {
            GiftItem pro = (GiftItem) this.items.get(index);
            holder.cell1.setVisibility(View.VISIBLE);
            this.imageLoader.displayImage(pro.getImageUrl(), holder.image1);
            if (pro.getTimes() == 0) {
                holder.text1.setText("0次");
            } else {
                holder.text1.setText(pro.getTimes() + "次");
            }
            // A new listener is set on every bind, so a recycled cell opens the item it now shows
            // rather than an earlier one.
            holder.cell1.setOnClickListener(new GridItemClickListener(pro));
        } else {
            holder.cell1.setVisibility(View.GONE);
        }
        index = position * 4 + 1;
        if (index < this.items.size()) {
            GiftItem pro = (GiftItem) this.items.get(index);
            holder.cell2.setVisibility(View.VISIBLE);
            this.imageLoader.displayImage(pro.getImageUrl(), holder.image2);
            if (pro.getTimes() == 0) {
                holder.text2.setText("0次");
            } else {
                holder.text2.setText(pro.getTimes() + "次");
            }
            holder.cell2.setOnClickListener(new GridItemClickListener(pro));
        } else {
            holder.cell2.setVisibility(View.GONE);
        }
        index = position * 4 + 2;
        if (index < this.items.size()) {
            GiftItem pro = (GiftItem) this.items.get(index);
            holder.cell3.setVisibility(View.VISIBLE);
            this.imageLoader.displayImage(pro.getImageUrl(), holder.image3);
            if (pro.getTimes() == 0) {
                holder.text3.setText("0次");
            } else {
                holder.text3.setText(pro.getTimes() + "次");
            }
            holder.cell3.setOnClickListener(new GridItemClickListener(pro));
        } else {
            holder.cell3.setVisibility(View.GONE);
        }
        index = position * 4 + 3;
        if (index < this.items.size()) {
            GiftItem pro = (GiftItem) this.items.get(index);
            holder.cell4.setVisibility(View.VISIBLE);
            this.imageLoader.displayImage(pro.getImageUrl(), holder.image4);
            if (pro.getTimes() == 0) {
                holder.text4.setText("0次");
            } else {
                holder.text4.setText(pro.getTimes() + "次");
            }
            holder.cell4.setOnClickListener(new GridItemClickListener(pro));
        } else {
            holder.cell4.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Click handler that captures one GiftItem at bind time and opens its detail dialog through
     * the outer adapter.
     */
    class GridItemClickListener implements View.OnClickListener {
        private GiftItem item;

        public GridItemClickListener(GiftItem item) {
            this.item = item;
        }

        public void onClick(View v) {
            ProductGridAdapter.this.showDetail(this.item);
        }

    }
}
