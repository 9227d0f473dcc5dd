/*
 * Turns a number into a list of ImageViews, one image per glyph, so the number can be shown with
 * drawable digits. build resets the shared list and picks a layout. The alternate style gives only
 * the digits. The default style puts a label image first, then small or medium digits depending on
 * size, and values of five or more digits become a fixed glyph sequence. Views come from
 * ImageViewPool, and the returned list is this builder's own field, which the next build call
 * clears.
 */
package com.alsania.view;

import android.content.Context;
import android.widget.ImageView;

import com.talrivan.live.R;
import com.alsania.show.view.ImageViewPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DigitImageBuilder {

	public Context context;
	public int number;
	/**
	 * Returned directly and cleared by the next build call, so a caller that needs the views for
	 * longer must copy the list.
	 */
	public List<ImageView> images = new ArrayList<ImageView>();

	public boolean useAltStyle = false;

	/**
	 * Each table is indexed by digit value, from 0 at index 0 to 9 at index 9.
	 */
	public static final int[] ALT_DIGIT_RES = { R.drawable.W6, R.drawable.X6, R.drawable.Y6,
			R.drawable.Z6, R.drawable.a7, R.drawable.b7, R.drawable.c7, R.drawable.d7,
			R.drawable.e7, R.drawable.f7 };

	public static final int[] SMALL_DIGIT_RES = { R.drawable.U, R.drawable.V, R.drawable.W,
			R.drawable.X, R.drawable.Y, R.drawable.Z, R.drawable.a0, R.drawable.b0, R.drawable.c0,
			R.drawable.d0 };

	public static final int[] MEDIUM_DIGIT_RES = { R.drawable.H, R.drawable.I, R.drawable.J,
			R.drawable.K, R.drawable.L, R.drawable.M, R.drawable.N, R.drawable.O, R.drawable.P,
			R.drawable.Q };

	public DigitImageBuilder(Context context) {
		this.context = context;
	}

	/**
	 * Digits come out least significant first and are then reversed. For example, 305 yields 5, 0,
	 * 3 and becomes 3, 0, 5. Zero or a negative number gives an empty list.
	 */
	public final List<ImageView> buildAltDigits() {
		int tempValue = number;
		while (tempValue > 0) {
			int i = tempValue % 10;
			i = i % ALT_DIGIT_RES.length;
			ImageView imageView = ImageViewPool.createImageView(context);
			imageView.setImageResource(ALT_DIGIT_RES[i]);
			images.add(imageView);
			tempValue /= 10;
		}
		Collections.reverse(images);
		return images;
	}

	public final List<ImageView> buildDigits() {
		int tempValue = number;
		// Every value below 10 takes this branch, including zero and negatives, and those give
		// only the label image.
		if (tempValue < 10) { // 个位数字
			ImageView lbImageView = ImageViewPool.createImageView(context);
			lbImageView.setImageResource(R.drawable.g7);
			while (tempValue > 0) {
				int i = tempValue % 10;
				i = i % SMALL_DIGIT_RES.length;
				ImageView imageView = ImageViewPool.createImageView(context);
				imageView.setImageResource(SMALL_DIGIT_RES[i]);
				images.add(imageView);
				tempValue /= 10;
			}
			Collections.reverse(images);
			images.add(0, lbImageView);

		} else if (tempValue <= 9999) { // 2~4位数字
			ImageView lbImageView = ImageViewPool.createImageView(context);
			lbImageView.setImageResource(R.drawable.h7);
			while (tempValue > 0) {

				int i = tempValue % 10;
				i = i % MEDIUM_DIGIT_RES.length;
				ImageView imageView = ImageViewPool.createImageView(context);
				imageView.setImageResource(MEDIUM_DIGIT_RES[i]);
				images.add(imageView);
				tempValue /= 10;
			}
			Collections.reverse(images);
			images.add(0, lbImageView);

		} else { // 5位数以上
			ImageView lbImageView = ImageViewPool.createImageView(context);
			lbImageView.setImageResource(R.drawable.h7);
			images.add(lbImageView);

			for (int i = 0; i < 4; i++) {
				lbImageView = ImageViewPool.createImageView(context);
				lbImageView.setImageResource(R.drawable.Q);
				images.add(lbImageView);
			}
			
			
			lbImageView = ImageViewPool.createImageView(context);
			lbImageView.setImageResource(R.drawable.G);
			images.add(lbImageView);
		}
		return images;
	}

	/**
	 * The list is cleared first because both builders only append to it.
	 */
	public List<ImageView> build(int number, boolean useAltStyle) {
		this.number = number;
		this.useAltStyle = useAltStyle;
		images.clear();

		if (this.useAltStyle) {
			return buildAltDigits();
		} else {
			return buildDigits();
		}
	}

}
