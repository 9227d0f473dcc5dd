package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;
import com.tencent.smtt.sdk.WebView;

/**
 * Holds the views of R.layout.dialog_web_title that the code uses; bind() requires every one.
 */
public final class WebDialogBinding2 implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView titleView;

  public final ImageView closeButton;

  public final WebView webView;

  public WebDialogBinding2(LinearLayout rootView, TextView titleView, ImageView closeButton, WebView webView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.closeButton = closeButton;
    this.webView = webView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static WebDialogBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_web_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WebDialogBinding2 bind(View rootView) {
    int id;
    missingId: {
      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebDialogBinding2((LinearLayout) rootView, titleView, closeButton, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
