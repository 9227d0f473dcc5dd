/*
 * Binds gift template entries into ItemGiftTplBinding rows, casting each item of the generic list
 * to GiftTpls.
 */
package app.live.widget;

import app.binding.ItemGiftTplBinding;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.alsania.show.bean.GiftTpls;

import java.util.List;

import ui.BaseBindingAdapter;

public class GiftTplAdapter extends BaseBindingAdapter {


    public GiftTplAdapter(Context context, int layoutId, List data) {
        super(context, layoutId, data);
    }

    @Override
    public void bindView(ViewDataBinding binding, Object item, View view, int pos) {
        bindTpl((ItemGiftTplBinding) binding, (GiftTpls) item, view, pos);
    }

    // Shows the count, or the note when the count is 0 or -1
    public void bindTpl(ItemGiftTplBinding binding, GiftTpls tpls, View view, int pos) {
        TextView countText = binding.countText;
        int count = tpls.count;
        // Any other count is shown as a number, e.g. 3 shows "3" and -2 shows "-2".
        countText.setText(count != 0 && count != -1 ? String.valueOf(count) : tpls.note);
        // The row's view tag holds the template that was bound to it.
        view.setTag(tpls);
    }
}
