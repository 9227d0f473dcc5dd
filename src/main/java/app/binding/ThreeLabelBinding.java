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
 * Holds the views of R.layout.dialog_skill_apply that the code uses; bind() requires every one.
 */
public final class ThreeLabelBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView labelD;

  public final TextView labelB;

  public final TextView labelC;

  public ThreeLabelBinding(LinearLayout rootView, TextView labelD, TextView labelB, TextView labelC) {
    this.rootView = rootView;
    this.labelD = labelD;
    this.labelB = labelB;
    this.labelC = labelC;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ThreeLabelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_skill_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ThreeLabelBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.label_d;
      TextView labelD = ViewBindings.findChildViewById(rootView, id);
      if (labelD == null) {
        break missingId;
      }

      id = R.id.label_b;
      TextView labelB = ViewBindings.findChildViewById(rootView, id);
      if (labelB == null) {
        break missingId;
      }

      id = R.id.label_c;
      TextView labelC = ViewBindings.findChildViewById(rootView, id);
      if (labelC == null) {
        break missingId;
      }

      return new ThreeLabelBinding((LinearLayout) rootView, labelD, labelB, labelC);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
