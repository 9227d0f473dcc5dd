/*
 * Lays out props in rows of two cells, each row binding two consecutive entries of a list supplied
 * through updateItems. The constructor sizes both cells from the screen width, using a taller cell
 * when the adapter type is 1. getView fills each cell with an image, an optional name and an
 * optional validity in days. It attaches the caller's click listener to the cell's button and
 * stores the prop on the button's tag, so that listener can tell which prop was pressed. The
 * button is shown only when the type is 1.
 */
package app.adapter2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.LoginPrefs;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.show.bean.PropShallBean;

import java.util.List;

public class PropGridAdapter2 extends BaseAdapter {
    private Activity activity;

    private LoginPrefs propManager;

    /**
     * Stays null until updateItems is called; while it is null getCount reports 0 rows.
     */
    private List items;

    private ImageLoader imageLoader;
    /**
     * Fixed at construction. It decides both the cell height and whether each cell's button is
     * visible.
     */
    private int type = 0;

    private LinearLayout.LayoutParams firstCellParams;
    private LinearLayout.LayoutParams secondCellParams;

    int screenWidth;

    /**
     * Supplied by the caller and attached to every button; this adapter never handles the click
     * itself.
     */
    private View.OnClickListener clickListener;

    /**
     * 构造函数，设置相关参数
     * @param activity 上下文
     * @param adapterType 类型
     * @param onClickListener 点击事件
     */
    public PropGridAdapter2(Activity activity, int adapterType, View.OnClickListener onClickListener) {
        clickListener = onClickListener;
        this.activity = activity;
        type = adapterType;
        propManager = LoginPrefs.getInstance();
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        imageLoader = ImageLoader.getInstance(activity.getApplicationContext());

        firstCellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        secondCellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (adapterType == 1) {
            // Both cells are half the screen minus 15, and the second adds a 10 px left margin. On
            // a 1080 px display that is 525 + 10 + 525 = 1060, leaving 20 px spare. Type 1 cells
            // are 540 high.
            firstCellParams.width = screenWidth / 2 - 15;
            firstCellParams.height = screenWidth / 2;

            secondCellParams.width = screenWidth / 2 - 15;
            secondCellParams.height = screenWidth / 2;
            secondCellParams.leftMargin = 10;

        } else {
            firstCellParams.width = screenWidth / 2 - 15;
            // Other types use cells 40 px shorter than half the screen, for example 500 on a 1080
            // px display.
            firstCellParams.height = screenWidth / 2 - 40;

            secondCellParams.width = screenWidth / 2 - 15;
            secondCellParams.height = screenWidth / 2 - 40;
            secondCellParams.leftMargin = 10;
        }
    }

    /**
     * 刷新，重新设置相关参数
     * @param data 数据列表
     */
    public void updateItems(List data) {
        // Replaces the list reference and redraws. Passing null empties the grid, because getCount
        // then returns 0.
        items = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items != null) {
            int length = items.size();
            // Rounds up so an odd item left over gets its own row: 5 items give 5 / 2 + 1 = 3
            // rows.
            if (length % 2 == 0) {
                return length / 2;
            } else {
                return length / 2 + 1;
            }
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PropViewHolder holder;
        if (convertView == null) {
            holder = new PropViewHolder();
            // Inflates with the application context, not the activity. The fixed cell sizes are
            // applied once below, and recycled rows keep them.
            convertView = View.inflate(activity.getApplicationContext(), R.layout.V0, null);
            holder.cell1Layout = (RelativeLayout) convertView.findViewById(R.id.uv);
            holder.image1 = (ImageView) convertView.findViewById(R.id.Pd);
            holder.name1 = (TextView) convertView.findViewById(R.id.Xy);
            holder.validity1 = (TextView) convertView.findViewById(R.id.Vy);
            holder.button1 = (TextView) convertView.findViewById(R.id.MU);
            holder.cell2Layout = (RelativeLayout) convertView.findViewById(R.id.vv);
            holder.image2 = (ImageView) convertView.findViewById(R.id.Qd);
            holder.name2 = (TextView) convertView.findViewById(R.id.Yy);
            holder.validity2 = (TextView) convertView.findViewById(R.id.Wy);
            holder.button2 = (TextView) convertView.findViewById(R.id.NU);

            holder.cell1Layout.setLayoutParams(firstCellParams);
            holder.cell2Layout.setLayoutParams(secondCellParams);

            convertView.setTag(holder);
        } else {
            holder = (PropViewHolder) convertView.getTag();
        }

        // For example, row 2 covers items 4 and 5.
        int index = position * 2;//本项在items的索引 左边一个 右边一个
        if (index < items.size()) {

            // Set explicitly because a recycled row may have had this cell hidden.
            holder.cell1Layout.setVisibility(View.VISIBLE);
            PropShallBean item = (PropShallBean) items.get(index);

            imageLoader.displayImage(item.getV_url(), holder.image1);

            if (!TextUtils.isEmpty(item.getName())) {
                holder.name1.setVisibility(View.VISIBLE);
                holder.name1.setText(item.getName());
            } else {
                holder.name1.setVisibility(View.GONE);
            }
            // The validity line appears only when getLeft() is positive; 7 is shown as 有效期：7天, and
            // zero or a negative value hides it.
            if (item.getLeft() > 0) {
                holder.validity1.setVisibility(View.VISIBLE);
                holder.validity1.setText("有效期：" + item.getLeft() + "天");
            } else {
                holder.validity1.setVisibility(View.GONE);
            }

            holder.button1.setOnClickListener(clickListener);
            // The listener is set again on every bind, but the tag is what identifies the prop, so
            // it must be refreshed each time the row is reused.
            holder.button1.setTag(item);//将当前道具也传过去
            if (type == 1) {
                holder.button1.setVisibility(View.VISIBLE);
            } else {
                holder.button1.setVisibility(View.GONE);
            }
        } else {
            holder.cell1Layout.setVisibility(View.GONE);
        }


        // With an odd item count, the last row's right-hand cell is hidden here.
        if ((index + 1) < items.size()) {

            holder.cell2Layout.setVisibility(View.VISIBLE);
            PropShallBean item = (PropShallBean) items.get(index + 1);
            imageLoader.displayImage(item.getV_url(), holder.image2);
            if (!TextUtils.isEmpty(item.getName())) {
                holder.name2.setVisibility(View.VISIBLE);
                holder.name2.setText(item.getName());
            } else {
                holder.name2.setVisibility(View.GONE);
            }
            if (item.getLeft() > 0) {
                holder.validity2.setVisibility(View.VISIBLE);
                holder.validity2.setText("有效期：" + item.getLeft() + "天");
            } else {
                holder.validity2.setVisibility(View.GONE);
            }

            holder.button2.setOnClickListener(clickListener);
            holder.button2.setTag(item);//将当前道具也传过去
            if (type == 1) {
                holder.button2.setVisibility(View.VISIBLE);
            } else {
                holder.button2.setVisibility(View.GONE);
            }

        } else holder.cell2Layout.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * 显示左边，右边各一个道具
     */
    class PropViewHolder {
        RelativeLayout cell1Layout;
        ImageView image1;
        TextView name1;
        TextView validity1;
        TextView button1;
        RelativeLayout cell2Layout;
        ImageView image2;
        TextView name2;
        TextView validity2;
        TextView button2;
    }
}
