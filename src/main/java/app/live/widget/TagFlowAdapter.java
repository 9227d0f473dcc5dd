/*
 * Shows each list item as a row of text tags, added as TextView children of the row view, so the
 * row's item view must be a ViewGroup. Rebinding a row reuses its existing children, moves any
 * beyond the tag count into a pool of up to ten, and fills shortfalls from that pool before
 * creating new views. Tag dimensions are read from app resources once, when the class is
 * initialized.
 */
package app.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtils;
import drawable.DrawableUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class TagFlowAdapter extends BaseQuickAdapter<ArrayList, BaseViewHolder> {

    public static final int textSize = Utils.getAppResources().getDimensionPixelSize(R.dimen.tag_text_size);
    public static final int horizontalPadding = (int) Utils.getAppResources().getDimension(R.dimen.tag_padding_horizontal);
    public static final int verticalPadding = (int) Utils.getAppResources().getDimension(R.dimen.tag_padding_vertical);
    public static final int itemMargin = (int) Utils.getAppResources().getDimension(R.dimen.tag_margin);
    public ArrayList<TextView> recycledViews = new ArrayList<>(10);
    /**
     * Copied onto a tag only when the tag is created, so it must be set before the first rows
     * bind; tags made earlier keep the old value.
     */
    public View.OnClickListener clickListener;

    public TagFlowAdapter(int layoutResId, List<ArrayList> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ArrayList item) {
        bindTags(helper, item);
    }

    public final TextView createTag(Context context, ViewGroup parent, String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setSingleLine();
        tv.setEllipsize(TextUtils.TruncateAt.END);
        parent.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(25)));
        tv.setBackground(DrawableUtils.createRoundedDrawable(Color.WHITE, tv.getLayoutParams().height / 2));
        tv.setOnClickListener(clickListener);
        tv.setTag(text);
        return tv;
    }

    public void bindTags(BaseViewHolder holder, ArrayList<String> tags) {
        ViewGroup container = (ViewGroup) holder.itemView;
        // The first row gets 14 dp of top padding and the others the item margin; only the last
        // row gets 14 dp at the bottom, framing the whole list.
        int topPadding = holder.getAdapterPosition() == 0 ? DensityUtils.dpToPx(14) : itemMargin;
        int bottomPadding = holder.getAdapterPosition() == getData().size() - 1 ? DensityUtils.dpToPx(14) : 0;
        container.setPadding(0, topPadding, 0, bottomPadding);
        // Walks down from the last child, removing every child at index tags.size() or above: 5
        // children and 3 tags removes indices 4 and 3. Removed views beyond a pool of ten are
        // dropped.
        for (int i = container.getChildCount() - 1; i > tags.size() - 1; i--) {
            TextView tv = (TextView) container.getChildAt(i);
            container.removeViewAt(i);
            if (recycledViews.size() < 10) {
                recycledViews.add(tv);
            }
        }
        for (int i = 0; i < tags.size(); i++) {
            addOrReuseTag(container.getContext(), tags.get(i), i, container);
        }
    }

    public final void addOrReuseTag(Context context, String text, int index, ViewGroup parent) {
        TextView tv;
        if (parent.getChildCount() > index) {
            tv = (TextView) parent.getChildAt(index);
        } else {
            // A pooled view keeps the layout params and click listener set when it was created,
            // since addView without params reuses the view's own.
            if (recycledViews.size() > 0) {
                tv = recycledViews.remove(0);
                parent.addView(tv);
            } else
                tv = createTag(context, parent, text);
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
        // The margin is set on every bind because a reused view may now sit at a different index.
        marginLayoutParams.leftMargin = index == 0 ? 0 : itemMargin;
        tv.setText(text);
        tv.setTag(text);
    }

    public void setClickListener(View.OnClickListener onClickListener){
        clickListener = onClickListener;
    }
}
