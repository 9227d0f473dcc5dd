/*
 * Fills a grid of gift cells from a list of GiftBean objects, reusing cell views through a holder
 * stored in each view's tag. Each cell shows the gift's image, name, price and, when positive, its
 * count. Its container carries the gift as its tag, so the shared click listener from the gift
 * panel can tell which gift was tapped. The inflater and image loader are fetched once in the
 * constructor and reused for every cell.
 */
package app.live.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.audio.popup.GiftPanel;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.show.bean.GiftBean;
import com.alsania.utils.Utils;

import java.util.List;

public class GiftGridAdapter extends BaseAdapter {


    /**
     * Raw list whose elements must be GiftBean, since getView casts each one; a null list shows no
     * cells.
     */
    public List gifts;
    public Context context;
    public GiftPanel.GiftItemClickListener clickListener;
    public LayoutInflater inflater;
    public ImageLoader imageLoader;

    public GiftGridAdapter(List gifts, Context context, GiftPanel.GiftItemClickListener listener) {
        this.gifts = gifts;
        this.context = context;
        clickListener = listener;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance(this.context);
    }

    @Override
    public int getCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        // First use of this cell: inflate the layout, look up its children once and keep them in a
        // holder tag so later rebinds skip findViewById.
        if (convertView == null) {
            holder = new GiftViewHolder();
            convertView = inflater.inflate(R.layout.layout_gift_item_layout, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_gift_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_gift_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_gift_price);
            holder.count = (TextView) convertView.findViewById(R.id.tv_gift_num);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_gift_item);
            // The selector background does not depend on the gift, so it is set only when the cell
            // is created.
            holder.container.setBackgroundDrawable(Utils.createSelectorDrawable(R.drawable.gift_item_bg, R.color.gift_item_bg_color));
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        GiftBean gift = (GiftBean) gifts.get(position);
        imageLoader.displayImage(gift.getPic_url(), holder.icon);
        holder.name.setText(gift.getName());
        holder.price.setText("金币:" + gift.getPrice());
        // The count badge is hidden at zero or below, and it must be set on both branches because
        // a recycled cell may still show the previous gift's count.
        if (gift.getGiftNum() > 0) {
            holder.count.setVisibility(View.VISIBLE);
            holder.count.setText(gift.getGiftNum() + "");
        } else {
            holder.count.setVisibility(View.GONE);
        }
        holder.container.setOnClickListener(clickListener);
        holder.container.setTag(gift);
        return convertView;
    }

    public class GiftViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView price;
        public TextView count;
        public LinearLayout container;
    }
}
