package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.item_conversation_selectable that the code uses; bind() requires every one.
 */
public final class ConversationItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView selectBox;

  public final ConversationContentBinding content;

  public ConversationItemBinding(LinearLayout rootView, ImageView selectBox, ConversationContentBinding content) {
    this.rootView = rootView;
    this.selectBox = selectBox;
    this.content = content;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ConversationItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_conversation_selectable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConversationItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.select_box;
      ImageView selectBox = ViewBindings.findChildViewById(rootView, id);
      if (selectBox == null) {
        break missingId;
      }

      id = R.id.content;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      ConversationContentBinding content = ConversationContentBinding.bind(contentView);

      return new ConversationItemBinding((LinearLayout) rootView, selectBox, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
