package com.alsania.view;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import android.content.Context;
import android.graphics.Typeface;

public class ScaleTabTextView extends ColorTransitionPagerTitleView {

	private float minScale = 0.75f;
	/*
	 * (non-Javadoc)
	 * @see ColorTransitionPagerTitleView#onDeselected(int, int)
	 */
	@Override
	public void onDeselected(int index, int totalCount) {
		super.onDeselected(index, totalCount);
		setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
	}
	
	
	
	/*
	 * (non-Javadoc)
	 * @see ColorTransitionPagerTitleView#onEnter(int, int, float, boolean)
	 */
	@Override
	public void onEnter(int index, int totalCount, float enterPercent,
			boolean leftToRight) {
		super.onEnter(index, totalCount, enterPercent, leftToRight);
		// Grows from minScale to 1 as enterPercent goes 0 to 1, e.g. 0.75 + 0.25 × 0.5 = 0.875.
		setScaleX(minScale + (1 - minScale) * enterPercent);
		setScaleY(minScale + (1 - minScale) * enterPercent);
	}



	/*
	 * (non-Javadoc)
	 * @see ColorTransitionPagerTitleView#onSelected(int, int)
	 */
	@Override
	public void onSelected(int index, int totalCount) {
		super.onSelected(index, totalCount);
		setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		
	}



	/*
	 * (non-Javadoc)
	 * @see ColorTransitionPagerTitleView#onLeave(int, int, float, boolean)
	 */
	@Override
	public void onLeave(int index, int totalCount, float leavePercent,
			boolean leftToRight) {
		super.onLeave(index, totalCount, leavePercent, leftToRight);
		// Shrinks from 1 to minScale as leavePercent goes 0 to 1, mirroring onEnter.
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
	 * Takes effect on the next onEnter or onLeave call; the current scale is left as it is.
	 */
	public void setMinScale(float minScale) {
		this.minScale = minScale;
	}

}
