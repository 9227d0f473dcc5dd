/*
 * Full-screen, zoomable photo dialog built from a PhotoItem passed in its arguments. The thumbnail
 * loads into a background view while the full-size image loads into the touch view. When the full
 * image arrives, it plays the enter animation, and the hint and thumbnail are hidden. A single tap
 * closes the dialog, and destroying the fragment drops both bitmaps.
 */
package app.social;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.talrivan.live.R;
import com.alsania.domain.PhotoItem;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.zoom.ImageViewTouch;
import com.alsania.utils.zoom.ImageViewTouchBase;

/**
 * 照片预览 Fragment
 * <p>
 * 全屏展示照片，大图加载完成前显示背景图，单击关闭
 */
public class PhotoPreviewFragment extends DialogFragment implements ImageViewTouch.OnImageViewTouchSingleTapListener {

    public PhotoItem photo;

    public ImageViewTouch imageView;
    public NetworkImageView backgroundView;

    public TextView hintText;

    public ImageLoader imageLoader;


    /**
     * onCreate reads the photo back from the arguments under this same "photo" key, so the
     * fragment is meant to be created here.
     */
    public static PhotoPreviewFragment newInstance(PhotoItem photo) {
        PhotoPreviewFragment fragment = new PhotoPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", photo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLoader = ImageLoader.getInstance(getActivity());
        photo = (PhotoItem) getArguments().getSerializable("photo");
        // setStyle takes effect only if called before the dialog is created, which is why it runs
        // in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE,
                R.style.PhotoPreviewDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // No parent is passed, because a DialogFragment's view is placed into its dialog.
        View view = inflater.inflate(R.layout.fragment_photo_preview, null, false);
        imageView = view.findViewById(R.id.photo_preview_image);
        backgroundView = (com.android.volley.toolbox.NetworkImageView) view
                .findViewById(R.id.photo_preview_background_image);

        hintText = view.findViewById(R.id.photo_preview_hint_text);
        imageView.setSingleTapListener(this);

        // The thumbnail is requested first, so it can show while the full image is still loading.
        loadBackground();
        loadImage();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing both views after destruction lets the large bitmaps be released.
        imageView.setImageBitmap(null);
        backgroundView.setImageBitmap(null);
    }

    @Override
    public void onSingleTapConfirmed() {
        this.dismiss();
    }

    public final void loadImage() {
        // Both loads are skipped when the photo or its URL is null, which leaves the hint text as
        // it is.
        if (null != photo && null != photo.getUrl()) {
            imageView.setImageUrl(photo.getUrl(), imageLoader, imageListener);
        }
    }

    public final void loadBackground() {
        if (photo != null && photo.getThumbUrl() != null) {
            backgroundView.setImageUrl(photo.getThumbUrl(), imageLoader);
        }
    }

    public ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {
        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // The display type is switched to fit-to-screen after the bitmap is set, so zooming
            // starts from the whole photo.
            imageView.setImageBitmap(response.getBitmap());
            Animation animation = AnimationUtils.loadAnimation(
                    ShowSelfApp.getInstance2(), R.anim.photo_preview_enter);
            imageView.startAnimation(animation);
            hintText.setVisibility(View.GONE);
            backgroundView.setVisibility(View.GONE);
            imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // On failure only the hint text changes. The thumbnail stays visible behind it.
            hintText.setText(R.string.photo_preview_error_hint);
        }
    };

}
