package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alsania.view.DatePickerView;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.dialog_birthday_picker that the code uses; bind() requires every one.
 */
public final class BirthdayPickerBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView titleView;

  public final TextView cancelButton;

  public final TextView confirmButton;

  public final DatePickerView datePickerView;

  public BirthdayPickerBinding(ConstraintLayout rootView, TextView titleView, TextView cancelButton, TextView confirmButton, DatePickerView datePickerView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.datePickerView = datePickerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static BirthdayPickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_birthday_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BirthdayPickerBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.date_picker_view;
      DatePickerView datePickerView = ViewBindings.findChildViewById(rootView, id);
      if (datePickerView == null) {
        break missingId;
      }

      return new BirthdayPickerBinding((ConstraintLayout) rootView, titleView, cancelButton, confirmButton, datePickerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
