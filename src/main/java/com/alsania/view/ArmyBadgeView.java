/*
 * Shows a badge with a name, an icon, an optional title image and a non-negative number drawn as a
 * row of digit images. Each constructor inflates the same layout and adds it as a child.
 * setArmyInfo fills the name, icon and digits, setArmyTitle shows or hides the title image, and
 * setBgParams resizes parts for a compact look. sizeMode is read only when digits are added, so
 * setBgParams must run before setArmyInfo for the smaller digits to appear.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;

import app.util.DensityUtils;

/**
 * 军团勋章
 */
public class ArmyBadgeView extends android.widget.RelativeLayout {
	/**
	 * 数字图标集合
	 */
	public int[] digitDrawables = { R.drawable.ha, R.drawable.ia, R.drawable.ja, R.drawable.ka, R.drawable.la, R.drawable.ma, R.drawable.na, R.drawable.oa, R.drawable.pa, R.drawable.qa };
	/**
	 * Kept after construction to build digit ImageViews, load icons and convert dp sizes.
	 */
	public Context context;

	/**
	 * 尺寸模式 1正常，3为小尺寸
	 */
	public int sizeMode = 1;

	public ArmyBadgeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Inflating with no parent drops the layout root's own layout_ attributes. addView then
		// gives the root the RelativeLayout default of wrap_content in both directions.
		addView(View.inflate(context, R.layout.o0, null));
	}

	public ArmyBadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		addView(View.inflate(context, R.layout.o0, null));
	}

	public ArmyBadgeView(Context context) {
		super(context);
		this.context = context;
		addView(View.inflate(context, R.layout.o0, null));
	}

	/**
	 * 显示军团的信息
	 */
	public void setArmyInfo(int value, final String armyName, String usericonUrl) {
		String integer = String.valueOf(value);
		final LinearLayout Layout1 = (LinearLayout) findViewById(R.id.Vn);
		final TextView nickname = (TextView) findViewById(R.id.CS);
		final ImageView usericon = (ImageView) findViewById(R.id.Aj);
		nickname.setText(armyName);

		// A null URL shows the bundled fallback drawable as the background and loads nothing.
		if (usericonUrl == null) {
			usericon.setBackgroundResource(R.drawable.t);
		} else {
			ImageLoader.getInstance(context).displayImage(usericonUrl, usericon);
		}

		// Clearing first keeps repeated calls from appending digits to the previous number.
		Layout1.removeAllViews();
		// Negative values draw no digits, so a '-' sign never reaches the drawable lookup.
		if (value >= 0) {
			int length = integer.length();
			for (int i = 0; i < length; ++i) {
				char c = integer.charAt(i);
				// Each char minus '0' gives the digit and its drawable index; for value 305, the
				// icons for 3, 0 and 5 are added left to right.
				int d = (int) c - (int) '0';
				if (d < 10) {
					addDigitIcon(digitDrawables[d], Layout1, sizeMode);// 加数字图标
				}
			}
		}

	}

	/**
	 * 增加数字图标
	 */
	public final void addDigitIcon(int digit, LinearLayout Layout1, int sizeMode) {
		ImageView iconView = new ImageView(context);

		LinearLayout.LayoutParams layoutParams = null;
		// Modes 2 and 3 both give 6 by 8 dp digits, while mode 1 lets each image take its own
		// size.
		switch (sizeMode) {
			case 3:
				layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 6.0F), DensityUtils.dp2px(context, 8.0F));
				break;
			case 2:
				layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(context, 6.0F), DensityUtils.dp2px(context, 8.0F));
				break;
			case 1:
				layoutParams = new LinearLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
				break;
		}

		iconView.setBackgroundResource(digit);
		Layout1.addView(iconView, layoutParams);

	}

	/**
	 * 显示军团称号图片，为空时隐藏
	 */
	public void setArmyTitle(String url) {
		final ImageView reviseBgImg = (ImageView) findViewById(R.id.Cj);
		if (url != null) {
			ImageLoader.getInstance(context).displayImage(url, reviseBgImg);
			RelativeLayout bgImg = (RelativeLayout) findViewById(R.id.nx);
			LayoutParams bgLayoutParam = (LayoutParams) bgImg.getLayoutParams();
			// Setting the container's unchanged params again requests a new layout pass after the
			// title image changes.
			bgImg.setLayoutParams(bgLayoutParam);

			reviseBgImg.setVisibility(View.VISIBLE);
		} else {
			RelativeLayout bgImg = (RelativeLayout) findViewById(R.id.nx);
			LayoutParams bgLayoutParam = (LayoutParams) bgImg.getLayoutParams();
			bgImg.setLayoutParams(bgLayoutParam);

			reviseBgImg.setVisibility(View.GONE);

		}
	}

	public void setBgParams(int centerIconImageHeight) {
		RelativeLayout centerIconImage = (RelativeLayout) findViewById(R.id.nx); // 居中背景图片容器
		// Sizes keep a 62:28 and a 36:15 width-to-height ratio, truncated by integer division; if
		// 20 dp converts to 40 px, the width is 40 * 62 / 28 = 88.
		centerIconImage.getLayoutParams().width = DensityUtils.dp2px(context, 20.0F) * 62 / 28;
		centerIconImage.getLayoutParams().height = centerIconImageHeight;

		ImageView usericon = (ImageView) findViewById(R.id.Aj);
		usericon.getLayoutParams().height = DensityUtils.dp2px(context, 15.0F);
		usericon.getLayoutParams().width = DensityUtils.dp2px(context, 15.0F) * 36 / 15;

		// 军团名字
		TextView nickname = (TextView) findViewById(R.id.CS);
		// With no unit given, the size is taken in scaled pixels.
		nickname.setTextSize(11.0f);

		// 修改数字图标距离左边的位置
		sizeMode = 3;
		LinearLayout Layout1 = (LinearLayout) findViewById(R.id.Vn);
		LayoutParams numLayoutParams = (RelativeLayout.LayoutParams) Layout1.getLayoutParams();
		// The left margin is the container width for the given height minus two 6 dp digit widths,
		// which places the digits near the container's right edge.
		numLayoutParams.setMargins(centerIconImageHeight * 62 / 28 - DensityUtils.dp2px(context, 6.0F) * 2, 0, 0, DensityUtils.dp2px(context, -2.0F));
		Layout1.setLayoutParams(numLayoutParams);
	}

}
