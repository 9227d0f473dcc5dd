/*
 * Volley image callback that resizes the target ImageView's layout params according to a numeric
 * mode chosen at construction, then shows the loaded bitmap. Modes 1, 2 and 4 fix the height in dp
 * and scale the width to keep the bitmap's aspect ratio. Mode 3 switches to a fixed badge
 * dimension for wide bitmaps, mode 5 leaves the size alone, and any other mode applies
 * defaultParams. Each sizing branch casts the view's current params to the parent layout type it
 * expects, so the view must sit in that kind of parent.
 */
package app.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;

public class ImageSizeListener implements ImageLoader.ImageListener {

    public int mode;
    public Context context;
    public ImageView imageView;
    public RelativeLayout.LayoutParams defaultParams;
    /**
     * Height in dp used only by mode 4; it stays 15 unless the four-argument constructor sets it.
     */
    public int sizeDp = 15;

    public ImageSizeListener(ImageView imageView, Context context) {
        this.imageView = imageView;
        this.context = context;
        // Only this constructor fills defaultParams, a 75dp square, and it leaves mode at 0, which
        // falls to the final else branch.
        defaultParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(this.context,75),DensityUtils.dip2px(this.context,75));
    }

    public ImageSizeListener(ImageView imageView,int mode, Context context) {
        this.imageView = imageView;
        this.context = context;
        this.mode = mode;
    }

    public ImageSizeListener(ImageView imageView, int mode, Context context, int sizeDp) {
        this.imageView = imageView;
        this.context = context;
        this.mode = mode;
        this.sizeDp = sizeDp;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (response == null || response.getBitmap() == null)
            return;

        if (mode == 1) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.height = DensityUtils.dip2px(context,18);
            // Width is computed in dp before conversion, with integer division: a 120x40 bitmap
            // gives 120*18/40 = 54dp wide by 18dp high.
            layoutParams.width = DensityUtils.dip2px(context,response.getBitmap().getWidth() * 18 / response.getBitmap().getHeight());
            imageView.setLayoutParams(layoutParams);
        } else if (mode == 2) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.height = DensityUtils.dip2px(context,15);
            layoutParams.width = DensityUtils.dip2px(context,response.getBitmap().getWidth() * 15 / response.getBitmap().getHeight());
            imageView.setLayoutParams(layoutParams);
        } else if (mode == 3) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // Bitmaps wider than 68 pixels take the badge_image_width dimension and a 30:88 height
            // ratio, so 176px wide gives 60px high; narrower ones scale to 19dp high.
            if (response.getBitmap().getWidth() > 68) {
                layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.badge_image_width);
                layoutParams.height = (layoutParams.width * 30) / 88;
            } else {
                layoutParams.height = DensityUtils.dip2px(context,19);
                layoutParams.width = DensityUtils.dip2px(context,response.getBitmap().getWidth() * 19 / response.getBitmap().getHeight());
            }

            imageView.setLayoutParams(layoutParams);
        } else if (mode == 4) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.height = DensityUtils.dip2px(context,sizeDp);
            // Same proportional rule as modes 1 and 2, but with the caller's sizeDp as the height.
            layoutParams.width = DensityUtils.dip2px(context,response.getBitmap().getWidth() * sizeDp / response.getBitmap().getHeight());
            imageView.setLayoutParams(layoutParams);
        }else if (mode == 5){
            /*不对尺寸进行操作*/
        }else{
            imageView.setLayoutParams(defaultParams);
        }

        imageView.setImageBitmap(response.getBitmap());
    }

}
