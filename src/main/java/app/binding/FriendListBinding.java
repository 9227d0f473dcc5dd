package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.fragment_chat_friend_list that the code uses; bind() requires every one.
 */
public final class FriendListBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final RecyclerView friendList;

  public final ImageView emptyView;

  public final TextView emptyText;

  public FriendListBinding(FrameLayout rootView, RecyclerView friendList, ImageView emptyView, TextView emptyText) {
    this.rootView = rootView;
    this.friendList = friendList;
    this.emptyView = emptyView;
    this.emptyText = emptyText;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FriendListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_chat_friend_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FriendListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.friend_list;
      RecyclerView friendList = ViewBindings.findChildViewById(rootView, id);
      if (friendList == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ImageView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      return new FriendListBinding((FrameLayout) rootView, friendList, emptyView, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
