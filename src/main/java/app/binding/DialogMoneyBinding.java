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

/**
 * Holds the views of R.layout.dialog_money that the code uses; bind() requires every one.
 */
public final class DialogMoneyBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView closeButton;

  public final TextView moneyText;

  public final TextView detailButton;

  public DialogMoneyBinding(LinearLayout rootView, ImageView closeButton, TextView moneyText, TextView detailButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.moneyText = moneyText;
    this.detailButton = detailButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogMoneyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_money, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogMoneyBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.money_text;
      TextView moneyText = ViewBindings.findChildViewById(rootView, id);
      if (moneyText == null) {
        break missingId;
      }

      id = R.id.detail_button;
      TextView detailButton = ViewBindings.findChildViewById(rootView, id);
      if (detailButton == null) {
        break missingId;
      }

      return new DialogMoneyBinding((LinearLayout) rootView, closeButton, moneyText, detailButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
