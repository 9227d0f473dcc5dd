/*
 * Binds plain strings into a stacked list of outlined text tags that all share one click listener.
 * Each tag's view tag holds its text, so the listener can read which tag was tapped.
 */
package app.live.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import app.util.DensityUtils;
import app.drawable.DrawableFactory;

public class TextTagAdapter extends BaseQuickAdapter {

    public View.OnClickListener clickListener;


    public TextTagAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    public void bindText(BaseViewHolder helper, String text) {
        TextView textView = (TextView) helper.itemView;
        int adapterPosition = helper.getAdapterPosition();
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        // Only the first tag has no top margin and only the last gets a 5 dp bottom margin; with a
        // single item, both rules apply.
        layoutParams.topMargin = DensityUtils.dp2px(adapterPosition == 0 ? 0 : 15);
        layoutParams.bottomMargin = DensityUtils.dp2px(adapterPosition == getData().size() - 1 ? 5 : 0);
        textView.setText(text);
        if(textView.getBackground() == null) {
            textView.setBackground(DrawableFactory.createStrokeDrawable(12, "#EEF7FF", "#CFE7FF", 1));
        }
        // The listener field is read at bind time, so setItemClickListener affects only tags bound
        // after it is called.
        textView.setOnClickListener(clickListener);
        textView.setTag(text);
    }

    public void setItemClickListener(View.OnClickListener listener){
        clickListener = listener;
    }


    @Override
    public void convert(BaseViewHolder baseViewHolder, Object item) {
        bindText(baseViewHolder,(String)item);
    }
}
