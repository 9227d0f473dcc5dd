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
 * Holds the views of R.layout.dialog_chat_options that the code uses; bind() requires every one.
 */
public final class ChatOptionsBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView option1;

  public final TextView option2;

  public final TextView option3;

  public ChatOptionsBinding(LinearLayout rootView, TextView option1, TextView option2, TextView option3) {
    this.rootView = rootView;
    this.option1 = option1;
    this.option2 = option2;
    this.option3 = option3;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ChatOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_chat_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChatOptionsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.SF;
      TextView option1 = ViewBindings.findChildViewById(rootView, id);
      if (option1 == null) {
        break missingId;
      }

      id = R.id.EC;
      TextView option2 = ViewBindings.findChildViewById(rootView, id);
      if (option2 == null) {
        break missingId;
      }

      id = R.id.OC;
      TextView option3 = ViewBindings.findChildViewById(rootView, id);
      if (option3 == null) {
        break missingId;
      }

      return new ChatOptionsBinding((LinearLayout) rootView, option1, option2, option3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
