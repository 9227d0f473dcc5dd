/*
 * Shows one photo of a swipeable gallery inside a ViewPager hosted by PhotoScrollActivity,
 * deciding by photo type whether to load it or show a VIP or access dialog. onCreate reads the
 * photo and owner data from the arguments; onCreateView loads the thumbnail and full image or
 * shows a dialog, and registers the fragment as a page listener on its pager. The full image
 * arrives through imageListener, which hides the thumbnail and may record the view. onPageSelected
 * repeats the access check when this page becomes current.
 */
package app.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talrivan.live.R;
import com.alsania.domain.PhotoItem;
import com.alsania.domain.UserInfo2;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;
import com.alsania.utils.zoom.ImageViewTouch;
import com.alsania.utils.zoom.ImageViewTouchBase;

import app.localdb.ConfigManager;

import app.util.AppPrefs;
import app.util.LoginPrefs;
import app.util.Logger2;

public class PhotoPageFragment extends Fragment implements ViewPager.OnPageChangeListener, ImageViewTouch.OnImageViewTouchSingleTapListener {
	private PhotoItem photo;
	private ImageViewTouch photoView;
	private NetworkImageView thumbView;
	private TextView errorText;
	private ImageLoader imageLoader;
	private PhotoScrollActivity activity;
	private ConfigManager manager;
	private UserInfo2 user;
	private int photoType;
	private int fuid;
	private int gender;
	private int index;
	private int userId;
	private boolean reportEnabled;
	private LoginPrefs config;
	private ViewPager pager;

	/*static API*/

	public static PhotoPageFragment newInstance(Bundle param) {
		PhotoPageFragment sfg = new PhotoPageFragment();
		Bundle bundle = new Bundle(param);
		sfg.setArguments(bundle);
		return sfg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			photo = (PhotoItem) arguments.getSerializable("photo");
			photoType = arguments.getInt("photoType");
			fuid=arguments.getInt("fuid");
			gender=arguments.getInt("gender");
			index=arguments.getInt("index");
		}
		// The host must be a PhotoScrollActivity; its photoList, pos, photoView and other members
		// are used directly.
		activity = (PhotoScrollActivity) getActivity();
		imageLoader = ImageLoader.getInstance(activity);
		manager = ConfigManager.getInstance();
		user = AppPrefs.loadCurrentUser(getActivity());
		config = LoginPrefs.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_photo_page, null);
		photoView = (ImageViewTouch) root.findViewById(R.id.photo_view);
		thumbView =  root.findViewById(R.id.thumb_view);
		errorText = root.findViewById(R.id.error_text);
		photoView.setSingleTapListener(this);
		// The container is taken to be the ViewPager; the listener added here is removed in
		// onDestroyView.
		pager = (ViewPager) container;
		pager.addOnPageChangeListener(this);
		// Only the page that is current when its view is built goes through the access check; any
		// other page loads its images with reporting off.
		if (index == ((ViewPager) container).getCurrentItem()) {
			// Types 1 and 4 are free. For example, type 3 with isUnlocked true but hasPhotoAccess
			// false shows the access dialog built from the photo's own gender, while types 2 and 5
			// use the gender argument instead.
			boolean free =  photoType == 1 || photoType == 4;// 免费条件
			boolean showAll = manager.isUnlocked(user.getUserId());
			boolean canView = manager.hasPhotoAccess("2", user.getUserId(), fuid);
			if (free) {
				loadThumb();
				loadPhoto(user.getUserId(), false);
			} else {
				if (showAll) {
					if (canView) {
						loadThumb();
						loadPhoto(user.getUserId(), true);
					} else {
						if (photoType == 2 || photoType == 5) {
							Utils.showVipDialog(getActivity(), manager.buildTip(114, gender, user.getName(), "0"), getString(R.string.photo_access_tip), null);
						} else if (photoType == 3) {
							Utils.showVipDialog(getActivity(), manager.buildTip(114, photo.getGender(), user.getName(), "0"), getString(R.string.photo_access_tip), null);
						}
					}
				}
				else {
					// Not unlocked at all: a VIP tip built with code 110 and the current VIP level
					// as a string.
					Utils.showVipDialog(getActivity(), manager.buildTip(110, 0, user.getName(), config.getVip()+""), getString(R.string.vip_access_tip), null);
				}


			}
		} else {
			loadThumb();
			loadPhoto(user.getUserId(), false);
		}
		// Makes this page's image view the activity's current one when its photo sits at the
		// static current position.
		if (activity.photoList.indexOf(photo) == PhotoScrollActivity.pos) {
			activity.photoView = photoView;
		}
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		pager.removeOnPageChangeListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger2.log("Fragment", "onDestroy");
		// Clears both image views so they no longer show their bitmaps after destruction.
		photoView.setImageBitmap(null);
		thumbView.setImageBitmap(null);

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Logger2.log("Fragment", "onLowMemory");
		System.gc();
	}

	public final void loadPhoto(int userId, boolean reportEnabled) {
		// userId and reportEnabled are stored for imageListener, which reads them when the network
		// image arrives.
		this.userId = userId;
		this.reportEnabled = reportEnabled;
		if (photo != null && photo.getUrl() != null) {
			photoView.setImageUrl(photo.getUrl(), imageLoader, imageListener);
		}
	}

	public final void loadThumb() {
		if (photo != null && photo.getThumbUrl() != null) {
			thumbView.setImageUrl(photo.getThumbUrl(), imageLoader);
		}
	}

	ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			errorText.setText(R.string.image_load_failed);
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
			photoView.setImageBitmap(container.getBitmap());
			Animation animation = AnimationUtils.loadAnimation(ShowSelfApp.getInstance2(), R.anim.fade_in);
			photoView.startAnimation(animation);
			errorText.setVisibility(View.GONE);
			thumbView.setVisibility(View.GONE);
			photoView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
			// Only loads started with reportEnabled true record the view; in onCreateView that is
			// the paid path with access granted.
			if (reportEnabled) {
				manager.recordPhotoView(userId, photo.getId(), "2");
			}
		}

	};

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Every live page fragment is registered on the same pager, so each returns early unless
		// its own photo is at the selected position.
		if (activity.photoList.indexOf(photo) != position) {
			return;
		}
		activity.photoView = photoView;
		PhotoScrollActivity.pos = position;
		activity.setPlayInfo();
		activity.fresh();
		activity.updateCounts();
		boolean free = photoType == 1 || photoType == 4;// 免费条件
		boolean showAll = manager.isUnlocked(user.getUserId());
		boolean canView = manager.hasPhotoAccess("2", user.getUserId(), fuid);
		if (!free) {
			if (showAll) {
				if (!canView) {
					if (photoType == 2 || photoType == 5) {
						Utils.showVipDialog(getActivity(), manager.buildTip(114, gender, user.getName(), "0"), getString(R.string.photo_access_tip), null);
					} else if (photoType == 3) {
						Utils.showVipDialog(getActivity(), manager.buildTip(114, photo.getGender(), user.getName(), "0"), getString(R.string.photo_access_tip), null);
					}
				}
			}
			else {
				Utils.showVipDialog(getActivity(), manager.buildTip(110, 0, user.getName(), config.getVip()+""), getString(R.string.vip_access_tip), null);
			}
		}
	}

	@Override
	public void onSingleTapConfirmed() {
		activity.toggleActionBar();
	}

}
