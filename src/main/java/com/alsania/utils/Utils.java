/*
 * Static helpers that the rest of the app calls for screen metrics, text formatting of ages, times
 * and counts, bitmap drawing, dialogs and toasts, device and network checks, URL assembly, and
 * lookups in the app's resource configuration. The static initializer runs first: it loads a
 * native library, measures the display once and fixes the external data directory, so the
 * application instance must exist before any member of this class is touched. Several methods
 * share mutable static state: single dialog and toast instances, click timestamps, the crop view
 * and a cached item height. Configuration lookups all go through queryResourceProperty,
 * queryConstant or getResourceByTwoConstraints, which build a small JSON query for the default
 * resource provider and return an empty string when nothing usable comes back.
 */
package com.alsania.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talrivan.live.R;
import com.alsania.domain.AreaInfo2;
import com.alsania.domain.CityInfo;
import com.alsania.domain.SessionConfig;
import com.alsania.domain.DistrictInfo;
import com.alsania.domain.GradeInfo;
import com.alsania.domain.Md5CheckInfo;
import com.alsania.domain.RecordInfo;
import com.alsania.domain.UnreadCountManager;
import com.alsania.domain.UserInfo2;
import com.alsania.eventbus.FloatButtonEvent;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.show.utils.download.service.DownloadService;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.ShowselfService;
import com.alsania.ui.VIPActivity;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.view.ArmyAssembleDialogView;
import com.alsania.view.ArmyInviteDialogView;
import com.alsania.view.CropImageView;
import com.alsania.view.DialogBuilder;
import com.alsania.view.DialogHelper;
import com.alsania.view.FloatWindowManager;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import app.AppConfig;
import app.DialogUtils;
import callback.FileCallback;
import app.feature.FeatureSwitch;
import app.localdb.RegionDao;
import app.response.ApiClient;
import app.response.ApiConstants;
import app.response.ServerConfig;
import app.util.AppPaths;
import app.util.AppPrefs;
import app.util.ChatConfig;
import app.util.DensityUtils;
import app.util.DeviceIdStore;
import app.util.FileStreams;
import app.util.HashUtils;
import app.util.LinkSpan;
import app.util.Logger2;
import app.util.LoginPrefs;
import app.util.PhotoFiles;
import app.util.ResultCallback;
import app.util.SchemeRouter;
import app.util.TwoButtonDialog;
import crypto.DesHelper;
import live.room.events.ProfileDialogEvent;
import share.HttpClient2;
import task.RequestTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.FileProvider;
import org.greenrobot.eventbus.EventBus;

/**
 * Every member is static, and the fields below are shared across all callers and threads without
 * any locking.
 */
public class Utils {

	/**
	 * Set once in the static block to the external cache path plus "/android/data/" plus the
	 * package name; clearMediaCache deletes the files in its "media" subfolder.
	 */
	public static final String externalDataDir;

	static {
		// The native library backs getKey; if loading fails, the error stops class initialization,
		// so every method of this class becomes unusable, not only getKey.
		System.loadLibrary("aes");
		// Runs when the class is first used, so the application instance must already be created;
		// both heights are measured only here and are not refreshed after rotation or a display
		// change.
		WindowManager windowManager = (WindowManager) ShowSelfApp
				.getInstance2().getSystemService(Context.WINDOW_SERVICE);
		{
			DisplayMetrics dm = new DisplayMetrics();
			// getRealMetrics counts the whole display including system bars, while getMetrics
			// below gives the area available to the app, so the two heights can differ on the same
			// device.
			windowManager.getDefaultDisplay().getRealMetrics(dm);
			// realScreenHeight and screenHeight are declared further down without initializers, so
			// the values assigned here are kept; giving those declarations an initializer would
			// overwrite these values, because static initializers run in text order.
			realScreenHeight = dm.heightPixels;
		}
		{
			DisplayMetrics dm = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(dm);
			screenHeight = dm.heightPixels;
		}

		// Depends on getExternalCachePath, which reads the application context, so this line must
		// stay after the context is reachable and the directory path is only computed once.
		externalDataDir = Utils.getExternalCachePath()
				+ "/android/data/"
				+ ShowSelfApp.getInstance2().getPackageName().toString();
	}

	/**
	 * 根据生日计算年龄，生日晚于当前时间时返回-1
	 */
	public static int getAge(Date birthday) {
		int age;
		// A null birthday yields 0 and a birthday later than now yields -1, so callers can tell
		// "unknown" from "not born yet".
		if (birthday != null) {
			Calendar now = Calendar.getInstance();
			if (now.getTime().before(birthday)) {
				return -1;
			}
			int yearNow = now.get(Calendar.YEAR);
			int monthNow = now.get(Calendar.MONTH);
			int dayNow = now.get(Calendar.DAY_OF_MONTH);
			Calendar birth = Calendar.getInstance();
			birth.setTime(birthday);
			int yearBirth = birth.get(Calendar.YEAR);
			int monthBirth = birth.get(Calendar.MONTH);
			int dayBirth = birth.get(Calendar.DAY_OF_MONTH);
			age = yearNow - yearBirth;
			// Subtracts one when this year's birthday has not come yet: either the current month
			// is earlier, or it is the same month and the day is earlier. Example: born on day 15
			// of month 6, today day 14 of month 6, so the plain year difference is reduced by one;
			// on day 15 it is kept.
			if (monthNow <= monthBirth && (monthNow != monthBirth || dayNow < dayBirth)) {
				age--;
			}
		} else {
			age = 0;
		}
		return age;
	}

	/**
	 * Looks up the "note" property of the userGrades entry whose grade matches; a negative grade
	 * returns an empty string without a lookup.
	 */
	public static String getUserGradeNote(int grade) {
		return queryResourceProperty("userGrades", "grade", grade, "note");
	}

