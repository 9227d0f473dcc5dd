/*
 * Hosts the short-video screen: a ViewPager with a single page holding a ShortVideoFragment list,
 * under a styled tab strip and two buttons for the user's own videos and for uploading. The list
 * fragment calls back with its header scroll offset, which fades the tab strip, and with whether
 * publishing is enabled, which shows or hides both buttons. Uploading goes through a duration tip
 * dialog shown once per stored preference, then a PictureSelector gallery limited to one video
 * within the configured duration range, and the chosen media is handed to UploadVideoActivity. The
 * fragment stays registered on EventBus from onCreate to onDestroy, and an IntBox event restores
 * the tab strip's opacity and decides whether scroll fading is suspended.
 */
package shortvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrivan.live.R;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.alsania.domain.MessageBean;
import com.alsania.shortvideo.activity.MyVideoActivity;
import com.alsania.shortvideo.activity.UploadVideoActivity;
import com.alsania.shortvideo.view.ShortVideoPagerSlidTab;
import com.alsania.view.DialogHelper;

import app.elneza.BaseBindingFragment;
import app.AppConfig;
import shortvideo.adapter.PictureEngineProvider;
import app.holder.IntBox;
import app.util.ColorUtils;
import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.StatusBarUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 短视频Fragment
 */
public class ShortVideoFragment2 extends BaseBindingFragment implements View.OnClickListener {

	public ShortVideoPagerSlidTab tabs;// 顶部栏
	public ViewPager viewPager;
	/**
	 * 短视频列表Fragment
	 */
	public ShortVideoFragment listFragment;
	/**
	 * Captured from getActivity() in initViews and reused by the click handlers, the tip dialog
	 * and the picker, so those need initViews to have run first.
	 */
	public Context context;

	/**
	 * Set by onReceiveEventBusMsg; while true, header offsets from the list fragment leave the tab
	 * strip's alpha untouched.
	 */
	public boolean isSecondTabSelected = false;

	/**
	 * getCount is 1, so the pager only ever asks for position 0.
	 */
	public class ShortVideoPagerAdapter extends FragmentPagerAdapter {

