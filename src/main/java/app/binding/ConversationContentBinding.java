package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.item_conversation_content that the code uses; bind() requires every one.
 */
public final class ConversationContentBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView avatar;

  public final ImageView badge;

  public final TextView name;

  public final TextView age;

  public final View online;

  public final TextView time;

  public final TextView message;

  public final TextView unread;

  public ConversationContentBinding(ConstraintLayout rootView, ImageView avatar, ImageView badge, TextView name, TextView age, View online, TextView time, TextView message, TextView unread) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.badge = badge;
    this.name = name;
    this.age = age;
    this.online = online;
    this.time = time;
    this.message = message;
    this.unread = unread;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ConversationContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_conversation_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConversationContentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.age;
      TextView age = ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }

      id = R.id.online;
      View online = ViewBindings.findChildViewById(rootView, id);
      if (online == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.unread;
      TextView unread = ViewBindings.findChildViewById(rootView, id);
      if (unread == null) {
        break missingId;
      }

      return new ConversationContentBinding((ConstraintLayout) rootView, avatar, badge, name, age, online, time, message, unread);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
