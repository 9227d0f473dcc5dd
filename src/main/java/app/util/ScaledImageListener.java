/*
 * Volley image callback that sizes its ImageView to 15dp high with a width that keeps the bitmap's
 * aspect ratio, adds a 1dp right margin, and then shows the bitmap.
 */
package app.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class ScaledImageListener implements ImageLoader.ImageListener {

    public Context context;
    public ImageView imageView;
    public ViewGroup.LayoutParams layoutParams;

    public ScaledImageListener(ImageView imageView, Context context) {
        this.imageView = imageView;
        this.context = context;
        // The params are captured once, changed in place and reapplied on each response, so the
        // view must already have params when this is constructed.
        layoutParams = imageView.getLayoutParams();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (response == null || response.getBitmap() == null)
            return;

        layoutParams.height = DensityUtils.dip2px(context,15);
        // Integer division in dp: a 60x20 bitmap gives 60*15/20 = 45dp wide.
        layoutParams.width = DensityUtils.dip2px(context,response.getBitmap().getWidth() * 15 / response.getBitmap().getHeight());

        // Params that are neither FrameLayout nor LinearLayout params are cast to RelativeLayout
        // params.
        if (layoutParams instanceof FrameLayout.LayoutParams){
            ((FrameLayout.LayoutParams)layoutParams).rightMargin = DensityUtils.dip2px(context,1);
        }else if (layoutParams instanceof LinearLayout.LayoutParams){
            ((LinearLayout.LayoutParams)layoutParams).rightMargin = DensityUtils.dip2px(context,1);
        }else {
            ((RelativeLayout.LayoutParams)layoutParams).rightMargin = DensityUtils.dip2px(context,1);
        }

        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(response.getBitmap());
    }

}
