package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.dialog_user_info that the code uses; bind() requires every one.
 */
public final class FragmentUserInfoBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView avatarImage;

  public final LottieAnimationView avatarFrameView;

  public final TextView nicknameText;

  public final TextView showIdText;

  public final ImageView genderImage;

  public final TextView followCountText;

  public final TextView fansCountText;

  public final ImageView userLevelImage;

  public final ImageView anchorLevelImage;

  public final ImageView vehicleImage;

  public final ImageView medalImage1;

  public final ImageView medalImage2;

  public final ImageView medalImage3;

  public final ImageView medalImage4;

  public final ImageView medalImage5;

  public final View relationIcon;

  public final View divider;

  public final View manageButton;

  public final View followButton;

  public final View x;

  public final View g;

  public FragmentUserInfoBinding(ConstraintLayout rootView, ImageView avatarImage, LottieAnimationView avatarFrameView, TextView nicknameText, TextView showIdText, ImageView genderImage, TextView followCountText, TextView fansCountText, ImageView userLevelImage, ImageView anchorLevelImage, ImageView vehicleImage, ImageView medalImage1, ImageView medalImage2, ImageView medalImage3, ImageView medalImage4, ImageView medalImage5, View relationIcon, View divider, View manageButton, View followButton, View x, View g) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.avatarFrameView = avatarFrameView;
    this.nicknameText = nicknameText;
    this.showIdText = showIdText;
    this.genderImage = genderImage;
    this.followCountText = followCountText;
    this.fansCountText = fansCountText;
    this.userLevelImage = userLevelImage;
    this.anchorLevelImage = anchorLevelImage;
    this.vehicleImage = vehicleImage;
    this.medalImage1 = medalImage1;
    this.medalImage2 = medalImage2;
    this.medalImage3 = medalImage3;
    this.medalImage4 = medalImage4;
    this.medalImage5 = medalImage5;
    this.relationIcon = relationIcon;
    this.divider = divider;
    this.manageButton = manageButton;
    this.followButton = followButton;
    this.x = x;
    this.g = g;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentUserInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentUserInfoBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.c;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.q;
      LottieAnimationView avatarFrameView = ViewBindings.findChildViewById(rootView, id);
      if (avatarFrameView == null) {
        break missingId;
      }

      id = R.id.D;
      TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) {
        break missingId;
      }

      id = R.id.a;
      TextView showIdText = ViewBindings.findChildViewById(rootView, id);
      if (showIdText == null) {
        break missingId;
      }

      id = R.id.e;
      ImageView genderImage = ViewBindings.findChildViewById(rootView, id);
      if (genderImage == null) {
        break missingId;
      }

      id = R.id.y;
      TextView followCountText = ViewBindings.findChildViewById(rootView, id);
      if (followCountText == null) {
        break missingId;
      }

      id = R.id.w;
      TextView fansCountText = ViewBindings.findChildViewById(rootView, id);
      if (fansCountText == null) {
        break missingId;
      }

      id = R.id.p;
      ImageView userLevelImage = ViewBindings.findChildViewById(rootView, id);
      if (userLevelImage == null) {
        break missingId;
      }

      id = R.id.o;
      ImageView anchorLevelImage = ViewBindings.findChildViewById(rootView, id);
      if (anchorLevelImage == null) {
        break missingId;
      }

      id = R.id.i;
      ImageView vehicleImage = ViewBindings.findChildViewById(rootView, id);
      if (vehicleImage == null) {
        break missingId;
      }

      id = R.id.j;
      ImageView medalImage1 = ViewBindings.findChildViewById(rootView, id);
      if (medalImage1 == null) {
        break missingId;
      }

      id = R.id.k;
      ImageView medalImage2 = ViewBindings.findChildViewById(rootView, id);
      if (medalImage2 == null) {
        break missingId;
      }

      id = R.id.l;
      ImageView medalImage3 = ViewBindings.findChildViewById(rootView, id);
      if (medalImage3 == null) {
        break missingId;
      }

      id = R.id.m;
      ImageView medalImage4 = ViewBindings.findChildViewById(rootView, id);
      if (medalImage4 == null) {
        break missingId;
      }

      id = R.id.n;
      ImageView medalImage5 = ViewBindings.findChildViewById(rootView, id);
      if (medalImage5 == null) {
        break missingId;
      }

      id = R.id.d;
      View relationIcon = ViewBindings.findChildViewById(rootView, id);
      if (relationIcon == null) {
        break missingId;
      }

      id = R.id.z;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.Fa;
      View manageButton = ViewBindings.findChildViewById(rootView, id);
      if (manageButton == null) {
        break missingId;
      }

      id = R.id.vD;
      View followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.x;
      View x = ViewBindings.findChildViewById(rootView, id);
      if (x == null) {
        break missingId;
      }

      id = R.id.g;
      View g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      return new FragmentUserInfoBinding((ConstraintLayout) rootView, avatarImage, avatarFrameView, nicknameText, showIdText, genderImage, followCountText, fansCountText, userLevelImage, anchorLevelImage, vehicleImage, medalImage1, medalImage2, medalImage3, medalImage4, medalImage5, relationIcon, divider, manageButton, followButton, x, g);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
