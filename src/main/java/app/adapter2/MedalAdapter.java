/*
 * Shows medals two per row in a list, each half filling a container about half the screen wide.
 * setMedals copies the given list into the adapter's own list and triggers a redraw. getCount
 * rounds the medal count up to whole rows, and getView binds medals 2n and 2n+1 to the left and
 * right halves of row n, hiding a half that has no medal. Each half shows the medal's icon, name,
 * description, a count badge, a validity line and an action label. The label's text and background
 * follow the medal's status and in-use flag. In mode 1 the label is visible, and for status 1
 * medals it is clickable through the listener given to the constructor.
 */
package app.adapter2;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import app.util.LoginPrefs;
import com.talrivan.live.R;
import com.alsania.show.bean.MedalListBean;
import com.alsania.view.CustomTextView;
import com.alsania.view.RotateTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 勋章adapter
 */
public class MedalAdapter extends BaseAdapter {

	public Activity activity;

	/**
	 * Owned by the adapter: setMedals clears it and copies entries in, so later changes to the
	 * caller's list do not reach this one.
	 */
	public List medals = new ArrayList();
	public LoginPrefs medalManager;
	public ImageLoader imageLoader;
	/**
	 * Shared by every row. Both halves are screenWidth / 2 - 15 pixels wide and the right half has
	 * a 10-pixel left margin, so a 720-pixel screen gives 345 + 10 + 345 = 700 pixels.
	 */
	public LinearLayout.LayoutParams cellParams, rightCellParams;
	public int screenWidth;
	/**
	 * Only the value 1 shows the action labels and lets status 1 medals respond to taps; any other
	 * value hides the labels.
	 */
	public int mode;
	/**
	 * Receives taps on action labels. The tapped view's tag holds the MedalListBean of that half.
	 */
	public View.OnClickListener clickListener;

	public MedalAdapter(Activity activity, int mode, View.OnClickListener clickListener) {
		this.clickListener = clickListener;
		this.activity = activity;
		this.mode = mode;
		this.medalManager = LoginPrefs.getInstance();
		this.screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		this.imageLoader = ImageLoader.getInstance(activity.getApplicationContext());
		cellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rightCellParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		cellParams.width = screenWidth / 2 - 15;
		rightCellParams.width = screenWidth / 2 - 15;
		rightCellParams.leftMargin = 10;
	}

