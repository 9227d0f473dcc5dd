/*
 * Opens the recharge web page. When the config flag is on, it first asks the server whether this
 * user and channel may use the alternate pay page. On a success status with a true success flag,
 * both static URLs are switched to the configured page, and the product page opens either way.
 * Inside TelraFenActivity the page loads halfUrl in place; from any other context
 * HtmlProductsActivity starts with fullUrl, for a result when a positive request code and an
 * Activity are given.
 */
package app;

import app.response.ApiClient;
import app.response.ApiConstants;
import response.JsonParser;
import app.util.AppPrefs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.ui.HtmlProductsActivity;
import com.alsania.ui.show.TelraFenActivity;

import java.util.HashMap;

public abstract class LakalaRechargeUtils {

    /**
     * halfUrl is opened inside TelraFenActivity and fullUrl in HtmlProductsActivity. Both are
     * static and can be replaced by openLakalaRecharge.
     */
    public static String fullUrl = AppConfig.getUserAppPayH5Url() + "?half=0";
    public static String halfUrl = AppConfig.getUserAppPayH5Url() + "?half=1";

    public static void openRecharge(Context context) {
        // Request code 0 makes openProductPage use plain startActivity.
        openLakalaRecharge(context, 0);
    }

    public static void openRechargeForResult(Context context, int requestCode) {
        openLakalaRecharge(context, requestCode);
    }

    public static void openLakalaRecharge(final Context context, final int requestCode) {
        if(isLakalaEnabled(context)) {
            RequestParams2 params = new RequestParams2();
            HashMap<String, Object> parameter = new HashMap<>();
            parameter.put("uid", AppPrefs.loadCurrentUser(context).getUserId());
            parameter.put("channelid", ApiConstants.getChannelId(context));
            parameter.put("payChannel", 10001);
            // The check endpoint gets the user id, the channel id and a fixed payChannel value as
            // query parameters.
            String url = ApiClient.getInstance().buildUrl("v2/pay/islakalarecharge", parameter);
            ResponseParser parser1 = new ResponseParser(3);
            HttpRequestTask task = new HttpRequestTask(url, params, parser1, context);
            task.sendGet(new HttpCallback() {
                @Override
                public void onRequestFinish(HttpRequestTask task, Object response) {
                    HashMap<String, Object> resultMap = JsonParser.parseResult((String) response);
                    int statusCode = (int) resultMap.get(ApiConstants.statusCodeKey);
                    String message = (String) resultMap.get(ApiConstants.messageKey);
                    if (statusCode == ApiConstants.resultSuccess) {
                        boolean enabled = (boolean) resultMap.get("success");
                        if(enabled) {
                            // Both URLs change only when the status is success and the success
                            // flag is true; because the fields are static, the new URLs stay for
                            // every later call.
                            fullUrl = AppConfig.getStringConfig("user.app.lakala.pay.h5")+ "?half=0";
                            halfUrl = AppConfig.getStringConfig("user.app.lakala.pay.h5")+ "?half=1";
                        }
                    }
                    // The page opens on every finished request, whatever the status, so a denied
                    // check still falls back to the current URLs.
                    openProductPage(context, requestCode);
                }
            });

        } else {
            openProductPage(context, requestCode);
        }
    }

    public static void openProductPage(Context context, int requestCode) {

        // The TelraFenActivity check comes first, so such a context never starts a new activity or
        // receives a result.
        if(context instanceof TelraFenActivity) {
            ((TelraFenActivity)context).openUrl(halfUrl);

        } else {
            Intent intent = new Intent(context, HtmlProductsActivity.class);
            intent.putExtra("title", context.getResources().getString(R.string.recharge_title));
            intent.putExtra("displayTitle", false);
            intent.putExtra("url", fullUrl);
            intent.putExtra("product_page", true);
            // A result is requested only when requestCode is positive and the context is an
            // Activity; otherwise the intent starts normally.
            if (requestCode > 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        }
    }

    public static boolean isLakalaEnabled(Context context) {

        // Enabled only when the config value is exactly 1.
        return AppConfig.getIntConfig("lakala.pay.enabled") == 1;
    }
}
