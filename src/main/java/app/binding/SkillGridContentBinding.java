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
 * Holds the views of R.layout.item_skill_grid_content that the code uses; bind() requires every one.
 */
public final class SkillGridContentBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView icon;

  public final TextView name;

  public final ImageView applyState;

  public SkillGridContentBinding(LinearLayout rootView, ImageView icon, TextView name, ImageView applyState) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
    this.applyState = applyState;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SkillGridContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_skill_grid_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SkillGridContentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.apply_state;
      ImageView applyState = ViewBindings.findChildViewById(rootView, id);
      if (applyState == null) {
        break missingId;
      }

      return new SkillGridContentBinding((LinearLayout) rootView, icon, name, applyState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
