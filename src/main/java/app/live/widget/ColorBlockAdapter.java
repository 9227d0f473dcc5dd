/*
 * Binds a list of integer colors to a quick-adapter list: each row's round_color view is given its
 * item as background color.
 */
package app.live.widget;

import com.talrivan.live.R;
import com.alsania.view.RoundView;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ColorBlockAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public ColorBlockAdapter(int layoutResId, List<Integer> data) {
        super(layoutResId, data);
    }


    @Override
    public void convert(BaseViewHolder helper, Integer item) {
        bindColor(helper, item);
    }

    /**
     * The view with id round_color must be a RoundView, or the cast throws.
     */
    public void bindColor(BaseViewHolder holder,Integer color){
        RoundView roundView = (RoundView) holder.getView(R.id.round_color);
        roundView.setBgColor(color);
    }
}