	/**
	 * Null leaves the list empty. The copy followed by notifyDataSetChanged makes the list view
	 * rebuild its rows.
	 */
	public void setMedals(List medals) {
		this.medals.clear();
		if (null != medals) {
			this.medals.addAll(medals);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (null != medals) {
			// For example, 5 medals give 3 rows, and the last row holds only a left medal.
			if (0 == medals.size() % 2) {
				return medals.size() / 2;
			}
			return medals.size() / 2 + 1;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row position rather than a medal; getItemId returns the same value.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MedalViewHolder holder;
		// A row is inflated only when no recycled one is passed in. View lookups are cached in the
		// holder on the row's tag, and the layout params set here stay on a recycled row.
		if (convertView == null) {
			holder = new MedalViewHolder();
			convertView = View.inflate(activity.getApplicationContext(), R.layout.medal_item, null);
			holder.leftContainer = (RelativeLayout) convertView.findViewById(R.id.medal_left_container);
			holder.rightContainer = (RelativeLayout) convertView.findViewById(R.id.medal_right_container);
			holder.leftIcon = (ImageView) convertView.findViewById(R.id.medal_left_icon);
			holder.rightIcon = (ImageView) convertView.findViewById(R.id.medal_right_icon);
			holder.leftOverlay = (TextView) convertView.findViewById(R.id.medal_left_overlay);
			holder.rightOverlay = (TextView) convertView.findViewById(R.id.medal_right_overlay);
			holder.leftStatusText = (TextView) convertView.findViewById(R.id.medal_left_status);
			holder.rightStatusText = (TextView) convertView.findViewById(R.id.medal_right_status);
			holder.leftActionText = (TextView) convertView.findViewById(R.id.medal_left_action);
			holder.rightActionText = (TextView) convertView.findViewById(R.id.medal_right_action);
			holder.leftNameText = (TextView) convertView.findViewById(R.id.medal_left_name);
			holder.leftDescText = (CustomTextView) convertView.findViewById(R.id.medal_left_desc);
			holder.rightNameText = (TextView) convertView.findViewById(R.id.medal_right_name);
			holder.rightDescText = (CustomTextView) convertView.findViewById(R.id.medal_right_desc);
			holder.leftDegreeText = (RotateTextView) convertView.findViewById(R.id.medal_left_count);
			holder.rightDegreeText = (RotateTextView) convertView.findViewById(R.id.medal_right_count);
			holder.leftBadge = (RelativeLayout) convertView.findViewById(R.id.medal_left_badge);
			holder.rightBadge = (RelativeLayout) convertView.findViewById(R.id.medal_right_badge);
			holder.leftContainer.setLayoutParams(cellParams);
			holder.rightContainer.setLayoutParams(rightCellParams);
			convertView.setTag(holder);
		} else {
			holder = (MedalViewHolder) convertView.getTag();
		}
		// Index of the left medal, so row 2 shows medals 4 and 5.
		int curIndex = position * 2;
		if (curIndex < medals.size()) {
			holder.leftContainer.setVisibility(View.VISIBLE);
			MedalListBean medal = (MedalListBean) medals.get(curIndex);
			// Reset first because a recycled row may still show the overlay; only an in-use medal
			// turns it back on below.
			holder.leftOverlay.setVisibility(View.GONE);
			// Status -1 and 0 hide the validity line with INVISIBLE, which keeps its space in the
			// layout; status 1 shows it.
			switch (medal.getStatus()) {
			case -1:
				holder.leftStatusText.setVisibility(View.INVISIBLE);
				break;
			case 0:
				holder.leftStatusText.setVisibility(View.INVISIBLE);
				break;
			case 1:
				holder.leftStatusText.setVisibility(View.VISIBLE);
				break;
			}
			holder.leftNameText.setText(medal.getMedal_name());
			holder.leftDescText.setText(medal.getDesc());
			// The badge appears only when getNum() is above 0. Its text embeds that count, and the
			// RotateTextView is turned by 21 degrees.
			if (medal.getNum() > 0) {
				holder.leftBadge.setVisibility(View.VISIBLE);
				holder.leftDegreeText.setText("已获得" + medal.getNum() + "次");
				holder.leftDegreeText.setDegrees(21);
			} else {
				holder.leftBadge.setVisibility(View.GONE);
			}
			// Status 1 splits on the in-use flag: 1 shows the in-use label and the overlay, 0
			// shows the use label. Status -1 and 0 each get their own label on the disabled
			// background.
			if (medal.getStatus() == 1) {
				if (medal.getIs_use() == 1) {
					holder.leftActionText.setText(activity.getString(R.string.medal_in_use));
					holder.leftActionText.setBackgroundResource(R.drawable.medal_in_use_bg);
					holder.leftOverlay.setVisibility(View.VISIBLE);
				} else if (medal.getIs_use() == 0) {
					holder.leftOverlay.setVisibility(View.GONE);
					holder.leftActionText.setText(activity.getString(R.string.medal_use));
					holder.leftActionText.setBackgroundResource(R.drawable.medal_use_bg);
				}
			} else if (medal.getStatus() == -1) {
				holder.leftActionText.setText(activity.getString(R.string.medal_status_invalid));
				holder.leftActionText.setBackgroundResource(R.drawable.medal_disabled_bg);
			} else if (medal.getStatus() == 0) {
				holder.leftActionText.setText(activity.getString(R.string.medal_status_unobtained));
				holder.leftActionText.setBackgroundResource(R.drawable.medal_disabled_bg);
			}

			imageLoader.displayImage(medal.getMedal_url(), holder.leftIcon);
			// The validity line is parsed as HTML, so the validity value and suffix render inside
			// a colored font tag after the localized label.
			holder.leftStatusText.setText(Html.fromHtml(activity.getString(R.string.validity_label) + "：<font color=\"#ff3368\">" + medal.getValidity() + activity.getString(R.string.validity_suffix)));
			// Listener and tag are set or cleared together, so a recycled label never keeps the
			// medal from the row it showed before. A status 1 medal in mode 1 is the only
			// clickable case.
			if (mode == 1 && medal.getStatus() == 1) {
				holder.leftActionText.setOnClickListener(clickListener);
				holder.leftActionText.setTag(medal);
			} else {
				holder.leftActionText.setOnClickListener(null);
				holder.leftActionText.setTag(null);
			}
			if (mode == 1) {
				holder.leftActionText.setVisibility(View.VISIBLE);
			} else {
				holder.leftActionText.setVisibility(View.GONE);
			}
		} else {
			// Hiding is needed for recycled rows; the right half below takes the same branch in
			// the last row of an odd count.
			holder.leftContainer.setVisibility(View.GONE);
		}

		// Moves on to the right medal. The block below repeats the left-half logic with the
		// right-side views.
		curIndex += 1;
		if (curIndex < medals.size()) {
			holder.rightContainer.setVisibility(View.VISIBLE);
			MedalListBean medal = (MedalListBean) medals.get(curIndex);
			holder.rightOverlay.setVisibility(View.GONE);
			switch (medal.getStatus()) {
			case -1:
				holder.rightStatusText.setVisibility(View.INVISIBLE);
				break;
			case 0:
				holder.rightStatusText.setVisibility(View.INVISIBLE);
				break;
			case 1:
				holder.rightStatusText.setVisibility(View.VISIBLE);
				break;
			}
			holder.rightNameText.setText(medal.getMedal_name());
			holder.rightDescText.setText(medal.getDesc());
			if (medal.getNum() > 0) {
				holder.rightBadge.setVisibility(View.VISIBLE);
				holder.rightDegreeText.setText("已获得" + medal.getNum() + "次");
				holder.rightDegreeText.setDegrees(21);
			} else {
				holder.rightBadge.setVisibility(View.GONE);
			}
			if (medal.getStatus() == 1) {
				if (medal.getIs_use() == 1) {
					holder.rightActionText.setText(activity.getString(R.string.medal_in_use));
					holder.rightActionText.setBackgroundResource(R.drawable.medal_in_use_bg);
					holder.rightOverlay.setVisibility(View.VISIBLE);
				} else if (medal.getIs_use() == 0) {
					holder.rightOverlay.setVisibility(View.GONE);
					holder.rightActionText.setText(activity.getString(R.string.medal_use));
					holder.rightActionText.setBackgroundResource(R.drawable.medal_use_bg);
				}
			} else if (medal.getStatus() == -1) {
				holder.rightActionText.setText(activity.getString(R.string.medal_status_invalid));
				holder.rightActionText.setBackgroundResource(R.drawable.medal_disabled_bg);
			} else if (medal.getStatus() == 0) {
				holder.rightActionText.setText(activity.getString(R.string.medal_status_unobtained));
				holder.rightActionText.setBackgroundResource(R.drawable.medal_disabled_bg);
			}

			imageLoader.displayImage(medal.getMedal_url(), holder.rightIcon);
			holder.rightStatusText.setText(Html.fromHtml(activity.getString(R.string.validity_label) + "：<font color=\"#ff3368\">" + medal.getValidity() + activity.getString(R.string.validity_suffix)));
			if (mode == 1 && medal.getStatus() == 1) {
				holder.rightActionText.setOnClickListener(clickListener);
				holder.rightActionText.setTag(medal);
			} else {
				holder.rightActionText.setOnClickListener(null);
				holder.rightActionText.setTag(null);
			}
			if (mode == 1) {
				holder.rightActionText.setVisibility(View.VISIBLE);
			} else {
				holder.rightActionText.setVisibility(View.GONE);
			}
		} else {
			holder.rightContainer.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Cached views for both halves of a row, looked up once at inflation.
	 */
	public class MedalViewHolder {
		public RelativeLayout leftContainer;
		public RelativeLayout rightContainer;
		public ImageView leftIcon;
		public ImageView rightIcon;
		public TextView leftOverlay;
		public TextView rightOverlay;
		public TextView leftStatusText;
		public TextView rightStatusText;
		public TextView leftActionText;
		public TextView rightActionText;
		public TextView leftNameText;
		public TextView rightNameText;
		public CustomTextView leftDescText;
		public CustomTextView rightDescText;
		public RotateTextView leftDegreeText;
		public RotateTextView rightDegreeText;
		public RelativeLayout leftBadge;
		public RelativeLayout rightBadge;
	}

}
