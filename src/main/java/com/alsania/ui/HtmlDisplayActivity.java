package com.alsania.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.ShareBundle;
import com.alsania.domain.SharePoster;
import com.alsania.domain.ShareNewInfoRequest;
import com.alsania.domain.UserInfo2;
import com.alsania.ui.juvenile.activity.JuvenileHallActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.alsania.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.vest.checkVersion.activity.HomeVestActivity;

import stats.ProfileStats;
import app.AppConfig;
import app.juvenile.JuvenileActionHolder;
import app.login.ShareHelper;
import app.login.ShareListener;
import app.response.ApiClient;
import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.Logger2;
import app.util.PhotoFiles;
import app.util.SchemeRouter;
import util.ShareUtils;
import app.util.StatusBarUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.core.content.FileProvider;
import live.recharge.RechargePresenter;
import live.room.events.JsonPayload;
import permission.PermissionCallback2;
import permission.PermissionDialogManager;
import permission.PermissionHelper;
import stats.ContextTracker;
import tracking.ClickElement;
import tracking.PageName;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HtmlDisplayActivity extends BaseActivity implements View.OnClickListener {

	public RelativeLayout titleBar;
    /**
     * Starts from the displayTitle extra (default true) and is forced false when the built url
     * contains "displayTitle=false"; false hides the title bar.
     */
    public boolean displayTitle;

    public String title;
    /**
     * The address actually loaded, built by buildLoadUrl from the url extra; onNewIntent reloads
     * it with "&idCheck=1" appended.
     */
    public String url;
    public String originalUrl;
    public boolean showShare;
    public ImageView shareButton;
    public Button backButton;
    public ImageView closeButton;
    public LinearLayout webContainer;
    public X5WebView webView;
    public TextView titleView;

    public int type;
    public boolean bindMode;
	public SharePoster shareInfo;
	/**
	 * Activity id copied from the last successful poster response and appended to the share link
	 * as "&aid=".
	 */
	public int aid = 0;
	/**
	 * Despite its name this holds the share channel helper; it is replaced on every share dispatch
	 * and receives share request codes forwarded from onActivityResult.
	 */
	public ShareHelper permissionHelper;
	public PermissionHelper permissionManager;
	/**
	 * Older file-chooser callback (single Uri), used only when filePathCallback is null.
	 */
	public ValueCallback uploadMessage;
	/**
	 * Newer file-chooser callback that expects a Uri array; it takes priority over uploadMessage
	 * in deliverFileResult.
	 */
	public ValueCallback filePathCallback;
    /**
     * True while the photo picker dialog is open and no option has been chosen; a dismiss with
     * this still true answers the page with null.
     */
    public boolean fileChooserPending;
    public int bindState;
    public int bindIdCheckState=-1;
    public RechargePresenter rechargeHelper;
	public UserInfo2 userInfo;
    /**
     * Set by onNewIntent and consumed once by doUpdateVisitedHistory to wipe the back stack after
     * the reload.
     */
    public boolean clearHistoryPending;
    /**
     * Reset on each intercepted navigation and set only after a scheme intent is dispatched, so
     * onResume reloads the page once the user returns from that screen.
     */
    public boolean reloadOnResume;
    /**
     * Stores the live type passed to openCamera; it is written there and read nowhere in this
     * class.
     */
    public int cameraType;
    public int retryCount = 0;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_display_activity);
		// Registration is needed for refreshNews to receive JsonPayload events; onDestroy
		// unregisters it.
		EventBus.getDefault().register(this);
		init();
	}
	
	@Override
	public void refresh(Object... params) {
		
	}

	public void init() {
        // Loaded before any page can send bindPhone or bindIdCheck, which mutate and save this
        // same object, and before goToHome reads its user type.
        userInfo = AppPrefs.loadCurrentUser(this);
		Intent data = getIntent();
        title = data.getStringExtra("title");
		// A null or malformed title makes decode throw; the exception is caught and title keeps
		// its raw extra value.
		try {
            title = java.net.URLDecoder.decode(title,"UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
        url = data.getStringExtra("url");
        showShare = data.getBooleanExtra("showShare", false);
        type = data.getIntExtra("type", 0);
        displayTitle = data.getBooleanExtra("displayTitle", true);
        // Zero means a normal page; 1 and 2 select the back-navigation outcomes in
        // handleBackPress.
        bindState = getIntent().getIntExtra("bindState", 0);

        // Must run after type is read above, because type chooses which query parameter is
        // appended, and before the displayTitle check below, which inspects the built url.
        buildLoadUrl();

		if (!TextUtils.isEmpty(url) && url.contains("displayTitle=false")) {
            displayTitle = false;
		}
		
		if (bindState != 0) {
            bindMode = true;
		}
		
		titleBar = findViewById(R.id.ev);
        titleView = findViewById(R.id.mO);
        webContainer = findViewById(R.id.tz);
        backButton = findViewById(R.id.n1);
        closeButton = findViewById(R.id.me);
        shareButton = findViewById(R.id.Ig);

		// The window is set to hardware accelerated before the web view is created and attached.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // The web view is built in code and added to the container rather than inflated, so
        // onDestroy must remove and destroy it explicitly.
        webView = new X5WebView(this);
		HtmlDisplayWebViewClient webViewClient= new HtmlDisplayWebViewClient(this);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(downloadListener);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Loading starts before the view is attached; the client's onPageStarted shows a loading
        // dialog that onPageFinished hides.
        webView.loadUrl(url);
        webContainer.addView(webView);

        titleView.setText(title);
        titleView.setSelected(true);
		
		if (!displayTitle) {
			// With no title bar the status bar padding is applied with colour 0 so the page draws
			// up to the top.
			StatusBarUtils.applyStatusBarPaddingColor(this, 0, null);
            titleBar.setVisibility(View.GONE);
		} else {
			setLightMode();
		}
		backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
		if (showShare) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(this);
		}
		Logger2.log("webView","webview:"+url);
	}


	/**
	 * Decides where a bind flow ends: bindState 1 with a failed check (bindIdCheckState 0) shows a
	 * toast and opens JuvenileHallActivity with spvSwitch 2; bindState 2 with a passed check (1)
	 * goes home; any other pair, including the initial -1, just finishes.
	 */
	public final void handleBackPress() {
		if (bindState == 1 && bindIdCheckState == 0) {
			Utils.showToastById(R.string.O4);
			Intent juvenileHallIntent = new Intent(HtmlDisplayActivity.this,JuvenileHallActivity.class);
            juvenileHallIntent.putExtra("spvSwitch", 2);
            startActivity(juvenileHallIntent);
			finish();
		} else if (bindState == 2 && bindIdCheckState == 1) {
            goToHome();
		} else {
			finish();
		}
	}
	/**
	 * Reads the poster field, which shouldOverrideUrlLoading sets from a getCoinDayByDay link just
	 * before calling this; sends a GET with uid, poster and qrCode=true and hands the parsed map
	 * to handleShareResponse.
	 */
	public void fetchPosterQrCode(){
		RequestParams2 params=new RequestParams2();
		HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("uid", userInfo.getUid());
		paramsMap.put("poster", poster);
		paramsMap.put("qrCode", true);
		String requestInfoUrl=ApiClient.getInstance().buildUrlWithParams(ApiConstants.sharePosterSettingPath, paramsMap);
		ShareNewInfoRequest parser = new ShareNewInfoRequest();
		HttpRequestTask httpTask = new HttpRequestTask(requestInfoUrl,params,parser,this);
		httpTask.sendGet(new HttpCallback() {
			@Override
			public void onRequestFinish(HttpRequestTask task, Object result) {
				HashMap<String,Object> response = (HashMap<String,Object>)result;
				handleShareResponse(response);
			}
		});
	}
	/**
	 * Shows the channel picker; its four items map to request types 2, 22, 1 and 11, which
	 * dispatchMediaAction groups into two ShareHelper channels.
	 */
	public final void  showShareDialog() {
        app.ShareHelper.showShareDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.share_item_first) {
                    dispatchMediaAction(2);
                } else if (id == R.id.share_item_second) {
                    dispatchMediaAction(22);
                } else if (id == R.id.share_item_third) {
                    dispatchMediaAction(1);
                } else if (id == R.id.share_item_fourth) {
                    dispatchMediaAction(11);
                }
            }
        });
	}
	/**
	 * A null response is ignored and a non-success code only toasts the server message; on success
	 * the poster is stored, and share type 1 shares directly through channel 2 while any other
	 * type lets the user choose in the share dialog.
	 */
	public final void handleShareResponse(HashMap<String, Object> response){
		if(response!=null){
			int resultCode=(Integer)response.get(ApiConstants.statusCodeKey);
			String message=(String)response.get(ApiConstants.messageKey);
			if(resultCode==ApiConstants.resultSuccess){
                shareInfo = (SharePoster) response.get("shareNewInfoBean");
                if (shareInfo != null) {
                    aid = shareInfo.getAid();
                }
                if (null != shareInfo && shareInfo.getShareType() == 1) {
                    permissionHelper = new ShareHelper(2, this);
                    // If the channel is unavailable the loading dialog is hidden and a toast
                    // shown, and no share is attempted.
                    if(!permissionHelper.isAvailable(this)){
                        Utils.hideLoadingDialog(this);
                        Utils.showToastDefault(ShowSelfApp.getAppContext().getResources().getString((R.string.h6)));
                        return;
                    }
                    // The request code 100000 + 3 is 100003, the same value every share call in
                    // this class passes.
                    ShareUtils.shareContent(buildShareInfo(), permissionHelper, 2,100000 + 3, shareResultListener);
                } else {
                    showShareDialog();
                }
			} else {
				Utils.showToastDefault(message);
			}
		}
	}
	/**
	 * Returns an empty bundle when no poster has been fetched; otherwise the link is the poster
	 * url followed by inviteCode, posterName and aid, e.g. a url ending "?p=1" with invite code
	 * "A1", poster name "x" and aid 7 becomes "?p=1&inviteCode=A1&posterName=x&aid=7".
	 */
	public final ShareBundle buildShareInfo() {
		ShareBundle shareInfo = new ShareBundle();
		SharePoster share = this.shareInfo;
		if(share!=null){
			shareInfo.label = share.getContent();
			shareInfo.title = share.getTitle();
			// The parameters are joined with "&" only, so the poster url is expected to already
			// carry a query string.
			shareInfo.link = share.getUrl()+"&inviteCode="+share.getInviteCode()+"&posterName="+share.getPosterName()+"&aid="+aid;
			shareInfo.picture = share.getAvatar();
			shareInfo.count = 5;
		}

		Logger2.log("hyperLink","hyperLink:"+shareInfo.link);
		return shareInfo;
	}
	public String poster;

	/**
     * 渠道分享回调
     */
    public ShareListener shareResultListener = new ShareListener() {
        
        // The callback's request code is not inspected; all three outcomes hide the loading dialog
        // and show a toast.
        @Override
        public void onSuccess(int reqCode) {
            // 隐藏LoadingDialog，显示成功信息
            Utils.hideLoadingDialog(HtmlDisplayActivity.this);
            Utils.showToastResId(getApplicationContext(), R.string.R9);
        }
        
        @Override
        public void onCancel(int reqCode) {
            // 隐藏LoadingDialog
            Utils.hideLoadingDialog(HtmlDisplayActivity.this);
            Utils.showToastResId(getApplicationContext(), R.string.U9);
        }
        
        @Override
        public void onError(int reqCode) {
            // 隐藏LoadingDialog，显示失败信息
            Utils.showToastResId(getApplicationContext(), R.string.S9);
            Utils.hideLoadingDialog(HtmlDisplayActivity.this);
        }

    };

    /**
     * Types 2 and 22 use channel 2, type 3 channel 3, and types 1 and 11 channel 1; an unavailable
     * channel returns silently, and any other type reuses whatever permissionHelper already holds.
     */
    public final void dispatchMediaAction(int requestType) {
        switch (requestType) {
            case 2:
            case 22:
                permissionHelper = new ShareHelper(2, this);
                if (!permissionHelper.isAvailable(getApplicationContext()))
                    return;
                ShareUtils.shareContent(buildShareInfo(), permissionHelper, requestType, 100000 + 3, shareResultListener);
                break;
            case 3:
                permissionHelper = new ShareHelper(3, this);
                if (!permissionHelper.isAvailable(getApplicationContext()))
                    return;
                ShareUtils.shareContent(buildShareInfo(), permissionHelper, requestType, 100000 + 3, shareResultListener);
                break;
            case 1:
            case 11:
                permissionHelper = new ShareHelper(1, this);
                if (!permissionHelper.isAvailable(getApplicationContext()))
                    return;
                ShareUtils.shareContent(buildShareInfo(), permissionHelper, requestType, 100000 + 3, shareResultListener);
                break;
            default:
                ShareUtils.shareContent(buildShareInfo(), permissionHelper, requestType, 100000 + 3, shareResultListener);
                break;
        }
    }

	/**
	 * Each path must eventually answer the pending web callback: choosing camera or gallery clears
	 * fileChooserPending before dismissing so the dismiss listener stays quiet and the answer
	 * comes later from onActivityResult.
	 */
	public final void showPhotoPicker() {
		fileChooserPending = true;
		final Dialog dialog = new Dialog(this, R.style.f);
		LayoutInflater inflater = LayoutInflater.from(this);
		View fl = inflater.inflate(R.layout.photo_picker_dialog, null);
		TextView camera = fl.findViewById(R.id.u1);
		camera.setText("拍摄照片");
		TextView picture = fl.findViewById(R.id.S1);
		picture.setText("从相册上传");
		TextView cancel = fl.findViewById(R.id.K0);
		android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.u1) {
                    fileChooserPending = false;
                    dialog.dismiss();
                    app.util.PermissionHelper.requestCameraAndStorage(HtmlDisplayActivity.this,
                            () -> {
                                startCamera();
                                return null;
                            }, "拍摄举报图片需要摄像头权限以及读取文件权限。");
                } else if (id == R.id.S1) {
                    fileChooserPending = false;
                    dialog.dismiss();
                    app.util.PermissionHelper.requestStorage(HtmlDisplayActivity.this,
                            () -> {
                                openGalleryPicker();
                                return null;
                            }, "选择举报图片需要读取文件权限。");
                } else if (id == R.id.K0) {
                    dialog.dismiss();
                }
			}
		};
		camera.setOnClickListener(onClickListener);
		picture.setOnClickListener(onClickListener);
		cancel.setOnClickListener(onClickListener);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
                if (fileChooserPending) {
                    deliverFileResult(null);
                }
			}
		});
		dialog.setContentView(fl);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.d);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Request code 11111 marks a gallery result in onActivityResult.
	 */
	public final void openGalleryPicker() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		HtmlDisplayActivity.this.startActivityForResult(intent, 11111);
	}

	/**
	 * Prefers the stock camera package when it can be launched; otherwise any app answering the
	 * capture action may take the photo.
	 */
	public final void startCamera() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		if (getPackageManager().getLaunchIntentForPackage("com.android.camera") != null) {
			intent.setPackage("com.android.camera");
		}

		File mypic = new File(Utils.getExternalCachePath() + "/myPhoto");
		File myPhoto;
		if (!mypic.exists()) {
			mypic.mkdirs();
		}
		// An earlier temp photo is deleted so the result read later at the same path comes only
		// from this capture.
		myPhoto = new File(Utils.getExternalCachePath() + "/myPhoto/temp");
		if (myPhoto.exists()) {
			myPhoto.delete();
		}
		Uri photoUri = FileProvider.getUriForFile(this, ShowSelfApp.getInstance2().getPackageName() + ".fileprovider", myPhoto);
		// "output" is the key of MediaStore.EXTRA_OUTPUT, so the camera writes the full image to
		// the file provider uri instead of returning a thumbnail; request code 22222 marks this
		// capture.
		intent.putExtra("output", photoUri);
		startActivityForResult(intent, 22222);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picker results are handled only while a web callback is waiting; any other result falls
		// to the share helper branch.
		if ((requestCode == 11111 || requestCode == 22222) && (filePathCallback != null || uploadMessage != null)) {
			Uri result = null;
			// A cancelled pick or capture keeps result null, which still reaches deliverFileResult
			// so the page is answered.
			if (resultCode == Activity.RESULT_OK) {
				if (requestCode == 11111) {
					result = data.getData();
					if (result == null) {
						Utils.showToastById(R.string.X5);
					}
				} else if (requestCode == 22222) {
					// Reads the photo from the same path startCamera passed as output and exposes
					// the saved file through the same file provider authority.
					File file = PhotoFiles.saveRotatedPhoto(this, Utils.getExternalCachePath() + "/myPhoto/temp", -1);
					result = FileProvider.getUriForFile(this, ShowSelfApp.getInstance2().getPackageName() + ".fileprovider", file);
				}
			}
            deliverFileResult(result);
        } else if(permissionHelper!=null){
			switch (requestCode) {
			// Only these three request codes are forwarded to the share helper; others are ignored
			// here before reaching super.
			case 10103:
			case 10104:
			case 10001:
				permissionHelper.onActivityResult(requestCode, resultCode, data);
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Answers exactly one pending callback and clears it, so a second delivery for the same
	 * request goes to the other field; a null result becomes a null array rather than an array
	 * holding null.
	 */
	public final void deliverFileResult(Uri result) {
		if (filePathCallback != null) {
			filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
			filePathCallback = null;
		} else {
			uploadMessage.onReceiveValue(result);
			uploadMessage = null;
		}
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.n1){
			// In bind mode web history is skipped entirely: bindState 0 closes, any other value
			// goes through handleBackPress.
			if (bindMode) {
				if (bindState==0) {
                    finish();
                } else {
                    handleBackPress();
                }
			} else {
				if(webView!=null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
			}
		}else if(id==R.id.me){
			// The close button never uses web history, only the bind-state rules.
			if(bindState==0) {
                finish();
            } else {
                handleBackPress();
            }
		}else if(id==R.id.Ig){
            showShareDialog();
		}
	}

	public WebChromeClient chromeClient =new WebChromeClient() {
		// Holds the full-screen view and its callback between onShowCustomView and
		// onHideCustomView.
		View myView = null;
		IX5WebChromeClient.CustomViewCallback myCallback = null;
		
		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
			HtmlDisplayActivity.this.filePathCallback = filePathCallback;
			showPhotoPicker();
			return true;
		}

		@Override
		public void openFileChooser(ValueCallback valueCallback, String acceptType, String capture) {
			uploadMessage = valueCallback;
			showPhotoPicker();
		}

		@Override
		public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
			// If a custom view is already showing, this call only hides it via its callback and
			// returns without showing the new view.
			if (myCallback != null) {
				myCallback.onCustomViewHidden();
				myCallback = null;
				return;
			}
			// Swaps the web view out of its parent for the full-screen view; onHideCustomView
			// reverses the swap.
			ViewGroup parent = (ViewGroup) webView.getParent();
			parent.removeView(webView);
			parent.addView(view);
			myView = view;
			myCallback = customViewCallback;
		}
	
		@Override
		public void onHideCustomView() {
			if (myView != null) {
				if (myCallback != null) {
					myCallback.onCustomViewHidden();
					myCallback = null;
				}
	
				ViewGroup parent = (ViewGroup) myView.getParent();
				parent.removeView(myView);
				parent.addView(webView);
				myView = null;
			}
		}
	};

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The permission helper only exists after requestCameraAndAudioPermission has run, so
		// earlier results are passed only to super.
		if (permissionManager != null) {
			permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Creates the helper lazily and reuses it, so onRequestPermissionsResult can forward results
	 * to the same instance that asked.
	 */
	public final void requestCameraAndAudioPermission(final int type) {
		if (permissionManager == null) {
			permissionManager = new PermissionHelper(this);
		}
		permissionManager.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new PermissionCallback2() {
			@Override
			public void onGranted() {
				openCamera(type);
			}

			@Override
			public void onDenied(String deniedPermission) {
				// On denial a dialog explains the need, naming the permission that was refused.
				String permissionNote = getString(R.string.p7);
				PermissionDialogManager dialogManager = new PermissionDialogManager(HtmlDisplayActivity.this);
				dialogManager.showPermissionDialog(permissionNote, deniedPermission);
			}
		});
	}
	public class HtmlDisplayWebViewClient extends WebViewClient {

		public Context context;

		public HtmlDisplayWebViewClient(Context context) {
			this.context = context;
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
			super.doUpdateVisitedHistory(view, url, isReload);
			if (clearHistoryPending) {
                clearHistoryPending = false;
                webView.clearHistory();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
            Utils.hideLoadingDialog(context);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Utils.showLoadingDialog(context);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any SSL error cancels the load instead of proceeding.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			url = url.replace("showself://", "lingxilive://");
			try {
                reloadOnResume = false;
				// The specific commands are matched before the generic lingxilive prefix below, so
				// reordering them would send these links to the scheme router instead.
				if (url.equalsIgnoreCase("lingxilive://webview/exit")) {
					finish();
					return true;
				} else if (url.contains("lingxilive://goBackPage")) {
					if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
				} else if (url.contains("lingxilive://clearhistory")) {
                    // Only switches back handling into bind mode; the clearHistoryPending flag is
                    // set elsewhere.
                    bindMode = true;
				} else if (url.contains("lingxilive://startPerform")) {
					String urlStr = url.substring(13);
					String[] params = urlStr.split("/");
					if (params != null && params.length > 1) {
						int liveType = Integer.parseInt(params[1]);
                        requestCameraAndAudioPermission(liveType);
					}
					return true;
				} else if (url.contains("lingxilive://bindPhone")) {
					String urlStr = url.substring(13);
					String[] params = urlStr.split("/");
					if (params != null && params.length > 1) {
						// The second path segment becomes the bound phone number, and bind type 1
						// is saved with it to the stored login info.
						String mobile = params[1];
                        userInfo.setBindType(1);
                        userInfo.setPhone(mobile);
						AppPrefs.saveLoginInfo(context, userInfo);
					}
					return true;				
				}else if (url.contains("lingxilive://getCoinDayByDay")) {
					String urlStr = url.substring(13);
					String[] params = urlStr.split("/");
					if (params != null && params.length > 1) {
						poster = params[1];
						fetchPosterQrCode();
					}
					return true;
				} else if (url.contains("lingxilive://bindIdCheck")) {
					String urlStr = url.substring(13);
					String[] params = urlStr.split("/");
					if (params != null && params.length > 1) {
                        // Check value 0 saves ID check type 2 and value 1 saves type 0; other
                        // values save the user unchanged, and bindState 2 with a passed check goes
                        // home at once.
                        bindIdCheckState = Integer.parseInt(params[1]);
						if (bindIdCheckState == 0) {
                            userInfo.setIdCheckType(2);
						} else if (bindIdCheckState == 1) {
                            userInfo.setIdCheckType(0);
						}
						AppPrefs.saveLoginInfo(context, userInfo);
						if (bindState == 2 && bindIdCheckState == 1) {
                            goToHome();
						}
					}
					return true;					
				} else if (url.startsWith("lingxilive")) {
					Intent intent = null;
					try {
						// A parse failure leaves intent null, and the link is swallowed without
						// navigation.
						intent = SchemeRouter.parseSchemeUri(url, HtmlDisplayActivity.this, RoomEnterHelper.EnterSource.FULL_SCREEN_H5_PAGE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (intent != null) {
						// Recharge links are handed to a lazily created presenter using the
						// intent's action extra, and are not dispatched as intents.
						if (url.startsWith("lingxilive://recharge/")) {
                            if (rechargeHelper == null) {
                                rechargeHelper = new RechargePresenter(HtmlDisplayActivity.this, 0);
                                rechargeHelper.setTrackerSource(PageName.HtmlPage);
                            }
                            rechargeHelper.triggerSaleKey(intent.getStringExtra("action"));
                            return true;
                        }
                        // Flags the page for reload when this activity resumes after the
                        // dispatched screen.
                        reloadOnResume = true;
                        SchemeRouter.dispatchIntent(HtmlDisplayActivity.this, intent);
                    }
					return true;
				} else if (url.startsWith("http") || url.startsWith("https")) {
					// http and https links load inside this same web view; any other scheme is
					// handed to an external app.
					view.loadUrl(url);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Every path returns true, so the web view never follows a link itself, and exceptions
			// from parsing or starting activities are only printed.
			return true;
		}
	}
	
	/**
	 * Downloads are not fetched in-app; the url is opened with ACTION_VIEW and ignored when no app
	 * can handle it.
	 */
	public DownloadListener downloadListener = new DownloadListener() {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                // No installed app can handle this download URL.
            }
		}
	};
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// After onDestroy the web view is null, so a late intent is ignored.
		if (webView == null) return;
		Uri uri = intent.getData();
		if (uri != null) {
			// The url query parameter of the incoming uri is requested with a GET; whatever the
			// response, the callback reloads the built url with "&idCheck=1" and arms
			// clearHistoryPending.
			String url = uri.getQueryParameter("url");
			ResponseParser parser = new ResponseParser(1);
			RequestParams2 params = new RequestParams2();
			HttpRequestTask httpTask = new HttpRequestTask(url, params, parser, this);
			httpTask.sendGet(new HttpCallback() {
				@Override
				public void onRequestFinish(HttpRequestTask task, Object result) {
                    webView.loadUrl(HtmlDisplayActivity.this.url + "&idCheck=1");
                    clearHistoryPending = true;
				}
			});
		}
	}

	/**
	 * Runs on the main thread because it drives the web view; only a shown view whose current url
	 * contains h5url is refreshed.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshNews(JsonPayload event) {
		JSONObject req = event.getData();
		if (req != null) {
			try {
				String h5major = req.optString("h5url");
				String extraInfo = req.optString("extraInfo");
				if (webView.isShown()) {
					String u = webView.getUrl();
					if (u.contains(h5major)) {
						if (TextUtils.isEmpty(extraInfo)) {
                            webView.loadUrl("javascript:refresh()");
                        } else {
                            // extraInfo is inserted as the literal argument text of refresh(), so
                            // it must already be a valid JavaScript expression.
                            webView.loadUrl("javascript:refresh(" + extraInfo + ")");
                        }
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPause() {
		try {
			// The web view's onPause is looked up and called by reflection; any failure is printed
			// and the activity still pauses.
			Method m = webView.getClass().getMethod("onPause");
            m.invoke(webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		try {
			Method m = webView.getClass().getMethod("onResume");
            m.invoke(webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set when a scheme intent was dispatched, so returning from that screen shows fresh
		// content.
		if (reloadOnResume) {
            webView.reload();
        }
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		// Unregistering first stops refreshNews from touching a web view that is about to be
		// destroyed.
		EventBus.getDefault().unregister(this);
		webView.removeAllViews();
		webContainer.removeAllViews();
		webView.destroy();
        // Nulling the field lets onNewIntent detect a destroyed activity.
        webView=null;
		super.onDestroy();		
		CookieSyncManager.createInstance(getApplicationContext());
		CookieManager cookieManager = CookieManager.getInstance();
		// All cookies of the web view's cookie store are cleared whenever this page closes.
		cookieManager.removeAllCookie();
		  
	    // Compares the raw url extra, not the built url, with the mall address before tracking the
	    // exit click.
	    if(TextUtils.equals(getIntent().getStringExtra("url"), AppConfig.getMallH5Url())){
	    	ProfileStats.trackClick(ClickElement.Exit);
		}
	}

	/**
	 * Opening and releasing the camera probes whether it can be used; on failure a toast is shown
	 * and the page stays open, otherwise the push-stream room starts and this page closes.
	 */
	public void openCamera(int type) {
		cameraType = type;
		try {
			// 检测相机是否可用
			Camera.open().release();
		}catch (Exception e) {
			Utils.showToastDefault("您的相机不可用，请检查相机是否被禁用");
			return;
		}
		RoomEnterHelper.startPushStreamRoomSimple(this, type);
		finish();
	}

	@Override
	public void finish() {
		// Every close path, including back, bind redirects and scheme exits, reports RESULT_OK to
		// the caller.
		setResult(Activity.RESULT_OK);
		super.finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// In bind mode or with no history the page decides through its goToBack hook;
			// otherwise the key just walks web history.
			if (bindMode || !webView.canGoBack()) {
				webView.evaluateJavascript("javascript:goToBack()", value -> handleBackJsResult(value));
			} else {
                webView.goBack();
            }
			return true;
		} else {
            return super.onKeyDown(keyCode, event);
        }
	}

    /**
     * The script result arrives JSON-encoded; null or the text "null" means the page returned
     * nothing, so the bind-state rules close the page, while a string such as "\"closePage\"" is
     * unquoted and called as closePage().
     */
    private void handleBackJsResult(String value) {
		if (value == null || "null".equals(value)) {
			if (bindState == 0) {
                finish();
            } else {
                handleBackPress();
            }
		} else {
			String functionName = value.replace("\"", "");// 去掉返回值中的引号
			webView.evaluateJavascript("javascript:" + functionName  + "()", null);
		}
	}

    /**
     * Posts FINISH_ACTIVITY so listening juvenile screens close, then opens the vest home for user
     * type 2 and the regular home otherwise.
     */
    public final void goToHome() {
        EventBus.getDefault().post(new JuvenileActionHolder(JuvenileActionHolder.JuvenileAction.FINISH_ACTIVITY));
        Intent intent = new Intent();
        if (userInfo.getUserType() == 2) {
            intent.setClass(this, HomeVestActivity.class);
        } else {
            intent.setClass(this, HomeActivity.class);
        }
        startActivity(intent);
        finish();
    }

    public final void buildLoadUrl() {
        // A missing extra becomes empty; anything not starting with http: or https: is treated as
        // Base64 and decoded, and a decode failure empties it.
        if (url == null) url = "";
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            try {
                url = Utils.decodeBase64(url);
            } catch (Exception e) {
                url = "";
            }
        }
        String idCheckType = "";
        // Type 1 appends idCheckData, choosing "?" or "&" by whether a query exists; type 11
        // always appends "?selfCheck=1&idCheckData="; any other type appends activity, so a url
        // without "?" and type 0 gains "?activity=<device id>&version=<name>".
        if (type == 1) {
            if (url.contains("?")) {
                idCheckType = "&idCheckData=";
            } else {
                idCheckType = "?idCheckData=";
            }
        } else if (type == 11) {
            idCheckType = "?selfCheck=1&idCheckData=";
        } else {
            if(url.contains("?")){
                idCheckType = "&activity=";
            }else{
                idCheckType = "?activity=";
            }
        }
        // Keeps the decoded address before the device id, version and tracking parameters are
        // added.
        originalUrl = url;
        url = url + idCheckType + Utils.getEncryptedDeviceId(this) + "&version=" + Utils.getPackageInfoOf(this).versionName;
        if (!TextUtils.isEmpty(getIntent().getStringExtra("showType"))) {
            url += "&showType=" + getIntent().getStringExtra("showType");
        }
        // The final tracking parameters are appended last, after any showType extra.
        url = ContextTracker.appendParams(url);
    }

}
