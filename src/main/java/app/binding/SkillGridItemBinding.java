package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.item_skill_grid that the code uses; bind() requires every one.
 */
public final class SkillGridItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final SkillGridContentBinding content1;

  public final SkillGridContentBinding content2;

  public final SkillGridContentBinding content3;

  public SkillGridItemBinding(LinearLayout rootView, SkillGridContentBinding content1, SkillGridContentBinding content2, SkillGridContentBinding content3) {
    this.rootView = rootView;
    this.content1 = content1;
    this.content2 = content2;
    this.content3 = content3;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SkillGridItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_skill_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SkillGridItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.content1;
      View content1View = ViewBindings.findChildViewById(rootView, id);
      if (content1View == null) {
        break missingId;
      }
      SkillGridContentBinding content1 = SkillGridContentBinding.bind(content1View);

      id = R.id.content2;
      View content2View = ViewBindings.findChildViewById(rootView, id);
      if (content2View == null) {
        break missingId;
      }
      SkillGridContentBinding content2 = SkillGridContentBinding.bind(content2View);

      id = R.id.content3;
      View content3View = ViewBindings.findChildViewById(rootView, id);
      if (content3View == null) {
        break missingId;
      }
      SkillGridContentBinding content3 = SkillGridContentBinding.bind(content3View);

      return new SkillGridItemBinding((LinearLayout) rootView, content1, content2, content3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
