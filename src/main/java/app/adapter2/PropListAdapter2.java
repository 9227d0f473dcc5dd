/*
 * Lists room props row by row, reusing row views through a holder kept in the view tag. Each bind
 * shows the prop's picture, name, remaining count and a discounted price. It then attaches a click
 * listener that hands the prop to the owning RoomPropPanel, which shows its popup.
 */
package app.adapter2;

import android.content.Context;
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

public class PropListAdapter2 extends BaseAdapter {
    private List props;
    private Context context;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;

    /**
     * Receives every row click; set once in the constructor.
     */
    private RoomPropPanel listener;


    public PropListAdapter2(RoomPropPanel panel, Context context, List props) {
        this.listener = panel;
        this.context = context;
        this.props = props;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance(this.context);
    }

    @Override
    public int getCount() {
        return props.size();
    }

    @Override
    public Object getItem(int position) {
        return props.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PropViewHolder holder;
        // A fresh row is inflated and its child views looked up once; later binds reuse them
        // through the tag.
        if (view == null) {
            holder = new PropViewHolder();
            view = inflater.inflate(R.layout.w4, null);
            holder.iconView = (ImageView) view.findViewById(R.id.Cg);
            holder.badgeView = (ImageView) view.findViewById(R.id.Dg);
            holder.remainView = (TextView) view.findViewById(R.id.YN);
            holder.nameView = (TextView) view.findViewById(R.id.aO);
            holder.priceView = (TextView) view.findViewById(R.id.bO);
            view.setTag(holder);
        } else {
            holder = (PropViewHolder) view.getTag();
        }
        ShowProp prop = (ShowProp) props.get(position);
        imageLoader.displayImage(prop.pic_url, holder.iconView);
        holder.nameView.setText("" + prop.name);
        // This price is overwritten below by the discounted value, so the visible price always
        // comes from the discount branch.
        holder.priceView.setText("" + prop.price);
        // An empty or null remain hides the count, so a recycled row does not keep an old count.
        if (!TextUtils.isEmpty(prop.remain)) {
            holder.remainView.setVisibility(View.VISIBLE);
            holder.remainView.setText("" + prop.remain);
            holder.remainView.setBackgroundResource(R.drawable.c6);
        } else {
            holder.remainView.setVisibility(View.GONE);
        }
        holder.badgeView.setVisibility(View.VISIBLE);
        // Discount is a percentage applied in integer math: renew_price 99 with discount 85 gives
        // 99*85/100 = 84, the fraction dropped.
        if (!TextUtils.isEmpty(prop.remain)) {
            int priceShow = prop.renew_price * prop.discount / 100;//有剩余数量时显示打折后的续费价格
            holder.priceView.setText(priceShow + "");
        } else {
            int priceShow = prop.price * prop.discount / 100;//礼物打折
            holder.priceView.setText(priceShow + "");
        }

        // A new listener per bind captures this row's prop, so a recycled view clicks through to
        // the prop it now shows.
        view.setOnClickListener(new PropClickListener(prop));
        return view;
    }

    public class PropClickListener implements View.OnClickListener {
        private ShowProp prop;

        public PropClickListener(ShowProp prop) {
            this.prop = prop;
        }

        @Override
        public void onClick(View view) {
            listener.showPropPopup(prop);
        }
    }

    private class PropViewHolder {
        ImageView iconView;
        ImageView badgeView;
        TextView remainView;
        TextView nameView;
        TextView priceView;

    }
}
