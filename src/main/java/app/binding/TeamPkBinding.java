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
 * Holds the views of R.layout.dialog_team_pk that the code uses; bind() requires every one.
 */
public final class TeamPkBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView tvStatus;

  public final ImageView ivHomeAvatar1;

  public final TextView tvHomeName1;

  public final ImageView ivHomeAvatar2;

  public final TextView tvHomeName2;

  public final ImageView ivHomeAvatar3;

  public final TextView tvHomeName3;

  public final ImageView ivHomeAvatar4;

  public final TextView tvHomeName4;

  public final ImageView ivVisitAvatar1;

  public final TextView tvVisitName1;

  public final ImageView ivVisitAvatar2;

  public final TextView tvVisitName2;

  public final ImageView ivVisitAvatar3;

  public final TextView tvVisitName3;

  public final ImageView ivVisitAvatar4;

  public final TextView tvVisitName4;

  public final TextView btnFinish;

  public TeamPkBinding(ConstraintLayout rootView, TextView tvStatus, ImageView ivHomeAvatar1, TextView tvHomeName1, ImageView ivHomeAvatar2, TextView tvHomeName2, ImageView ivHomeAvatar3, TextView tvHomeName3, ImageView ivHomeAvatar4, TextView tvHomeName4, ImageView ivVisitAvatar1, TextView tvVisitName1, ImageView ivVisitAvatar2, TextView tvVisitName2, ImageView ivVisitAvatar3, TextView tvVisitName3, ImageView ivVisitAvatar4, TextView tvVisitName4, TextView btnFinish) {
    this.rootView = rootView;
    this.tvStatus = tvStatus;
    this.ivHomeAvatar1 = ivHomeAvatar1;
    this.tvHomeName1 = tvHomeName1;
    this.ivHomeAvatar2 = ivHomeAvatar2;
    this.tvHomeName2 = tvHomeName2;
    this.ivHomeAvatar3 = ivHomeAvatar3;
    this.tvHomeName3 = tvHomeName3;
    this.ivHomeAvatar4 = ivHomeAvatar4;
    this.tvHomeName4 = tvHomeName4;
    this.ivVisitAvatar1 = ivVisitAvatar1;
    this.tvVisitName1 = tvVisitName1;
    this.ivVisitAvatar2 = ivVisitAvatar2;
    this.tvVisitName2 = tvVisitName2;
    this.ivVisitAvatar3 = ivVisitAvatar3;
    this.tvVisitName3 = tvVisitName3;
    this.ivVisitAvatar4 = ivVisitAvatar4;
    this.tvVisitName4 = tvVisitName4;
    this.btnFinish = btnFinish;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TeamPkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_team_pk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TeamPkBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.iv_home_avatar1;
      ImageView ivHomeAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeAvatar1 == null) {
        break missingId;
      }

      id = R.id.tv_home_name1;
      TextView tvHomeName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeName1 == null) {
        break missingId;
      }

      id = R.id.iv_home_avatar2;
      ImageView ivHomeAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeAvatar2 == null) {
        break missingId;
      }

      id = R.id.tv_home_name2;
      TextView tvHomeName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeName2 == null) {
        break missingId;
      }

      id = R.id.iv_home_avatar3;
      ImageView ivHomeAvatar3 = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeAvatar3 == null) {
        break missingId;
      }

      id = R.id.tv_home_name3;
      TextView tvHomeName3 = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeName3 == null) {
        break missingId;
      }

      id = R.id.iv_home_avatar4;
      ImageView ivHomeAvatar4 = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeAvatar4 == null) {
        break missingId;
      }

      id = R.id.tv_home_name4;
      TextView tvHomeName4 = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeName4 == null) {
        break missingId;
      }

      id = R.id.iv_visit_avatar1;
      ImageView ivVisitAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (ivVisitAvatar1 == null) {
        break missingId;
      }

      id = R.id.tv_visit_name1;
      TextView tvVisitName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvVisitName1 == null) {
        break missingId;
      }

      id = R.id.iv_visit_avatar2;
      ImageView ivVisitAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (ivVisitAvatar2 == null) {
        break missingId;
      }

      id = R.id.tv_visit_name2;
      TextView tvVisitName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvVisitName2 == null) {
        break missingId;
      }

      id = R.id.iv_visit_avatar3;
      ImageView ivVisitAvatar3 = ViewBindings.findChildViewById(rootView, id);
      if (ivVisitAvatar3 == null) {
        break missingId;
      }

      id = R.id.tv_visit_name3;
      TextView tvVisitName3 = ViewBindings.findChildViewById(rootView, id);
      if (tvVisitName3 == null) {
        break missingId;
      }

      id = R.id.iv_visit_avatar4;
      ImageView ivVisitAvatar4 = ViewBindings.findChildViewById(rootView, id);
      if (ivVisitAvatar4 == null) {
        break missingId;
      }

      id = R.id.tv_visit_name4;
      TextView tvVisitName4 = ViewBindings.findChildViewById(rootView, id);
      if (tvVisitName4 == null) {
        break missingId;
      }

      id = R.id.btn_finish;
      TextView btnFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnFinish == null) {
        break missingId;
      }

      return new TeamPkBinding((ConstraintLayout) rootView, tvStatus, ivHomeAvatar1, tvHomeName1, ivHomeAvatar2, tvHomeName2, ivHomeAvatar3, tvHomeName3, ivHomeAvatar4, tvHomeName4, ivVisitAvatar1, tvVisitName1, ivVisitAvatar2, tvVisitName2, ivVisitAvatar3, tvVisitName3, ivVisitAvatar4, tvVisitName4, btnFinish);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