	/**
	 * 显示Toast弹窗
	 *
	 * @param text 文本内容
	 * @param time 时长
	 */
	public static void showToastWithDuration(String text, int time) {
		// Empty text or a negative duration shows nothing; the duration is handed to Toast as is,
		// so it is expected to be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
		if (TextUtils.isEmpty(text) || time < 0) {
			return;
		}
		Toast toast = Toast.makeText(ShowSelfApp.getAppContext(), text, time);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static String getFilesDirPath() {
		return ShowSelfApp.getAppContext().getFilesDir().getAbsolutePath();
	}

	public static String getUserGradeHighlightImage(int grade) {
		return queryResourceProperty("userGrades", "grade", grade, "highlightImage");
	}

	/**
	 * A null button label leaves that button off the dialog; with both null the dialog can only be
	 * closed by back or an outside tap.
	 */
	public static void showVipDialog(final Activity activity, String message, String btnOk, String btnCancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.T7);
		builder.setMessage(message);
		if (btnOk != null) {
			builder.setPositiveButton(btnOk, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.startActivity(new Intent(activity, VIPActivity.class));
					// The class is matched by its simple name, so an activity of that name in any
					// package is finished after the VIP screen is started.
					if (activity.getClass().getSimpleName().equals("PhotoScrollActivity")) {
						activity.finish();
					}
				}
			});
		}
		if (btnCancel != null) {
			builder.setNegativeButton(btnCancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancelling also finishes that one activity, so it closes on either button
					// but stays open for any other caller.
					if (activity.getClass().getSimpleName().equals("PhotoScrollActivity")) {
						activity.finish();
					}
				}
			});
		}
		builder.create().show();
	}

	public static Bitmap downloadCachedBitmap(File cacheDir, String picUrl)
			throws IOException {
		Bitmap bitmap = null;
		// The cache file name is the decimal hash of the first half of the URL followed by the
		// hash of the second half; for "abcd" that is hash("ab") then hash("cd"). Hashes may be
		// negative, giving a "-" in the name, and different URLs can map to the same name.
		String tags = String.valueOf(picUrl.substring(0, picUrl.length() / 2)
				.hashCode())
				+ String.valueOf(picUrl.substring(picUrl.length() / 2)
				.hashCode());
		File cacheFile = new File(cacheDir, tags);
		// Only a missing or zero-length file triggers a download; an existing non-empty file is
		// decoded from disk with no network access.
		if (!cacheFile.exists() || cacheFile.length() <= 0) {
			URL url = new URL(picUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			conn.setDoInput(true);
			conn.setRequestProperty("Content-type",
					"application/x-java-serialized-object");
			// getContentLength returns -1 when the server sends no length, which makes the
			// completeness check below be skipped.
			int fileLength = conn.getContentLength();
			// Both 200 and 206 are accepted as success; any other status returns null with nothing
			// written.
			if (conn.getResponseCode() != 200 && conn.getResponseCode() != 206) {
				conn.disconnect();
				return null;
			}
			BufferedInputStream bis = new BufferedInputStream(
					conn.getInputStream(), 8 * 1024);
			FileOutputStream fos = new FileOutputStream(cacheFile);
			try {
				int numread = -1;
				int loaded = 0;
				byte buf[] = new byte[1024];
				while ((numread = bis.read(buf)) != -1) {
					fos.write(buf, 0, numread);
					loaded += numread;
				}
				// A known length that differs from the bytes read means a truncated download: with
				// a header of 5000 and 4000 bytes read, the partial file is deleted and null
				// returned so the next call retries.
				if (fileLength >= 0 && loaded != fileLength) {
					cacheFile.delete();
					return null;
				}
			} finally {
				{
					// This finally block also runs on the early return above, so streams are
					// closed and the connection dropped on every path out of the download.
					try {
						fos.close();
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					conn.disconnect();
				}
			}
		}
		// The bitmap is always decoded from the cache file, whether it was just downloaded or
		// already present; an undecodable file yields null.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		InputStream is = cacheFile.toURL().openStream();
		try {
			bitmap = BitmapFactory.decodeStream(is, null, opts);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public static String getCreditLevelImage(int creditLevel, int level) {
		// Both levels must be zero or more, otherwise the lookup is skipped and an empty string
		// comes back.
		return getResourceByTwoConstraints("userConsumeLevels", "creditLevel", creditLevel, "level", level, "image");
	}

	/**
	 * Any exception from starting the service is logged and swallowed, so the caller cannot tell
	 * whether the service started.
	 */
	public static void startServiceSafely(Activity context, Intent intent) {
		try {
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the channel from the installed package's own archive by scanning entry names; no
	 * manifest or metadata value is consulted.
	 */
	public static String getApkChannel() {
		String channel = "";
		String apkFile = ShowSelfApp.getInstance2().getApplicationInfo().sourceDir;
		String commentPrefix = "META-INF/em";
		Enumeration<?> entries = null;
		ZipFile zip = null;
		try {
			zip = new ZipFile(apkFile);
			entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry mZipEntry = ((ZipEntry) entries.nextElement());
				String entryName = mZipEntry.getName();
				// Entries are scanned in archive order and the first one whose name starts with
				// the prefix wins.
				if (entryName.startsWith(commentPrefix)) {
					channel = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			{
				if (zip != null) {
					try {
						zip.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Drops the first underscore-separated segment plus the next five characters. Example:
		// entry "META-INF/em_abcdXYZ" splits into "META-INF/em" (11 chars) and the rest, so
		// substring(16) gives "XYZ". No matching entry, or a name without an underscore, gives an
		// empty string.
		String[] split = channel.split("_");
		if (split != null && split.length >= 2) {
			channel = channel.substring(split[0].length() + 5);
		} else {
			channel = "";
		}
		return channel;
	}

	private static native String getKey();

	/**
	 * Encrypts the current user's uid and token, joined by an underscore, to a hex string with the
	 * key from getEncryptKey; any failure, including a null user, is caught and null is returned.
	 */
	public static String getEncryptedDeviceId(Context context) {
		String devicetoken = null;
		UserInfo2 user = AppPrefs.loadCurrentUser(context);
		try {
			devicetoken = DesHelper.encryptToHex(user.getUid()+"_"+user.getToken(), getEncryptKey());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return devicetoken;
	}

	/**
	 * Launches the system crop activity; the result is written to "myPhoto/croptemp" under the
	 * external cache, and the caller handles it under request code 111.
	 */
	public static void startImageCrop(final Activity context, Uri uri,
			int aspectX, int aspectY, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		// The myPhoto folder is created first so that the crop app has a place to write its output
		// file.
		File file = new File(Utils.getExternalCachePath() + "/myPhoto");
		if (!file.exists()) {
			file.mkdirs();
		}
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		// With return-data false the cropped image is not returned in the result Intent; callers
		// must read the output file instead.
		intent.putExtra("return-data", false);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("output", Uri.fromFile(new File(
				Utils.getExternalCachePath() + "/myPhoto/croptemp")));
		context.startActivityForResult(intent, 111);
	}

	public static int getColor2(int colorId) {
		return ShowSelfApp.getInstance2().getResources().getColor(colorId);
	}

	/**
	 * Win counts above 100 are capped before substitution. Example: 150 wins puts "100" in place
	 * of "{winTimes}"; an empty configured URL is returned unchanged.
	 */
	public static String getWinTimesUrl(int win_time) {
		int tmp_win_time = win_time;
		if (win_time > 100) {
			tmp_win_time = 100;
		}
		String url = queryConstant("constants", "key", "pk.winTimes.url", "value");
		if (!TextUtils.isEmpty(url)) {
			url = url.replace("{winTimes}", tmp_win_time + "");
		}
		return url;
	}

	/**
	 * Same behavior as startServiceSafely: any exception is logged and ignored.
	 */
	public static void startServiceQuietly(final Activity context, Intent intent) {
		try {
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * One day or more shows a date ("MM-dd" in the same year, otherwise "yyyy-MM-dd"); one hour or
	 * more shows whole hours; under one minute shows "刚刚"; otherwise whole minutes. All divisions
	 * truncate, so 59 minutes 59 seconds shows 59 minutes.
	 */
	public static String formatTimeAgo(long time) {
		Date today = new Date();
		if ((int) ((today.getTime() - time) / (1000 * 60 * 60 * 24)) >= 1) {
			SimpleDateFormat format;
			if (isSameYear((new Date(time)), today)) {
				format = new SimpleDateFormat("MM-dd");
			} else {
				format = new SimpleDateFormat("yyyy-MM-dd");
			}
			return format.format(new Date(time));
		} else if ((int) ((today.getTime() - time) / (1000 * 60 * 60)) >= 1) {
			return (int) ((today.getTime() - time) / (1000 * 60 * 60)) + "小时前";
		}
		if ((int) ((today.getTime() - time) / (1000 * 60)) == 0) {
			return "刚刚";
		} else {
			return (int) ((today.getTime() - time) / (1000 * 60)) + "分钟前";
		}
	}

	/**
	 * Returns the usable height measured once at class load, not the current window height.
	 */
	public static int getScreenHeight() {
		return screenHeight;
	}

	public static int screenHeight;
	public static int realScreenHeight;

	/**
	 * Replaces ASCII "!" and ":" with their full-width forms, deletes every 『 and 』, then trims; a
	 * null text throws.
	 */
	public static String normalizeText(String text) {
		String newt = text;
		newt = newt.replaceAll("!", "！");
		newt = newt.replaceAll(":", "：");
		Pattern p = Pattern.compile("[『』]");
		Matcher m = p.matcher(newt);
		newt = m.replaceAll("");
		newt = newt.trim();
		return newt;
	}

	/**
	 * Maps a date to an entry of the string array R.array.a; the array is read at indexes 1 to 12,
	 * so index 0 is never used. A null date returns the entry at index 1.
	 */
	public static String getZodiacName(Date date) {
		String[] names = ShowSelfApp.getInstance2().getResources().getStringArray(R.array.a);
		int re = 1;
		if (date != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			re = c.get(Calendar.MONTH) + 1;
			int day = c.get(Calendar.DAY_OF_MONTH);
			// arr[m] is the last day of month m that keeps index m; later days move to m+1.
			// Example: day 25 of month 3 exceeds arr[3]=20, so index 4 is used.
			int[] arr = {0, 19, 18, 20, 19, 20, 21, 22, 22, 22, 23, 22, 21};// 两个日期分割点
			if (day > arr[re]) {
				re = re + 1;
			}
			// A late-December day pushes the index to 13, which wraps back to 1.
			if (re > 12) {
				re = 1;
			}
		}
		return names[re];
	}

	/**
	 * Unlike the heights, the width is measured fresh on each call, so it follows rotation.
	 */
	public static int getScreenWidth() {
		WindowManager windowManager = (WindowManager) ShowSelfApp
				.getInstance2().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * The previous output file is cleared before the gallery opens so a stale image is not picked
	 * up when the result returns.
	 */
	public static void pickImageFromGallery(Activity activity, int requestCode) {
		PhotoFiles.clearOutputFile();
		activity.startActivityForResult(
				new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				requestCode);
	}

	/**
	 * The key is "cornMark.new." followed by the mark number, for example "cornMark.new.3".
	 */
	public static String getCornerMarkUrl(int mark) {
		return queryConstant("constants", "key", "cornMark.new." + mark, "value");
	}

	/**
	 * Visitors are sent to the login list with the server error code and message as extras;
	 * logged-in users see the ban dialog instead.
	 */
	public static void showErrorOrLogin(String msg, Context context) {
		if (LoginPrefs.isVisitorLogin()) {
			Intent intent = new Intent(context, LoginListActivity.class);
			intent.putExtra("errorCode", ApiConstants.errorCodeServer);
			intent.putExtra("errorMsg", msg);
			context.startActivity(intent);
		} else {
			DialogUtils.showBanDialog(context, msg);
		}
	}

	public static void captureImage(Activity activity, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The built-in camera package is used only when it has a launcher entry; otherwise the
		// system picks any app that handles the capture Intent.
		if (activity.getPackageManager().getLaunchIntentForPackage("com.android.camera") != null) {
			intent.setPackage("com.android.camera");
		}
		File photoFile = PhotoFiles.createCameraFile(activity);
		// The authority must equal the package name plus ".fileprovider" as declared for the
		// FileProvider, or getUriForFile throws.
		Uri imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Builds a new raw-typed list of AreaInfo2 dialling codes and names on every call, in the
	 * fixed order below. Codes are not unique (1 and 1809 each appear on two entries), so callers
	 * should not use the code as a key.
	 */
	public static List getCountryList() {
		List list = new ArrayList<AreaInfo2>();
		AreaInfo2 areaInfo = new AreaInfo2();
		areaInfo.setCode(244);
		areaInfo.setName("安哥拉");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(93);
		areaInfo.setName("阿富汗");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(355);
		areaInfo.setName("阿尔巴尼亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(213);
		areaInfo.setName("阿尔及利亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(376);
		areaInfo.setName("安道尔共和国");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(1264);
		areaInfo.setName("安圭拉岛");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(1268);
		areaInfo.setName("安提瓜和巴布达");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(54);
		areaInfo.setName("阿根廷");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(374);
		areaInfo.setName("亚美尼亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(247);
		areaInfo.setName("阿森松");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(61);
		areaInfo.setName("澳大利亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(43);
		areaInfo.setName("奥地利");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(994);
		areaInfo.setName("阿塞拜疆");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(1242);
		areaInfo.setName("巴哈马");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(973);
		areaInfo.setName("巴林");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(880);
		areaInfo.setName("孟加拉国");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(1246);
		areaInfo.setName("巴巴多斯");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(375);
		areaInfo.setName("白俄罗斯");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(32);
		areaInfo.setName("比利时");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(501);
		areaInfo.setName("伯利兹");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(229);
		areaInfo.setName("贝宁");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(1441);
		areaInfo.setName("百慕大群岛");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(591);
		areaInfo.setName("玻利维亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(267);
		areaInfo.setName("博茨瓦纳");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(55);
		areaInfo.setName("巴西");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(673);
		areaInfo.setName("文莱");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(359);
		areaInfo.setName("保加利亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(226);
		areaInfo.setName("布基纳法索");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(95);
		areaInfo.setName("缅甸");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(257);
		areaInfo.setName("布隆迪");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(237);
		areaInfo.setName("喀麦隆");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(1);
		areaInfo.setName("加拿大");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(1345);
		areaInfo.setName("开曼群岛");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(236);
		areaInfo.setName("中非共和国");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(235);
		areaInfo.setName("乍得");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(56);
		areaInfo.setName("智利");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(86);
		areaInfo.setName("中国");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(57);
		areaInfo.setName("哥伦比亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(242);
		areaInfo.setName("刚果");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(682);
		areaInfo.setName("库克群岛");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(506);
		areaInfo.setName("哥斯达黎加");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(53);
		areaInfo.setName("古巴");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(357);
		areaInfo.setName("塞浦路斯");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(420);
		areaInfo.setName("捷克");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(45);
		areaInfo.setName("丹麦");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(253);
		areaInfo.setName("吉布提");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(1890);
		areaInfo.setName("多米尼加共和国");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(593);
		areaInfo.setName("厄瓜多尔");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(20);
		areaInfo.setName("埃及");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(503);
		areaInfo.setName("萨尔瓦多");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(372);
		areaInfo.setName("爱沙尼亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(251);
		areaInfo.setName("埃塞俄比亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(679);
		areaInfo.setName("斐济");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(358);
		areaInfo.setName("芬兰");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(33);
		areaInfo.setName("法国");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(594);
		areaInfo.setName("法属圭亚那");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(241);
		areaInfo.setName("加蓬");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(220);
		areaInfo.setName("冈比亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(995);
		areaInfo.setName("格鲁吉亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(49);
		areaInfo.setName("德国");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(233);
		areaInfo.setName("加纳");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(350);
		areaInfo.setName("直布罗陀");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(30);
		areaInfo.setName("希腊");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(1809);
		areaInfo.setName("格林纳达");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(1671);
		areaInfo.setName("关岛");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(502);
		areaInfo.setName("危地马拉");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(224);
		areaInfo.setName("几内亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(592);
		areaInfo.setName("圭亚那");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(509);
		areaInfo.setName("海地");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(504);
		areaInfo.setName("洪都拉斯");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(852);
		areaInfo.setName("中国香港");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(36);
		areaInfo.setName("匈牙利");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(354);
		areaInfo.setName("冰岛");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(91);
		areaInfo.setName("印度");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(62);
		areaInfo.setName("印度尼西亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(98);
		areaInfo.setName("伊朗");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(964);
		areaInfo.setName("伊拉克");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(353);
		areaInfo.setName("爱尔兰");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(972);
		areaInfo.setName("以色列");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(39);
		areaInfo.setName("意大利");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(225);
		areaInfo.setName("科特迪瓦");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(1876);
		areaInfo.setName("牙买加");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(81);
		areaInfo.setName("日本");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(962);
		areaInfo.setName("约旦");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(855);
		areaInfo.setName("柬埔寨");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(327);
		areaInfo.setName("哈萨克斯坦");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(254);
		areaInfo.setName("肯尼亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(82);
		areaInfo.setName("韩国");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(965);
		areaInfo.setName("科威特");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(331);
		areaInfo.setName("吉尔吉斯坦");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(856);
		areaInfo.setName("老挝");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(371);
		areaInfo.setName("拉脱维亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(961);
		areaInfo.setName("黎巴嫩");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(266);
		areaInfo.setName("莱索托");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(231);
		areaInfo.setName("利比里亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(218);
		areaInfo.setName("利比亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(423);
		areaInfo.setName("列支敦士登");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(370);
		areaInfo.setName("立陶宛");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(352);
		areaInfo.setName("卢森堡");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(853);
		areaInfo.setName("中国澳门");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(261);
		areaInfo.setName("马达加斯加");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(265);
		areaInfo.setName("马拉维");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(60);
		areaInfo.setName("马来西亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(960);
		areaInfo.setName("马尔代夫");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(223);
		areaInfo.setName("马里");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(356);
		areaInfo.setName("马耳他");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(1670);
		areaInfo.setName("马里亚那群岛");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(596);
		areaInfo.setName("马提尼克");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(230);
		areaInfo.setName("毛里求斯");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(52);
		areaInfo.setName("墨西哥");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(373);
		areaInfo.setName("摩尔多瓦");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(377);
		areaInfo.setName("摩纳哥");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(976);
		areaInfo.setName("蒙古");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(1664);
		areaInfo.setName("蒙特塞拉特岛");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(212);
		areaInfo.setName("摩洛哥");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(258);
		areaInfo.setName("莫桑比克");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(264);
		areaInfo.setName("纳米比亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(674);
		areaInfo.setName("瑙鲁");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(977);
		areaInfo.setName("尼泊尔");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(599);
		areaInfo.setName("荷属安的列斯");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(31);
		areaInfo.setName("荷兰");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(64);
		areaInfo.setName("新西兰");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(505);
		areaInfo.setName("尼加拉瓜");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(227);
		areaInfo.setName("尼日尔");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(234);
		areaInfo.setName("尼日利亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(850);
		areaInfo.setName("朝鲜");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(47);
		areaInfo.setName("挪威");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(968);
		areaInfo.setName("阿曼");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(92);
		areaInfo.setName("巴基斯坦");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(507);
		areaInfo.setName("巴拿马");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(675);
		areaInfo.setName("巴布亚新几内亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(595);
		areaInfo.setName("巴拉圭");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(51);
		areaInfo.setName("秘鲁");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(63);
		areaInfo.setName("菲律宾");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(48);
		areaInfo.setName("波兰");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(689);
		areaInfo.setName("法属玻利尼西亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(351);
		areaInfo.setName("葡萄牙");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(1787);
		areaInfo.setName("波多黎各");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(974);
		areaInfo.setName("卡塔尔");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(262);
		areaInfo.setName("留尼旺");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(40);
		areaInfo.setName("罗马尼亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(7);
		areaInfo.setName("俄罗斯");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(1758);
		areaInfo.setName("圣卢西亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(1784);
		areaInfo.setName("圣文森特岛");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(684);
		areaInfo.setName("东萨摩亚(美)");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(685);
		areaInfo.setName("西萨摩亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(378);
		areaInfo.setName("圣马力诺");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(239);
		areaInfo.setName("圣多美和普林西比");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(966);
		areaInfo.setName("沙特阿拉伯");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(221);
		areaInfo.setName("塞内加尔");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(248);
		areaInfo.setName("塞舌尔");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(232);
		areaInfo.setName("塞拉利昂");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(65);
		areaInfo.setName("新加坡");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(421);
		areaInfo.setName("斯洛伐克");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(386);
		areaInfo.setName("斯洛文尼亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(677);
		areaInfo.setName("所罗门群岛");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(252);
		areaInfo.setName("索马里");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(27);
		areaInfo.setName("南非");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(34);
		areaInfo.setName("西班牙");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(94);
		areaInfo.setName("斯里兰卡");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(1758);
		areaInfo.setName("圣卢西亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(1784);
		areaInfo.setName("圣文森特");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(249);
		areaInfo.setName("苏丹");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(597);
		areaInfo.setName("苏里南");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(268);
		areaInfo.setName("斯威士兰");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(46);
		areaInfo.setName("瑞典");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(41);
		areaInfo.setName("瑞士");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(963);
		areaInfo.setName("叙利亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(886);
		areaInfo.setName("中国台湾省");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(992);
		areaInfo.setName("塔吉克斯坦");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(255);
		areaInfo.setName("坦桑尼亚");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(66);
		areaInfo.setName("泰国");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(228);
		areaInfo.setName("多哥");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(676);
		areaInfo.setName("汤加");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(1809);
		areaInfo.setName("特立尼达和多巴哥");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(216);
		areaInfo.setName("突尼斯");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(90);
		areaInfo.setName("土耳其");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(993);
		areaInfo.setName("土库曼斯坦");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(256);
		areaInfo.setName("乌干达");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(380);
		areaInfo.setName("乌克兰");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(971);
		areaInfo.setName("阿拉伯联合酋长国");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(44);
		areaInfo.setName("英国");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(1);
		areaInfo.setName("美国");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(598);
		areaInfo.setName("乌拉圭");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(233);
		areaInfo.setName("乌兹别克斯坦");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(58);
		areaInfo.setName("委内瑞拉");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(84);
		areaInfo.setName("越南");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(967);
		areaInfo.setName("也门");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(381);
		areaInfo.setName("南斯拉夫");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(263);
		areaInfo.setName("津巴布韦");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(243);
		areaInfo.setName("扎伊尔");
		list.add(areaInfo);
		areaInfo = new AreaInfo2();
		areaInfo.setCode(260);
		areaInfo.setName("赞比亚");
		list.add(areaInfo);
		return list;
	}

	/**
	 * Does nothing in debug builds; otherwise, when stored check info exists and its check flag is
	 * false, the download dialog is shown with the stored prompt and redirect URL.
	 */
	public static void checkAppUpdate(Context activity) {
		Md5CheckInfo md5Check = AppPrefs.loadMd5Info(activity);
		if (!Logger2.isDebug) {
			if(null != md5Check && !md5Check.getMd5Check()){
				showDownloadDialog(activity, md5Check.getCheckPrompt(), md5Check.getRedirectUrl());
			}
		}
	}

	/**
	 * Only text that is already Spannable is changed; plain text keeps its default movement method
	 * and spans.
	 */
	public static void linkifyTextView(Context context, TextView textView, String inviter_note) {
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = textView.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) text;
			URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// clearSpans removes every span from the copy, including non-link styling, so only the
			// rebuilt link spans survive.
			style.clearSpans();
			for (URLSpan urlSpan : urlSpans) {
				LinkSpan linkSpan = new LinkSpan(context, urlSpan.getURL(),
						inviter_note);
				// Each URLSpan is replaced over the same range by a LinkSpan that carries the URL
				// and the inviter note, so taps go to LinkSpan instead of the default URL handler.
				style.setSpan(linkSpan, sp.getSpanStart(urlSpan),
						sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			textView.setText(style);
		}
	}

	/**
	 * mode is used as the bitmap width and startIndex as its height. The type picks a suffix: 1
	 * gives "J", 2 "A", 3 "Z", anything else none, so score 5 with type 2 draws "5A".
	 */
	public static Bitmap createWatermarkBitmap(int score, int type,
			int mode, int startIndex) {
		String text = "";
		switch (type) {
		case 1:
			text = score + "J";
			break;
		case 2:
			text = score + "A";
			break;
		case 3:
			text = score + "Z";
			break;
		default:
			text = score + "";
			break;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd",
				Locale.getDefault());
		String time = sdf.format(new Date());
		// 将文字加载到Bitmap中
		Bitmap bitmap = Bitmap.createBitmap(mode, startIndex,
				Bitmap.Config.ARGB_8888);
		// 创建一个Canvas，准备将文字绘制在Bitmap上
		Canvas canvas = new Canvas(bitmap);
		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setDither(true);
		// 7 dp white text drawn on a transparent bitmap, centered by the StaticLayout across the
		// full width.
		textPaint.setTextSize(DensityUtils.dp2px(7));
		textPaint.setColor(Color.WHITE);
		// The first line is today's date and the second is the score text, each prefixed or
		// followed by a space.
		StaticLayout myStaticLayout = new StaticLayout(time + " \n" + " "
				+ text, textPaint, bitmap.getWidth(),
				Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
		canvas.translate(0, 0);
		myStaticLayout.draw(canvas);
		return bitmap;
	}

	/**
	 * Only an absent or unknown SIM counts as not ready; a missing telephony service, any other
	 * state, or an exception all report ready.
	 */
	public static boolean isSimReady() {
		boolean ready = true;
		try {
			TelephonyManager tm = (TelephonyManager) ShowSelfApp
					.getAppContext().getSystemService(
							Context.TELEPHONY_SERVICE);
			if (tm == null) {
				return ready;
			}
			int simState = tm.getSimState();
			switch (simState) {
			case TelephonyManager.SIM_STATE_ABSENT:
			case TelephonyManager.SIM_STATE_UNKNOWN:
				ready = false;
				break;
			}
		} catch (Exception e) {
			return ready;
		}
		return ready;
	}

	/**
	 * Extracts into a folder named after the archive without its last extension, then deletes the
	 * archive. A name with no dot makes the substring call throw; the catch logs it and the
	 * archive is still deleted.
	 */
	public static void unzipFile(File file) {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(file);
			Enumeration<?> entries = zipFile.entries();
			String filePath = file.getAbsolutePath().substring(0,
					file.getAbsolutePath().lastIndexOf("."));
			File destFile = new File(filePath);
			destFile.mkdirs();
			// The trailing separator keeps the prefix check exact, so "/data/a" does not match an
			// entry resolving to "/data/ab".
			String destPath = destFile.getCanonicalPath() + File.separator;
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				if (entry.isDirectory()) {
					String dirPath = filePath + File.separator
							+ entry.getName();
					File dir = new File(dirPath);
					// 跳过指向解压目录之外的条目
					if (!dir.getCanonicalPath().startsWith(destPath)) {
						continue;
					}
					dir.mkdir();
				} else {
					File outputFile = new File(destFile, entry.getName());
					// 跳过指向解压目录之外的条目
					if (!outputFile.getCanonicalPath().startsWith(destPath)) {
						continue;
					}
					InputStream is = zipFile.getInputStream(entry);
					// An existing file is deleted before writing so the archive's copy replaces it
					// completely.
					if (outputFile.exists()) {
						outputFile.delete();
					}
					FileStreams.writeStreamToFile(is, outputFile);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Runs after the finally block on every path, so the archive is removed even when
		// extraction failed.
		file.delete();
	}

	/**
	 * A 9:8 width-to-height area: a 1080-pixel-wide screen gives 960.
	 */
	public static int getContentHeight() {
		return (int) (Utils.getScreenWidth() / 9.0F* 8);
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Hiding requires an active input method and a focused view with a window token;
			// otherwise the call is skipped.
			if (imm.isActive() && activity.getCurrentFocus() != null) {
				if (activity.getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
	}

	/**
	 * Shared single instances: confirmDialog backs showUpdateDialog, alertDialog backs
	 * showDownloadDialog, loadingDialog the loading dialog, toast and centerToast the custom
	 * toasts, cropImageView the open crop dialog; lastClickTime and lastActionTime feed the
	 * rapid-click checks.
	 */
	public static Dialog confirmDialog;
	public static Toast toast;
	public static Toast centerToast;
	public static CropImageView cropImageView;
	public static long lastClickTime;
	public static long lastActionTime;
	public static AlertDialog alertDialog;
	public static DialogHelper loadingDialog;

	public static void showUpdateDialog(final Activity activity, String notice, boolean showLatest) {
		try {
			if (!TextUtils.isEmpty(notice)) {
				// Only one update dialog at a time; a second call while it is showing does
				// nothing, not even the need-update flag.
				if (confirmDialog == null || !confirmDialog.isShowing()) {
					AppPrefs.setNeedUpdate(true, activity);

					// 创建对话框构建器
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle(R.string.qb);
					builder.setMessage(notice);
					builder.setPositiveButton(R.string.X3, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(ChatConfig.downloadUrl));
							activity.startActivity(intent);
							// Both buttons dismiss through the static field and then clear it, so
							// the next call builds a fresh dialog.
							confirmDialog.dismiss();
							confirmDialog = null;
						}
					});
					builder.setNegativeButton(R.string.v6, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							confirmDialog.dismiss();
							confirmDialog = null;
						}
					});
					// 根据builder创建对话框对象
					confirmDialog = builder.create();
					confirmDialog.show();
				}
			} else {
				// An empty notice means no update; the flag is cleared and the "latest version"
				// toast appears only when showLatest is set.
				AppPrefs.setNeedUpdate(false, activity);
				if (showLatest) {
					showToast(activity, ShowSelfApp.getInstance2().getString(R.string.w));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns elapsed time into text with string resources: up to 15 seconds, under a minute, under
	 * two minutes, minutes up to 45, one hour up to 90 minutes, hours up to a day, then yesterday,
	 * days, months, years. A null date returns "".
	 */
	public static String getTimeAgoText(Date inDate) {
		if (inDate == null) {
			return "";
		}
		// Elapsed seconds are held in an int and truncated; a future date gives a negative value,
		// which lands in the first branch.
		int duration = (int) ((System.currentTimeMillis() - inDate.getTime()) / 1000);
		if (duration < 60) {
			if (duration <= 15) {
				return ShowSelfApp.getInstance2().getString(R.string.i9);
			}
			return String.format(ShowSelfApp.getInstance2().getString(R.string.j9), duration);
		} else if (duration < 60 * 2) {
			return ShowSelfApp.getInstance2().getString(R.string.D5);
		} else if (duration < 45 * 60) { // 45分钟内显示M分钟前
			return String.format(ShowSelfApp.getInstance2().getString(R.string.E5), duration / 60);
		} else if (duration < 90 * 60) { // 90分钟内显示1小时前
			return ShowSelfApp.getInstance2().getString(R.string.U3);
		} else if (duration < 60 * 60 * 24) {
			return String.format(ShowSelfApp.getInstance2().getString(R.string.V3), duration / 3600);
		} else if (duration < 2 * 60 * 60 * 24) {
			return ShowSelfApp.getInstance2().getString(R.string.Rb);
		} else if (duration < 30 * 60 * 60 * 24) {
			return String.format(ShowSelfApp.getInstance2().getString(R.string.r3),duration / (60 * 60 * 24));
		} else if (duration < 12 * 30 * 60 * 60 * 24) {
			// Months are counted as 30 days and years as 360; 45 days gives 1 and uses the
			// singular text, 400 days falls to the year branch with 1.
			int month = duration / (30 * 60 * 60 * 24);
			if (month <= 1) {
				return ShowSelfApp.getInstance2().getString(R.string.s3);
			}
			return String.format(ShowSelfApp.getInstance2().getString(R.string.t3), month);
		} else {
			return String.format(ShowSelfApp.getInstance2().getString(R.string.u3),
					duration / (12 * 30 * 60 * 60 * 24));
		}
	}

	/**
	 * A non-null non-Activity context counts as alive; for an Activity it must be neither
	 * finishing nor restricted, and if isDestroyed throws, the result is still true.
	 */
	public static boolean isContextAlive(Context context) {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity != null && !activity.isFinishing() && !activity.isRestricted()) {
				try {
					if (activity.isDestroyed()) {
						return false;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
				return true;
			}
			return false;
		} else if (context == null) {
			return false;
		}
		return true;
	}

	/**
	 * Reconciles two stored device IDs: a non-empty ID in preferences wins and is written back to
	 * the device store; if both are empty a new one is created. The result is saved to preferences
	 * and the session.
	 */
	public static void initDeviceId(Context context) {
		try {
			String deviceId = DeviceIdStore.readDeviceId(context);
			String oldDeviceId = AppPrefs.getDeviceId();
			if (!TextUtils.isEmpty(oldDeviceId) && !oldDeviceId.equals(deviceId)) {
				DeviceIdStore.saveDeviceId(oldDeviceId, context);
				deviceId = oldDeviceId;
			}
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = DeviceIdStore.createDeviceId(context);
			}
			AppPrefs.saveDeviceId(deviceId);
			SessionConfig.getInstance().setDeviceId(deviceId);
			// An install ID equal to the fallback value of getMacAddress means no real hardware
			// address was found, so the device ID is used in its place.
			if ("02:00:00:00:00:00".equals(SessionConfig.getInstance().getInstallId())) {
				SessionConfig.getInstance().setInstallId(deviceId);
			}
			Logger2.log("getDeviceId", "readDeviceID=" + deviceId);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same result as isContextAlive and isActivityAlive for every input; here the checks fall
	 * through to the final true.
	 */
	public static boolean isContextValid(Context context) {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (!activity.isFinishing() && !activity.isRestricted()) {
				try {
					if (activity.isDestroyed()) {
						return false;
					}
				} catch (Exception | Error e) {
					e.printStackTrace();
				}
			} else {
				return false;
			}
		} else if (context == null) {
			return false;
		}
		return true;

	}

	/**
	 * Returns the app's external cache directory as an absolute path; it is read on every call
	 * rather than cached.
	 */
	public static String getExternalCachePath() {
		String path = "";
		{
			File file = ShowSelfApp.getAppContext().getExternalCacheDir();
			path = file.getAbsolutePath();
		}
		return path;
	}

	/**
	 * True when any network reports CONNECTED, not only the active one; a missing manager or list
	 * gives false.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] netInfos = cm.getAllNetworkInfo();
			if (netInfos != null) {
				for (int i = 0; i < netInfos.length; i++) {
					if (netInfos[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static String getFlowerGradeImage(int grade) {
		return queryResourceProperty("userFlowerGrades", "grade", grade, "normalImage");
	}

	/**
	 * Identical checks to isContextAlive: null is false, any non-Activity context is true.
	 */
	public static boolean isActivityAlive(Context context) {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (!activity.isFinishing() && !activity.isRestricted()) {
				try {
					if (activity.isDestroyed()) {
						return false;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
				return true;
			}
			return false;
		} else if (context == null) {
			return false;
		}
		return true;
	}

	public static String getGardenGradeImage(int grade) {
		// Looks up by "gardenGrade" in a different resource table from getFlowerGradeImage.
		return queryResourceProperty("shallUserFlowerGrades", "gardenGrade", grade, "normalImage");
	}

	/**
	 * Each call records its own time, even when it reports rapid, so steady taps under 400 ms
	 * apart keep returning true.
	 */
	public static boolean isRapidClick() {
		long currentTime = System.currentTimeMillis();
		long timeD = currentTime - lastClickTime;
		lastClickTime = currentTime;
		return timeD < 400;
	}

	public static String getGiftUrl(int giftId) {
		return queryResourceProperty("gifts", "giftid", giftId, "url");
	}

	/**
	 * True only when the feature switch is on and the stored user type is 1 or 2.
	 */
	public static boolean isSpecialUser() {
		if (FeatureSwitch.isEnabled()) {
			int type = AppPrefs.loadCurrentUser(ShowSelfApp.getAppContext()).getUserType();
			if (type == 1 || type == 2) {
				return true;
			}
		}
		return false;
	}

	public static String getConstantValue(String key) {
		return queryConstant("constants", "key", key, "value");
	}

	/**
	 * Like isRapidClick but with a caller-chosen window and its own timestamp, so the two checks
	 * do not affect each other.
	 */
	public static boolean isRapidAction(long defineTime) {
		long currentTime = System.currentTimeMillis();
		long timeD = currentTime - lastActionTime;
		lastActionTime = currentTime;
		return timeD < defineTime;
	}

	/**
	 * Unlike queryConstant this goes through AppConfig and returns null, not "", when the lookup
	 * throws.
	 */
	public static String getH5BaseUrl() {
		try {
			return AppConfig.queryString("constants", "key", "h5.base.url", "value");
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Looks only at the active network and also accepts a connection still being set up, unlike
	 * isNetworkConnected.
	 */
	public static boolean isNetworkConnectedOrConnecting(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnectedOrConnecting()) { // 网络已经连接
			return true;
		}
		return false;
	}

	public static String getLocaleTag() {
		Locale locale = Locale.getDefault();
		// Joins language and country with a hyphen, such as "zh-CN"; a locale without a country
		// yields a trailing hyphen, such as "zh-".
		String localeTag = locale.getLanguage() + "-" + locale.getCountry();
		return localeTag;
	}

	public static boolean isDigits(String s) {
		// Requires one or more ASCII digits across the whole string, so "" is false; a null
		// argument throws.
		Pattern pattern = Pattern.compile("[0-9]+");
		Matcher match = pattern.matcher(s);
		return match.matches();
	}

	/**
	 * 剩余时长文案，秒数不足一分钟时单独提示，其余按分钟向上取整
	 */
	public static String getRemainMinutesText(long seconds) {
		if (seconds < 60) {
			return ShowSelfApp.getInstance2().getString(R.string.W6);
		}
		// 120 seconds gives exactly 2; 121 rounds up to 3 because of the remainder.
		if (seconds % 60 == 0) {
			return ShowSelfApp.getInstance2().getString(R.string.Pa) + seconds / 60
					+ ShowSelfApp.getInstance2().getString(R.string.C5);
		}
		return ShowSelfApp.getInstance2().getString(R.string.Pa) + (seconds / 60 + 1)
				+ ShowSelfApp.getInstance2().getString(R.string.C5);
	}

	/**
	 * 可见区域底部低于窗口高度的2/3时认为软键盘已弹出
	 */
	public static boolean isKeyboardShown(Activity activity) {
		int height = activity.getWindow().getDecorView().getHeight();
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// Example: a 1800-pixel decor view has a threshold of 1200, so a visible bottom of 1000
		// counts as keyboard shown.
		return height * 2 / 3 > rect.bottom;
	}

	public static int[] getLocationInWindow(View view) {
		// A null view returns {0, 0}, the same as a view at the window's top-left corner.
		int[] location = new int[2];
		if (view != null) {
			view.getLocationInWindow(location);
		}
		return location;
	}

	public static final Bitmap toRoundedCorners(Bitmap bitmap, float radius) {
		Bitmap targetBitmap = bitmap;
		// A null bitmap or negative radius returns the input unchanged; a radius of 0 means half
		// the width, which makes a square bitmap a circle.
		if (targetBitmap == null || radius < 0) {
			return targetBitmap;
		}
		if (radius == 0) {
			radius = targetBitmap.getWidth() / 2;
		}
		int target_width = targetBitmap.getWidth();
		int target_height = targetBitmap.getHeight();
		Rect drawRect = new Rect(0, 0, target_width, target_height);
		Rect descRect = new Rect(0, 0, target_width, target_height);
		RectF descRectF = new RectF(descRect);
		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		Bitmap bgBitmap = Bitmap.createBitmap(target_width, target_height,
				Bitmap.Config.ARGB_8888);
		// 1.画背景
		Canvas mCanvas = new Canvas(bgBitmap);
		mCanvas.drawRoundRect(descRectF, radius, radius, mPaint);
		// 2.只保留原图与圆角背景的相交区域
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The rounded rectangle is drawn first and the source drawn with SRC_IN second; reversing
		// the order would show the full rectangle.
		mCanvas.drawBitmap(targetBitmap, drawRect, descRect, mPaint);
		return bgBitmap;

	}

	/**
	 * 按给定格式比较两个时间是否相同
	 *
	 * @param inputTime
	 *            Date 类型
	 * @param pattern
	 *            "yyyy" "yyyy-MM" "yyyy-MM-dd"
	 * @param compareTime
	 *            Date 类型
	 * @return 格式化后相同返回true
	 */
	public static boolean isSameFormattedDate(Date inputTime, String pattern,
			Date compareTime) {
		// A new formatter is made on each call and uses the default locale and time zone, so
		// results can change with device settings.
		SimpleDateFormat inputDf = new SimpleDateFormat(pattern);
		String sInput = inputDf.format(inputTime);
		String sToday = inputDf.format(compareTime);
		if (sInput.equals(sToday)) {
			return true;
		}
		return false;
	}

	/**
	 * Compares only the four-digit year text of both dates.
	 */
	public static boolean isSameYear(Date Time1, Date Time2) {
		return isSameFormattedDate(Time1, "yyyy", Time2);
	}

	public static Bitmap createTagBitmap(String text, int textSize,
			String backgroudColor) {
		Bitmap bgBitmap = null;
		// The bitmap height equals textSize converted from dp to pixels; the text size starts at
		// that value and shrinks below.
		int height = DensityUtils.dp2px(ShowSelfApp.getInstance2(), textSize);
		Paint paint = new Paint();
		// 设置展示文字的大小
		paint.setTextSize(DensityUtils.dp2px(ShowSelfApp.getInstance2(), textSize));
		// 获得字体实际的上下尺寸，据此调节文字的实际大小
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		int textHeight = metrics.descent - metrics.ascent;
		// 如果给定的高度过小，字体大小一直自减直到文字高度小于给定高度
		int textSize2 = DensityUtils.dp2px(ShowSelfApp.getInstance2(), textSize);
		// The font's descent-to-ascent span usually exceeds the size, so the size drops one pixel
		// at a time until the text fits, stopping at 0.
		while (textSize2 > 0 && textHeight >= height) {
			// 设置展示文字的大小
			paint.setTextSize(--textSize2);
			metrics = paint.getFontMetricsInt();
			textHeight = metrics.descent - metrics.ascent;
		}
		// 测量出文字的宽度
		float headImageWidth = paint.measureText(text);
		float startWidth = paint.measureText("靓");
		int startWidthDP = DensityUtils.dp2px(ShowSelfApp.getInstance2(), 3);
		// Width is four paddings of 3 dp plus the width of the prefix glyph and of the text:
		// prefix, gap, white box with padding each side, gap.
		int bitmapWidth = (int) (startWidthDP * 4 + startWidth + headImageWidth);
		Bitmap tmpbitmap = Bitmap.createBitmap(bitmapWidth, height,
				Bitmap.Config.ARGB_8888);
		int bgColor = Color.parseColor("#ff4433");
		if (!TextUtils.isEmpty(backgroudColor)) {
			bgColor = Color.parseColor(backgroudColor);
		}
		// 为背景整体填充背景色
		tmpbitmap.eraseColor(bgColor);
		Canvas canvas = new Canvas(tmpbitmap);
		// 画文字区域的白色背景
		int borderWidth = DensityUtils.dp2px(ShowSelfApp.getInstance2(), 1);
		// The white box spans the text and two paddings minus the border width, inset by the
		// border top and bottom, so the colored frame shows around it.
		int desrectWidth = (int) (startWidthDP * 2 + headImageWidth)
				- borderWidth;
		int desrectHeight = height - borderWidth * 2;
		bgBitmap = Bitmap.createBitmap(desrectWidth, desrectHeight,
				Bitmap.Config.ARGB_8888);
		bgBitmap.eraseColor(Color.WHITE);
		canvas.drawBitmap(bgBitmap, startWidth + startWidthDP * 2, borderWidth,
				null);
		// Baseline that centers the text vertically: half the spare height above it, less the
		// descent.
		float textFlagHeight = height - (height - textHeight) / 2
				- metrics.descent;
		paint.setColor(Color.WHITE);
		canvas.drawText("靓", startWidthDP, textFlagHeight, paint);
		paint.setColor(bgColor);
		// 文字前留出间距，避免显得紧凑
		canvas.drawText(text, startWidth + startWidthDP * 3, textFlagHeight,
				paint);
		return tmpbitmap;
	}

	public static String getMacAddress() {
		StringBuffer macAddress = new StringBuffer();
		try {
			// Tries "eth1" first and falls back to "wlan0"; if both are missing, the null
			// interface makes the next call throw and the fallback value is returned.
			NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
			if (networkInterface == null) {
				networkInterface = NetworkInterface.getByName("wlan0");
			}
			byte[] addr = networkInterface.getHardwareAddress();
			for (byte b : addr) {
				// %02X on a byte prints its unsigned value, so bytes 0x1A and 0xAB become "1A:AB"
				// once the trailing colon is removed.
				macAddress.append(String.format("%02X:", b));
			}

			if (macAddress.length() > 0) {
				macAddress.deleteCharAt(macAddress.length() - 1);
			}
			return macAddress.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "02:00:00:00:00:00";
		}
	}

	/**
	 * Only the top task is checked, and the app counts as foreground when that task's top activity
	 * belongs to this package.
	 */
	public static boolean isAppForeground(Context context) {
		if (context == null) {
			return false;
		}
		String packageName = context.getPackageName();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
				.getRunningTasks(1);
		if (runningTaskInfos.size() > 0) {
			if (packageName.equals(runningTaskInfos.get(0).topActivity
					.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public static String generateUniqueId() {
		String uniqueId = "";
		String uuid = UUID.randomUUID().toString();
		long currentTime = System.currentTimeMillis();
		// A random UUID followed directly by the current millisecond count, with no separator.
		uniqueId = uuid + currentTime;
		return uniqueId;
	}



	public static boolean isTopActivity(String cmdName) {
		ActivityManager manager = (ActivityManager) ShowSelfApp.getAppContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		try {
			// A substring match on the top activity's class name; any failure, such as an empty
			// task list, returns false.
			return manager.getRunningTasks(1).get(0).topActivity.getClassName()
					.contains(cmdName);
		} catch (Exception e) {
			return false;
		}
	}

	public static String getResourceByTwoConstraints(String res, String con1, int grade, String con2, int gradeExt,
			String property) {
		String value = "";
		// Both values must be zero or more; the JSON query carries two constraints and each value
		// is sent as a quoted string.
		if (grade >= 0 && gradeExt >= 0) {
			try {
				Object resourceValue = DefaultResourceProvider.getInstance().getResource(
						"{\"res\":\"" + res + "\", \"cons\":" + "{\"" + con1 + "\":\"" + grade + "\" , \"" + con2
								+ "\":\"" + gradeExt + "\"},\"property\":\"" + property + "\"}");
				if (resourceValue != null) {
					value = (String) resourceValue;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info;
		if (cm != null) {
			info = cm.getActiveNetworkInfo();
			// True only when the active network is Wi-Fi; a connected but inactive Wi-Fi network
			// does not count.
			if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		}
		return false;
	}

	public static void showDownloadDialog(final Context context, String msg, final String url) {

		// Not cancelable by back or an outside tap, so the user must pick a button; the positive
		// button routes the URL through SchemeRouter.
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(R.string.u2)
				.setPositiveButton(R.string.f2, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						try {
							Intent intent = SchemeRouter.parseIntent(url, context);
							SchemeRouter.dispatchIntent(context, intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.e2, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				}).setCancelable(false);
		if (msg != null) {
			builder.setMessage(msg);
		}else {

			builder.setMessage(R.string.s2);
		}
		// A dialog already showing is kept and the newly built one is dropped, so its message and
		// URL are ignored.
		if (alertDialog == null || !alertDialog.isShowing()) {
			alertDialog = builder.create();
			alertDialog.show();
		}
	}

	public static int getUserId() {
		return AppPrefs.getCurrentUser().getUid();
	}

	/**
	 * Clears login state, the float window and cookies, then ends every activity and opens the
	 * login list in a new task. The state clearing is wrapped so a failure there still lets the
	 * navigation run.
	 */
	public static void logoutAndClear() {
		Context ctx = ShowSelfApp.getAppContext();
		try {
			ApiClient.getInstance().loginUser = null;
			if (FloatWindowManager.getInstance() != null) {
				FloatWindowManager.getInstance().removeFloatView();
			}
			AppPrefs.clearLoginInfo(ctx);
			LoginPrefs.getInstance().clearLoginInfo(true);
			UnreadCountManager.getInstance().reset();
			// The cookie manager is created before use so that removing cookies works even if no
			// web view has run yet.
			CookieSyncManager.createInstance(ctx);
			CookieManager cm = CookieManager.getInstance();
			cm.removeAllCookie();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		ShowSelfApp.setSdkReady(true);
		com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
		Intent logoutIntent = new Intent();
		logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		logoutIntent.setClass(ctx, LoginListActivity.class);
		ctx.startActivity(logoutIntent);
		// Both services are stopped after the login screen is started, with the application
		// context.
		ctx.stopService(new Intent(ctx, ShowselfService.class));
		ctx.stopService(new Intent(ctx, DownloadService.class));
		// Posted sticky so a subscriber that registers later still receives the logout event.
		EventBus.getDefault().postSticky(new FloatButtonEvent("login_out"));
	}

	/**
	 * Inserts "_big" before the last extension: "a/b.c.jpg" becomes "a/b.c_big.jpg". A name with
	 * no dot is returned as it was; empty or null input comes back unchanged.
	 */
	public static String addBigSuffix(String original) {
		String newPath = original;
		if (TextUtils.isEmpty(newPath)) {
			return newPath;
		}
		String[] strArray = newPath.split("\\.");
		String resultPath = "";
		for (int i = 0; i < strArray.length; i++) {
			if (i == 0) {
				resultPath = strArray[0];
			} else if (i != strArray.length - 1) {
				resultPath = resultPath + "." + strArray[i];
			} else {
				resultPath = resultPath + "_big." + strArray[i];
			}
		}
		newPath = resultPath;
		return newPath;
	}

	public static long millisToMinutes(long milliseconds) {
		// Integer division truncates: 125000 ms gives 2.
		return milliseconds / 1000 / 60;
	}

	public static String toHalfWidth(String orgStr) {
		char[] orgC = orgStr.toCharArray();
		for (int i = 0; i < orgC.length; i++) {
			if (orgC[i] == '　') {// 全角空格
				orgC[i] = ' ';
			} else if (orgC[i] > '\uff00' && orgC[i] < '｟') {// 其他符号都转换为半角
				orgC[i] = (char) (orgC[i] - 65248);
			}
		}
		return new String(orgC);
	}

	public static String getGradeIconB(int grade) {
		return queryConstant("constants", "key", "pk.grade.icon.b." + grade, "value");
	}

	/**
	 * Stores the MD5 of the first signing certificate, or null when no signature can be read.
	 */
	public static void saveSignatureHash(Context context) {
		byte[] signature = getSignatureBytes(context);
		AppPrefs.saveMd5(context, (signature != null) ? HashUtils.md5(signature) : null);
	}

	public static String reverseGeocodeCity(String lat, String lng) {
		String cityName = "";
		// The two coordinates replace the "lat,%20lng" placeholder in the fixed URL of the map
		// geocoder service.
		String baiduUrl = "http://api.map.baidu.com/geocoder?output=json&location=lat,%20lng&key=YOUR_BAIDU_MAP_KEY";
		String url = baiduUrl.replace("lat,%20lng", lat + ",%20" + lng);
		String result = HttpClient2.doGet(url);
		if (result != null && !"".equals(result)) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONObject addrInfo = jsonObj.getJSONObject("result");
				JSONObject addrComInfo = addrInfo.getJSONObject("addressComponent");
				String province = addrComInfo.optString("province");
				// The province is kept alone first; if reading the city key throws, cityName keeps
				// just the province.
				cityName = province;
				String city = addrComInfo.optString("city");
				cityName = province + city;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if ("".equals(cityName)) {
			// When the request or parsing yields nothing, a default place name from resources is
			// returned instead of an empty string.
			cityName = ShowSelfApp.getInstance2().getString(R.string.da);
		}
		return cityName;
	}

	public static void showCropDialog(Activity activity, Bitmap bitmap, FileCallback callback) {
		showCropDialogImpl(activity, bitmap, callback);
	}

	public static String getGradeIcon(int grade) {
		return Utils.queryConstant("constants", "key", "pk.grade.icon." + grade, "value");
	}
	// 解密
	public static String decodeBase64(String base64){
		// Strings containing "/" are tried with standard Base64 first, others with the URL-safe
		// alphabet; on any failure both alphabets are tried in turn, and "" comes back when all
		// attempts fail.
		String result = "";
		if(!TextUtils.isEmpty(base64)){
			try {
				if(base64.contains("/")){
					// Standard decoding uses the platform default charset, while the URL-safe path
					// decodes as UTF-8.
					result = new String(android.util.Base64.decode(base64.getBytes(), android.util.Base64.DEFAULT));
				}else{
					result = new String(android.util.Base64.decode(base64, android.util.Base64.URL_SAFE),"utf-8");
				}
			} catch (Exception e) {
				try {
					result = new String(android.util.Base64.decode(base64.getBytes(), android.util.Base64.DEFAULT));
				}catch (Exception e2){
					try {
						result = new String(android.util.Base64.decode(base64, android.util.Base64.URL_SAFE),"utf-8");
					}catch (Exception e3){
						result = "";
					}
				}
			}
		}
		return result;

	}


	/**
	 * Expects "province-city" or "province-city-district" IDs, such as "1-2-3". Fewer than two
	 * parts or an empty province or city name gives null; a non-numeric part throws.
	 */
	public static String formatRegionNames(String regionString) {
		if (TextUtils.isEmpty(regionString))
			return null;
		String[] regions = regionString.split("-");
		if (regions.length < 2) {
			return null;
		}

		// 获取省
		int provinceId = Integer.parseInt(regions[0]);
		GradeInfo gradeInfo = RegionDao.queryProvinceBySort(provinceId);
		if (TextUtils.isEmpty(gradeInfo.getName()))
			return null;
		// 获取市
		int cityId = Integer.parseInt(regions[1]);
		CityInfo cityInfo = RegionDao.queryCityBySort(cityId);
		if (TextUtils.isEmpty(cityInfo.getName()))
			return null;

		// 获取区
		String counName = null;
		if (regions.length > 2) {
			int counId = Integer.parseInt(regions[2]);
			DistrictInfo counInfo = RegionDao.queryZoneById(counId);
			if (counInfo != null) {
				counName = counInfo.getName();
			}
		}

		// 如果省市名称相同
		if (gradeInfo.getName().equals(cityInfo.getName()))
			return gradeInfo.getName();
		return gradeInfo.getName() + " " + cityInfo.getName() + (counName == null ? "" : " " + counName);
	}

	public static CropImageView getCropImageView() {
		return cropImageView;
	}

	/**
	 * 获取榜首用户展示时长（毫秒）
	 */
	public static int getTopUserDisplayTime() {
		String showTime = queryConstant("constants", "key", "pk.top.user.display.time", "value");
		// The configured value is in seconds; empty becomes 0, so "3" gives 3000 ms.
		return Integer.parseInt(StringUtils.isEmpty(showTime) ? "0" : showTime) * 1000;
	}

	public static void handleDeepLink(String url, Context activity) {
		// The "showself" scheme is rewritten first, so both schemes go through the same checks.
		url = url.replace("showself://", "lingxilive://");
		if (url.startsWith("lingxilive://user/")) {
			int userId = 0;
			try {
				if (!TextUtils.isEmpty(url) && url.startsWith("lingxilive")) {
					String uri = url.substring("lingxilive://".length());
					String[] uriParams = uri.split("/");
					if (uriParams != null && uriParams.length > 1 && "user".endsWith(uriParams[0])) {
						userId = Integer.parseInt(uriParams[1]);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (userId > 0) {
				EventBus.getDefault().post(new ProfileDialogEvent(ProfileDialogEvent.Type.SHOW_PROFILE_DIALOG, new ProfileDialogEvent.Params(userId)));
			}
		} else {
			// Other links go to SchemeRouter, and a null parsed Intent is simply ignored.
			try {
				Intent intent = SchemeRouter.parseIntent(url, activity);
				if (intent != null) {
					SchemeRouter.dispatchIntent(activity, intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 为链接追加activity、版本号和房间号参数
	 */
	public static String appendRoomParams(String url, int rid) {
		// Picks "?" or "&" depending on whether the URL already has a query; the activity value is
		// the encrypted token from getEncryptedDeviceId, followed by version and room ID.
		String res = "?activity=";
		if (url.contains("?")) {
			res = "&activity=";
		}
		PackageInfo packageInfo = getPackageInfoOf(ShowSelfApp.getAppContext());
		String versionStr = packageInfo == null ? "" : packageInfo.versionName;
		url = url + res + Utils.getEncryptedDeviceId(ShowSelfApp.getAppContext()) + "&version=" + versionStr + "&roomid=" + rid;
		return url;
	}

	/**
	 * 获取packageinfo2
	 * @return PackageInfo
	 */
	public static PackageInfo getPackageInfo2() {
		PackageInfo packageInfo = null;
		Context context = ShowSelfApp.getInstance2().getApplicationContext();
		try {
			// GET_CONFIGURATIONS is enough for versionName; any failure returns null, as in
			// getPackageInfoOf.
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
			return packageInfo;
		}
		return packageInfo;
	}

	/**
	 *  获取当前设备的真实分辨率高度
	 */
	public static int getRealScreenHeightFromAppContext() {
		// Measures the display on each call, unlike getRealScreenHeight, which returns the value
		// taken at class load.
		int result = 0;
		WindowManager windowManager = (WindowManager) (ShowSelfApp
				.getInstance2().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE));
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getRealMetrics(dm);
		result = dm.heightPixels;
		return result;
	}

	public static void removeFromParent(View view) {
		if (view == null) {
			return;
		}
		ViewParent parent = view.getParent();
		// Only a FrameLayout parent is detached; views in any other parent stay attached.
		if (parent instanceof FrameLayout) {
			((FrameLayout) parent).removeView(view);
		}
	}

	/**
	 * 拼接URL isMyself事件参数
	 */
	public static String appendMyselfParam(int isMyself, String url) {
		// Appends with "&", so the URL must already contain a query string; terminal parameters
		// are appended afterwards.
		url += "&isMyself="+isMyself;
		return appendTerminalParams(url);
	}

	public static PackageInfo getPackageInfoOf(Context context) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
			return packageInfo;
		}
		return packageInfo;
	}

	public static Uri copyUriToFile(Uri uri) {
		// Always writes to the single shared temp image path, so a second copy overwrites the
		// first.
		String filePath = AppPaths.tempImagePath;
		Uri result = null;
		File file = new File(filePath);
		if(file.exists()){
			file.delete();
		}
		InputStream input = null;
		OutputStream output = null;
		boolean copied = false;
		try {
			input = ShowSelfApp.getAppContext().getContentResolver().openAssetFileDescriptor(uri,"r").createInputStream();
			output = new BufferedOutputStream(new FileOutputStream(filePath,false));
			byte[] buf = new byte[1024];
			int len;
			while ((len = input.read(buf)) != -1) {
				output.write(buf, 0, len);
			}
			copied = true;
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
				// A content URI is built only after a full copy; any read or write failure leaves
				// the result null.
				if (copied) {
					result = FileProvider.getUriForFile(
							ShowSelfApp.getInstance2().getApplicationContext(),
							ShowSelfApp.getInstance2().getPackageName()
									+ ".fileprovider", file);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}


	/**
	 * 图片地址补全：http(s) 地址原样返回，相对路径接在 web 服务地址之后
	 */
	public static String getImageUrl(String path) {
		// Empty input and absolute http or https URLs come back unchanged; "img/a.png" becomes
		// base + "/img/a.png", and "/img/a.png" gets no extra slash.
		if (TextUtils.isEmpty(path) || path.startsWith("http:") || path.startsWith("https:")) {
			return path;
		}
		String base = ServerConfig.getWebBaseUrl();
		return path.startsWith("/") ? base + path : base + "/" + path;
	}

	/**
	 * 拼接URL终端参数
	 */
	public static String appendTerminalParams(String serviceUrl) {
		// Appends with "&", so it assumes an existing query string; the version name comes from
		// the session config.
		serviceUrl += "&terminal=2&androidV="+SessionConfig.getInstance().getVersionName();
		return serviceUrl;
	}

	public static final Bitmap toCircleBitmap(Bitmap bitmap, int controlWidth, float cornerRadius, boolean needCut) {
		if (bitmap == null) {
			return bitmap;
		}
		// Non-square bitmaps are center-cropped to their shorter side: 300x200 keeps the middle
		// 200x200 starting at x=50.
		if (needCut) {
			if (bitmap.getWidth() != bitmap.getHeight()) {

				int length = Math.min(bitmap.getWidth(), bitmap.getHeight());
				int sx = (bitmap.getWidth() - length) / 2;
				int sy = (bitmap.getHeight() - length) / 2;
				bitmap = Bitmap.createBitmap(bitmap, sx, sy, length, length);
			}
		}
		// The radius is given in view units and scaled to bitmap pixels: a 10 radius on a 100-wide
		// view with a 300-pixel bitmap becomes 30.
		float cornerValue = (float) (cornerRadius * (bitmap.getWidth() * 1.0 / controlWidth));
		int target_width = bitmap.getWidth();
		int target_height = bitmap.getHeight();

		Rect drawRect = new Rect(0, 0, target_width, target_height);
		Rect descRect = new Rect(0, 0, target_width, target_height);
		RectF descRectF = new RectF(descRect);

		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);

		Bitmap bgBitmap = Bitmap.createBitmap(target_width, target_height,
				Bitmap.Config.ARGB_8888);

		// 1.画背景
		Canvas mCanvas = new Canvas(bgBitmap);
		mCanvas.drawRoundRect(descRectF, cornerValue, cornerValue, mPaint);

		// 2.只保留原图与圆角背景的相交区域
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		mCanvas.drawBitmap(bitmap, drawRect, descRect, mPaint);
		return bgBitmap;
	}

	public static int getRotationFromOrientation(int orien) {
		Logger2.debug("nowvideo", "come in");
		int rotation = 0;
		// Flip and undefined EXIF values fall to the default and report no rotation.
		switch (orien) {
			case ExifInterface.ORIENTATION_NORMAL:
				rotation = 0;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = 270;
				break;
			default:
				break;
		}
		return rotation;
	}

	public static void showCenterDialog(Context context, String gifUrl, String desc, int duration) {
		DialogBuilder dialog = new DialogBuilder();
		View view = new ArmyAssembleDialogView(context, dialog, duration, gifUrl, desc).createView();
		// Centered, full width, content height, full opacity; the view receives the dialog builder
		// so it can close it.
		dialog.showPositionedDialog(context, view, 1f, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.c);
	}

	public static void showCenterDialogAlt(Context context, String gifUrl, String desc, int duration) {
		DialogBuilder dialog = new DialogBuilder();
		View view = new ArmyInviteDialogView(context, dialog, duration, gifUrl, desc).createView();
		dialog.showPositionedDialog(context, view, 1f, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.c);
	}

	public static String getConstantValueById(String key) {
		return queryConstant("constants", "key", key, "value");
	}

	public static void setColoredSpan(TextView view, String color, String content, int startIndex, int lastIndex) {
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(color));
		// Colors and bolds characters from startIndex up to but not including lastIndex; invalid
		// color strings or indexes throw.
		spanBuilder.setSpan(colorSpan, startIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spanBuilder.setSpan(new StyleSpan(Typeface.BOLD), startIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		view.setText(spanBuilder, TextView.BufferType.SPANNABLE);
	}

	public static Signature[] getSignatures(Context context, String packageName) {
		// Null or empty package names and unknown packages all return null rather than an empty
		// array.
		if (packageName == null || packageName.length() == 0) {
			return null;
		}
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		if (pi == null) {
			return null;
		}
		return pi.signatures;
	}

	public static void showCropDialogImpl(final Activity activity, Bitmap bitmap, final FileCallback callback) {
		// A null bitmap shows an error toast and no dialog opens.
		if (bitmap == null) {
			showToastById(R.string.W5);
			return;
		}
		final Dialog cropDialog = new Dialog(activity, R.style.f);
		View cropView = LayoutInflater.from(activity).inflate(R.layout.G1, null);
		// The crop view is stored in a static field, so opening another crop dialog replaces the
		// one the confirm button reads.
		cropImageView = (CropImageView) cropView.findViewById(R.id.ue);
		cropView.findViewById(R.id.a1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != cropDialog) {
					cropDialog.dismiss();
				}
			}
		});
		cropView.findViewById(R.id.dL).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The rapid-click guard stops a double tap from saving and reporting the cropped
				// file twice.
				if (isRapidClick()) {
					return;
				}
				if (getCropImageView() != null) {
					try {
						if (callback != null) {
							File myHeadFile = PhotoFiles.saveBitmap(getCropImageView().getCropImage());
							callback.onFileReady(myHeadFile);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (null != cropDialog) {
					cropDialog.dismiss();
				}
			}
		});
		// 决定图片大小
		int maxW = getScreenWidth();
		// Example: a 1080x1920 screen with a 60-pixel status bar gives maxH 1860; a 1000x2000
		// bitmap would be 2160 tall at full width, so it becomes 930x1860.
		int maxH = getScreenHeight() - getStatusBarHeight();

		int relW = maxW;
		int relH = maxW * bitmap.getHeight() / bitmap.getWidth();

		if (relH < maxH) {
			// 以宽来占满
			relW = maxW;
			relH = maxW * bitmap.getHeight() / bitmap.getWidth();
		} else {
			relH = maxH;
			relW = maxH * bitmap.getWidth() / bitmap.getHeight();
		}
		cropImageView.getLayoutParams().width = relW;
		cropImageView.getLayoutParams().height = relH;
		// The image is shown in the computed size with a 200 by 200 crop selection.
		cropImageView.setBitmap(bitmap, 200, 200);
		// 显示
		cropDialog.setContentView(cropView);
		// -1 is MATCH_PARENT, so the dialog window fills the screen and slides in from the bottom.
		cropDialog.getWindow().setLayout(-1, -1);
		cropDialog.getWindow().setGravity(Gravity.BOTTOM);
		cropDialog.getWindow().setWindowAnimations(R.style.d);
		cropDialog.setCanceledOnTouchOutside(true);
		cropDialog.show();
	}

	public static boolean isCameraAvailable() {
		boolean canUse = true;
		Camera mCamera = null;
		try {
			// Opening the camera and writing back its own parameters detects a camera held by
			// another app or blocked by permission, since either throws.
			mCamera = Camera.open();
			Camera.Parameters mParameters = mCamera.getParameters();
			mCamera.setParameters(mParameters);
		} catch (Exception e) {
			canUse = false;
		}
		// The camera is released in every case where it was opened, so the check never keeps it
		// locked.
		if (mCamera != null) {
			try {
				mCamera.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return canUse;
	}

	/**
	 * 获取全屏幕高度
	 */
	public static int getRealScreenHeight() {
		return realScreenHeight;
	}

	/**
	 * 从网络取一张图片并做裁剪
	 *
	 * @param activity
	 * @param url
	 * @param callback
	 */
	public static void loadAndCropImage(final Activity activity, String url, final FileCallback callback) {
		 // The crop dialog opens only after Glide delivers the bitmap; a failed load never calls
		 // onResourceReady, so no dialog appears.
		 Glide.with(activity).asBitmap().load(url).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
			 @Override
			 public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
				 onBitmapReady(resource, transition);
			 }

			 public void onBitmapReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
				 showCropDialog(activity, bitmap, callback);
			 }
		 });
	}

	public static boolean isBalanceInsufficient() {
		boolean isInsufficient = true; // 游客默认余额不足
		if (! LoginPrefs.isVisitorLogin()) {
			final UserInfo2 userInfo2 = AppPrefs.getCurrentUser();
			// Visitors always count as insufficient; a logged-in user is sufficient when
			// privileged or when the credit level reaches the configured hall rank limit.
			isInsufficient = userInfo2.getPrivileged() || userInfo2.getCreditLevel() >= AppConfig.getHallRankLimitCreditLevel() ? false : true;
		}
		return isInsufficient;
	}

	/**
	 * 获取当前手机的真实分辨率高度
	 */
	public static int getRealScreenHeightNow(){
		int result = 0;
		WindowManager windowManager  = (WindowManager) ShowSelfApp.getInstance2().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getRealMetrics(dm);
		result = dm.heightPixels;
		return result;
	}

	public static void showLoadingDialog(Context context, boolean flag, boolean onTouchFlag){
		try{
			// Any previous loading dialog is dismissed first, so only one is tracked in
			// loadingDialog at a time.
			dismissLoadingDialog();
			loadingDialog = new DialogHelper();
			loadingDialog.setCancelable2(flag);
			loadingDialog.setCanceledOnTouchOutside(onTouchFlag);
			View view = LayoutInflater.from(context).inflate(R.layout.n1, null);
			loadingDialog.showPositionedDialog(context, view, 1.0f, Gravity.CENTER,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, R.style.l);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * RequestTask构造方法
	 */
	public static RequestTask buildApiRequest(Context context) {
		HashMap params = new HashMap();
		// Request parameters are the network type value 2, the current uid and the version name; a
		// null package info makes the versionName read throw.
		params.put("nt", 2);
		params.put("uid", AppPrefs.getCurrentUser().getUid());
		PackageInfo pinfoNew = Utils.getPackageInfoOf(context);
		params.put("version_str", pinfoNew.versionName);
		return new RequestTask(10032, params);
	}

	/**
	 * 查询通用属性
	 * @param resource resource
	 * @param constaint constaint
	 * @param value value
	 * @param property property
	 * @return 通用配置值
	 */
	public static String queryResourceProperty(String resource, String constaint, int value, String property) {
		String propertyValue = "";
		if (value < 0) {
			return propertyValue;
		}
		try {
			// Builds {"res":R, "cons":{C:"V"},"property":P}; for gift 7's url that is
			// {"res":"gifts", "cons":{"giftid":"7"},"property":"url"}. Values are inserted without
			// escaping, and a non-String result throws on the cast, is caught, and yields "".
			Object resourceValue = DefaultResourceProvider.getInstance().getResource("{\"res\":\"" + resource + "\", \"cons\":" + "{\"" + constaint + "\":\"" + value + "\"},\"property\":\""
					+ property + "\"}");
			if (resourceValue != null) {
				propertyValue = (String) resourceValue;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return propertyValue;
	}

	public static String queryConstant(String resource, String constaint, String value, String property) {
		String propertyValue = "";
		// Same query format as queryResourceProperty but keyed by a string; an empty key returns
		// "" without a lookup.
		if (TextUtils.isEmpty(value)) {
			return propertyValue;
		}
		try {
			Object resourceValue = DefaultResourceProvider.getInstance().getResource("{\"res\":\"" + resource + "\", \"cons\":" + "{\"" + constaint + "\":\"" + value + "\"},\"property\":\""
					+ property + "\"}");
			if (resourceValue != null) {
				propertyValue = (String) resourceValue;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return propertyValue;
	}

	public static TwoButtonDialog createNoticeDialog(final Context context, String title, CharSequence message, String leftButton, int leftButtonTxColour, String rightButton, int rightButtonTxColour, ResultCallback callback, boolean cancel) {
		// Shows the dialog right away and returns it so the caller can dismiss it later; button
		// taps are reported through the callback.
		TwoButtonDialog readNotiveDialog = new TwoButtonDialog(context, callback, cancel);
		readNotiveDialog.show(title, message, leftButton, leftButtonTxColour, rightButton, rightButtonTxColour);
		return readNotiveDialog;
	}

	public static boolean isValidPassword(String password) {
		// Six to twenty ASCII letters or digits, nothing else; a null password throws.
		return password.matches("[a-zA-Z0-9]{6,20}");
	}

	public static Resources getAppResources() {
		return ShowSelfApp.getInstance2().getResources();
	}

	public static void showKeyboard(Activity activity, EditText editText) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// No null check on the manager; the request is implicit, so the system may decline it if
		// the field has no focus.
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static boolean isValidUsername(String username) {
		// Four to twenty ASCII letters, digits or underscores; a null name throws.
		return username.matches("[a-zA-Z_0-9]{4,20}");
	}

	public static String getScreenImageSuffix(String path) {
		String result = "";
		try {
			int screenWidth = getScreenWidth();
			int screenHeight = getScreenHeight();
			String fileNamePlus = "_18";
			// Picks "_16" when the height is nearer 16:9 than 2:1. Width 1080: 16:9 is 1920 and
			// 2:1 is 2160, so height 1920 gives "_16" and 2340 gives "_18". Every ".ext" in the
			// path is replaced, not only the last.
			if (Math.abs(((screenWidth / 9) * 16) - screenHeight) < Math.abs((screenWidth * 2) - screenHeight))
				fileNamePlus = "_16";
			String[] imageStr = path.split("\\.");
			String imageSuffix = imageStr[imageStr.length - 1];
			result = path.replace("." + imageSuffix, fileNamePlus + "." + imageSuffix);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean isValidPhone(String phone) {
		if (TextUtils.isEmpty(phone))
			return false;
		// Exactly eleven ASCII digits, with no prefix or separators.
		return phone.matches("^[0-9]{11}$");
	}

	public static boolean isValidSmsCode(String smsCode) {
		if (TextUtils.isEmpty(smsCode))
			return false;
		// Exactly six ASCII digits.
		return smsCode.matches("^[0-9]{6}$");
	}

	public static byte[] getSignatureBytes(Context context) {
		Signature[] signatures = getSignatures(context, context.getPackageName());
		if (signatures == null || signatures.length == 0) {
			return null;
		}
		// Only the first signature is used.
		Signature sign = signatures[0];
		if (sign != null) {
			return sign.toByteArray();
		}
		return null;
	}

	public static void showSimpleAlert(Context context, String msg) {
		// A single OK button with no listener just closes the dialog; back and outside taps are
		// disabled.
		new AlertDialog.Builder(context)
				.setTitle(R.string.u2)
				.setMessage(msg)
				.setPositiveButton(R.string.f2, null)
				.setCancelable(false)
				.create()
				.show();
	}

	public static void logDebug(String message) {
		Logger2.debug("lingxilive", message);
	}

	public static void clearMediaCache() {
		try {
			// Deletes plain files in the media folder; subfolders are removed only if empty, and
			// any exception is silently ignored.
			File mediaDir = new File(externalDataDir + "/media/");
			File[] dirFiles = mediaDir.listFiles();
			if (dirFiles != null) {
				for (File file : dirFiles) {
					file.delete();
				}
			}

		} catch (Exception e) {
		}
	}

	public static String getStampImage(int stampId) {
		return queryResourceProperty("stampDefs", "id", stampId, "image");
	}

	public static void showCenterToast(String msg) {
		// The previous center toast is cancelled and a new one is built each time, so messages
		// replace each other instead of queueing.
		cancelCenterToast();
		centerToast = new Toast(ShowSelfApp.getAppContext());
		centerToast.setGravity(Gravity.CENTER, 0, DensityUtils.dp2px(
				ShowSelfApp.getAppContext(), 50));
		centerToast.setDuration(Toast.LENGTH_SHORT);
		RelativeLayout mToastView = (RelativeLayout) LayoutInflater.from(
				ShowSelfApp.getAppContext()).inflate(R.layout.sb, null);
		TextView mToastText = (TextView) mToastView
				.findViewById(R.id.eT);
		mToastText.setText(msg);
		centerToast.setView(mToastView);
		centerToast.show();
	}

	/**
	 * Non-numeric input is returned unchanged. Five digits keep one decimal: "12345" becomes
	 * "1.2万". Six or more drop the last four digits: "123456" becomes "12万". Values up to 9999 are
	 * unchanged.
	 */
	public static String formatCount(String count) {
		Integer num = null;
		try {
			num = Integer.parseInt(count);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return count;
		}
		if (num > 9999) { // 超过4位
			// 判断是几位数
			if (num >= 10000 && num <= 99999) { // 5
				count = count.substring(0, 2);
				count = count.charAt(0) + "." + count.charAt(1) + "万";
			} else {
				count = count.substring(0, count.length() - 4) + "万";
			}
		}
		return count;
	}

	public static String getShallUserGradeExtImage(int grade) {
		return queryResourceProperty("shallUserGrades", "grade", grade,
				"ext1Image");
	}

	public static StateListDrawable createSelectorDrawable(int pressed,
			int defaultValue) {
		Context context = ShowSelfApp.getInstance2().getApplicationContext();
		StateListDrawable bg = new StateListDrawable();
		// StateListDrawable picks the first matching state, so the empty default state must stay
		// last or it would match every time.
		bg.addState(new int[] { android.R.attr.state_pressed }, context.getResources().getDrawable(pressed));
		bg.addState(new int[] { android.R.attr.state_focused }, context.getResources().getDrawable(pressed));
		bg.addState(new int[] { android.R.attr.state_selected }, context.getResources().getDrawable(pressed));
		bg.addState(new int[] {}, context.getResources().getDrawable(defaultValue));
		return bg;
	}

	public static int getStatusBarHeight() {
		int statusbarHeight = 0;
		// Reads the platform dimension by name; a missing resource gives 0.
		int statusBarHeightId = ShowSelfApp.getInstance2().getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (statusBarHeightId > 0)
			statusbarHeight = ShowSelfApp.getInstance2().getResources()
					.getDimensionPixelSize(statusBarHeightId);
		return statusbarHeight;
	}

	public static void showLoadingDialog(Context context, String msg,boolean flag, boolean onTouchFlag){
		// The message is ignored; this behaves as showLoadingDialog(context, flag, onTouchFlag).
		showLoadingDialog(context, flag, onTouchFlag);
	}

	public static void hideLoadingDialog(Context context){
		// The context is not used; any tracked loading dialog is dismissed.
		dismissLoadingDialog();
	}

	public static String getStringById(int resId) {
		return ShowSelfApp.getInstance2().getResources().getString(resId);
	}

	public static void showLoadingDialog(Context context, boolean flag) {
		// One flag drives both back-cancel and outside-touch cancel.
		showLoadingDialog(context, flag, flag);
	}

	public static void dismissLoadingDialog(){
		try{
			if(loadingDialog != null){
				if(loadingDialog.isShowing()){
					loadingDialog.dismissDialog();
				}
			}
			// The reference is cleared whether or not the dialog was showing, so showLoadingDialog
			// always starts fresh.
			loadingDialog = null;
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public static void showLoadingDialog(Context context){
		showLoadingDialog(context, true, true);
	}

	public static Bitmap createTextBitmap(RecordInfo recordInfo) {
		// 将文字加载到Bitmap中
		Bitmap bitmap = Bitmap.createBitmap(
				recordInfo.mode, recordInfo.startIndex,
				Bitmap.Config.ARGB_8888);
		// 创建一个Canvas，准备将文字绘制在Bitmap上
		Canvas canvas = new Canvas(bitmap);
		TextPaint textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setDither(true);
		textPaint.setFakeBoldText(true);
		textPaint.setShadowLayer(2, 1, 1, Color.parseColor("#444444"));
		textPaint.setTextSize(DensityUtils.dp2px(14));
		textPaint.setColor(recordInfo.score);
		StaticLayout myStaticLayout = new StaticLayout(recordInfo.text,
				textPaint, bitmap.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0F,
				0.0F, false);
		canvas.translate(0, 0);
		myStaticLayout.draw(canvas);
		return bitmap;
	}

	public static void showToastById(int toastId) {
		// Goes through showToast, so the centered short toast appears only when the text resource
		// is non-empty.
		showToast(ShowSelfApp.getAppContext(), ShowSelfApp.getAppContext().getString(toastId));
	}

	public static void cancelCenterToast() {
		if (centerToast != null) {
			centerToast.cancel();
		}
	}

	public static int getPanelHeight() {
		int screenWidth = getScreenWidth();
		// A 225:230 width-to-height ratio: a 1080-pixel-wide screen gives 1104.
		int panelHeight = (int) (screenWidth / 225.0F * 230);
		return panelHeight;
	}

	public static void showToastResId(Context context, int toastId) {
		// Nothing is shown when the context is a finishing, restricted or destroyed activity, or
		// null.
		if (isContextValid(context)) {
			Toast toast = Toast.makeText(context, toastId,Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	public static void cancelBottomToast() {
		if (toast != null) {
			toast.cancel();
		}
	}

	public static int getDefaultContentHeight() {
		return getContentHeight();

	}

	/**
	 * 获取加密密钥
	 * @return 密钥
	 */
	public static String getEncryptKey(){
		// The "dev" build environment returns a fixed literal key; every other environment uses
		// the key from the native library.
		if(ServerConfig.getBuildEnv().equals("dev")){
			//测试环境
			return "12345678";
		}else{
			return getKey();
		}
	}

	public static int getCachedItemHeight() {
		// Computed on first use and cached; a 1080-pixel width gives 1080/720*1280*0.108 = 207. A
		// result of 0 is recomputed on every call.
		if (cachedItemHeight == 0) {
			cachedItemHeight = (int) (getScreenWidth() * 1.0F / 720 * 1280 * 0.108F);
		}
		return cachedItemHeight;
	}

	public static int cachedItemHeight;

	/** The top of a room poster: below the header and the video area. */
	public static int getPosterTopMargin() {
		// Sums the cached item height and the 8/9 content height: 207 + 960 = 1167 on a
		// 1080-pixel-wide screen.
		return getCachedItemHeight() + getContentHeight();
	}

	/** Whether the current user is in juvenile (teen) mode. */
	public static boolean checkTeenMode() {
		// Teen mode is on only when the stored juvenile state equals 1.
		return AppPrefs.getCurrentUser().getJuvenileState() == 1;
	}

	public static void showToast(Context context,String text) {
		// Empty text or a context that fails isContextValid shows nothing.
		if (!TextUtils.isEmpty(text)&& isContextValid(context)) {
			Toast toast = Toast.makeText(context,text,Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	public static void showToastDefault(String text){
		showToast(ShowSelfApp.getAppContext(), text);
	}

	public static void showBottomToast(String msg) {
		// Unlike showCenterToast, one toast is reused and given a newly inflated view each time,
		// so a new message replaces the one showing.
		if (toast == null) {
			toast = new Toast(ShowSelfApp.getAppContext());
		}
		toast.setGravity(Gravity.CENTER, 0, DensityUtils.dp2px(ShowSelfApp.getAppContext(), 50));
		toast.setDuration(Toast.LENGTH_SHORT);
		RelativeLayout mToastView = (RelativeLayout) LayoutInflater.from(ShowSelfApp.getAppContext())
				.inflate(R.layout.sb, null);
		TextView mToastText = (TextView) mToastView.findViewById(R.id.eT);
		mToastText.setText(msg);
		toast.setView(mToastView);
		toast.show();
	}
}
