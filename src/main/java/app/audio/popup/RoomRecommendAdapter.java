package app.audio.popup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ImageUtils;
import app.adapter.BaseListAdapter;

import com.alsania.show.bean.RoomRecommendBean;
import com.talrivan.live.R;

/**
 * Rows of the headline rank (HeadlineFragment): rank, anchor avatar, anchor name and amount.
 */
public final class RoomRecommendAdapter extends BaseListAdapter {

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_headline, parent, false);
        return new HeadlineHolder(view, this);
    }

    public static final class HeadlineHolder extends BaseViewHolder {
        public final TextView rankText;
        public final ImageView avatarImage;
        public final TextView nameText;
        public final TextView amountText;

        public HeadlineHolder(View view, BaseListAdapter adapter) {
            super(() -> view, adapter);
            rankText = view.findViewById(R.id.tv_headline_rank);
            avatarImage = view.findViewById(R.id.iv_headline_avatar);
            nameText = view.findViewById(R.id.tv_headline_name);
            amountText = view.findViewById(R.id.tv_headline_amount);
        }

        @Override
        public void bind(Object item, int position) {
            super.bind(item, position);
            RoomRecommendBean.Inner headline = (RoomRecommendBean.Inner) item;
            if (headline == null) {
                return;
            }
            rankText.setText(String.valueOf(headline.getRank()));
            ImageUtils.loadCircleImageFromView(headline.getAnchorAvatar(), avatarImage);
            nameText.setText(headline.getAnchorName());
            amountText.setText(headline.getAmountShow());
        }
    }
}
