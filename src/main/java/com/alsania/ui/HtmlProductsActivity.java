/*
 * Shows a remote web page in a full-screen in-app browser for product and recharge pages, and
 * turns app-scheme links from that page into native actions. init reads the intent extras,
 * rewrites the URL with appendUrlParams, sets up the web view and attaches it, and on product
 * pages starts a 1008 request whose result reaches refresh and feeds the convert button. Payment
 * links go to PaymentHandler. A successful recharge event, or a return from the convert screen,
 * fetches the list again and reloads the page. The title-bar back button, the hardware back key
 * and the clearhistory link all share finishOnBack, which decides between going back in web
 * history and closing.
 */
package com.alsania.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.ProductItem;
import com.alsania.eventbus.RechargeResultEvent;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.alsania.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import app.response.ApiConstants;
import app.util.SchemeRouter;
import app.util.StatusBarUtils;

import live.recharge.PaymentHandler;
import live.room.events.BagMoneyEvent;
import task.RequestTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.app.Activity;

public class HtmlProductsActivity extends BaseActivity implements View.OnClickListener {
	private X5WebView webView;
	private LinearLayout container;
	private Button backButton;
	private TextView titleView;
	private String title;
	private String url;
	private int type;//: 数值(int) 选填 为1时拼接 idCheckData 参数
	/**
	 * money and diamond hold the balances from the last successful 1008 response and are passed to
	 * the convert screen; both stay 0 until such a response arrives.
	 */
	private int money = 0;
	private int diamond = 0;
	private boolean displayTitle;
	private TextView convertView;
	//终止加载并退出
	private  boolean finishOnBack;
	// 为 true 时在下次更新浏览历史后清除历史
	private boolean historyClearPending;
	private boolean productPage;
	/**
	 * Stays null until a 1008 response carries "convert"; the convert button does nothing while it
	 * is null, and it is set back to null before each re-fetch.
	 */
	private JSONArray convertList;
	/**
	 * Lets requestConvertList keep just one 1008 request in flight; refresh clears it whether or
	 * not a response came back.
	 */
	private boolean requesting;
	private RelativeLayout titleBar;
	private ImageView closeButton;
	private PaymentHandler payManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m4);
		setLightMode();
		EventBus.getDefault().register(this);
		init();
	}

	public void init() {
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		try {
			// A missing title makes decode throw; the exception is only logged and title keeps the
			// value read from the intent.
			title = URLDecoder.decode(title, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		url = intent.getStringExtra("url");
		type = intent.getIntExtra("type", 0);
		productPage = getIntent().getBooleanExtra("product_page", false);
		displayTitle = intent.getBooleanExtra("displayTitle", true);
		// This must run after type is read, since type picks the parameter name, and before the
		// displayTitle check, so a decoded URL is checked too.
		appendUrlParams();
		// The page URL can hide the title bar on its own by carrying displayTitle=false, which
		// overrides the intent extra.
		if (!TextUtils.isEmpty(url) && url.contains("displayTitle=false")) {
			displayTitle = false;
		}

		titleBar = (RelativeLayout) findViewById(R.id.ev);
		titleView = (TextView) findViewById(R.id.mO);
		container = (LinearLayout) findViewById(R.id.tz);
		backButton = (Button) findViewById(R.id.n1);
		closeButton = (ImageView) findViewById(R.id.me);
		convertView = (TextView) findViewById(R.id.kO);
		closeButton.setVisibility(View.GONE);
		payManager = new PaymentHandler(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		webView = new X5WebView(this);
		ProductWebClient webViewClient = new ProductWebClient(this);
		webView.setWebViewClient(webViewClient);
		webView.setDownloadListener(downloadListener);
		webView.getSettings().setJavaScriptEnabled(true);
		// 不允许HTTPS页面加载HTTP混合内容
		webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);

		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setDomStorageEnabled(true);
		// 设置可以支持缩放
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		WebView.setWebContentsDebuggingEnabled(false);
		webView.setWebChromeClient(chromeClient);
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Holding text zoom at 100 keeps page text the same size whatever the system font scale
		// is.
		webView.getSettings().setTextZoom(100);
		webView.loadUrl(url);
		container = (LinearLayout) findViewById(R.id.tz);
		container.addView(webView);
		// With the title bar hidden, the status bar padding is made transparent so the page can
		// draw beneath it.
		if (!displayTitle) {
			StatusBarUtils.applyStatusBarPaddingColor(this, Color.TRANSPARENT, null);
			titleBar.setVisibility(View.GONE);
		} else {
			setLightMode();
		}
		titleView.setText(title);
		titleView.setSelected(true);
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		if (productPage) {
			convertView.setVisibility(View.VISIBLE);
			convertView.setText(R.string.S1);
			convertView.setOnClickListener(this);
			// Product pages show the convert button and fetch its list at once; the button stays
			// inert until refresh fills convertList.
			requestConvertList();
		}
	}

	private void appendUrlParams() {
		if (url == null) {
			url = "";
		}
		if (!url.startsWith("http:") && !url.startsWith("https:")) {
			try {
				url = Utils.decodeBase64(url);
			} catch (Exception e) {
				url = "";
			}
		}
		String params = "";
		if (type == 1) {
			params = url.contains("?") ? "&idCheckData=" : "?idCheckData=";
		} else {
			params = url.contains("?") ? "&activity=" : "?activity=";
		}
		url += (params + Utils.getEncryptedDeviceId(this));
	}

	private void requestConvertList() {
		if (!requesting) {
			requesting = true;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("type", "IAP");
			params.put("startindex", 0);
			params.put("recordnum", 20);
			params.put("subcategory", "android");
			// Asks for the first 20 IAP records for android; the reply comes back through refresh
			// under key 1008.
			addTask(new RequestTask(1008, params), this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 belongs to the convert screen opened in onClick. Whatever the result
		// code, balances are fetched again and the page is reloaded.
		if (requestCode == 2) {
			convertList = null;
			requestConvertList();
			webView.loadUrl(url);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Replaces the web view with the view the page asks to show full screen, in the same parent,
	 * and puts the web view back when that view is hidden.
	 */
	private WebChromeClient chromeClient = new WebChromeClient() {
		private View customView = null;
		private IX5WebChromeClient.CustomViewCallback customViewCallback = null;

		@Override
		public void onHideCustomView() {
			if (customView != null) {
				if (customViewCallback != null) {
					customViewCallback.onCustomViewHidden();
					customViewCallback = null;
				}
				ViewGroup parent = (ViewGroup) customView.getParent();
				parent.removeView(customView);
				parent.addView(webView);
				customView = null;
			}
		}

		@Override
		public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
			// If a custom view is already showing, a second show request hides it and returns
			// without showing the new view.
			if (customViewCallback != null) {
				customViewCallback.onCustomViewHidden();
				customViewCallback = null;
				return;
			}
			ViewGroup parent = (ViewGroup) webView.getParent();
			parent.removeView(webView);
			parent.addView(view);
			customView = view;
			customViewCallback = callback;
		}
	};

	class ProductWebClient extends WebViewClient {
		Context context;

		public ProductWebClient(Context context) {
			this.context = context;
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
			super.doUpdateVisitedHistory(view, url, isReload);
			if (historyClearPending) {
				historyClearPending = false;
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
			// A loading dialog is shown for each page start and hidden in onPageFinished.
			Utils.showLoadingDialog(context);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Rewriting the showself scheme lets both schemes reach the same branches. The tests
			// use contains, so the specific commands have to come before the generic lingxilive
			// branch.
			url = url.replace("showself://", "lingxilive://");
			try {
				if (url.contains("lingxilive://" + "webview/exit")) {
					finish();
					return true;
				} else if (url.contains("lingxilive://" + "goBackPage")) { // 返回上一页面
					if (webView != null && webView.canGoBack()) {
						webView.goBack();
					} else {
						finish();
					}
				} else if (url.contains("lingxilive://" + "clearhistory")) {
					// This does not clear history. It sets finishOnBack so that the next back
					// press closes the activity.
					finishOnBack = true;
					return true;
				} else if (url.contains("lingxilive://" + "appPay")) {
					String json = url.substring(13);
					String[] jsons = json.split("/", 2);
					if (jsons.length > 1) {
						int productId = 0;
						json = new String(Base64.decode(jsons[1], Base64.DEFAULT));
						JSONObject jsonObject = new JSONObject(json);
						int type = jsonObject.optInt("type");
						int sourceFlag = jsonObject.optInt("spend");
						JSONArray array = jsonObject.optJSONArray("productIdObj");
						if (array != null && array.length() > 0) {
							// The first product whose type equals the requested type wins. If the
							// array is missing or nothing matches, payment still starts with
							// productId 0.
							for (int i = 0, length = array.length(); i < length; i++) {
								JSONObject temp = array.getJSONObject(i);
								ProductItem item = ProductItem.parseBrief(temp.toString());
								if (item.getType()==type) {
									productId = item.getProductId();
									break;
								}
							}
						}
						payManager.startPayment(type, productId, sourceFlag);
					}
					return true;
				} else if (url.startsWith("lingxilive")) {
					Intent intent = null;
					try {
						// A parse failure is only logged, and the link opens nothing.
						intent = SchemeRouter.parseSchemeUri(url, HtmlProductsActivity.this, RoomEnterHelper.EnterSource.FULL_SCREEN_H5_PAGE_RECHARGE);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (intent != null) {
						SchemeRouter.dispatchIntent(HtmlProductsActivity.this, intent);
					}
					return true;
				} else if (url.startsWith("http") || url.startsWith("https")) {
					view.loadUrl(url);
				} else {
					// Other schemes go to the system as ACTION_VIEW. If no app handles one, the
					// outer catch logs the exception.
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Every path returns true, so the web view never loads a URL by itself; http(s) pages
			// load only through the explicit loadUrl above.
			return true;
		}
	}

	private DownloadListener downloadListener = new DownloadListener() {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			// A download is handed to an outside app as a VIEW intent; nothing is saved in the
			// app.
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
	public void finish() {
		// RESULT_OK is reported on every close, whether it comes from a button, the back key or
		// the exit link.
		setResult(Activity.RESULT_OK);
		super.finish();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.n1) {
			if (finishOnBack) { // 如果需要把浏览历史清除了，直接finish，否则回退上一页面
				finish();
			} else if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		} else if (id == R.id.me) {
			finish();
		} else if (id == R.id.kO) {
			// The convert screen opens only after convertList has loaded; request code 2 ties its
			// return to onActivityResult.
			if (convertList != null && !TextUtils.isEmpty(convertList.toString())) {
				Intent intent = new Intent(this, ConvertActivity.class);
				intent.putExtra("money", money);
				intent.putExtra("jewel", diamond);
				intent.putExtra("jsonArray", convertList.toString());
				startActivityForResult(intent, 2);
			}
		}
	}

	@Override
	public void refresh(Object... args) {
		// args[0] is the request key and args[1] the response map. requesting is cleared before
		// the null check so that a failed request does not block the next call. On success the
		// balances and list are stored and the money value is broadcast as a BagMoneyEvent.
		Utils.hideLoadingDialog(null);
		requesting = false;
		int key = (Integer) args[0];
		HashMap<String, Object> response = (HashMap<String, Object>) args[1];
		if (response == null) {
			return;
		}
		switch (key) {
			case 1008:
				int statusCode = (Integer) response.get(ApiConstants.statusCodeKey);
				String message = (String) response.get(ApiConstants.messageKey);
				if (ApiConstants.resultSuccess == statusCode) {
					money = (Integer) response.get("money");
					diamond = (Integer) response.get("diamond");
					Object temp = response.get("convert");
					if (temp != null) {
						convertList = (JSONArray) temp;
					}
					EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_MONEY, new BagMoneyEvent.EventPayload(money)));
				} else {
					Utils.showToastDefault(message);
				}
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes back in web history unless finishOnBack is set. Otherwise it calls finish and
		// then passes the key on to super.
		if (!finishOnBack && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) { // 表示按返回键
			webView.goBack(); // 后退
			return true; // 已处理
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleNews(RechargeResultEvent event) {
		if (event == null)
			return;
		if (event.isSuccessful() && webView != null) {
			convertList = null;
			requestConvertList();
			webView.loadUrl(url);
		}
	}

	@Override
	public void onPause() {
		try {
			// The web view's onPause and onResume are called by reflection; if that fails it is
			// only logged and the lifecycle goes on.
			webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		try {
			webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Children are detached before destroy, and the field is set to null after it; cookies
		// held by the web engine are cleared once the activity is torn down.
		webView.removeAllViews();
		container.removeAllViews();
		webView.destroy();
		webView = null;
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		CookieSyncManager.createInstance(getApplicationContext());
		CookieManager.getInstance().removeAllCookie();
	}
}
