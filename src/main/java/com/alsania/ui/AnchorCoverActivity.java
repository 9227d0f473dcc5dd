/*
 * Lets the current user check and replace a cover photo that goes through review. On start an HTTP
 * GET fetches the check status and fills in the two images, the status line and any reject reason.
 * Tapping upload opens a bottom picker. The chosen image is cropped into photoFile and uploaded as
 * request 20113. refresh() receives that answer, and on success it fetches the status again with
 * reloadFromServer set, so the local file is shown and photo caches are cleared. checkStatus 0 and
 * the uploading flag both block new uploads.
 */
package com.alsania.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.utils.Utils;

import callback.FileCallback;
import permission.PermissionCallback2;
import permission.PermissionDialogManager;
import permission.PermissionHelper;

import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.ImageLoadListener;
import app.util.PhotoFiles;
import task.RequestTask;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class AnchorCoverActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes that onActivityResult matches against picker and camera results.
	 */
	private static final int SELECT_GALLERY = 14;
	private static final int SELECT_CAMERA = 15;

	private Button backButton;
	private TextView titleView;
	private ImageView statusImageView;
	private ImageView coverView;
	private TextView statusView;
	private TextView rejectReasonView;
	private TextView uploadTextView;

	private int screenWidth;

	private Dialog pickerDialog;

	private File photoFile;

	/**
	 * Set by uploadPhoto and cleared in refresh(), so only one upload runs at a time.
	 */
	private boolean uploading;
    private PermissionHelper permissionHelper;

	/**
	 * -1 means no cover is on record; 0 blocks the upload tap in onClick.
	 */
	private int checkStatus = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.P5);
		setLightMode();

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		init();
	}

	public void init() {
		backButton = (Button) findViewById(R.id.n1);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.mO);
		titleView.setText("\u5c01\u9762\u7167\u9a8c\u8bc1");

		statusImageView = (ImageView) findViewById(R.id.we);
		coverView = (ImageView) findViewById(R.id.ag);
		statusView = (TextView) findViewById(R.id.gU);
		rejectReasonView = (TextView) findViewById(R.id.fU);
		rejectReasonView.setVisibility(View.GONE);
		uploadTextView = (TextView) findViewById(R.id.aK);
		uploadTextView.setOnClickListener(this);

		// The first fetch shows the server URL and leaves the photo caches alone.
		requestCoverStatus(false);
	}

	/**
	 * With reloadFromServer true (after an upload), the cover is drawn from the local photoFile
	 * and the photo caches are cleared once the answer is parsed.
	 */
	private void requestCoverStatus(final boolean reloadFromServer) {
		RequestParams2 params = new RequestParams2();
		int userId = AppPrefs.loadCurrentUser(this).getUid();
		// Builds the path from the current user id; uid 1234 gives "v2/users/checkphoto/1234".
		String checkPhotoPath = String.format("v2/users/checkphoto/%d", userId);
		String url = HttpRequestTask.lookupValue(checkPhotoPath, 1);
		ResponseParser parser = new ResponseParser(1);
		HttpRequestTask task = new HttpRequestTask(url, params, parser, this);
		task.sendGet(new HttpCallback() {
			@Override
			public void onRequestFinish(HttpRequestTask task, Object result) {
				// Hides the loading dialog that refresh() shows after a successful upload.
				Utils.hideLoadingDialog(AnchorCoverActivity.this);
				// A result that is not a JSONObject is dropped entirely, including the cache
				// clearing below.
				if (result instanceof JSONObject) {
					JSONObject json = (JSONObject) result;
					String message = json.optString(ApiConstants.messageKey);
					int statusCode = json.optInt(ApiConstants.statusCodeKey);
					if (statusCode == 0) {
						JSONObject data = json.optJSONObject("data");
						if (data != null) {
							String pAvatarUrl = data.optString("pAvatar");
							ImageLoader.getInstance(AnchorCoverActivity.this).displayImage(
									pAvatarUrl,
									statusImageView,
									new ImageLoadListener(statusImageView,
											statusImageView.getMeasuredWidth(), DensityUtils.dp2px(10f), true));
							String picUrl = data.optString("picUrl");
							showCover(reloadFromServer, picUrl);

							checkStatus = data.optInt("checkStatus");
							// An empty picUrl overrides the server status with -1, so only the
							// label is shown and uploads stay allowed.
							if (TextUtils.isEmpty(picUrl)) {
								checkStatus = -1;
							}
							showStatus(checkStatus);

							String nopassReason = data.optString("nopassReason");
							// The reject reason is shown only for status 1 with a non-empty
							// reason, and is hidden in every other case.
							if (checkStatus == 1 && !TextUtils.isEmpty(nopassReason)) {
								rejectReasonView.setText(nopassReason);
								rejectReasonView.setVisibility(View.VISIBLE);
							} else {
								rejectReasonView.setVisibility(View.GONE);
							}
						} else {
							// With no data object, both images fall back to the same drawable.
							statusImageView.setImageResource(R.drawable.Z0);
							coverView.setImageResource(R.drawable.Z0);
						}

					} else {
						Utils.showToastDefault(message);
					}
					// Caches are cleared after any JSON answer, even one with a non-zero status.
					if (reloadFromServer) {
						PhotoFiles.clearMyPhotos();
						PhotoFiles.clearPhotoCache();
					}
				}
			}
		});
	}

	/**
	 * Decodes photoFile and rounds it to the view's width. It falls back to loading the URL when
	 * there is no file, no path, a failed decode or a null rounded bitmap.
	 */
	private void showCover(boolean reloadFromServer, String url) {
		boolean loaded = false;
		if (reloadFromServer && photoFile != null) {
			String photoPath = photoFile.getAbsolutePath();
			if (!TextUtils.isEmpty(photoPath)) {
				Bitmap photoBitmap = BitmapFactory.decodeFile(photoPath);
				if (photoBitmap != null) {
					Bitmap bitmap = Utils.toCircleBitmap(photoBitmap, coverView.getWidth(),
							DensityUtils.dp2px(10f), true);
					if (bitmap != null) {
						coverView.setImageBitmap(bitmap);
						loaded = true;
					}
				}
			}
		}
		if (!loaded) {
			ImageLoader.getInstance(AnchorCoverActivity.this).displayImage(url, coverView,
					new ImageLoadListener(coverView, coverView.getMeasuredWidth(), DensityUtils.dp2px(10f), true));
		}
	}

	/**
	 * Statuses 0, 1 and 2 each pick a text and a color; any other value, such as -1, shows only
	 * the label.
	 */
	private void showStatus(int status) {
		int statusTextResId = -1;
		int statusColorResId = -1;
		switch (status) {
			case 0:
				statusTextResId = R.string.Z0;
				statusColorResId = R.color.i;
				break;
			case 1:
				statusTextResId = R.string.Y0;
				statusColorResId = R.color.h;
				break;
			case 2:
				statusTextResId = R.string.a1;
				statusColorResId = R.color.j;
				break;
		}
		String statusString = getString(R.string.X0) + "  ";
		if (statusTextResId != -1 && statusColorResId != -1) {
			String statusDescString = getString(statusTextResId);
			SpannableStringBuilder ssb = new SpannableStringBuilder(statusString + statusDescString);
			int color = getResources().getColor(statusColorResId);
			ForegroundColorSpan span = new ForegroundColorSpan(color);
			// Colors only the description. For status 1, the span starts just after the label and
			// its two spaces and runs to the end of the text.
			ssb.setSpan(span, statusString.length(), ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			statusView.setText(ssb);
		} else {
			statusView.setText(statusString);
		}
	}

	/**
	 * Each call builds a new dialog and overwrites pickerDialog; the picker buttons report back to
	 * this activity's onClick.
	 */
	private void showPickerDialog() {
		pickerDialog = new Dialog(this, R.style.f);
		View pickerView = LayoutInflater.from(this).inflate(R.layout.P0, null);
		Button cameraCropButton = (Button) pickerView.findViewById(R.id.u1);
		Button cameraButton = (Button) pickerView.findViewById(R.id.S1);
		Button galleryButton = (Button) pickerView.findViewById(R.id.Q1);
		Button cancelButton = (Button) pickerView.findViewById(R.id.K0);

		pickerDialog.setContentView(pickerView);
		pickerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pickerDialog.getWindow().setGravity(Gravity.BOTTOM);
		pickerDialog.getWindow().setWindowAnimations(R.style.d);
		pickerDialog.setCanceledOnTouchOutside(true);
		pickerDialog.show();

		cameraCropButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Needs a prepared photoFile and no upload in flight; the answer comes back to refresh() as id
	 * 20113.
	 */
	private void uploadPhoto() {
		if (uploading) {
			return;
		}
		if (photoFile == null) {
			return;
		}
		uploading = true;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("imagePath", photoFile.getPath());
		params.put("avatar_type", 1);
		RequestTask task = new RequestTask(20113, params);
		addTask(task, this);
		Utils.showLoadingDialog(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == SELECT_GALLERY) {
			Uri sourceUri = data.getData();
			// The picker returned no URI, so the user gets a toast and nothing is uploaded.
			if (sourceUri == null) {
				Utils.showToastById(R.string.X5);
				return;
			}
			String sourcePath = PhotoFiles.resolvePath(this, sourceUri);
            // The cropped file arrives asynchronously; only then is photoFile set and the upload
            // started.
            Utils.loadAndCropImage(this, sourcePath, new FileCallback() {
                @Override
                public void onFileReady(File file){
                    photoFile = file;
                    uploadPhoto();
                }
            });
		}
		if (resultCode == RESULT_OK && requestCode == SELECT_CAMERA) {
            // The camera writes to the path kept in PhotoFiles, which is read back here.
            String photoPath = PhotoFiles.cameraPhotoPath;
            Utils.loadAndCropImage(this, photoPath, new FileCallback() {
                @Override
                public void onFileReady(File file){
                    photoFile = file;
                    uploadPhoto();
                }
            });
		}
		// Result code 111 saves a rotated copy under the cache directory and uploads it. On an
		// exception the stack trace is printed and nothing is uploaded.
		if (resultCode == RESULT_OK && requestCode == 111) {
			try {
				String directory = Utils.getExternalCachePath() + "/myPhoto/croptemp";
				photoFile = PhotoFiles.saveRotatedPhoto(this, directory, -1);
				uploadPhoto();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.n1) {
			finish();
		} else if (id == R.id.aK) {
			// A status of 0 or an upload in progress ignores the tap.
			if (checkStatus == 0) {
				return;
			}
			if (uploading) {
				return;
			}
			showPickerDialog();
		} else if (id == R.id.u1) {
			// The picker is dismissed right after the permission request starts; the capture or
			// pick continues from the permission callback.
			openCameraWithStorage();
			pickerDialog.dismiss();
		} else if (id == R.id.S1) {
			openCamera();
			pickerDialog.dismiss();
		} else if (id == R.id.K0) {
			pickerDialog.dismiss();
		}
	}

	/**
	 * Asks for camera and storage access, then captures to the camera request code. A denial shows
	 * a dialog naming the permission.
	 */
	private void openCameraWithStorage() {
        // The helper is created on first use and kept, because onRequestPermissionsResult forwards
        // results to it.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionHelper.requestPermissions(permissions, new PermissionCallback2() {
            @Override
            public void onGranted() {
                Utils.captureImage(AnchorCoverActivity.this, SELECT_CAMERA);
            }

            @Override
            public void onDenied(String tip) {
                String permissionName = getString(R.string.o7);
                new PermissionDialogManager(AnchorCoverActivity.this).showPermissionDialog(permissionName, tip);
            }
        });
	}

	/**
	 * Asks only for camera access, then opens the gallery picker with SELECT_GALLERY.
	 */
	private void openCamera() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }

        String permission = Manifest.permission.CAMERA;
        permissionHelper.requestPermissions(new String[]{permission}, new PermissionCallback2() {
            @Override
            public void onGranted() {
                Utils.pickImageFromGallery(AnchorCoverActivity.this, SELECT_GALLERY);
            }

            @Override
            public void onDenied(String tip) {
                String permissionName = getString(R.string.o7);
                new PermissionDialogManager(AnchorCoverActivity.this).showPermissionDialog(permissionName, tip);
            }
        });
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,  @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result so the helper can call the granted or denied callback.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

	@Override
    public void refresh(Object... params) {
		// Clearing the flag first lets a failed upload be retried.
		uploading = false;
		Utils.hideLoadingDialog(this);

		int id = (Integer) params[0];
		HashMap<String, Object> data = (HashMap<String, Object>) params[1];
		if (data == null) {
			return;
		}
		int statusCode = (Integer) data.get(ApiConstants.statusCodeKey);
		String message = (String) data.get(ApiConstants.messageKey);
		if (id == 20113) {
			if (statusCode == ApiConstants.resultSuccess) {
				Utils.showToast(AnchorCoverActivity.this, message);
				// Fetches the status again with reloadFromServer true and shows the loading
				// dialog, which that fetch's callback hides.
				requestCoverStatus(true);
				Utils.showLoadingDialog(this);
			} else {
				// The failure toast prefixes the server message with a fixed string.
				Utils.showToast(this, getString(R.string.r1) + message);
			}
		}
	}

}
