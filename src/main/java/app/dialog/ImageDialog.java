/*
 * Shows a full-width dialog holding one image loaded from the URL passed to newInstance. Tapping
 * the image opens HtmlDisplaySingleTopActivity on the game competition page from AppConfig and
 * closes the dialog. The close button only closes it.
 */
package app.dialog;

import app.binding.DialogImageBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.AppConfig;
import app.ImageUtils;
import app.elneza.BaseViewBindingDialog;

import com.alsania.ui.HtmlDisplaySingleTopActivity;

public final class ImageDialog extends BaseViewBindingDialog<DialogImageBinding> {
    public static final Companion Companion = new Companion(null);
    /**
     * Replaced by newInstance before the view is created.
     */
    public String imageUrl = "";

    /**
     * Companion 对象，用于创建实例
     */
    public static final class Companion {
        public Companion() {
        }

        public final ImageDialog newInstance( String imgUrl) {
            Intrinsics.checkNotNullParameter(imgUrl, "imgUrl");
            ImageDialog imageDialog = new ImageDialog();
            imageDialog.imageUrl = imgUrl;
            // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT and -2 that of WRAP_CONTENT.
            imageDialog.setWidth(-1);
            imageDialog.setHeight(-2);
            return imageDialog;
        }

        public Companion( DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public void onViewCreated( View view,  Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.binding.image.setOnClickListener(v -> onImageClick(ImageDialog.this, v));
        // Image loading is handed to ImageUtils along with the view it should fill.
        ImageUtils.loadImageFromView(this.imageUrl, this.binding.image);
        this.binding.closeButton.setOnClickListener(v -> onCloseClick(ImageDialog.this, v));
    }

    /**
     * Click handler for the image; it takes the dialog explicitly because the lambdas in
     * onViewCreated pass it in.
     */
    public static final void onImageClick(ImageDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Intent intent = new Intent(dialog.requireContext(), HtmlDisplaySingleTopActivity.class);
        // The activity receives displayTitle false and the page URL as extras.
        intent.putExtra("displayTitle", false);
        intent.putExtra("url", AppConfig.getGameCompetitionH5Url());
        // Started from the host activity rather than from the dialog itself.
        dialog.requireActivity().startActivity(intent);
        dialog.dismiss();
    }

    public static final void onCloseClick(ImageDialog dialog, View view) {
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.dismiss();
    }

    @Override
    public DialogImageBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        DialogImageBinding inflate = DialogImageBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, container, false)");
        return inflate;
    }
}
