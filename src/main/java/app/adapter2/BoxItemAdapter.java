/*
 * Binds one box entry per row: convert casts the raw item and hands it to bindBox, which picks the
 * appearance matching the entry's display state and shows its text and icon.
 */
package app.adapter2;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talrivan.live.R;
import com.alsania.show.bean.box.BoxBean;
import com.alsania.show.bean.box.BoxItemBean;

import java.util.List;

public class BoxItemAdapter extends BaseQuickAdapter {
    private final Context context;

    public BoxItemAdapter(Context context, int layoutId, List<BoxItemBean> datas) {
        super(layoutId, datas);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, Object boxItem) {
        bindBox(helper, (BoxItemBean) boxItem);
    }

    public void bindBox(BaseViewHolder helper, BoxItemBean boxItem){
        ImageView iconView = (ImageView) helper.findView(R.id.J9);
        TextView resultTextView = (TextView) helper.findView(R.id.BD);
        // 只有状态1和2有对应的外观，下标为状态减一
        int boxStatus = boxItem.displayState;
        int index = boxStatus - 1;
        // Any other state, or an appearance list too short for the index, leaves the row
        // untouched, so a recycled row keeps its old text and icon.
        if (boxStatus == 1 || boxStatus == 2) {
            if (boxItem.appearances.size() > index) {
                BoxBean box = boxItem.appearances.get(index);
                // The appearance at that slot must also report the same state; e.g. state 2 uses
                // element 1 only if its state is 2.
                if (box.state == boxStatus) {
                    //只处理对应状态的请求操作
                    resultTextView.setText(box.text);
                    // A local icon path wins and is decoded from file; otherwise the icon address
                    // is loaded through ImageUtils without caching.
                    if (!TextUtils.isEmpty(box.iconPath)) {
                        iconView.setImageBitmap(BitmapFactory.decodeFile(box.iconPath));
                    }else {
                        ImageUtils.loadImageNoCache(context,box.icon,iconView);
                    }
                }
            }
        }

    }

}
