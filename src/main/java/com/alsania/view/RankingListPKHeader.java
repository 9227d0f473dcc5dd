/*
 * Variant of the anchor ranking header that inflates its own PK layout and sets the inherited PK
 * flag.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.talrivan.live.R;

public class RankingListPKHeader extends RankingListAnchorHeader {

	public RankingListPKHeader(Context context) {
		super(context);
	}

	public RankingListPKHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RankingListPKHeader(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * This overrides the inflation hook, and setPK(true) runs right after the PK layout is
	 * attached.
	 */
	@Override
	public void inflateLayout() {
		LayoutInflater.from(getContext()).inflate(R.layout.rankingListPkHeader, this);
		setPK(true);
	}

}
