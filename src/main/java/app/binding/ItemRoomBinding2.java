package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.item_recommend_room that the code uses; bind() requires every one.
 */
public final class ItemRoomBinding2 implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView avatarImage;

  public final ImageView gameTag;

  public final TextView nicknameText;

  public final TextView memberCountText;

  public final TextView totalCountText;

  public final LinearLayout llTags;

  public ItemRoomBinding2(ConstraintLayout rootView, ImageView avatarImage, ImageView gameTag, TextView nicknameText, TextView memberCountText, TextView totalCountText, LinearLayout llTags) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.gameTag = gameTag;
    this.nicknameText = nicknameText;
    this.memberCountText = memberCountText;
    this.totalCountText = totalCountText;
    this.llTags = llTags;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemRoomBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recommend_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemRoomBinding2 bind(View rootView) {
    int id;
    missingId: {
      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.game_tag;
      ImageView gameTag = ViewBindings.findChildViewById(rootView, id);
      if (gameTag == null) {
        break missingId;
      }

      id = R.id.nickname_text;
      TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) {
        break missingId;
      }

      id = R.id.member_count_text;
      TextView memberCountText = ViewBindings.findChildViewById(rootView, id);
      if (memberCountText == null) {
        break missingId;
      }

      id = R.id.total_count_text;
      TextView totalCountText = ViewBindings.findChildViewById(rootView, id);
      if (totalCountText == null) {
        break missingId;
      }

      id = R.id.ll_tags;
      LinearLayout llTags = ViewBindings.findChildViewById(rootView, id);
      if (llTags == null) {
        break missingId;
      }

      return new ItemRoomBinding2((ConstraintLayout) rootView, avatarImage, gameTag, nicknameText, memberCountText, totalCountText, llTags);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