		public ShortVideoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns whatever the shared listFragment field holds when the pager asks; initViews
			// assigns it.
			return listFragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The title is empty; the tab strip gets its own one-entry list in initViews.
			String title = "";
			return title;
		}
	}

	@Override
	public View createView() {
		return View.inflate(getActivity(), R.layout.fragment_short_video, null);
	}

	@Override
	public void updateTitle() {

	}

	@Override
	public void initViews() {

		context = getActivity();
		StatusBarUtils.setLightStatusBarUi(getActivity());

		// Sizes the status_bar placeholder to the system status bar height; the new params are
		// RelativeLayout ones, so the view must sit in a RelativeLayout.
		View statusRealtiveLayout = findViewById2(R.id.status_bar);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight());
		statusRealtiveLayout.setLayoutParams(layoutParams);

		tabs = (ShortVideoPagerSlidTab) findViewById2(R.id.video_tabs);
		viewPager = (ViewPager) findViewById2(R.id.video_pager);
		ShortVideoPagerAdapter mAdapter = new ShortVideoPagerAdapter(getChildFragmentManager());

		// One tab entry, matching the adapter's single page.
		final ArrayList<MessageBean> tabList = new ArrayList<MessageBean>();
		tabList.add(new MessageBean("精选"));

		viewPager.setAdapter(mAdapter);
		tabs.setDefaultTextPadding(DensityUtils.dp2px(11));
		tabs.setTextColor(getResources().getColor(R.color.tab_text));
		tabs.setTextSize(18);
		tabs.setSelectedTextStyle(getResources().getColor(R.color.tab_selected_text), 18);
		tabs.setBottomLineColor(1.0f);
		tabs.setViewPager(viewPager, tabList);

		// The listener reads tabs, isSecondTabSelected and the two button fields only when it is
		// called, so the buttons assigned further down are in place by then.
		listFragment = (ShortVideoFragment) ShortVideoFragment.newInstance(new ShortVideoFragment.ShortVideoListener() {
			@Override
			public void onHeaderOffset(int offset) {
				if (isSecondTabSelected) {
					return;
				}
				// Fades the strip over the first 180 of offset: 0 gives alpha 1, 90 gives 0.5, and
				// 180 or more gives 0.
				if (offset < 180) {
					// The 180.0F divisor forces float division; with integers any offset from 1 to
					// 179 would give 0.
					float alpha = (180 - offset) / 180.0F;
					tabs.setAlpha(alpha);
				} else {
					tabs.setAlpha(0);
				}
			}

			@Override
			public void onPublishEnabled(int enable) {
				// Only exactly 1 shows the buttons; 0 or any other value hides both.
				if (enable == 1) {
					myVideoButton.setVisibility(View.VISIBLE);
					uploadButton.setVisibility(View.VISIBLE);
				} else {
					myVideoButton.setVisibility(View.GONE);
					uploadButton.setVisibility(View.GONE);
				}
			}
		});

		myVideoButton = (TextView) findViewById2(R.id.my_video);
		uploadButton = (TextView) findViewById2(R.id.upload_video);
		// Both buttons stay hidden until the list fragment reports publishing enabled.
		myVideoButton.setVisibility(View.GONE);
		uploadButton.setVisibility(View.GONE);
		myVideoButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
	}
	/**
	 * Found in initViews and toggled together by onPublishEnabled.
	 */
	public TextView uploadButton;
	public TextView myVideoButton;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.my_video) {// 我的视频
			Intent intent = new Intent(context, MyVideoActivity.class);
			startActivity(intent);
		} else if (id == R.id.upload_video) {// 上传视频.
			if (AppPrefs.isShortVideoUploadOpen()) {// 为true.则需要提示
				// The tip dialog opens the picker itself on confirm, so this branch does not; the
				// flag is cleared right away, so closing the tip still uses it up.
				showDurationTip();
				// 点击一次之后就不再提示
				AppPrefs.setShortVideoUploadOpen(false);
			} else {// 不需要提示
				// With the tip already shown once, the picker opens directly.
				openVideoPicker();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with EventBus.getDefault().unregister(this) in onDestroy; keep the two calls matched.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 提示时长
	 */
	public final void showDurationTip() {
		// One DialogHelper is captured by both button listeners, so either can dismiss the same
		// dialog.
		final DialogHelper dialog = new DialogHelper();
		View dialogView = View.inflate(context, R.layout.dialog_video_duration_tip,null);
		TextView close = dialogView.findViewById(R.id.tip_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismissDialog();
			}
		});
		TextView text = (TextView) dialogView.findViewById(R.id.tip_content);
		// The min and max durations are the same values the picker uses as its second limits
		// below.
		String content = AppConfig.getShortVideoUploadMessage();
		String lowerDuration = AppConfig.getShortVideoMinDuration() + "";
		String upperDuration = AppConfig.getShortVideoMaxDuration() + "";
		// Fills the two placeholders: with min 5 and max 60, "{minduration}s to {maxduration}s"
		// becomes "5s to 60s"; a placeholder absent from the message leaves the text unchanged.
		content = content.replace("{minduration}", lowerDuration).replace("{maxduration}", upperDuration);
		text.setText(content);
		TextView confirm = (TextView) dialogView.findViewById(R.id.tip_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismissDialog();
				// Confirm dismisses and then continues to the picker; close only dismisses.
				openVideoPicker();
			}
		});
		// Taps outside do not dismiss the tip, so the user ends it with close or confirm.
		dialog.setCanceledOnTouchOutside(false);
		dialog.createAndShowDialog(context, dialogView, 1.0f, Gravity.CENTER, DensityUtils.dp2px(255), DensityUtils.dp2px(197), 0, R.style.tip_dialog);
	}

	/**
	 * 打开视频选择页面
	 */
	public final void openVideoPicker() {
		// Main list, title bar and bottom bar styles are built separately and combined into one
		// PictureSelectorStyle below.
		SelectMainStyle selectMainStyle = new SelectMainStyle();
		selectMainStyle.setSelectNumberStyle(true);
		selectMainStyle.setPreviewSelectNumberStyle(false);
		selectMainStyle.setPreviewDisplaySelectGallery(true);
		selectMainStyle.setPreviewSelectRelativeBottom(true);
		selectMainStyle.setPreviewSelectBackground(com.luck.picture.lib.R.drawable.ps_preview_checkbox_selector);
		selectMainStyle.setPreviewSelectText("选择");
		selectMainStyle.setPreviewSelectTextSize(14);
		selectMainStyle.setPreviewSelectTextColor(ColorUtils.getColor(context, R.color.picker_text));
		selectMainStyle.setPreviewSelectMarginRight(DensityUtils.dip2px(context, 6));
		selectMainStyle.setAdapterPreviewGalleryBackgroundResource(com.luck.picture.lib.R.drawable.ps_preview_gallery_bg);
		selectMainStyle.setAdapterPreviewGalleryItemSize(DensityUtils.dip2px(context, 52));
		selectMainStyle.setSelectBackground(R.drawable.picker_select_background);
		// Normal and selected states get the same text, background and colour, so the next-step
		// button looks the same whether or not a video is chosen.
		selectMainStyle.setSelectNormalText("下一步");
		selectMainStyle.setSelectText("下一步");
		selectMainStyle.setSelectNormalBackgroundResources(R.drawable.picker_button_background);
		selectMainStyle.setSelectBackgroundResources(R.drawable.picker_button_background);
		selectMainStyle.setSelectNormalTextColor(ColorUtils.getColor(context, R.color.picker_confirm_text));
		selectMainStyle.setSelectTextColor(ColorUtils.getColor(context, R.color.picker_confirm_text));
		selectMainStyle.setMainListBackgroundColor(ColorUtils.getColor(context, com.luck.picture.lib.R.color.ps_color_black));
		selectMainStyle.setCompleteSelectRelativeTop(true);
		selectMainStyle.setAdapterItemIncludeEdge(false);
		selectMainStyle.setStatusBarColor(ColorUtils.getColor(context, R.color.picker_bar_background));
		selectMainStyle.setDarkStatusBarBlack(true);

		TitleBarStyle selectTitleBarStyle = new TitleBarStyle();
		selectTitleBarStyle.setHideCancelButton(true);
		selectTitleBarStyle.setAlbumTitleRelativeLeft(true);
		selectTitleBarStyle.setTitleBackgroundColor(ColorUtils.getColor(context, R.color.picker_bar_background));
		selectTitleBarStyle.setTitleTextSize(14);
		selectTitleBarStyle.setTitleTextColor(ColorUtils.getColor(context, R.color.picker_text));
		selectTitleBarStyle.setTitleAlbumBackgroundResource(R.drawable.picker_album_title_background);
		selectTitleBarStyle.setTitleDrawableRightResource(R.drawable.picker_album_arrow);
		selectTitleBarStyle.setTitleLeftBackResource(com.luck.picture.lib.R.drawable.ps_ic_black_back);
		selectTitleBarStyle.setTitleCancelBackgroundResource(R.drawable.picker_button_background);

		BottomNavBarStyle selectBottomNavBarStyle = new BottomNavBarStyle();
		selectBottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ColorUtils.getColor(context, R.color.picker_bar_background));
		selectBottomNavBarStyle.setBottomPreviewNormalText(context.getString(com.luck.picture.lib.R.string.ps_preview));
		selectBottomNavBarStyle.setBottomPreviewNormalTextColor(ColorUtils.getColor(context, R.color.picker_text));
		selectBottomNavBarStyle.setBottomPreviewNormalTextSize(16);
		selectBottomNavBarStyle.setCompleteCountTips(false);
		selectBottomNavBarStyle.setBottomPreviewSelectText(context.getString(com.luck.picture.lib.R.string.ps_preview_num));
		selectBottomNavBarStyle.setBottomPreviewSelectTextColor(ColorUtils.getColor(context, R.color.picker_text));
		selectBottomNavBarStyle.setBottomNarBarBackgroundColor(ColorUtils.getColor(context, R.color.picker_bar_background));

		PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
		selectorStyle.setTitleBarStyle(selectTitleBarStyle);
		selectorStyle.setBottomBarStyle(selectBottomNavBarStyle);
		selectorStyle.setSelectMainStyle(selectMainStyle);

		// Videos only, no camera entry, one item at most, only videos whose length is within the
		// configured minimum and maximum seconds, and an empty preselection on every open.
		PictureSelector.create(context)
				.openGallery(SelectMimeType.ofVideo())
				.isDisplayCamera(false)
				.setMaxSelectNum(1)
				.setSelectMaxDurationSecond(AppConfig.getShortVideoMaxDuration())
				.setSelectMinDurationSecond(AppConfig.getShortVideoMinDuration())
				.isOriginalSkipCompress(false)
				.setMaxVideoSelectNum(1)
				.setImageSpanCount(3)
				.setSelectedData(new ArrayList<>())
				.setSelectorUIStyle(selectorStyle)
				.isWithSelectVideoImage(false)
				.isMaxSelectEnabledMask(true)
				.setImageEngine(PictureEngineProvider.getEngine())
				.setDefaultAlbumName("所有照片")
				.forResult(new OnResultCallbackListener() {
					@Override
					public void onResult(ArrayList result) {
						// A non-null result is passed as the "photoList" parcelable extra; it is
						// started through getActivity(), so the fragment must still be attached.
						if (result != null) {
							Intent intent = new Intent(context, UploadVideoActivity.class);
							intent.putParcelableArrayListExtra("photoList", result);
							getActivity().startActivity(intent);
						}
					}

					// Cancelling does nothing and leaves the user on this screen.
					@Override
					public void onCancel() {
					}
				});
	}

	/**
	 * Delivered on the main thread while registered; any IntBox first makes the strip fully opaque
	 * again.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveEventBusMsg(IntBox intBox) {
		int id = intBox.value;
		tabs.setAlpha(1.0f);
		// Value 2 suspends scroll fading; any other value turns it back on.
		if (id == 2) {
			isSecondTabSelected = true;
		} else {
			isSecondTabSelected = false;
		}
	}

}
