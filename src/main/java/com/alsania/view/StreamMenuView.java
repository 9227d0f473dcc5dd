/*
 * Builds the popup view for a three-tab menu in PullStreamActivity. createView inflates the
 * layout, and initViews binds the widgets, loads the avatar, fills in the title and labels and
 * registers click handling. Tapping a tab highlights it and posts message 1, 2 or 3 to the
 * activity's audienceHandler after 500 ms. The close area dismisses the activity's popupDialog.
 * The widget fields stay null until createView runs.
 */
package com.alsania.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.utils.Utils;

/**
 * 更多菜单的弹窗视图
 *
 */
public class StreamMenuView implements View.OnClickListener {

    public PullStreamActivity activity;

    public View rootView;

    public ImageView avatarImage;

    public RelativeLayout closeArea; //点击关闭弹窗的区域
    public RelativeLayout spareArea;

    public RelativeLayout tabOneArea;
    public RelativeLayout tabTwoArea;
    public RelativeLayout tabThreeArea;

    public TextView titleLabel;
    public TextView tabOneLabel;
    public TextView tabTwoLabel;
    public TextView tabThreeLabel;

    public ImageView tabOneIcon;
    public ImageView tabTwoIcon;
    public ImageView tabThreeIcon;

    public ImageLoader imageLoader;

    //按钮序号
    public final int indexOne = 1;
    public final int indexTwo = 2;
    public final int indexThree = 3;

    //外部传入参数
    public String[] labels;
    public String title;
    public String imageUrl;

    /**
     * Only stores the arguments; the views are built later in createView. labels must hold at
     * least three entries, because initViews reads indexes 0 to 2.
     */
    public StreamMenuView(PullStreamActivity activity,
                          String[] labels,
                          String title,
                          String imageUrl) {

        this.activity = activity;

        this.labels = labels;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    /**
     * A true flag shows that tab's icon and gives it a light gray background; a false flag hides
     * the icon and sets white. onClick passes exactly one true, so only one tab is highlighted at
     * a time.
     */
    public final void setTabSelected(boolean one, boolean two, boolean three) {

        if (one == true) {
            tabOneIcon.setVisibility(View.VISIBLE);
            tabOneArea.setBackgroundColor(Color.parseColor("#f8f8f8"));
        } else {
            tabOneIcon.setVisibility(View.GONE);
            tabOneArea.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        if (two == true) {
            tabTwoIcon.setVisibility(View.VISIBLE);
            tabTwoArea.setBackgroundColor(Color.parseColor("#f8f8f8"));
        } else {
            tabTwoIcon.setVisibility(View.GONE);
            tabTwoArea.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        if (three == true) {
            tabThreeIcon.setVisibility(View.VISIBLE);
            tabThreeArea.setBackgroundColor(Color.parseColor("#f8f8f8"));
        } else {
            tabThreeIcon.setVisibility(View.GONE);
            tabThreeArea.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Must run before onClick or setTabSelected uses the widget fields. Each call inflates a new
     * root and replaces the previous one.
     */
    public View createView() {

        rootView = View.inflate(activity, R.layout.lxlive_dialog_layout_stream_more_menu, null);
        initViews();

        return rootView;
    }

    public final void initViews() {

        imageLoader = ImageLoader.getInstance(activity);

        closeArea = (RelativeLayout) rootView.findViewById(R.id.rl_close);
        spareArea = (RelativeLayout) rootView.findViewById(R.id.rl_spare);

        tabOneArea = (RelativeLayout) rootView.findViewById(R.id.rl_tab_one);
        tabTwoArea = (RelativeLayout) rootView.findViewById(R.id.rl_tab_two);
        tabThreeArea = (RelativeLayout) rootView.findViewById(R.id.rl_tab_three);

        tabOneIcon = (ImageView) rootView.findViewById(R.id.iv_tab_one);
        tabTwoIcon = (ImageView) rootView.findViewById(R.id.iv_tab_two);
        tabThreeIcon = (ImageView) rootView.findViewById(R.id.iv_tab_three);

        avatarImage = (ImageView) rootView.findViewById(R.id.iv_avatar);
        // The avatar loads asynchronously; ImageResponseListener sets the bitmap on this view when
        // it arrives.
        imageLoader.displayImage(imageUrl, avatarImage, new ImageResponseListener(avatarImage));

        tabOneLabel = (TextView) rootView.findViewById(R.id.tv_tab_one);
        tabTwoLabel = (TextView) rootView.findViewById(R.id.tv_tab_two);
        tabThreeLabel = (TextView) rootView.findViewById(R.id.tv_tab_three);

        titleLabel = (TextView) rootView.findViewById(R.id.tv_title);

        // Fewer than three labels throws ArrayIndexOutOfBoundsException here.
        tabOneLabel.setText(labels[0]);
        tabTwoLabel.setText(labels[1]);
        tabThreeLabel.setText(labels[2]);

        titleLabel.setText(title);
        // spareArea gets no listener here, so taps on it do nothing in this class.
        closeArea.setOnClickListener(this);
        tabOneArea.setOnClickListener(this);
        tabTwoArea.setOnClickListener(this);
        tabThreeArea.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.rl_close) {
            // Dismisses only when the popup exists and is showing.
            if (activity.popupDialog != null && activity.popupDialog.isShowing()) {
                activity.popupDialog.dismissDialog();
            }
        } else if (id == R.id.rl_tab_one) {

            setTabSelected(true, false, false);

            if (activity.audienceHandler != null) {
                // The highlight changes at once, while the message with what=1 arrives 500 ms
                // later. With no handler, only the highlight changes.
                activity.audienceHandler.sendEmptyMessageDelayed(indexOne, 500);
            }
        } else if (id == R.id.rl_tab_two) {

            setTabSelected(false, true, false);

            if (activity.audienceHandler != null) {
                activity.audienceHandler.sendEmptyMessageDelayed(indexTwo, 500);
            }
        } else if (id == R.id.rl_tab_three) {

            setTabSelected(false, false, true);

            if (activity.audienceHandler != null) {
                activity.audienceHandler.sendEmptyMessageDelayed(indexThree, 500);
            }
        }

    }

    /**
     * Rounds the loaded bitmap and sets it on the view given to the constructor.
     */
    public class ImageResponseListener implements ImageLoader.ImageListener {

        public ImageView imageView;

        public ImageResponseListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {

            // Radius 0 is passed to Utils.toRoundedCorners. This also runs when isImmediate is
            // true, whatever bitmap the container holds.
            Bitmap bmResult = Utils.toRoundedCorners(response.getBitmap(), 0);
            imageView.setImageBitmap(bmResult);
        }

        /**
         * An error leaves the view showing whatever it had before.
         */
        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }


}
