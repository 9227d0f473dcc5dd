package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.item_skill_tag that the code uses; bind() requires every one.
 */
public final class SkillTagItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final View selectedIndicator;

  public final TextView tagText;

  public SkillTagItemBinding(ConstraintLayout rootView, View selectedIndicator, TextView tagText) {
    this.rootView = rootView;
    this.selectedIndicator = selectedIndicator;
    this.tagText = tagText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SkillTagItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_skill_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SkillTagItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.selected_indicator;
      View selectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectedIndicator == null) {
        break missingId;
      }

      id = R.id.tag_text;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      return new SkillTagItemBinding((ConstraintLayout) rootView, selectedIndicator, tagText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
