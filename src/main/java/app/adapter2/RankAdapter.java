/*
 * Shows ranked products two per row, with each product filling two cells that present its first
 * and second tag. Tapping a cell opens a detail dialog with a buy button. getView reads items[2p]
 * and items[2p+1] for row p and gives each cell a RankClickListener carrying the product and tag
 * index. That listener calls showRankDetail, which hands the adapter, dialog, tag index and
 * product to a BuyClickListener on the buy button. purchaseProduct queues the buy request on the
 * hosting BaseActivity and is called from ConfirmDialogListener.
 */
package app.adapter2;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.localdb.ConfigManager;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.ProductImage;
import com.alsania.domain.ProductInfo;
import com.alsania.domain.ProductTag;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;
import task.RequestTask;
import tracking.events.MallTrack;

import java.util.HashMap;
import java.util.List;

public class RankAdapter extends BaseAdapter {
    private Context context;
    /**
     * ProductInfo objects in rank order. Each shown product needs at least two tags, since getView
     * reads tags 0 and 1 of every one.
     */
    public List items;
    private ImageLoader imageLoader;
    private Handler handler;
    /**
     * A quarter of the screen width, applied to each of the four cells so that a row spans the
     * display.
     */
    private int columnWidth;
    private ConfigManager config;

    static class RankHolder {
        RelativeLayout cell1, cell2, cell3, cell4;
        ImageView avatar1, avatar2, avatar3, avatar4;
        ImageView badge1, badge2, badge3, badge4;
        ImageView icon1, icon2, icon3, icon4;
        LinearLayout rowView;
        TextView name1, name2, name3, name4;
        TextView value1, value2, value3, value4;
    }

    public RankAdapter(BaseActivity context, List items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
        this.imageLoader = ImageLoader.getInstance(context);
        this.columnWidth = context.getWindowManager().getDefaultDisplay().getWidth() / 4;
        this.config = ConfigManager.getInstance();
    }

    static Context getContext(RankAdapter adapter) {
        return adapter.context;
    }

    /**
     * Sends request 10080 with the product id through BaseActivity.addTask, passing the handler
     * only when one was given, then shows a loading dialog. The cast holds because the constructor
     * accepts only a BaseActivity.
     */
    public void purchaseProduct(int productId) {
        HashMap<String, Object> dic = new HashMap();
        dic.put("product_id", Integer.valueOf(productId));
        RequestTask task;
        if (this.handler != null) {
            task = new RequestTask(10080, dic);
            ((BaseActivity) this.context).addTask(task, this.context, this.handler);
        } else {
            task = new RequestTask(10080, dic);
            ((BaseActivity) this.context).addTask(task, this.context);
        }
        Utils.showLoadingDialog(this.context);
    }

