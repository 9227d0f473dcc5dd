package app.live.widget;

import com.talrivan.live.R;
import com.alsania.view.RoundView;

import java.util.List;

import y5.a_2;
import y5.b_2;

/**
 * Each item is an Integer colour painted onto the round_color view.
 */
public class ColorBlockAdapter extends a_2 {

    public ColorBlockAdapter(int layoutResId, List<Integer> data) {
        super(layoutResId, data);
    }


    @Override
    public void n(b_2 helper, Object item) {
        // Data items must be Integer, or this cast throws.
        bindColor(helper, (Integer) item);
    }

    public void bindColor(b_2 holder,Integer color){
        RoundView roundView = (RoundView) holder.f(R.id.round_color);
        roundView.setBgColor(color);
    }
}
