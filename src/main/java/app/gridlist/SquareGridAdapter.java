/*
 * RecyclerView adapter that binds each PhotoItem into a square image cell with a title, a count
 * and a status icon; two such cells fit across the screen width.
 */
package app.gridlist;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ImageUtils;
import app.util.DensityUtils;

import com.talrivan.live.R;
import com.alsania.domain.PhotoItem;
import com.alsania.utils.Utils;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class SquareGridAdapter extends BaseQuickAdapter {

    public int itemSize;

    public SquareGridAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        // Screen width minus 24 dp, halved. Example: 1080 px at 3x density gives (1080 - 72) / 2 =
        // 504 px per side.
        itemSize = (Utils.getScreenWidth() - DensityUtils.dipToPx(24.0F)) / 2;
        // The image and the money row report clicks to the item-child click listener.
        addChildClickViewIds(R.id.o, R.id.i);
    }

    public void bindItem(BaseViewHolder helper, final PhotoItem item) {
        ImageView ivImage = (ImageView) helper.getView(R.id.o);
        ImageView ivFrame = (ImageView) helper.getView(R.id.Gd);
        TextView tvTitle = (TextView) helper.getView(R.id.r);
        LinearLayout llMoney = (LinearLayout) helper.getView(R.id.i);
        ImageView ivMoneyIcon = (ImageView) helper.getView(R.id.g);
        TextView tvMoney = (TextView) helper.getView(R.id.k);

        setSquareSize(ivImage);

        // Status 0 selects drawable n; every other status selects m.
        if (item.getStatus() == 0) {
            ivMoneyIcon.setImageResource(R.drawable.n);
        } else {
            ivMoneyIcon.setImageResource(R.drawable.m);
        }
        ImageUtils.loadRoundedImageWithPlaceholder(getContext(), item.getImageUrl(), DensityUtils.dipToPx(4.0F), ivImage);

        tvTitle.setText(item.getTitle());
        tvMoney.setText("" + item.getCount());
    }

    /**
     * The ImageView must sit in a RelativeLayout, since its params are cast to
     * RelativeLayout.LayoutParams; width and height both become itemSize.
     */
    public final void setSquareSize(ImageView imageView) {
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        imageParams.width = imageParams.height = itemSize;
        imageView.setLayoutParams(imageParams);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (PhotoItem) item);
    }
}
