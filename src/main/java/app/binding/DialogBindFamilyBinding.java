package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.dialog_bind_family that the code uses; bind() requires every one.
 */
public final class DialogBindFamilyBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final EditText codeInput;

  public final TextView cancelButton;

  public final TextView bindButton;

  public DialogBindFamilyBinding(LinearLayout rootView, EditText codeInput, TextView cancelButton, TextView bindButton) {
    this.rootView = rootView;
    this.codeInput = codeInput;
    this.cancelButton = cancelButton;
    this.bindButton = bindButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogBindFamilyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_bind_family, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogBindFamilyBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.code_input;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.bind_button;
      TextView bindButton = ViewBindings.findChildViewById(rootView, id);
      if (bindButton == null) {
        break missingId;
      }

      return new DialogBindFamilyBinding((LinearLayout) rootView, codeInput, cancelButton, bindButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
