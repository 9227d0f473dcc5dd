/*
 * Lays out a user list as rows of three square cells that match the photo grid's sizing. getCount
 * rounds the user count up to whole rows. getView binds three consecutive users per row: each cell
 * gets an avatar loaded from getDesc(), a name from getTitle(), and a badge chosen by getState().
 * The cell frame carries the user's uid as its tag. One shared click listener reads that tag and
 * opens PersonInfoActivity with the uid.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.localdb.ConfigManager;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.PagedInfo;
import com.alsania.domain.UserInfo3;
import com.alsania.ui.activity.PersonInfoActivity;

import java.util.List;

public class UserGridAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * Raw list whose elements getView casts to UserInfo3; updateItems swaps the whole reference.
     */
    private List items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    private ConfigManager config;
    /**
     * The two badge image addresses are built once in the constructor, so every bind reuses them
     * without asking ConfigManager again.
     */
    private String iconUrl103;
    private String iconUrl104;

    private LinearLayout.LayoutParams firstCellParams;
    private LinearLayout.LayoutParams secondCellParams;

    private UserClickListener clickListener;

    /**
     * 构造函数，设置相关参数
     *
     * @param con  上下文
     * @param data 数据列表
     */
    public UserGridAdapter2(Context con, List data) {
        context = con;
        items = data;
        imageLoader = ImageLoader.getInstance(con);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager wm = (WindowManager) con.getSystemService(Context.WINDOW_SERVICE);
        int padding = con.getResources().getDimensionPixelOffset(R.dimen.a);
        // Same sizing as the photo grid: a 1080 px display with padding 12 gives (1080 - 24) / 3 =
        // 352 px square cells.
        int width = (wm.getDefaultDisplay().getWidth() - padding * 2) / 3;
        firstCellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        firstCellParams.width = width;
        firstCellParams.height = width;
        firstCellParams.topMargin = padding;
        secondCellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        secondCellParams.width = width;
        secondCellParams.height = width;
        secondCellParams.topMargin = padding;
        // The left margin goes only on the second and third cells, so the first cell sits flush
        // with the row start.
        secondCellParams.leftMargin = padding;
        config = ConfigManager.getInstance();
        clickListener = new UserClickListener();

        // Fetched for states 103 and 104 only; getView uses these two values and clears the badge
        // for any other state.
        iconUrl103 = config.getImageUrl(130, 0, 0, "103");
        iconUrl104 = config.getImageUrl(130, 0, 0, "104");
    }

    /**
     * 刷新，重新设置相关参数
     *
     * @param data 数据列表
     */
    public void updateItems(List data) {
        items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items != null && items.size() > 0) {
            // For example, 10 users give 10 / 3 + 1 = 4 rows, and the last row shows only one
            // cell.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;
        if (convertView == null) {
            holder = new UserViewHolder();
            convertView = inflater.inflate(R.layout.C8, null);
            holder.frame1 = (FrameLayout) convertView.findViewById(R.id.Zu);
            holder.avatar1 = (ImageView) convertView.findViewById(R.id.yf);
            holder.badge1 = (ImageView) convertView.findViewById(R.id.Bf);
            holder.name1 = (TextView) convertView.findViewById(R.id.KM);

            holder.frame2 = (FrameLayout) convertView.findViewById(R.id.av);
            holder.avatar2 = (ImageView) convertView.findViewById(R.id.zf);
            holder.badge2 = (ImageView) convertView.findViewById(R.id.Cf);
            holder.name2 = (TextView) convertView.findViewById(R.id.LM);

            holder.frame3 = (FrameLayout) convertView.findViewById(R.id.bv);
            holder.avatar3 = (ImageView) convertView.findViewById(R.id.Af);
            holder.badge3 = (ImageView) convertView.findViewById(R.id.Df);
            holder.name3 = (TextView) convertView.findViewById(R.id.MM);

            // The second and third frames share one parameters object, which works because the
            // sizes are never changed after construction.
            holder.frame1.setLayoutParams(firstCellParams);
            holder.frame2.setLayoutParams(secondCellParams);
            holder.frame3.setLayoutParams(secondCellParams);
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }

        // 本项在 items 中的 第一个位置
        int index = position * 3;//position,本项在adapter中的位置

        if (index < items.size()) {
            PagedInfo item = (UserInfo3) items.get(index);
            // getDesc() is passed to the image loader as the avatar's address.
            imageLoader.displayImage(item.getDesc(), holder.avatar1);
            holder.name1.setText(item.getTitle());
            // Made visible on every bind because a recycled row may have hidden this cell for a
            // short last row.
            holder.frame1.setVisibility(View.VISIBLE);
            if (item.getState() == 103) {
                imageLoader.displayImage(iconUrl103, holder.badge1);
            } else if (item.getState() == 104) {
                imageLoader.displayImage(iconUrl104, holder.badge1);
            } else {
                // Clears the badge so a recycled cell does not keep the icon of the user it showed
                // before.
                holder.badge1.setImageDrawable(null);
            }

            // UserClickListener casts this tag to Integer and sends it as the "uid" extra, so
            // getUid() must yield an int.
            holder.frame1.setTag(item.getUid());
            holder.frame1.setOnClickListener(clickListener);
        } else {
            holder.frame1.setVisibility(View.GONE);
        }

        // Second user of the row, at index + 1. When it is missing, the frame is hidden along with
        // its tag and listener.
        if ((index + 1) < items.size()) {
            PagedInfo item = (UserInfo3) items.get(index + 1);
            imageLoader.displayImage(item.getDesc(), holder.avatar2);
            holder.name2.setText(item.getTitle());
            holder.frame2.setVisibility(View.VISIBLE);
            if (item.getState() == 103) {
                imageLoader.displayImage(iconUrl103, holder.badge2);
            } else if (item.getState() == 104) {
                imageLoader.displayImage(iconUrl104, holder.badge2);
            } else {
                holder.badge2.setImageDrawable(null);
            }

            holder.frame2.setTag(item.getUid());
            holder.frame2.setOnClickListener(clickListener);
        } else {
            holder.frame2.setVisibility(View.GONE);
        }

        // Third user of the row, at index + 2. It is handled the same way as the first two cells.
        if ((index + 2) < items.size()) {
            PagedInfo item = (UserInfo3) items.get(index + 2);
            imageLoader.displayImage(item.getDesc(), holder.avatar3);
            holder.name3.setText(item.getTitle());
            holder.frame3.setVisibility(View.VISIBLE);
            if (item.getState() == 103) {
                imageLoader.displayImage(iconUrl103, holder.badge3);
            } else if (item.getState() == 104) {
                imageLoader.displayImage(iconUrl104, holder.badge3);
            } else {
                holder.badge3.setImageDrawable(null);
            }

            holder.frame3.setTag(item.getUid());
            holder.frame3.setOnClickListener(clickListener);
        } else {
            // Hides the third cell whenever the list ends partway through this row.
            holder.frame3.setVisibility(View.GONE);

        }
        return convertView;
    }

    /**
     * 点击用户的事件，跳转到个人详情
     */
    class UserClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag here is the getUid() value getView set on this frame before attaching
            // the listener.
            int userId = (Integer) v.getTag();
            Intent intent = new Intent(context, PersonInfoActivity.class);
            // The uid is sent as an int extra under the key "uid".
            intent.putExtra("uid", userId);
            context.startActivity(intent);
        }
    }

    /**
     * 一行三个用户
     */
    class UserViewHolder {
        FrameLayout frame1;
        ImageView avatar1;
        ImageView badge1;
        TextView name1;

        FrameLayout frame2;
        ImageView avatar2;
        ImageView badge2;
        TextView name2;

        FrameLayout frame3;
        ImageView avatar3;
        ImageView badge3;
        TextView name3;
    }
}
