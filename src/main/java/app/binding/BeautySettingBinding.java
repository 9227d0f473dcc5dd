package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import beauty.BeautyPreviewView;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.activity_beauty_setting that the code uses; bind() requires every one.
 */
public final class BeautySettingBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final BeautyPreviewView beautyView;

  public final TextView beautyButton;

  public BeautySettingBinding(FrameLayout rootView, BeautyPreviewView beautyView, TextView beautyButton) {
    this.rootView = rootView;
    this.beautyView = beautyView;
    this.beautyButton = beautyButton;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static BeautySettingBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_beauty_setting, null, false));
  }

  public static BeautySettingBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.beauty_view;
      BeautyPreviewView beautyView = ViewBindings.findChildViewById(rootView, id);
      if (beautyView == null) {
        break missingId;
      }

      id = R.id.beauty_button;
      TextView beautyButton = ViewBindings.findChildViewById(rootView, id);
      if (beautyButton == null) {
        break missingId;
      }

      return new BeautySettingBinding((FrameLayout) rootView, beautyView, beautyButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
