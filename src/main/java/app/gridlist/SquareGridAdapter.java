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

import y5.a_2;
import y5.b_2;

/**
 * Binds PhotoItem rows in a two-across grid; the adapter's data list must hold only PhotoItem
 * objects.
 */
public class SquareGridAdapter extends a_2 {

    public int itemSize;

    public SquareGridAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        // Two squares share the screen width less 24dp; e.g. 1080px at 3x density gives (1080 -
        // 72) / 2 = 504px per side.
        itemSize = (Utils.getScreenWidth() - DensityUtils.dipToPx(24.0F)) / 2;
    }

    public void bindItem(b_2 helper, final PhotoItem item) {
        ImageView ivImage = (ImageView) helper.f(R.id.o);
        ImageView ivFrame = (ImageView) helper.f(R.id.Gd);
        TextView tvTitle = (TextView) helper.f(R.id.r);
        LinearLayout llMoney = (LinearLayout) helper.f(R.id.i);
        ImageView ivMoneyIcon = (ImageView) helper.f(R.id.g);
        TextView tvMoney = (TextView) helper.f(R.id.k);

        setSquareSize(ivImage);

        // Status 0 picks one money icon and every other status picks the other.
        if (item.getStatus() == 0) {
            ivMoneyIcon.setImageResource(R.drawable.n);
        } else {
            ivMoneyIcon.setImageResource(R.drawable.m);
        }
        ImageUtils.loadRoundedImageWithPlaceholder(v, item.getImageUrl(), DensityUtils.dipToPx(4.0F), ivImage);

        tvTitle.setText(item.getTitle());
        tvMoney.setText("" + item.getCount());

        helper.d(R.id.o);
        helper.d(R.id.i);
    }

    /**
     * The image's parent must be a RelativeLayout, or the cast throws ClassCastException.
     */
    public final void setSquareSize(ImageView imageView) {
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        imageParams.width = imageParams.height = itemSize;
        imageView.setLayoutParams(imageParams);
    }

    @Override
    public void n(b_2 helper, Object item) {
        // A non-PhotoItem item here throws ClassCastException.
        bindItem(helper, (PhotoItem) item);
    }
}
