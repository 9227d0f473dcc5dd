/*
 * Shows a list of ShowProp items as purchasable prop rows and opens a purchase dialog when a row
 * is tapped. Each row comes from the purchase_props layout, and a ViewHolder kept in the row's tag
 * lets recycled rows skip the view lookups. The prop's discount percentage and whether it has a
 * remaining value decide which price is shown: full, renewal or discounted. Tapping a row passes
 * its prop to the RoomPropPanel given to the constructor.
 */
package app.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.show.bean.ShowProp;
import com.alsania.view.RoomPropPanel;

import java.util.List;

public class PropListAdapter extends BaseAdapter {
    private Context context;
    private RoomPropPanel propPanel;
    /**
     * Holds ShowProp objects; getView casts each entry to ShowProp, so any other element type
     * fails with a ClassCastException when its row is drawn.
     */
    private List items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public PropListAdapter(RoomPropPanel panel, Context context, List items) {
        this.propPanel = panel;
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance(context);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The id is just the position, so ids are unique only within the current list contents and do
     * not follow an item that moves.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null view means no recycled row is available, so the layout is inflated and its child
        // views are looked up once and cached in a new holder.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.purchase_props, null);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.prop_icon);
            viewHolder.ribbonView = (ImageView) view.findViewById(R.id.renew_ribbon);
            viewHolder.badgeView = (ImageView) view.findViewById(R.id.prop_badge);
            viewHolder.remainView = (TextView) view.findViewById(R.id.prop_day_remain);
            viewHolder.nameView = (TextView) view.findViewById(R.id.prop_name);
            viewHolder.priceView = (TextView) view.findViewById(R.id.prop_price);
            viewHolder.originalPriceView = (TextView) view.findViewById(R.id.prop_cost_price);
            viewHolder.labelView = (TextView) view.findViewById(R.id.prop_limit);
            viewHolder.durationView = (TextView) view.findViewById(R.id.prop_day_length);
            viewHolder.tagView = (TextView) view.findViewById(R.id.prop_on);
            viewHolder.unitView = (TextView) view.findViewById(R.id.prop_coin_label);
            // Storing the holder as the row's tag is what lets the else branch recover the cached
            // child views when this row is reused for another position.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ShowProp prop = (ShowProp) items.get(position);
        viewHolder.nameView.setText(new StringBuilder(String.valueOf(prop.name)).toString());
        viewHolder.priceView.setText(new StringBuilder(String.valueOf(prop.price)).toString());
        // The original-price view always shows the undiscounted price, while priceView is
        // overwritten below with the discounted or renewal figure.
        viewHolder.originalPriceView.setText(new StringBuilder(String.valueOf(prop.price)).toString());
        viewHolder.durationView.setText(new StringBuilder(String.valueOf(prop.duration)).toString());
        // An empty or null remain hides the remaining-time label. The same test later chooses
        // between price and renew_price.
        if (TextUtils.isEmpty(prop.remain)) {
            viewHolder.remainView.setVisibility(View.GONE);
        } else {
            viewHolder.remainView.setVisibility(View.VISIBLE);
            viewHolder.remainView.setText(new StringBuilder(String.valueOf(prop.remain)).toString());
            viewHolder.remainView.setBackgroundResource(R.drawable.prop_remain);
        }
        // A non-empty remain_other greys out the text and icon background and shows the renew
        // ribbon.
        if (!TextUtils.isEmpty(prop.remain_other)) {
            viewHolder.nameView.setTextColor(Color.parseColor("#999999"));
            viewHolder.iconView.setBackgroundResource(R.drawable.gray_bg);
            viewHolder.ribbonView.setVisibility(View.VISIBLE);
            viewHolder.durationView.setTextColor(Color.parseColor("#999999"));
            viewHolder.tagView.setTextColor(Color.parseColor("#999999"));
            viewHolder.unitView.setTextColor(Color.parseColor("#999999"));
            viewHolder.originalPriceView.setTextColor(Color.parseColor("#999999"));
            viewHolder.labelView.setTextColor(Color.parseColor("#999999"));
        }
        // The badge is made visible first because a recycled row may have been hidden by an
        // earlier prop whose discount was 100.
        viewHolder.badgeView.setVisibility(View.VISIBLE);
        // Discount is a percentage, and 100 means full price. The badge is hidden and the plain
        // price is shown, or renew_price when the prop has a remaining value.
        if (prop.discount == 100) {
            viewHolder.badgeView.setVisibility(View.INVISIBLE);
            viewHolder.priceView.setText(new StringBuilder(String.valueOf(TextUtils.isEmpty(prop.remain) ? prop.price : prop.renew_price)).toString());
        } else if (TextUtils.isEmpty(prop.remain)) {
            // Integer division truncates: price 199 at discount 85 gives 16915 / 100 = 169.
            int discountPrice = (prop.price * prop.discount) / 100;
            viewHolder.priceView.setText(new StringBuilder(String.valueOf(discountPrice)).toString());
        } else {
            // Same formula on the renewal price: renew_price 50 at discount 80 gives 4000 / 100 =
            // 40.
            int renewDiscountPrice = (prop.renew_price * prop.discount) / 100;
            viewHolder.priceView.setText(new StringBuilder(String.valueOf(renewDiscountPrice)).toString());
        }
        // A new listener is attached on every bind, so a recycled row opens the dialog for its
        // current prop and not the one it showed before.
        view.setOnClickListener(new PropClickListener(prop));
        return view;
    }

    public class ViewHolder {
        public TextView durationView;
        public TextView nameView;
        public TextView priceView;
        public TextView originalPriceView;
        public TextView tagView;
        public TextView labelView;
        public TextView unitView;
        public TextView remainView;
        public ImageView iconView;
        public ImageView ribbonView;
        public ImageView badgeView;
    }

    /**
     * Keeps the prop bound when the listener was created and passes it to the panel on click.
     */
    private class PropClickListener implements View.OnClickListener {
        private ShowProp prop;

        PropClickListener(ShowProp prop) {
            this.prop = prop;
        }

        public void onClick(View v) {
            propPanel.showPurchaseDialog(this.prop);
        }
    }
}
