/*
 * Shows a rank icon for each Integer item in a quick-adapter list; setRankIcon picks the drawable
 * for ranks 1, 2 and 3.
 */
package app.adapter2;

import android.content.Context;
import android.widget.ImageView;

import com.talrivan.live.R;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class RankIconAdapter extends BaseQuickAdapter {
    private final Context context;
    public RankIconAdapter(Context context, int layoutResID, List data) {
        super(layoutResID, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        Integer rank = (Integer) item;
        setRankIcon(holder, rank);

    }
    public void setRankIcon(BaseViewHolder holder, Integer rank){
        ImageView rankIcon = (ImageView) holder.getView(R.id.iv_rank_icon);
        // Unboxing a null rank throws NullPointerException. Ranks other than 1 to 3 set no image,
        // so a recycled row keeps its earlier icon.
        switch (rank) {
            case 1:
                rankIcon.setImageResource(R.drawable.ic_rank_1);
                break;
            case 2:
                rankIcon.setImageResource(R.drawable.ic_rank_2);
                break;
            case 3:
                rankIcon.setImageResource(R.drawable.ic_rank_3);
                break;
        }
    }

}
