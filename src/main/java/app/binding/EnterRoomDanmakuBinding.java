package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alsania.view.EnterRoomDanmakuItemView;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.view_enter_room_danmaku that the code uses; bind() requires every one.
 */
public final class EnterRoomDanmakuBinding implements ViewBinding {
  public final View rootView;

  public final EnterRoomDanmakuItemView danmakuItemView;

  public EnterRoomDanmakuBinding(View rootView, EnterRoomDanmakuItemView danmakuItemView) {
    this.rootView = rootView;
    this.danmakuItemView = danmakuItemView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /** The layout's root is a merge tag: its views go straight into parent. */
  public static EnterRoomDanmakuBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_enter_room_danmaku, parent);
    return bind(parent);
  }

  public static EnterRoomDanmakuBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.danmaku_item_view;
      EnterRoomDanmakuItemView danmakuItemView = ViewBindings.findChildViewById(rootView, id);
      if (danmakuItemView == null) {
        break missingId;
      }

      return new EnterRoomDanmakuBinding(rootView, danmakuItemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
