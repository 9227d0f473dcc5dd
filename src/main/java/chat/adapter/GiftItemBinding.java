package chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.chat_gift_item (one gift of the chat gift grid); bind() requires every
 * one.
 */
public final class GiftItemBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final ImageView icon;

  public final TextView name;

  public final TextView cost;

  public final TextView desc;

  public final View selectedMark;

  public GiftItemBinding(FrameLayout rootView, ImageView icon, TextView name, TextView cost, TextView desc, View selectedMark) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
    this.cost = cost;
    this.desc = desc;
    this.selectedMark = selectedMark;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static GiftItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_gift_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GiftItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_gift_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_gift_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tv_gift_cost;
      TextView cost = ViewBindings.findChildViewById(rootView, id);
      if (cost == null) {
        break missingId;
      }

      id = R.id.tv_gift_desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.v_gift_selected;
      View selectedMark = ViewBindings.findChildViewById(rootView, id);
      if (selectedMark == null) {
        break missingId;
      }

      return new GiftItemBinding((FrameLayout) rootView, icon, name, cost, desc, selectedMark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
