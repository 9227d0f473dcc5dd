package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.view_room_mic_cp_info that the code uses; bind() requires every one.
 */
public final class RoomMicCpInfoBinding implements ViewBinding {
  public final View rootView;

  public final LottieAnimationView animationView;

  public final View scoreView;

  public final TextView valueText;

  public final View emptyView;

  public RoomMicCpInfoBinding(View rootView, LottieAnimationView animationView, View scoreView, TextView valueText, View emptyView) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.scoreView = scoreView;
    this.valueText = valueText;
    this.emptyView = emptyView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /** The layout's root is a merge tag: its views go straight into parent. */
  public static RoomMicCpInfoBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_room_mic_cp_info, parent);
    return bind(parent);
  }

  public static RoomMicCpInfoBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.score_view;
      View scoreView = ViewBindings.findChildViewById(rootView, id);
      if (scoreView == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      return new RoomMicCpInfoBinding(rootView, animationView, scoreView, valueText, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
