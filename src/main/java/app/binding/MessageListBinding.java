package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talrivan.live.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Holds the views of R.layout.fragment_message_list that the code uses; bind() requires every one.
 */
public final class MessageListBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final View notifyBanner;

  public final TextView notifyOpenButton;

  public final ImageView notifyCloseButton;

  public final ImageView realPersonBanner;

  public final SmartRefreshLayout refreshLayout;

  public final SwipeRecyclerView recyclerView;

  public MessageListBinding(LinearLayout rootView, View notifyBanner, TextView notifyOpenButton, ImageView notifyCloseButton, ImageView realPersonBanner, SmartRefreshLayout refreshLayout, SwipeRecyclerView recyclerView) {
    this.rootView = rootView;
    this.notifyBanner = notifyBanner;
    this.notifyOpenButton = notifyOpenButton;
    this.notifyCloseButton = notifyCloseButton;
    this.realPersonBanner = realPersonBanner;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MessageListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_message_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MessageListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.notify_banner;
      View notifyBanner = ViewBindings.findChildViewById(rootView, id);
      if (notifyBanner == null) {
        break missingId;
      }

      id = R.id.notify_open_button;
      TextView notifyOpenButton = ViewBindings.findChildViewById(rootView, id);
      if (notifyOpenButton == null) {
        break missingId;
      }

      id = R.id.notify_close_button;
      ImageView notifyCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (notifyCloseButton == null) {
        break missingId;
      }

      id = R.id.real_person_banner;
      ImageView realPersonBanner = ViewBindings.findChildViewById(rootView, id);
      if (realPersonBanner == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      SwipeRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new MessageListBinding((LinearLayout) rootView, notifyBanner, notifyOpenButton, notifyCloseButton, realPersonBanner, refreshLayout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
