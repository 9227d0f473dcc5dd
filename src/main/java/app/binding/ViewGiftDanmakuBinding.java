package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alsania.view.GiftDanmakuItemView;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.view_gift_danmaku that the code uses; bind() requires every one.
 */
public final class ViewGiftDanmakuBinding implements ViewBinding {
  public final View rootView;

  public final GiftDanmakuItemView danmaku1;

  public final GiftDanmakuItemView danmaku2;

  public final GiftDanmakuItemView danmaku3;

  public final GiftDanmakuItemView danmakuMine;

  public ViewGiftDanmakuBinding(View rootView, GiftDanmakuItemView danmaku1, GiftDanmakuItemView danmaku2, GiftDanmakuItemView danmaku3, GiftDanmakuItemView danmakuMine) {
    this.rootView = rootView;
    this.danmaku1 = danmaku1;
    this.danmaku2 = danmaku2;
    this.danmaku3 = danmaku3;
    this.danmakuMine = danmakuMine;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /** The layout's root is a merge tag: its views go straight into parent. */
  public static ViewGiftDanmakuBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_gift_danmaku, parent);
    return bind(parent);
  }

  public static ViewGiftDanmakuBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.danmaku1;
      GiftDanmakuItemView danmaku1 = ViewBindings.findChildViewById(rootView, id);
      if (danmaku1 == null) {
        break missingId;
      }

      id = R.id.danmaku2;
      GiftDanmakuItemView danmaku2 = ViewBindings.findChildViewById(rootView, id);
      if (danmaku2 == null) {
        break missingId;
      }

      id = R.id.danmaku3;
      GiftDanmakuItemView danmaku3 = ViewBindings.findChildViewById(rootView, id);
      if (danmaku3 == null) {
        break missingId;
      }

      id = R.id.danmaku_mine;
      GiftDanmakuItemView danmakuMine = ViewBindings.findChildViewById(rootView, id);
      if (danmakuMine == null) {
        break missingId;
      }

      return new ViewGiftDanmakuBinding(rootView, danmaku1, danmaku2, danmaku3, danmakuMine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
