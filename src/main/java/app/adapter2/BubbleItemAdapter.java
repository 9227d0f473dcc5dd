/*
 * Binds PublicBubbleBean items into a quick-adapter list, one bubble per row, and reports taps on
 * each row's action button to an OnActionListener. convert casts each item and hands it to
 * bindBubble, which fills the texts, the days label and the preview image. bindBubble then calls
 * updateActionButton to style the button from the bubble's status. Status 1 shows a wear button,
 * status 2 shows a remove button plus the worn marker, and any other value shows a greyed
 * not-obtained label. The button's tag keeps the status, so the click handler can report it as the
 * action.
 */
package app.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ImageUtils;
import com.talrivan.live.R;
import com.alsania.show.bean.PublicBubbleBean;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class BubbleItemAdapter extends BaseQuickAdapter {
    private final Context context;

    /**
     * Points at the action button of the row bound most recently. updateActionButton styles
     * whichever button this field holds, so bindBubble assigns it before calling that method.
     */
    public TextView actionButton;


    /**
     * Receives the bubble's status as the action, the row's current adapter position and the
     * bubble's admin prop id.
     */
    public interface OnActionListener {
        void onAction(int action, int position, int propId);
    }

    public OnActionListener listener;



    public BubbleItemAdapter(Context context, int layoutResID, List data) {
        super(layoutResID, data);
        this.context = context;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
    }

    @Override
    public void convert(BaseViewHolder holder, Object item) {
        PublicBubbleBean bubble = (PublicBubbleBean) item;
        bindBubble(holder, bubble);

    }
    public void bindBubble(final BaseViewHolder holder, final  PublicBubbleBean bubble) {
        ImageView icon = (ImageView) holder.getView(R.id.iv_bubble_preview);
        actionButton = (TextView) holder.getView(R.id.tv_bubble_action);
        TextView descr = (TextView) holder.getView(R.id.tv_bubble_descr);
        TextView gotState = (TextView)holder.getView(R.id.tv_bubble_worn);
        TextView status = (TextView)holder.getView(R.id.tv_bubble_days);
        descr.setText(bubble.getDescr());
        TextView title = (TextView) holder.getView(R.id.tv_bubble_name);
        updateActionButton(bubble.getStatus());
        // The status is read back from the tag at click time. setOnActionListener must be called
        // before any tap, because the handler calls listener directly.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int action = (int) v.getTag();
                // The position is read when the tap happens rather than captured at bind time, so
                // it follows later insertions or removals.
                listener.onAction(action, holder.getAdapterPosition(), bubble.getAdminPropId());

            }
        });

        if (bubble.getStatus() == 2){
            gotState.setVisibility(View.VISIBLE);
        }else{
            gotState.setVisibility(View.GONE);
        }
        // Bubbles with a status above 0 show their deadline value and others show their duration
        // value, both followed by 天 (days); a deadline of 7 shows "7天".
        if (bubble.getStatus() > 0) {
            status.setText(bubble.getDeadline()+"天");
        } else {
            status.setText(bubble.getDuration()+"天");
        }
        // Filling and stroking the text paint with a 0.7 px stroke thickens the title glyphs.
        title.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        title.getPaint().setStrokeWidth(0.7f);
        title.setText(bubble.getName());
        ImageUtils.loadImageNoCache(context, bubble.getPreviewUrl(), icon);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each branch sets the tag to the state itself; for example, state 2 gives the label "卸下"
     * (take off) and tag 2.
     */
    public final void updateActionButton(int state) {
        switch (state) {

            case 1:

                actionButton.setBackgroundResource(R.drawable.bg_bubble_wear);
                actionButton.setText("佩戴");
                actionButton.setTextColor(Color.parseColor("#C773FF"));
                actionButton.setTag(state);
                break;
            case 2:

                actionButton.setBackgroundResource(R.drawable.bg_bubble_inactive);
                actionButton.setText("卸下");
                actionButton.setTextColor(Color.parseColor("#ACABAB"));
                actionButton.setTag(state);
                break;
            default:

                actionButton.setBackgroundResource(R.drawable.bg_bubble_inactive);
                actionButton.setText("未获得");
                actionButton.setTextColor(Color.parseColor("#ACABAB"));
                actionButton.setTag(state);
                break;
        }
    }
    /**
     * Casts the platform ViewHolder and routes it through the BaseViewHolder overload above, which
     * defers to the base adapter's binding and so to convert.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((BaseViewHolder) holder, position);
    }

}
