/*
 * Builds one layout params object in the constructor and reuses it on every successful response,
 * so repeated loads into the same view overwrite that object.
 */
package app.audio.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import app.util.DensityUtils;

/**
 * {@link com.android.volley.toolbox.ImageLoader.ImageListener} implementation which sizes the
 * image view to a 15dp height, keeping the bitmap's aspect ratio, with a 4dp right margin.
 */
public class ImageSizeListener implements ImageLoader.ImageListener {

	public ImageView imageView;
	public ViewGroup.LayoutParams params;
	public Context context;

	public ImageSizeListener(ImageView v, Context context) {
		this.imageView = v;
		this.context = context;

		// Only a view whose current params are FrameLayout params gets FrameLayout params; every
		// other case gets LinearLayout params, which the cast in onResponse relies on.
		if (v.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			this.params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			this.params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// do nothing
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response,
			boolean isImmediate) {
		if (response == null) {
			return;
		}

		Bitmap bitmap = response.getBitmap();
		// Volley can report a response that has no bitmap yet; nothing changes in that case.
		if (bitmap == null) {
			return;
		}

		params.height = DensityUtils.dip2px(context, 15);
		// Width is worked out in dp with integer division before conversion: a 60×20 bitmap gives
		// 45 dp, and a 50×30 bitmap gives 25 dp.
		params.width = DensityUtils.dip2px(
				context,
				((bitmap.getWidth() * 15) / bitmap.getHeight()));
		if (params instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams) params).rightMargin = DensityUtils
					.dip2px(context, 4);
		} else {
			((LinearLayout.LayoutParams) params).rightMargin = DensityUtils
					.dip2px(context, 4);
		}

		imageView.setLayoutParams(params);
		imageView.setImageBitmap(bitmap);
	}

}
