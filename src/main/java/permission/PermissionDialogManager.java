/*
 * Shows AlertDialogs that explain a missing permission and offer a button to a system settings
 * page. The activity given to the constructor builds the dialogs and opens the app details page
 * with request code 10000. The install-unknown-apps page is launched from a separately passed
 * BaseActivity with code 9.
 */
package permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;

public class PermissionDialogManager {
    public final String TAG = "PermissionPageManager";
    public String uiPackage = "com.alsania.ui";
    public Activity activity;

    public PermissionDialogManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Static accessor that the anonymous click listeners call with PermissionDialogManager.this to
     * reach the stored activity.
     */
    public static Activity getActivity(PermissionDialogManager manager) {
        return manager.activity;
    }

    /**
     * The package URI built from this app's package name opens its own details page rather than
     * the general settings list.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, 10000);
    }

    /***
     * 提示后打开允许安装未知应用的设置页
     */
    public void showInstallPermissionDialog(final BaseActivity baseActivity, String permissionName) {
        // Here the hint resource is formatted with only the permission name, whereas
        // showPermissionDialog passes the app name and then the permission name.
        String message = String.format(activity.getString(R.string.permission_hint), permissionName);
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(R.string.go_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri packageURI = Uri.parse("package:" + baseActivity.getPackageName());
                        // The package URI limits the page to this app's toggle; the result goes to
                        // baseActivity, not the stored activity.
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        baseActivity.startActivityForResult(intent, 9);
                    }
                })
                .show();
    }

    public void showPermissionDeniedDialog(String permissionName) {
        String message = String.format(activity.getString(R.string.permission_hint), permissionName);
        new AlertDialog.Builder(activity).setMessage(message)
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .setPositiveButton(R.string.go_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings(getActivity(PermissionDialogManager.this));
                    }
                }).show();
    }

    public void showPermissionDialog(String hintTemplate, String permissionName) {
        // The template receives the app name first and the permission name second, so its format
        // specifiers must appear in that order.
        String message = String.format(hintTemplate, ShowSelfApp.getAppContext().getString(R.string.app_name), permissionName);
        // A null listener on the negative button still dismisses the dialog, as AlertDialog does
        // after any button click.
        new android.app.AlertDialog.Builder(activity).setMessage(message)
                .setNegativeButton(R.string.dialog_negative, null)
                .setPositiveButton(R.string.go_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings(getActivity(PermissionDialogManager.this));
                    }
                }).show();
    }
}