    /**
     * type is the tag index, 0 or 1, and picks which tag's name, price and id are shown and
     * tracked. Any other value leaves the name and price as the layout has them.
     */
    public void showRankDetail(ProductInfo item, int type) {
        final DialogHelper dialog = new DialogHelper();
        View view = View.inflate(this.context, R.layout.product_detail_dialog, null);
        ImageView image = (ImageView) view.findViewById(R.id.iv_product_image);
        this.imageLoader.displayImage(item.getImageUrl(), image);
        TextView nameText = (TextView) view.findViewById(R.id.tv_product_name);
        TextView valueText = (TextView) view.findViewById(R.id.tv_product_price);
        TextView unitText = (TextView) view.findViewById(R.id.tv_product_unit);
        if (type == 0) {
            MallTrack.trackPropertyView(((ProductTag) item.getTags().get(0)).getProductId());
            nameText.setText(((ProductTag) item.getTags().get(0)).getName());
            valueText.setText("" + ((ProductTag) item.getTags().get(0)).getPrice());
        } else if (type == 1) {
            MallTrack.trackPropertyView(((ProductTag) item.getTags().get(1)).getProductId());
            valueText.setText("" + ((ProductTag) item.getTags().get(1)).getPrice());
            nameText.setText(((ProductTag) item.getTags().get(1)).getName());
        }
        unitText.setVisibility(View.GONE);
        TextView descText = (TextView) view.findViewById(R.id.tv_product_desc);
        String desc = "";
        // Joins every image description, each followed by a newline, so descriptions a and b give
        // a, newline, b, newline. With no images the text stays empty and the layout's own
        // description is kept.
        for (int i = 0; i < item.getImages().size(); i++) {
            desc = new StringBuilder(String.valueOf(desc)).append(((ProductImage) item.getImages().get(i)).getDescription()).append("\n").toString();
        }
        if (!"".equals(desc)) {
            descText.setText(desc);
        }
        ((Button) view.findViewById(R.id.btn_buy)).setOnClickListener(new BuyClickListener(this, dialog, type, item));
        // The buy button gets a BuyClickListener built from this adapter, the dialog, type and
        // item, and the close icon dismisses the dialog.
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancelDialog();
            }
        });
        dialog.showSimpleDialogWithAnim(this.context, view, 1.0f, 17, R.style.dialog_animation_style);
    }

    /**
     * Returns items.size() / 2 + 2 rows. With 5 items that gives 4 rows: rows 0 and 1 show items 0
     * to 3, row 2 shows item 4 in its first two cells, and row 3 has every cell hidden. An empty
     * list still gives 2 rows.
     */
    public int getCount() {
        if (this.items == null) {
            return 0;
        }
        return (this.items.size() / 2) + 2;
    }

    /**
     * Returns the row position boxed as an Integer, not a ProductInfo.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View v, ViewGroup container) {
        RankHolder holder;
        ProductInfo rankRow;
        // Child views are looked up once per inflated row and kept in the view's tag for recycled
        // rows.
        if (v == null) {
            holder = new RankHolder();
            v = View.inflate(this.context, R.layout.rank_row, null);
            holder.rowView = (LinearLayout) v.findViewById(R.id.ll_rank_row);
            holder.cell1 = (RelativeLayout) v.findViewById(R.id.rl_rank_cell1);
            holder.avatar1 = (ImageView) v.findViewById(R.id.iv_rank_avatar1);
            holder.badge1 = (ImageView) v.findViewById(R.id.iv_rank_badge1);
            holder.icon1 = (ImageView) v.findViewById(R.id.iv_rank_icon1);
            holder.name1 = (TextView) v.findViewById(R.id.tv_rank_name1);
            holder.value1 = (TextView) v.findViewById(R.id.tv_rank_value1);
            holder.cell2 = (RelativeLayout) v.findViewById(R.id.rl_rank_cell2);
            holder.avatar2 = (ImageView) v.findViewById(R.id.iv_rank_avatar2);
            holder.badge2 = (ImageView) v.findViewById(R.id.iv_rank_badge2);
            holder.icon2 = (ImageView) v.findViewById(R.id.iv_rank_icon2);
            holder.name2 = (TextView) v.findViewById(R.id.tv_rank_name2);
            holder.value2 = (TextView) v.findViewById(R.id.tv_rank_value2);
            holder.cell3 = (RelativeLayout) v.findViewById(R.id.rl_rank_cell3);
            holder.avatar3 = (ImageView) v.findViewById(R.id.iv_rank_avatar3);
            holder.badge3 = (ImageView) v.findViewById(R.id.iv_rank_badge3);
            holder.icon3 = (ImageView) v.findViewById(R.id.iv_rank_icon3);
            holder.name3 = (TextView) v.findViewById(R.id.tv_rank_name3);
            holder.value3 = (TextView) v.findViewById(R.id.tv_rank_value3);
            holder.cell4 = (RelativeLayout) v.findViewById(R.id.rl_rank_cell4);
            holder.avatar4 = (ImageView) v.findViewById(R.id.iv_rank_avatar4);
            holder.badge4 = (ImageView) v.findViewById(R.id.iv_rank_badge4);
            holder.icon4 = (ImageView) v.findViewById(R.id.iv_rank_icon4);
            holder.name4 = (TextView) v.findViewById(R.id.tv_rank_name4);
            holder.value4 = (TextView) v.findViewById(R.id.tv_rank_value4);
            // The fixed width is set only when a row is inflated, and recycled rows keep it.
            holder.cell1.getLayoutParams().width = this.columnWidth;
            holder.cell2.getLayoutParams().width = this.columnWidth;
            holder.cell3.getLayoutParams().width = this.columnWidth;
            holder.cell4.getLayoutParams().width = this.columnWidth;
            v.setTag(holder);
        } else {
            holder = (RankHolder) v.getTag();
        }
        // Row 0 gets the top background and the last row, at size / 2 + 1, gets the bottom one;
        // with 5 items that is row 3. Rows in between get the middle background.
        if (position == 0) {
            holder.rowView.setBackgroundResource(R.drawable.rank_row_bg_top);
        } else if (position == (this.items.size() / 2) + 1) {
            holder.rowView.setBackgroundResource(R.drawable.rank_row_bg_bottom);
        } else {
            holder.rowView.setBackgroundResource(R.drawable.rank_row_bg_middle);
        }
        // Each row shows two products, each product in two cells (one per tag)
        int index = position * 2;
        // Cells 1 and 2 both show items[2p], with tag 0 and tag 1 and the same image. With 5
        // items, row 1 reads item 2 here and item 3 for cells 3 and 4.
        if (index < this.items.size()) {
            rankRow = (ProductInfo) this.items.get(index);
            this.imageLoader.displayImage(rankRow.getImageUrl(), holder.avatar1);
            holder.value1.setText("" + ((ProductTag) rankRow.getTags().get(0)).getPrice());
            holder.name1.setText(((ProductTag) rankRow.getTags().get(0)).getName());
            // Listeners are set again on every bind so that a recycled cell opens the product it
            // now shows.
            holder.cell1.setOnClickListener(new RankClickListener(rankRow, 0));
            holder.cell1.setVisibility(View.VISIBLE);
        } else {
            holder.cell1.setVisibility(View.GONE);
        }
        if (index < this.items.size()) {
            rankRow = (ProductInfo) this.items.get(index);
            this.imageLoader.displayImage(rankRow.getImageUrl(), holder.avatar2);
            holder.value2.setText("" + ((ProductTag) rankRow.getTags().get(1)).getPrice());
            holder.name2.setText(((ProductTag) rankRow.getTags().get(1)).getName());
            holder.cell2.setOnClickListener(new RankClickListener(rankRow, 1));
            holder.cell2.setVisibility(View.VISIBLE);
        } else {
            holder.cell2.setVisibility(View.GONE);
        }
        // Moves to the second product of the row, items[2p + 1], for cells 3 and 4. Past the end
        // of the list both cells are set GONE.
        index += 1;
        if (index < this.items.size()) {
            rankRow = (ProductInfo) this.items.get(index);
            this.imageLoader.displayImage(rankRow.getImageUrl(), holder.avatar3);
            holder.value3.setText("" + ((ProductTag) rankRow.getTags().get(0)).getPrice());
            holder.name3.setText(((ProductTag) rankRow.getTags().get(0)).getName());
            holder.cell3.setOnClickListener(new RankClickListener(rankRow, 0));
            holder.cell3.setVisibility(View.VISIBLE);
        } else {
            holder.cell3.setVisibility(View.GONE);
        }
        if (index < this.items.size()) {
            rankRow = (ProductInfo) this.items.get(index);
            this.imageLoader.displayImage(rankRow.getImageUrl(), holder.avatar4);
            holder.value4.setText("" + ((ProductTag) rankRow.getTags().get(1)).getPrice());
            holder.name4.setText(((ProductTag) rankRow.getTags().get(1)).getName());
            holder.cell4.setOnClickListener(new RankClickListener(rankRow, 1));
            holder.cell4.setVisibility(View.VISIBLE);
        } else {
            holder.cell4.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * position here is the tag index passed to showRankDetail as type, not the list row.
     */
    class RankClickListener implements View.OnClickListener {
        private int position;
        private ProductInfo rankRow;

        public RankClickListener(ProductInfo row, int position) {
            this.position = position;
            this.rankRow = row;
        }

        public void onClick(View v) {
            RankAdapter.this.showRankDetail(this.rankRow, this.position);
        }

    }
}
