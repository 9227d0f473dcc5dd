package app.social2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.dialog_social_filter; bind() requires every one.
 */
public final class SocialFilterBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView tvFilterMale;

  public final TextView tvFilterFemale;

  public final TextView tvFilterConfirm;

  public SocialFilterBinding(LinearLayout rootView, TextView tvFilterMale, TextView tvFilterFemale, TextView tvFilterConfirm) {
    this.rootView = rootView;
    this.tvFilterMale = tvFilterMale;
    this.tvFilterFemale = tvFilterFemale;
    this.tvFilterConfirm = tvFilterConfirm;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SocialFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_social_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SocialFilterBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tv_filter_male;
      TextView tvFilterMale = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterMale == null) {
        break missingId;
      }

      id = R.id.tv_filter_female;
      TextView tvFilterFemale = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterFemale == null) {
        break missingId;
      }

      id = R.id.tv_filter_confirm;
      TextView tvFilterConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterConfirm == null) {
        break missingId;
      }

      return new SocialFilterBinding((LinearLayout) rootView, tvFilterMale, tvFilterFemale, tvFilterConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
