package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.alsania.view.TabIndicator;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.fragment_message_friends that the code uses; bind() requires every one.
 */
public final class MessageFriendsBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final View statusBarSpace;

  public final TabIndicator tabIndicator;

  public final ImageView optionsButton;

  public final ViewPager viewPager;

  public MessageFriendsBinding(LinearLayout rootView, View statusBarSpace, TabIndicator tabIndicator, ImageView optionsButton, ViewPager viewPager) {
    this.rootView = rootView;
    this.statusBarSpace = statusBarSpace;
    this.tabIndicator = tabIndicator;
    this.optionsButton = optionsButton;
    this.viewPager = viewPager;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MessageFriendsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_message_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MessageFriendsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.status_bar_space;
      View statusBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (statusBarSpace == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      TabIndicator tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.options_button;
      ImageView optionsButton = ViewBindings.findChildViewById(rootView, id);
      if (optionsButton == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new MessageFriendsBinding((LinearLayout) rootView, statusBarSpace, tabIndicator, optionsButton, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
