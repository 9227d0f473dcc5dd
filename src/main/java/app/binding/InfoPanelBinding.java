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
 * Holds the views of R.layout.dialog_pk_invite that the code uses; bind() requires every one.
 */
public final class InfoPanelBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView avatarImage;

  public final TextView scoreText;

  public final TextView rankText;

  public final TextView statusText;

  public final TextView dateText;

  public final TextView nameText;

  public final TextView countText;

  public final TextView levelText;

  public InfoPanelBinding(ConstraintLayout rootView, ImageView avatarImage, TextView scoreText, TextView rankText, TextView statusText, TextView dateText, TextView nameText, TextView countText, TextView levelText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.scoreText = scoreText;
    this.rankText = rankText;
    this.statusText = statusText;
    this.dateText = dateText;
    this.nameText = nameText;
    this.countText = countText;
    this.levelText = levelText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static InfoPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_pk_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InfoPanelBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.score_text;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.rank_text;
      TextView rankText = ViewBindings.findChildViewById(rootView, id);
      if (rankText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.tv_reject;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_accept;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.tv_cancel_pk;
      TextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      return new InfoPanelBinding((ConstraintLayout) rootView, avatarImage, scoreText, rankText, statusText, dateText, nameText, countText, levelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
