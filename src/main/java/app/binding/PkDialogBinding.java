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
 * Holds the views of R.layout.dialog_pk_multiple_launch that the code uses; bind() requires every one.
 */
public final class PkDialogBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final View dismissArea;

  public final ImageView closeButton;

  public final ImageView selfAvatar;

  public final TextView selfName;

  public final ImageView slot2Avatar;

  public final TextView slot2Status;

  public final ImageView slot3Avatar;

  public final TextView slot3Status;

  public final ImageView slot4Avatar;

  public final TextView slot4Status;

  public final ImageView slot5Avatar;

  public final TextView slot5Status;

  public final ImageView slot6Avatar;

  public final TextView slot6Status;

  public final ImageView slot7Avatar;

  public final TextView slot7Status;

  public final ImageView slot8Avatar;

  public final TextView slot8Status;

  public final TextView durationFirst;

  public final TextView durationSecond;

  public final TextView cancelButton;

  public final TextView startButton;

  public PkDialogBinding(ConstraintLayout rootView, View dismissArea, ImageView closeButton, ImageView selfAvatar, TextView selfName, ImageView slot2Avatar, TextView slot2Status, ImageView slot3Avatar, TextView slot3Status, ImageView slot4Avatar, TextView slot4Status, ImageView slot5Avatar, TextView slot5Status, ImageView slot6Avatar, TextView slot6Status, ImageView slot7Avatar, TextView slot7Status, ImageView slot8Avatar, TextView slot8Status, TextView durationFirst, TextView durationSecond, TextView cancelButton, TextView startButton) {
    this.rootView = rootView;
    this.dismissArea = dismissArea;
    this.closeButton = closeButton;
    this.selfAvatar = selfAvatar;
    this.selfName = selfName;
    this.slot2Avatar = slot2Avatar;
    this.slot2Status = slot2Status;
    this.slot3Avatar = slot3Avatar;
    this.slot3Status = slot3Status;
    this.slot4Avatar = slot4Avatar;
    this.slot4Status = slot4Status;
    this.slot5Avatar = slot5Avatar;
    this.slot5Status = slot5Status;
    this.slot6Avatar = slot6Avatar;
    this.slot6Status = slot6Status;
    this.slot7Avatar = slot7Avatar;
    this.slot7Status = slot7Status;
    this.slot8Avatar = slot8Avatar;
    this.slot8Status = slot8Status;
    this.durationFirst = durationFirst;
    this.durationSecond = durationSecond;
    this.cancelButton = cancelButton;
    this.startButton = startButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PkDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pk_multiple_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PkDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.dismiss_area;
      View dismissArea = ViewBindings.findChildViewById(rootView, id);
      if (dismissArea == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.self_avatar;
      ImageView selfAvatar = ViewBindings.findChildViewById(rootView, id);
      if (selfAvatar == null) {
        break missingId;
      }

      id = R.id.self_name;
      TextView selfName = ViewBindings.findChildViewById(rootView, id);
      if (selfName == null) {
        break missingId;
      }

      id = R.id.slot2_avatar;
      ImageView slot2Avatar = ViewBindings.findChildViewById(rootView, id);
      if (slot2Avatar == null) {
        break missingId;
      }

      id = R.id.slot2_status;
      TextView slot2Status = ViewBindings.findChildViewById(rootView, id);
      if (slot2Status == null) {
        break missingId;
      }

      id = R.id.slot3_avatar;
      ImageView slot3Avatar = ViewBindings.findChildViewById(rootView, id);
      if (slot3Avatar == null) {
        break missingId;
      }

      id = R.id.slot3_status;
      TextView slot3Status = ViewBindings.findChildViewById(rootView, id);
      if (slot3Status == null) {
        break missingId;
      }

      id = R.id.slot4_avatar;
      ImageView slot4Avatar = ViewBindings.findChildViewById(rootView, id);
      if (slot4Avatar == null) {
        break missingId;
      }

      id = R.id.slot4_status;
      TextView slot4Status = ViewBindings.findChildViewById(rootView, id);
      if (slot4Status == null) {
        break missingId;
      }

      id = R.id.slot5_avatar;
      ImageView slot5Avatar = ViewBindings.findChildViewById(rootView, id);
      if (slot5Avatar == null) {
        break missingId;
      }

      id = R.id.slot5_status;
      TextView slot5Status = ViewBindings.findChildViewById(rootView, id);
      if (slot5Status == null) {
        break missingId;
      }

      id = R.id.slot6_avatar;
      ImageView slot6Avatar = ViewBindings.findChildViewById(rootView, id);
      if (slot6Avatar == null) {
        break missingId;
      }

      id = R.id.slot6_status;
      TextView slot6Status = ViewBindings.findChildViewById(rootView, id);
      if (slot6Status == null) {
        break missingId;
      }

      id = R.id.slot7_avatar;
      ImageView slot7Avatar = ViewBindings.findChildViewById(rootView, id);
      if (slot7Avatar == null) {
        break missingId;
      }

      id = R.id.slot7_status;
      TextView slot7Status = ViewBindings.findChildViewById(rootView, id);
      if (slot7Status == null) {
        break missingId;
      }

      id = R.id.slot8_avatar;
      ImageView slot8Avatar = ViewBindings.findChildViewById(rootView, id);
      if (slot8Avatar == null) {
        break missingId;
      }

      id = R.id.slot8_status;
      TextView slot8Status = ViewBindings.findChildViewById(rootView, id);
      if (slot8Status == null) {
        break missingId;
      }

      id = R.id.duration_first;
      TextView durationFirst = ViewBindings.findChildViewById(rootView, id);
      if (durationFirst == null) {
        break missingId;
      }

      id = R.id.duration_second;
      TextView durationSecond = ViewBindings.findChildViewById(rootView, id);
      if (durationSecond == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.start_button;
      TextView startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      return new PkDialogBinding((ConstraintLayout) rootView, dismissArea, closeButton, selfAvatar, selfName, slot2Avatar, slot2Status, slot3Avatar, slot3Status, slot4Avatar, slot4Status, slot5Avatar, slot5Status, slot6Avatar, slot6Status, slot7Avatar, slot7Status, slot8Avatar, slot8Status, durationFirst, durationSecond, cancelButton, startButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
