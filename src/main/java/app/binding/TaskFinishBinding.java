package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.dialog_task_finish that the code uses; bind() requires every one.
 */
public final class TaskFinishBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView closeButton;

  public final TextView taskName;

  public final TextView rewardNum;

  public final TextView rewardDesc;

  public final TextView multipleView;

  public final TextView withdrawalView;

  public final TextView backButton;

  public TaskFinishBinding(ConstraintLayout rootView, ImageView closeButton, TextView taskName, TextView rewardNum, TextView rewardDesc, TextView multipleView, TextView withdrawalView, TextView backButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.taskName = taskName;
    this.rewardNum = rewardNum;
    this.rewardDesc = rewardDesc;
    this.multipleView = multipleView;
    this.withdrawalView = withdrawalView;
    this.backButton = backButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TaskFinishBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_task_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TaskFinishBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.task_name;
      TextView taskName = ViewBindings.findChildViewById(rootView, id);
      if (taskName == null) {
        break missingId;
      }

      id = R.id.reward_num;
      TextView rewardNum = ViewBindings.findChildViewById(rootView, id);
      if (rewardNum == null) {
        break missingId;
      }

      id = R.id.reward_desc;
      TextView rewardDesc = ViewBindings.findChildViewById(rootView, id);
      if (rewardDesc == null) {
        break missingId;
      }

      id = R.id.multiple_view;
      TextView multipleView = ViewBindings.findChildViewById(rootView, id);
      if (multipleView == null) {
        break missingId;
      }

      id = R.id.withdrawal_view;
      TextView withdrawalView = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalView == null) {
        break missingId;
      }

      id = R.id.back_button;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      return new TaskFinishBinding((ConstraintLayout) rootView, closeButton, taskName, rewardNum, rewardDesc, multipleView, withdrawalView, backButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
