package app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsania.view.DialogBuilder;
import com.talrivan.live.R;

import java.util.Map;

/**
 * The glory share dialog of GloryDialogActivity, built from its data map: the background, title and
 * user pictures ("image_bg", "image_title", "image1", "image2"), the user entries, the close button
 * and the share buttons 2 to 4, all handed to one click listener. Without a background picture
 * there is nothing to show and no dialog is made.
 */
public class ShareDialogViews {

    /** Both user entries. */
    public static DialogBuilder createShareDialog(Activity activity, View.OnClickListener listener, Map data) {
        return create(activity, listener, data, true);
    }

    /** The first user entry only. */
    public static DialogBuilder createSimpleShareDialog(Activity activity, View.OnClickListener listener, Map data) {
        return create(activity, listener, data, false);
    }

    private static DialogBuilder create(Activity activity, View.OnClickListener listener, Map data, boolean twoUsers) {
        Bitmap background = (Bitmap) data.get("image_bg");
        if (background == null) {
            return null;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.glory_share_dialog, null);
        ((ImageView) view.findViewById(R.id.glory_bg)).setImageBitmap(background);
        ((ImageView) view.findViewById(R.id.glory_title)).setImageBitmap((Bitmap) data.get("image_title"));
        ((ImageView) view.findViewById(R.id.first_user)).setImageBitmap((Bitmap) data.get("image1"));
        ImageView secondUser = view.findViewById(R.id.second_user);
        if (twoUsers && data.get("image2") != null) {
            secondUser.setImageBitmap((Bitmap) data.get("image2"));
            secondUser.setOnClickListener(listener);
        } else {
            secondUser.setVisibility(View.GONE);
        }
        int[] clickable = {R.id.first_user, R.id.btn_close, R.id.btn_share_2, R.id.btn_share_3, R.id.btn_share_4};
        for (int id : clickable) {
            view.findViewById(id).setOnClickListener(listener);
        }
        DialogBuilder dialog = new DialogBuilder();
        dialog.showPositionedDialog(activity, view, 0.9f, Gravity.CENTER,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.c);
        return dialog;
    }
}
