/*
 * Binds TagItem entries into rounded tags, each showing the item's text and an icon loaded through
 * one ImageLoader that the adapter shares across all its tags.
 */
package app.live.widget;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talrivan.live.R;
import com.alsania.ui.ShowSelfApp;

import java.util.List;

import app.util.DensityUtils;

import live.room.events.TagItem;

import drawable.DrawableUtils;

public class ImageTagAdapter extends BaseQuickAdapter {

    public ImageLoader imageLoader = ImageLoader.getInstance(ShowSelfApp.getAppContext());

    public ImageTagAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    public void bindTagItem(BaseViewHolder helper, TagItem item) {
        TextView textView = helper.itemView.findViewById(R.id.tv_tag);
        // Styling needs layout params. The white background is made once per view, with a corner
        // radius of half the view's set height. The first tag gets no left margin and every later
        // tag gets 10 dp, so gaps appear only between tags.
        if(helper.itemView.getLayoutParams() != null ) {
            if (helper.itemView.getBackground()==null){
                helper.itemView.setBackground(DrawableUtils.createRoundedDrawable(Color.WHITE, helper.itemView.getLayoutParams().height/2));
            }
            ((ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams()).leftMargin = DensityUtils.dp2px(helper.getAdapterPosition() == 0?0:10f);
        }
        textView.setText(item.getText());
        ImageView iconView = helper.itemView.findViewById(R.id.iv_tag_icon);
        imageLoader.displayImage(item.getIconUrl(),iconView);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object item) {
        // The data list must hold TagItem objects, because each item is cast before it is bound.
        bindTagItem(baseViewHolder, (TagItem) item);
    }


}
