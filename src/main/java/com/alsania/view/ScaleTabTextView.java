package com.alsania.view;

import android.content.Context;
import android.graphics.Typeface;

public class ScaleTabTextView extends sn.a_2 {

	private float minScale = 0.75f;
	/*
	 * (non-Javadoc)
	 * @see sn.a_2#a(int, int)
	 */
	@Override
	public void a(int index, int totalCount) {
		super.a(index, totalCount);
		setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
	}
	
	
	
	/*
	 * (non-Javadoc)
	 * @see sn.a_2#b(int, int, float, boolean)
	 */
	@Override
	public void b(int index, int totalCount, float enterPercent,
			boolean leftToRight) {
		super.b(index, totalCount, enterPercent, leftToRight);
		// Grows from minScale to 1 as enterPercent goes 0 to 1, e.g. 0.75 + 0.25 × 0.5 = 0.875.
		setScaleX(minScale + (1 - minScale) * enterPercent);
		setScaleY(minScale + (1 - minScale) * enterPercent);
	}



	/*
	 * (non-Javadoc)
	 * @see sn.a_2#c(int, int)
	 */
	@Override
	public void c(int index, int totalCount) {
		super.c(index, totalCount);
		setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		
	}



	/*
	 * (non-Javadoc)
	 * @see sn.a_2#d(int, int, float, boolean)
	 */
	@Override
	public void d(int index, int totalCount, float leavePercent,
			boolean leftToRight) {
		super.d(index, totalCount, leavePercent, leftToRight);
		// Shrinks from 1 to minScale as leavePercent goes 0 to 1, mirroring b.
		setScaleX(1 + (minScale - 1)*leavePercent);
		setScaleY(1 + (minScale - 1)*leavePercent);
	}



	public ScaleTabTextView(Context context) {
		super(context);
	}

	public float getMinScale() {
		return minScale;
	}

	/**
	 * Takes effect on the next b or d call; the current scale is left as it is.
	 */
	public void setMinScale(float minScale) {
		this.minScale = minScale;
	}

}
