package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.opensource.svgaplayer.SVGAImageView;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.item_home_room that the code uses; bind() requires every one.
 */
public final class HomeRoomItemBinding implements ViewBinding {
  public final RelativeLayout rootView;

  public final FrameLayout cover;

  public final ImageView avatarImage;

  public final ImageView levelImage;

  public final TextView memberNumText;

  public final TextView nicknameText;

  public final ImageView spaceFrame;

  public final ImageView spaceTag;

  public final ImageView cornerMark;

  public final RelativeLayout liveStatusLayout;

  public final TextView liveStatusText;

  public final TextView recommendText;

  public final TextView tagText;

  public final TextView familyNameText;

  public final SVGAImageView frameSvga2;

  public final SVGAImageView frameSvga3;

  public final SVGAImageView frameSvga5;

  public final SVGAImageView frameSvga6;

  public final SVGAImageView frameSvga21;

  public HomeRoomItemBinding(RelativeLayout rootView, FrameLayout cover, ImageView avatarImage, ImageView levelImage, TextView memberNumText, TextView nicknameText, ImageView spaceFrame, ImageView spaceTag, ImageView cornerMark, RelativeLayout liveStatusLayout, TextView liveStatusText, TextView recommendText, TextView tagText, TextView familyNameText, SVGAImageView frameSvga2, SVGAImageView frameSvga3, SVGAImageView frameSvga5, SVGAImageView frameSvga6, SVGAImageView frameSvga21) {
    this.rootView = rootView;
    this.cover = cover;
    this.avatarImage = avatarImage;
    this.levelImage = levelImage;
    this.memberNumText = memberNumText;
    this.nicknameText = nicknameText;
    this.spaceFrame = spaceFrame;
    this.spaceTag = spaceTag;
    this.cornerMark = cornerMark;
    this.liveStatusLayout = liveStatusLayout;
    this.liveStatusText = liveStatusText;
    this.recommendText = recommendText;
    this.tagText = tagText;
    this.familyNameText = familyNameText;
    this.frameSvga2 = frameSvga2;
    this.frameSvga3 = frameSvga3;
    this.frameSvga5 = frameSvga5;
    this.frameSvga6 = frameSvga6;
    this.frameSvga21 = frameSvga21;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static HomeRoomItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HomeRoomItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.Z5;
      FrameLayout cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.oi;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.pi;
      ImageView levelImage = ViewBindings.findChildViewById(rootView, id);
      if (levelImage == null) {
        break missingId;
      }

      id = R.id.qi;
      TextView memberNumText = ViewBindings.findChildViewById(rootView, id);
      if (memberNumText == null) {
        break missingId;
      }

      id = R.id.ri;
      TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) {
        break missingId;
      }

      id = R.id.Si;
      ImageView spaceFrame = ViewBindings.findChildViewById(rootView, id);
      if (spaceFrame == null) {
        break missingId;
      }

      id = R.id.Vi;
      ImageView spaceTag = ViewBindings.findChildViewById(rootView, id);
      if (spaceTag == null) {
        break missingId;
      }

      id = R.id.si;
      ImageView cornerMark = ViewBindings.findChildViewById(rootView, id);
      if (cornerMark == null) {
        break missingId;
      }

      id = R.id.Au;
      RelativeLayout liveStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (liveStatusLayout == null) {
        break missingId;
      }

      id = R.id.UI;
      TextView liveStatusText = ViewBindings.findChildViewById(rootView, id);
      if (liveStatusText == null) {
        break missingId;
      }

      id = R.id.wQ;
      TextView recommendText = ViewBindings.findChildViewById(rootView, id);
      if (recommendText == null) {
        break missingId;
      }

      id = R.id.vS;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.WQ;
      TextView familyNameText = ViewBindings.findChildViewById(rootView, id);
      if (familyNameText == null) {
        break missingId;
      }

      id = R.id.pj;
      SVGAImageView frameSvga2 = ViewBindings.findChildViewById(rootView, id);
      if (frameSvga2 == null) {
        break missingId;
      }

      id = R.id.qj;
      SVGAImageView frameSvga3 = ViewBindings.findChildViewById(rootView, id);
      if (frameSvga3 == null) {
        break missingId;
      }

      id = R.id.sj;
      SVGAImageView frameSvga5 = ViewBindings.findChildViewById(rootView, id);
      if (frameSvga5 == null) {
        break missingId;
      }

      id = R.id.rj;
      SVGAImageView frameSvga6 = ViewBindings.findChildViewById(rootView, id);
      if (frameSvga6 == null) {
        break missingId;
      }

      id = R.id.md;
      SVGAImageView frameSvga21 = ViewBindings.findChildViewById(rootView, id);
      if (frameSvga21 == null) {
        break missingId;
      }

      return new HomeRoomItemBinding((RelativeLayout) rootView, cover, avatarImage, levelImage, memberNumText, nicknameText, spaceFrame, spaceTag, cornerMark, liveStatusLayout, liveStatusText, recommendText, tagText, familyNameText, frameSvga2, frameSvga3, frameSvga5, frameSvga6, frameSvga21);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
