package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.dialog_ranking_help that the code uses; bind() requires every one.
 */
public final class RankingDialogBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final ConstraintLayout rootLayout;

  public final TextView helpText;

  public RankingDialogBinding(FrameLayout rootView, ConstraintLayout rootLayout, TextView helpText) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.helpText = helpText;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static RankingDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RankingDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_ranking_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RankingDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.root_layout;
      ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.help_text;
      TextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      return new RankingDialogBinding((FrameLayout) rootView, rootLayout, helpText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
