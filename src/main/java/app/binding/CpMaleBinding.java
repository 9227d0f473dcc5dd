package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.chat_msg_cp_male that the code uses; bind() requires every one.
 */
public final class CpMaleBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView tvTime;

  public final TextView nameText;

  public final TextView discount1Text;

  public final TextView discount2Text;

  public final TextView singlePriceText;

  public final TextView audioPriceText;

  public CpMaleBinding(LinearLayout rootView, TextView tvTime, TextView nameText, TextView discount1Text, TextView discount2Text, TextView singlePriceText, TextView audioPriceText) {
    this.rootView = rootView;
    this.tvTime = tvTime;
    this.nameText = nameText;
    this.discount1Text = discount1Text;
    this.discount2Text = discount2Text;
    this.singlePriceText = singlePriceText;
    this.audioPriceText = audioPriceText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CpMaleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_msg_cp_male, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CpMaleBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.discount1_text;
      TextView discount1Text = ViewBindings.findChildViewById(rootView, id);
      if (discount1Text == null) {
        break missingId;
      }

      id = R.id.discount2_text;
      TextView discount2Text = ViewBindings.findChildViewById(rootView, id);
      if (discount2Text == null) {
        break missingId;
      }

      id = R.id.single_price_text;
      TextView singlePriceText = ViewBindings.findChildViewById(rootView, id);
      if (singlePriceText == null) {
        break missingId;
      }

      id = R.id.audio_price_text;
      TextView audioPriceText = ViewBindings.findChildViewById(rootView, id);
      if (audioPriceText == null) {
        break missingId;
      }

      return new CpMaleBinding((LinearLayout) rootView, tvTime, nameText, discount1Text, discount2Text, singlePriceText, audioPriceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
