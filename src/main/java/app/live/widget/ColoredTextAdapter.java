/*
 * Shows a list of strings as horizontally spaced tag labels, each styled with the tag and text
 * colors given at construction.
 */
package app.live.widget;

import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivan.live.R;

import java.util.List;

import app.util.DensityUtils;
import drawable.DrawableUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ColoredTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public int tagColor;
    public int textColor;

    public ColoredTextAdapter(int layoutResId, List<String> data, int tagColor, int textColor) {
        super(layoutResId, data);
        this.tagColor = tagColor;
        this.textColor = textColor;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        bindText(helper, item);
    }

    public void bindText(BaseViewHolder holder,String text){
        final TextView tv = holder.itemView.findViewById(R.id.tv_tag);
        // Styling is applied only while the label has no background, so a recycled label keeps the
        // first pill background and text color it got; changing tagColor or textColor later
        // reaches only labels not yet styled.
        if (tv.getBackground() == null) {
            // The corner radius is half the layout height, e.g. a 30 px high label gets a 15 px
            // radius and fully round ends, so tv_tag needs a fixed pixel height in its layout.
            tv.setBackground(DrawableUtils.createRoundedDrawable(tagColor, tv.getLayoutParams().height / 2));
            tv.setTextColor(textColor);
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
        // The first item gets no left margin and every other item 10 dp, so spacing appears only
        // between tags.
        params.leftMargin = DensityUtils.dpToPx(holder.getAdapterPosition() == 0 ? 0 : 10);
        tv.setText(text);
    }
}
