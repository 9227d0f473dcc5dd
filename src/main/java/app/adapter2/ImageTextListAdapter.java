/*
 * Shows ItemListBean entries as rows with an image and a name. The list starts empty until
 * setItems supplies data and triggers a refresh. Each bind gives selected rows an opaque white
 * background and clears it otherwise. It then loads the image through a per-row listener, which
 * passes the bitmap through Utils.toRoundedCorners before setting it. Rows are recycled through a
 * view holder kept in the row tag.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.ItemListBean;
import com.alsania.utils.Utils;

import java.util.List;

public class ImageTextListAdapter extends BaseAdapter {
    private List items; // 数据
    private ImageLoader imageLoader;
    private LayoutInflater inflater;

    /**
     * 显示到imageView时，进行圆角处理
     *
     */
    class ImageLoadListener implements ImageLoader.ImageListener {
        /**
         * Each load gets its own listener bound to the target ImageView, so the result lands in
         * the view the request was made for.
         */
        private ImageView imageView; // 要显示图片的控件

        public ImageLoadListener(ImageView imageView) {
            this.imageView = imageView;
        }

        /**
         * Load failures are ignored, and the view keeps whatever it showed before.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
        }

        /**
         * Volley can call this first with isImmediate set and later with the network result. Both
         * calls go through the same conversion and replace the view's bitmap.
         */
        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // 将图片设置为圆角
            this.imageView.setImageBitmap(Utils.toRoundedCorners(response.getBitmap(), 0f));
        }
    }

    public ImageTextListAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance(context.getApplicationContext());
    }

    public void setItems(List items) {
        this.items = items;
        // Swapping the list and notifying in one call makes the ListView re-read the count and
        // rows from the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items != null)
            return items.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageTextViewHolder holder;
        if (convertView == null) {
            holder = new ImageTextViewHolder();
            convertView = inflater.inflate(R.layout.image_text_list_item, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_item_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ImageTextViewHolder) convertView.getTag();
        }

        // Elements must be ItemListBean, and getTitle is used as the image address. The background
        // is set in both branches because a recycled row may still carry the previous row's
        // highlight.
        ItemListBean bean = (ItemListBean) items.get(position);
        if (bean.isSelected())
            convertView.setBackgroundColor(0xFFFFFFFF);
        else
            convertView.setBackgroundDrawable(null);
        // 显示头像
        this.imageLoader.displayImage(bean.getTitle(), holder.avatar, new ImageLoadListener(holder.avatar));
        holder.nameText.setText(bean.getName());

        return convertView;
    }

    /**
     * ListView的item的控件缓存
     *
     */
    private class ImageTextViewHolder {
        private ImageView avatar; // 头像
        private TextView nameText; // 昵称文本框
    }

}
