/*
 * Builds and shows three kinds of dialog. createImageChooserDialog inflates a data-binding layout,
 * loads the current user's avatar as a circle and fills up to three image slots from the option
 * list. It wires slot clicks through selectAndClick, clicks one slot at random, and sends the
 * close and dismiss buttons through helpers that dismiss the dialog and forward the click to the
 * caller's listener. showBanDialog parses a JSON payload into a dialog view; its confirm button
 * clears login info and opens customer service for the parsed id. showConfirmDialog hands string
 * and color resources to Utils.createNoticeDialog.
 */
package app;

import app.binding.ItemRoomBindingBase;
import app.audio.popup.SobotChatManager;
import app.customerservice.CustomerServiceManager;
import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.LoginPrefs;
import app.util.ResultCallback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;
import com.alsania.view.DialogBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;


public abstract class DialogUtils {

    public static DialogBuilder createImageChooserDialog(Activity activity, ArrayList<String> imageOptions, View.OnClickListener onClickListener) {

        DialogBuilder dialog = new DialogBuilder();
        // Both cancel flags are off, so the buttons below are the intended way out, and each of
        // them also notifies the caller's listener.
        dialog.setCancelable2(false);
        dialog.setCanceledOnTouchOutside(false);

        ItemRoomBindingBase binding = (ItemRoomBindingBase) DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.room_pk_winner_mvp_face_unity_layout, null, false);

        ImageUtils.loadCircleImage(activity, AppPrefs.loadCurrentUser(ShowSelfApp.getAppContext()).getAvatar(), binding.avatarImage);

        // The list order fixes the index of each slot, and that index becomes the view tag read
        // back by selectAndClick.
        List<ImageView> images = Arrays.asList(binding.firstImage, binding.secondImage, binding.thirdImage);

        ImageLoader imageLoader = ImageLoader.getInstance(activity);
        int maxImages = 3;

        for (int i = 0; i < maxImages; i++) {

            // Slots past the end of the option list are hidden; with two options, the third image
            // is GONE.
            if (imageOptions.size() <= i) {
                images.get(i).setVisibility(View.GONE);
            } else {
                ImageView imageChooser = images.get(i);
                String url = imageOptions.get(i);
                imageChooser.setVisibility(View.VISIBLE);
                imageLoader.displayImage(AppConfig.getGiftUrl(url), imageChooser);
                imageChooser.setBackground(Utils.createSelectorDrawable(R.drawable.image_option_selected, R.drawable.image_option_normal));
                // The tag is an Integer slot index; selectAndClick unboxes it to decide which slot
                // is selected.
                imageChooser.setTag(i);
                imageChooser.setOnClickListener(view -> selectAndClick(images, onClickListener, view));
            }
        }

        // The index falls in [0, min(size, 3)); with five options it is 0, 1 or 2. With an empty
        // list it is 0, and the hidden first slot has no click listener, so nothing is selected or
        // reported.
        int i = (int) (Math.random() * (imageOptions.size() <= maxImages? imageOptions.size(): maxImages));
        // performClick runs the slot's listener, so the caller's onClickListener receives one
        // click before the dialog is even shown.
        images.get(i).performClick();

        // The close and dismiss buttons behave the same way, so the caller tells them apart by the
        // view passed to its listener.
        binding.closeButton.setOnClickListener(view -> onCloseClick(dialog, onClickListener, view));
        binding.dismissButton.setOnClickListener(view -> onDismissClick(dialog, onClickListener, view));

        dialog.showPositionedDialog(activity, binding.getRoot(), 1f, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);

        return dialog;
    }

    /**
     * Marks only the clicked slot as selected, which switches it to the selected background
     * drawable, then forwards the click to the caller.
     */
    public static void selectAndClick(List<ImageView> images, View.OnClickListener onClickListener, View view) {

        // The cast works only for views whose tag was set to an Integer in
        // createImageChooserDialog.
        int index = (int) view.getTag();

        for (int i = 0; i < images.size(); i++) {

            ImageView image = images.get(i);
            image.setSelected(i == index);
        }
        onClickListener.onClick(view);
    }

    public static void onCloseClick(DialogBuilder dialog, View.OnClickListener onClickListener, View view) {
        dialog.dismissDialog();
        onClickListener.onClick(view);
    }

    public static void onDismissClick(DialogBuilder dialog, View.OnClickListener onClickListener, View view) {
        dialog.dismissDialog();
        onClickListener.onClick(view);
    }

    /**
     * Shows a notice with an empty title and a message from a separate resource class; the two
     * buttons get their own labels and colors, and the outcome goes to resultCallback.
     */
    public static void showConfirmDialog(Context context, ResultCallback resultCallback) {
        Utils.createNoticeDialog(context, "", context.getResources()
                .getString(com.sjmedia.R.string.dialog_message), context.getResources().getString(
                R.string.dialog_left_button),
                context.getResources().getColor(R.color.dialog_left_button_color),
                context.getResources().getString(R.string.dialog_right_button),
                context.getResources().getColor(R.color.dialog_right_button_color), resultCallback, true);
    }

    public static void showBanDialog(final Context context, String jsonData) {

        // A context that is no longer valid ends the call before any parsing or inflation.
        if (!Utils.isContextValid(context))
            return;
        final String showid;
        String due;
        String reason;
        try {
            JSONObject object = new JSONObject(jsonData);
            // optString yields an empty string for a missing key, so showid can be empty; the
            // confirm handler checks for that.
            showid = object.optString("showid");
            reason = object.optString("reason");
            due = object.optString("duetime");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        View banShowDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_ban_show, null);
        final TextView confirmTextView = (TextView) banShowDialogView
                .findViewById(R.id.tv_ban_confirm);
        ((TextView) banShowDialogView.findViewById(R.id.tv_ban_showid))
                .setText(String.format(Utils.getStringById(R.string.ban_showid_format), showid));
        ((TextView) banShowDialogView.findViewById(R.id.tv_ban_reason))
                .setText(String.format(Utils.getStringById(R.string.ban_reason_format), reason));
        ((TextView) banShowDialogView.findViewById(R.id.tv_ban_duetime))
                .setText(String.format(Utils.getStringById(R.string.ban_duetime_format), due));
        ((TextView) banShowDialogView.findViewById(R.id.tv_ban_tip))
                .setText(Utils.getStringById(R.string.ban_tip));
        // The dialog spans the screen width minus a 30dp margin on each side.
        int layoutWidth = Utils.getScreenWidth() - DensityUtils.dp2px(30f) * 2;
        final DialogBuilder dialog = new DialogBuilder();
        dialog.setCanceledOnTouchOutside(true);
        confirmTextView.setOnClickListener((v) -> {
            // Login info is cleared on confirm whether or not a showid is present.
            LoginPrefs.getInstance().clearLoginInfo(true);
            if (!TextUtils.isEmpty(showid)) {
                // This path needs context to be an Activity and showid to be numeric; otherwise
                // the cast or Integer.parseInt throws.
                SobotChatManager.getInstance().init((Activity) context, Integer.parseInt(showid));
                CustomerServiceManager.getInstance().openServiceCenter((Activity) context, 0, Integer.parseInt(showid));
            }
            dialog.dismissDialog(); // dismiss dialog
        });
        dialog.showPositionedDialog(context, banShowDialogView, 1,
                Gravity.CENTER, layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.dialog_style);
    }
}
