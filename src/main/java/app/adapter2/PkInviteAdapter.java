/*
 * Fills a RecyclerView list of PK invite entries through BaseQuickAdapter, which calls convert for
 * each row. convert casts the item to RoomPkInviteBean and hands it to fillItem. fillItem sets the
 * nickname and a "房间号:" room label, loads a circular avatar and the anchor level image, and wires
 * the invite text to the listener. The listener is set through setListener and must be in place
 * before any invite is tapped, because the click calls it without a null check.
 */
package app.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.show.bean.RoomPkInviteBean;

import app.ImageUtils;
import app.util.ImageSizeListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class PkInviteAdapter extends BaseQuickAdapter {
    private final Context context;
    public OnInviteClickListener listener;

    public interface OnInviteClickListener {
        void onRoomSelected(int roomId, String avatar);
    }

    public PkInviteAdapter(Context context, int layoutResId, List data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * Views are looked up through the holder on each bind, and the click listener is replaced each
     * time, so a recycled row always reports its current bean.
     */
    public void fillItem(BaseViewHolder baseViewHolder, final RoomPkInviteBean roomPkInviteBean) {
        ImageView avatarView = (ImageView) baseViewHolder.getView(R.id.Wj);
        ImageView levelView = (ImageView) baseViewHolder.getView(R.id.Mf);
        TextView inviteText = (TextView) baseViewHolder.getView(R.id.XM);
        ((TextView) baseViewHolder.getView(R.id.bN)).setText(roomPkInviteBean.nickName);
        ((TextView) baseViewHolder.getView(R.id.cN)).setText("房间号:" + roomPkInviteBean.roomId);
        inviteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The room id and avatar are read from the bean captured at bind time.
                PkInviteAdapter.this.listener.onRoomSelected(roomPkInviteBean.roomId, roomPkInviteBean.avatar);
            }
        });
        ImageUtils.loadCircleImage(this.context, roomPkInviteBean.avatar, avatarView);
        ImageLoader.getInstance(this.context).displayShowImage(roomPkInviteBean.anchorLevelUrl, levelView, new ImageSizeListener(levelView, 1, this.context));
    }

    public void setListener(OnInviteClickListener onInviteClickListener) {
        this.listener = onInviteClickListener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        // Only delegates to the library's binding, which ends up calling convert.
        super.onBindViewHolder(baseViewHolder, position);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object item) {
        // Every item in the data list must be a RoomPkInviteBean, or this cast throws.
        fillItem(baseViewHolder, (RoomPkInviteBean) item);
    }

    /**
     * Every holder bound here is cast to BaseViewHolder, so only BaseViewHolder holders may reach this adapter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        onBindViewHolder((BaseViewHolder) viewHolder, position);
    }
}
