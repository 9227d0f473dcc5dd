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
 * Holds the views of R.layout.dialog_user_action that the code uses; bind() requires every one.
 */
public final class ItemGridBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView visitorOption;

  public final TextView seatOption;

  public final View seatDivider;

  public final TextView adminOption;

  public final View adminDivider;

  public final TextView userTopOption;

  public final View userTopDivider;

  public final TextView userBottomOption;

  public final View userBottomDivider;

  public ItemGridBinding(LinearLayout rootView, TextView visitorOption, TextView seatOption, View seatDivider, TextView adminOption, View adminDivider, TextView userTopOption, View userTopDivider, TextView userBottomOption, View userBottomDivider) {
    this.rootView = rootView;
    this.visitorOption = visitorOption;
    this.seatOption = seatOption;
    this.seatDivider = seatDivider;
    this.adminOption = adminOption;
    this.adminDivider = adminDivider;
    this.userTopOption = userTopOption;
    this.userTopDivider = userTopDivider;
    this.userBottomOption = userBottomOption;
    this.userBottomDivider = userBottomDivider;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemGridBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_user_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemGridBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.visitor_option;
      TextView visitorOption = ViewBindings.findChildViewById(rootView, id);
      if (visitorOption == null) {
        break missingId;
      }

      id = R.id.seat_option;
      TextView seatOption = ViewBindings.findChildViewById(rootView, id);
      if (seatOption == null) {
        break missingId;
      }

      id = R.id.seat_divider;
      View seatDivider = ViewBindings.findChildViewById(rootView, id);
      if (seatDivider == null) {
        break missingId;
      }

      id = R.id.admin_option;
      TextView adminOption = ViewBindings.findChildViewById(rootView, id);
      if (adminOption == null) {
        break missingId;
      }

      id = R.id.admin_divider;
      View adminDivider = ViewBindings.findChildViewById(rootView, id);
      if (adminDivider == null) {
        break missingId;
      }

      id = R.id.user_top_option;
      TextView userTopOption = ViewBindings.findChildViewById(rootView, id);
      if (userTopOption == null) {
        break missingId;
      }

      id = R.id.user_top_divider;
      View userTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (userTopDivider == null) {
        break missingId;
      }

      id = R.id.user_bottom_option;
      TextView userBottomOption = ViewBindings.findChildViewById(rootView, id);
      if (userBottomOption == null) {
        break missingId;
      }

      id = R.id.user_bottom_divider;
      View userBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (userBottomDivider == null) {
        break missingId;
      }

      return new ItemGridBinding((LinearLayout) rootView, visitorOption, seatOption, seatDivider, adminOption, adminDivider, userTopOption, userTopDivider, userBottomOption, userBottomDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
