/*
 * Lays out a photo list as rows of three square cells, each row covering three consecutive entries
 * of the list. The constructor works out the cell size from the screen width once. getCount turns
 * the item count into a row count. getView binds items position*3 to position*3+2 into a recycled
 * row, hiding any cell past the end of the list. Every photo shares one click listener, which
 * reads the item's list index from the photo's tag and opens PhotoScrollActivity with that index
 * and the current type.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.PhotoItem;
import com.alsania.ui.PhotoScrollActivity;

import java.util.List;

public class PhotoGridAdapter4 extends BaseAdapter {
    private Context context;
    /**
     * Raw list whose elements getView casts to PhotoItem; update() replaces the whole reference
     * rather than editing it.
     */
    private List items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private boolean showBadges;
    /**
     * Read by PhotoClickListener when a click happens, not when the cell is bound, so after
     * update() cells already on screen open with the new type.
     */
    private int type;

    private LinearLayout.LayoutParams firstCellParams;// 第一格的布局属性
    private LinearLayout.LayoutParams otherCellParams;// 其他格的布局属性

    private PhotoClickListener clickListener;// 点击事件

    /**
     * 构造函数，设置相关参数
     *
     * @param con 上下文
     * @param itemList 数据列表
     * @param adapterType 类型
     * @param show 是否显示 编辑标签和喜欢数目
     */
    public PhotoGridAdapter4(Context con, List itemList, int adapterType, boolean show) {
        context = con;
        items = itemList;
        type = adapterType;
        showBadges = show;
        imageLoader = ImageLoader.getInstance(con);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //设置相关布局属性
        WindowManager wm = (WindowManager) con.getSystemService(Context.WINDOW_SERVICE);
        int padding = con.getResources().getDimensionPixelOffset(R.dimen.a);
        // Three cells and two inner gaps share the screen width. For example, a 1080 px display
        // with padding 12 gives (1080 - 24) / 3 = 352, and 352 * 3 + 12 * 2 = 1080 fills the row
        // exactly. Integer division can leave up to 2 px unused.
        int width = (wm.getDefaultDisplay().getWidth() - padding * 2) / 3;
        firstCellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        firstCellParams.width = width;
        firstCellParams.height = width;
        firstCellParams.topMargin = padding;
        otherCellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        otherCellParams.width = width;
        otherCellParams.height = width;
        // Every cell gets the top margin, which spaces rows vertically.
        otherCellParams.topMargin = padding;
        // Only the second and third cells get a left margin, so the padding falls between cells
        // and not before the first one.
        otherCellParams.leftMargin = padding;
        // A single instance serves every photo in every row; it tells them apart only by the tag
        // set in getView.
        clickListener = new PhotoClickListener();
    }

    /**
     * 刷新，重新设置相关参数
     *
     * @param show 是否显示 编辑标签和喜欢数目
     * @param data 数据列表
     * @param adapterType 类型
     */
    public void update(boolean show, List data, int adapterType) {
        // All three fields are set before notifyDataSetChanged so the redraw it triggers binds
        // with the new values.
        type = adapterType;
        showBadges = show;
        items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items != null && items.size() > 0) {
            // Rounds the row count up so a partial last row still appears: 9 items give 3 rows, 7
            // items give 7 / 3 + 1 = 3 rows. A null or empty list gives 0.
            if (items.size() % 3 == 0) {
                return items.size() / 3;
            } else {
                return items.size() / 3 + 1;
            }
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.f0, null);
            holder = new PhotoViewHolder();

            holder.frame1 = (FrameLayout) convertView.findViewById(R.id.z5);
            holder.frame2 = (FrameLayout) convertView.findViewById(R.id.V5);
            holder.frame3 = (FrameLayout) convertView.findViewById(R.id.Y5);

            // Size parameters are applied only when a row is first inflated; recycled rows keep
            // them, which holds because the sizes never change after construction.
            holder.frame1.setLayoutParams(firstCellParams);
            holder.frame2.setLayoutParams(otherCellParams);
            holder.frame3.setLayoutParams(otherCellParams);

            holder.photo1 = (ImageView) convertView.findViewById(R.id.Me);
            holder.editIcon1 = (ImageView) convertView.findViewById(R.id.xh);
            holder.likes1 = (TextView) convertView.findViewById(R.id.tL);
            holder.duration1 = (TextView) convertView.findViewById(R.id.uL);

            holder.photo2 = (ImageView) convertView.findViewById(R.id.zi);
            holder.editIcon2 = (ImageView) convertView.findViewById(R.id.yh);
            holder.likes2 = (TextView) convertView.findViewById(R.id.oR);
            holder.duration2 = (TextView) convertView.findViewById(R.id.pR);

            holder.photo3 = (ImageView) convertView.findViewById(R.id.Qj);
            holder.editIcon3 = (ImageView) convertView.findViewById(R.id.zh);
            holder.likes3 = (TextView) convertView.findViewById(R.id.fT);
            holder.duration3 = (TextView) convertView.findViewById(R.id.gT);

            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        // The badge setting applies to all three cells, even cells that are hidden further down.
        if (showBadges) {
            holder.editIcon1.setVisibility(View.VISIBLE);
            holder.editIcon2.setVisibility(View.VISIBLE);
            holder.editIcon3.setVisibility(View.VISIBLE);
        } else {
            holder.editIcon1.setVisibility(View.GONE);
            holder.editIcon2.setVisibility(View.GONE);
            holder.editIcon3.setVisibility(View.GONE);
        }
        // For example, row 2 covers items 6, 7 and 8. With 7 items only the first cell of that row
        // is filled.
        int index = position * 3;//当前 第一个展示的  包含的数据为 index index+1 index+2
        if (index < items.size()) {
            // Recycled rows may arrive with this cell hidden from an earlier short row, so it is
            // made visible again here.
            holder.frame1.setVisibility(View.VISIBLE);

            PhotoItem item = (PhotoItem) items.get(index);
            holder.photo1.setVisibility(View.VISIBLE);
            imageLoader.displayImage(item.getImageUrl(), holder.photo1);
            if (!TextUtils.isEmpty(item.getAudioUrl())) {
                holder.duration1.setVisibility(View.VISIBLE);
                // The duration is shown followed by two apostrophes; a duration of 15 appears as
                // 15''.
                holder.duration1.setText(item.getAudioDuration() + "''");
            } else {
                holder.duration1.setVisibility(View.GONE);
            }
            // The tag is the item's absolute index in items, not its position in the row; the
            // click listener passes it on unchanged.
            holder.photo1.setTag(index);

            holder.photo1.setOnClickListener(clickListener);
            if (showBadges) {
                holder.likes1.setVisibility(View.VISIBLE);
                holder.likes1.setText(String.valueOf(item.getLikeCount()));
            } else {
                holder.likes1.setVisibility(View.GONE);
            }
        } else {
            holder.frame1.setVisibility(View.GONE);// 第一个位置没有数据 直接将第一格隐藏。其他两格在下面判断。
        }

        if ((index + 1) < items.size()) {
            holder.frame2.setVisibility(View.VISIBLE);

            PhotoItem item = (PhotoItem) items.get(index + 1);
            holder.photo2.setVisibility(View.VISIBLE);
            imageLoader.displayImage(item.getImageUrl(), holder.photo2);
            if (!TextUtils.isEmpty(item.getAudioUrl())) {
                holder.duration2.setVisibility(View.VISIBLE);
                holder.duration2.setText(item.getAudioDuration() + "''");
            } else {
                holder.duration2.setVisibility(View.GONE);
            }
            holder.photo2.setTag(index + 1);

            holder.photo2.setOnClickListener(clickListener);
            if (showBadges) {
                holder.likes2.setVisibility(View.VISIBLE);
                holder.likes2.setText(String.valueOf(item.getLikeCount()));
            } else {
                holder.likes2.setVisibility(View.GONE);
            }
        } else {
            // Hides the second cell when the row ends after its first item.
            holder.frame2.setVisibility(View.GONE);
        }

        if ((index + 2) < items.size()) {
            holder.frame3.setVisibility(View.VISIBLE);

            PhotoItem item = (PhotoItem) items.get(index + 2);
            holder.photo3.setVisibility(View.VISIBLE);
            imageLoader.displayImage(item.getImageUrl(), holder.photo3);
            if (!TextUtils.isEmpty(item.getAudioUrl())) {
                holder.duration3.setVisibility(View.VISIBLE);
                holder.duration3.setText(item.getAudioDuration() + "''");
            } else {
                holder.duration3.setVisibility(View.GONE);
            }
            holder.photo3.setTag(index + 2);

            holder.photo3.setOnClickListener(clickListener);
            if (showBadges) {
                holder.likes3.setVisibility(View.VISIBLE);
                holder.likes3.setText(String.valueOf(item.getLikeCount()));
            } else {
                holder.likes3.setVisibility(View.GONE);
            }
        } else {
            holder.frame3.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * 显示作品的item 三个
     */
    class PhotoViewHolder {
        FrameLayout frame1;
        ImageView photo1;
        ImageView editIcon1;
        TextView likes1;
        TextView duration1;

        FrameLayout frame2;
        ImageView photo2;
        ImageView editIcon2;
        TextView likes2;
        TextView duration2;

        FrameLayout frame3;
        ImageView photo3;
        TextView duration3;
        ImageView editIcon3;
        TextView likes3;
    }

    /**
     * 点击作品的事件，跳转到展现页面
     */
    class PhotoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Unboxes the index that getView stored on this photo. Only photos are given this
            // listener, so the tag is always an Integer here.
            int index = (Integer) v.getTag();
            Intent intent = new Intent();
            intent.setClass(context, PhotoScrollActivity.class);
            intent.putExtra("index", index);
            // The extra is the adapter type plus 10, so a type of 2 is sent as 12.
            intent.putExtra("currentType", 10 + type);
            context.startActivity(intent);
        }
    }
}
