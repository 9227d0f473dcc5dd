/*
 * A vertical, horizontally centred block holding the send-gift button of the ranking panel,
 * visible only when isMine is true. A click records a statistics event with the room, anchor and
 * user ids, posts an EventBus event asking for the gift dialog, then runs the optional outside
 * listener. Each attach to a window records a show event with the same ids.
 */
package app.live.rank;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.talrivan.live.R;

import app.binding.GiftViewBinding;

import app.util.VisibilityUtils;

import org.greenrobot.eventbus.EventBus;

import live.room.events.BagMoneyEvent;

import statistics.GiftStatistics;

/**
 * 送礼按钮
 */
public class GiftButtonView extends LinearLayout {

    public GiftViewBinding binding;
    /**
     * Optional; set through setOnSendGiftBtnClickListener and run only after the statistics call
     * and the dialog event.
     */
    public View.OnClickListener onSendGiftClickListener;
    public int roomId;
    public int userId;
    public int anchorId;

    public GiftButtonView(Context context, boolean isMine, int anchorId, int userId, int roomId) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        this.anchorId = anchorId;
        this.userId = userId;
        this.roomId = roomId;

        LayoutInflater inflate = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(inflate, R.layout.R7, this, true);
        // Visibility comes from isMine through VisibilityUtils.
        binding.button.setVisibility(VisibilityUtils.toVisibility(isMine));
        binding.button.setOnClickListener(v -> {
            onSendGiftClicked(v);
        });
    }

    private void onSendGiftClicked(View v) {
        GiftStatistics.recordSendGiftClick(roomId, anchorId, userId);
        // Posted on the default EventBus so any BagMoneyEvent subscriber can open the gift dialog;
        // the payload is built from a null string.
        EventBus.getDefault().post(
                new BagMoneyEvent(BagMoneyEvent.EventType.SHOW_GIFT_DIALOG, new BagMoneyEvent.EventPayload((String) null))
        );
        // Read into a local so the null check and the call use the same reference.
        View.OnClickListener onSendGiftClickListener = this.onSendGiftClickListener;
        if (onSendGiftClickListener != null) {
            onSendGiftClickListener.onClick(v);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so a view removed from the list and added again as a header can
        // record another show.
        GiftStatistics.recordGiftShow(roomId, anchorId, userId);
    }

    /**
     * 送礼按钮点击事件
     */
    public void setOnSendGiftBtnClickListener(View.OnClickListener onSendGiftClickListener) {
        this.onSendGiftClickListener = onSendGiftClickListener;
    }
}
