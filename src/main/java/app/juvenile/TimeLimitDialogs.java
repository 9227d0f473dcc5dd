/*
 * Shows the juvenile-mode dialogs: a restricted-hours notice, a daily-usage limit notice and an
 * entry prompt for unverified low-credit users. The hours and limit dialogs take the current
 * activity from ShowSelfApp and share the static dialog field. Each of them dismisses any dialog
 * still showing in that field before replacing it. The entry prompt uses its own local helper and
 * never touches the field. Hours and limits come from SupervisionConfig, and the once-a-day rule
 * for the entry prompt comes from JuvenilePrefs.
 */
package app.juvenile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.UserInfo2;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.juvenile.activity.JuvenileChangePasswordActivity;
import com.alsania.ui.juvenile.activity.JuvenileStateActivity;
import com.alsania.view.DialogHelper;

import app.AppConfig;

import java.util.Date;

import app.util.AppPrefs;
import app.util.LoginPrefs;

public abstract class TimeLimitDialogs {
    /**
     * Holds the latest hours or limit dialog; dismissDialog and the limit dialog's confirm handler
     * set it back to null.
     */
    public static DialogHelper dialog;
    public static DialogHelper getDialog() {
        return dialog;
    }

    public static DialogHelper setDialog(DialogHelper d) {
        dialog = d;
        return dialog;
    }
    /**
     * A null activity counts as not alive.
     */
    public static Boolean isActivityAlive(Activity activity){
        return activity == null?false:(!activity.isFinishing() && !activity.isDestroyed());
    }
    /**
     * Restricted when the hour is before the first hour or at or after the last hour; with first 6
     * and last 22, 5:59 and 22:00 are restricted and 21:59 is not. If both are unset they read as
     * 0, so every hour is restricted.
     */
    public static boolean isRestrictedHour(){
        Date date = new Date();
        return date.getHours()< SupervisionConfig.getFirstHour()
                || date.getHours() >=SupervisionConfig.getLastHour();
    }
    /**
     * Clears the field even when the dialog has already stopped showing, so the next show call
     * starts fresh.
     */
    public static void dismissDialog(){
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismissDialog();
            dialog = null;
        }
    }
    
    /**
     * 显示时段受限对话框
     */
    public static void showTimeLimitDialog(final int type) {
        final Activity activity = ShowSelfApp.getInstance2().getCurrentActivity();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismissDialog();
            }
        }
        dialog = new DialogHelper();
        dialog.setCancelable2(false);
        dialog.setCanceledOnTouchOutside(false);

        // The cancel button and its divider are hidden and the dialog cannot be cancelled, so
        // confirm is the only control left.
        View view = View.inflate(activity, R.layout.juvenile_gift_hint_layout, null);
        view.findViewById(R.id.view_divider).setVisibility(View.GONE);
        // The message gets the last hour, then the first hour, then the app name, so the string
        // resource must take its placeholders in that order.
        view.findViewById(R.id.tv_cancel).setVisibility(View.GONE);

        ((TextView) view.findViewById(R.id.tv_content)).setText(String.format(
                activity.getString(R.string.juvenile_time_range_limit),
                SupervisionConfig.getLastHour(),
                SupervisionConfig.getFirstHour(),
                activity.getString(R.string.app_name)	));
        ((TextView) view.findViewById(R.id.tv_confirm)).setText(type==2?R.string.juvenile_go_verify:R.string.juvenile_open_state);
        // Type 2 opens the ID-card verification page and any other type opens the juvenile-mode
        // settings screen; this handler leaves the dialog showing.
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(type==2){
                    // Same verification intent as in showPasswordChangeDialog: both pass the
                    // unbind-valid URL with type 0 and bindState 2.
                    Intent intent = new Intent(activity, HtmlDisplayActivity.class);
                    intent.putExtra("title", activity.getString(R.string.id_card_verify_title));
                    intent.putExtra("url", AppConfig.getUserIdCardUnbindValidUrl());
                    intent.putExtra("type", 0);
                    intent.putExtra("bindState", 2);
                    activity.startActivity(intent);
                }else{
                    Intent intent = new Intent(activity, JuvenileStateActivity.class);
                    activity.startActivity(intent);
                }
            }
        });
        dialog.createAndShowDialog(activity, view, 1.0f, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, R.style.dialog_style, R.style.dialog_anim_style);
    }
    
    public static void showJuvenileDialog(Activity activity) {
        showJuvenileDialogWithListener(activity, null);
    }
    
    /**
     * Callers get onDismiss in every case: early returns call it with null at once, and on the
     * shown path the listener is handed to the helper as its dismiss listener.
     */
    public static void showJuvenileDialogWithListener(final Activity activity,
                                                      DialogInterface.OnDismissListener listener) {
        
        if (LoginPrefs.isVisitorLogin()) { // 游客
            if (listener != null)
                listener.onDismiss(null);
            return;
        }
        
        // The prompt is skipped when supervision is off, the ID check status is 1 or 2, or the
        // wealth credit reaches the minimum. If the minimum is unset it is 0, so any credit of 0
        // or more skips the prompt.
        final UserInfo2 user = AppPrefs.loadCurrentUser(activity);
        if (!SupervisionConfig.isSupervisionEnabled()
                || user.getIdCheckStatus() == 1
                || user.getIdCheckStatus() == 2
                || user.getWealthCredit() >= SupervisionConfig.getMinCredit()
        ) {
            if (listener != null)
                listener.onDismiss(null);
            
            return;
        }
        
        // This check records today's date whenever it returns false, and it runs before the
        // activity check, so a dead activity still uses up the day's prompt.
        if (JuvenilePrefs.shouldShowEnterDialog(user.getUserId())) {
            if (listener != null) {
                listener.onDismiss(null);
            }
            return;
        }
        
        if (!TimeLimitDialogs.isActivityAlive(activity)) {
            if (listener != null) {
                listener.onDismiss(null);
            }
            return;
        }
        // A local helper rather than the shared field, so showing an hours or limit dialog does
        // not dismiss this prompt.
        final DialogHelper helper = new DialogHelper();
        helper.setCancelable2(false);
        helper.setCanceledOnTouchOutside(false);
        
        View view = View.inflate(activity, R.layout.juvenile_gift_hint_layout, null);
        // Confirm opens the juvenile-mode settings screen and closes the prompt; cancel only
        // closes it.
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity,
                        JuvenileStateActivity.class);
                activity.startActivity(intent);
                helper.dismissDialog();
            }
        });
        ((TextView) view.findViewById(R.id.tv_content)).setText(String.format(
                activity.getString(R.string.juvenile_enter_tip),
                activity.getString(R.string.app_name)
        ));
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                helper.dismissDialog();
            }
        });
        helper.createAndShowDialog(activity, view, 1.0f, Gravity.CENTER,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, R.style.dialog_style, R.style.dialog_anim_style);
        
        // The listener is set after createAndShowDialog, so it is attached to a dialog that is
        // already showing.
        if (listener != null) {
            helper.setOnDismissListener(listener);
        }
    }

    /**
     * 使用时长达到上限时的修改密码对话框
     */
    public static void showPasswordChangeDialog(final int type) {
        final Activity activity = ShowSelfApp.getInstance2().getCurrentActivity();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismissDialog();
            }
        }
        dialog = new DialogHelper();
        dialog.setCancelable2(false);
        dialog.setCanceledOnTouchOutside(false);

        View view = View.inflate(activity, R.layout.juvenile_gift_hint_layout, null);
        view.findViewById(R.id.view_divider).setVisibility(View.GONE);
        // As with the hours dialog, only confirm remains. The message placeholders take the app
        // name first and then the maximum minutes.
        view.findViewById(R.id.tv_cancel).setVisibility(View.GONE);

        ((TextView) view.findViewById(R.id.tv_content)).setText(String.format(
                activity.getString(type==2?R.string.juvenile_duration_limit_verify:R.string.juvenile_duration_limit),
                activity.getString(R.string.app_name),
                SupervisionConfig.getMaxMins()
                ));
        ((TextView) view.findViewById(R.id.tv_confirm)).setText(type==2?R.string.id_card_verify_title:R.string.juvenile_enter_password);
        // Type 2 goes to ID-card verification, and any other type goes to the password screen with
        // clearTimeLimit set; in both cases the dialog then closes.
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(type==2){
                    Intent intent = new Intent(activity, HtmlDisplayActivity.class);
                    intent.putExtra("title", activity.getString(R.string.id_card_verify_title));
                    intent.putExtra("url", AppConfig.getUserIdCardUnbindValidUrl());
                    intent.putExtra("type", 0);
                    intent.putExtra("bindState", 2);
                    activity.startActivity(intent);
                }else {
                    Intent intent = new Intent(activity, JuvenileChangePasswordActivity.class);
                    intent.putExtra("clearTimeLimit", true);
                    activity.startActivity(intent);
                }
                // Reads the shared field at click time, so if another show call has replaced it,
                // the newer dialog is the one dismissed and cleared.
                getDialog().dismissDialog();
                setDialog(null);
            }
        });
        dialog.createAndShowDialog(activity, view, 1.0f, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, R.style.dialog_style, R.style.dialog_anim_style);
    }
}
