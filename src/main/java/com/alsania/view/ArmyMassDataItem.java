/*
 * A list row that inflates its layout into itself, keeps the child views in public fields and
 * redraws them from an ArmyMassListBean in bindData. Type 1 shows an avatar, two HTML-coloured
 * lines and an action button that carries the bean. Types 2 and 3 render the same way, with the
 * icon image, a grey title line and a pink message. Any other type changes nothing, so the row
 * keeps whatever its last bind set.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.show.bean.ArmyMassListBean;
import com.alsania.utils.Utils;

import app.util.DateFormatUtil;

public class ArmyMassDataItem extends RelativeLayout {
	public TextView nicknameText, contentText, dateText, subtitleText;
	public TextView actionButton;
	public Context context;
	public ImageView avatarImage;
	public ImageView iconImage;

	public ArmyMassDataItem(Context context, AttributeSet attrs) {
		// Forwards with no default style, so both constructors share one setup.
		this(context, attrs, 0);
	}

	public ArmyMassDataItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Attaching to this view makes the layout's children descendants at once, so the
		// findViewById calls just below find them.
		LayoutInflater.from(context).inflate(R.layout.r0, this, true);
		nicknameText = (TextView) findViewById(R.id.dJ);
		contentText = (TextView) findViewById(R.id.eJ);
		dateText = (TextView) findViewById(R.id.bJ);
		subtitleText = (TextView) findViewById(R.id.cJ);
		actionButton = (TextView) findViewById(R.id.aJ);
		avatarImage = (ImageView) findViewById(R.id.pd);
		iconImage = (ImageView) findViewById(R.id.qd);

	}

	public void bindData(ArmyMassListBean data, android.view.View.OnClickListener listener) {
		ImageLoader imageLoader = ImageLoader.getInstance(getContext());

		if (data.getType() == 1) {
			// The first line reads: formatted date, then the manager nickname in pink, then a
			// string resource. Html.fromHtml turns the font tags into colour spans.
			String sysMsg = DateFormatUtil.formatDate(data.getMassDate()) + " <font color=\"#ff3380\">" + data.getManagerNickName() + "</font>" + context.getResources().getString(R.string.c0);
			String managerMsg = context.getResources().getString(R.string.J) + "<font color=\"#ff639a\">" + data.getNickName() + "(" + data.getRoomId() + ")</font>" + context.getResources().getString(R.string.L);
			String avatarUrl = data.getAvatar();
			imageLoader.displayShowImage(avatarUrl, avatarImage, new BitmapLoadListener(avatarImage));

			actionButton.setVisibility(View.VISIBLE);
			nicknameText.setVisibility(View.VISIBLE);
			// INVISIBLE, not GONE, keeps the space of the unused text views in the layout.
			contentText.setVisibility(View.INVISIBLE);
			dateText.setVisibility(View.VISIBLE);
			subtitleText.setVisibility(View.INVISIBLE);

			dateText.setText(Html.fromHtml(sysMsg));
			nicknameText.setText(Html.fromHtml(managerMsg));
			// The tag lets the listener get the bound bean back from the clicked view.
			actionButton.setTag(data);
			actionButton.setOnClickListener(listener);

			iconImage.setVisibility(View.GONE);
			avatarImage.setVisibility(View.VISIBLE);
		} else if (data.getType() == 2) {
			String sysMsg = "<font color=\"#8b8b8b\">" + DateFormatUtil.formatDate(data.getMassDate()) + " " + data.getTitle() + "</font>";
			String managerMsg = "<font color=\"#ff639a\">" + data.getMessage() + "</font>";

			actionButton.setVisibility(View.GONE);
			iconImage.setVisibility(View.VISIBLE);
			avatarImage.setVisibility(View.GONE);
			nicknameText.setVisibility(View.INVISIBLE);
			contentText.setVisibility(View.VISIBLE);
			dateText.setVisibility(View.INVISIBLE);
			subtitleText.setVisibility(View.VISIBLE);

			subtitleText.setText(Html.fromHtml(sysMsg));
			contentText.setText(Html.fromHtml(managerMsg));
		} else if (data.getType() == 3) {
			String sysMsg = "<font color=\"#8b8b8b\">" + DateFormatUtil.formatDate(data.getMassDate()) + " " + data.getTitle() + "</font>";
			String managerMsg = "<font color=\"#ff639a\">" + data.getMessage() + "</font>";

			actionButton.setVisibility(View.GONE);
			iconImage.setVisibility(View.VISIBLE);
			avatarImage.setVisibility(View.GONE);
			nicknameText.setVisibility(View.INVISIBLE);
			contentText.setVisibility(View.VISIBLE);
			dateText.setVisibility(View.INVISIBLE);
			subtitleText.setVisibility(View.VISIBLE);

			subtitleText.setText(Html.fromHtml(sysMsg));
			contentText.setText(Html.fromHtml(managerMsg));
		}
	}

	/**
	 * Non-static, so each listener also holds a reference to the enclosing row.
	 */
	public class BitmapLoadListener implements ImageLoader.ImageListener {
		public ImageView imageView;

		public BitmapLoadListener(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			Bitmap loadedImage = response.getBitmap();
			loadedImage = Utils.toRoundedCorners(loadedImage, 0.0f);
			imageView.setImageBitmap(loadedImage);
		}

		/**
		 * Failed loads are ignored, leaving the image view with whatever it showed before.
		 */
		@Override
		public void onErrorResponse(VolleyError error) {

		}
	}
}
