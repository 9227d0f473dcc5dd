/*
 * Dialog that loads a page in a WebView, with an optional title and a close button.
 * Companion.create stores the URL and title and sizes the dialog. onViewCreated dismisses at once
 * when the URL is empty; otherwise it appends device and app version query parameters before
 * loading the page.
 */
package app.dialog2;

import app.binding.WebDialogBinding2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.elneza.BaseViewBindingDialog;

import com.alsania.utils.Utils;

public final class WebDialog extends BaseViewBindingDialog<WebDialogBinding2> {
    public static final Companion Companion = new Companion();
    public String url = "";
    public String title = "";

    public static final class Companion {
        public Companion() {
        }

        public final WebDialog create(String url, String title) {
            WebDialog dialog = new WebDialog();
            dialog.url = url;
            dialog.title = title;
            // Both dimensions are given as -2, the Android value of
            // ViewGroup.LayoutParams.WRAP_CONTENT.
            dialog.setHeight(-2);
            dialog.setWidth(-2);
            return dialog;
        }
    }

    public static final void onCloseClicked(WebDialog this$0, View view) {
        this$0.dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null or empty URL closes the dialog, yet the title and the close button are still set
        // up below.
        if (this.url == null || this.url.length() == 0) {
            dismiss();
        } else {
            // The separator depends on whether the URL already has a query: a/page becomes
            // a/page?activity=…&version=…, while a/page?x=1 becomes a/page?x=1&activity=….
            // activity carries the result of Utils.getEncryptedDeviceId, and version carries the
            // app's versionName.
            this.binding.webView.loadUrl(this.url + (this.url.contains("?") ? "&" : "?") + "activity=" + Utils.getEncryptedDeviceId(requireContext()) + "&version=" + Utils.getPackageInfoOf(requireContext()).versionName);
        }
        // The title view is shown only for a non-empty title.
        if (this.title == null || this.title.length() == 0) {
            this.binding.titleView.setVisibility(View.GONE);
        } else {
            this.binding.titleView.setVisibility(View.VISIBLE);
            this.binding.titleView.setText(this.title);
        }
        this.binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                WebDialog.onCloseClicked(WebDialog.this, v);
            }
        });
    }

    @Override
    public WebDialogBinding2 createBinding(LayoutInflater inflater, ViewGroup container) {
        WebDialogBinding2 inflate = WebDialogBinding2.inflate(inflater, container, false);
        return inflate;
    }
}
