/*
 * Wraps the chat input layout's view tree in one object that holds typed references to its
 * RelativeLayout root and fifteen required child views, so callers avoid repeated id lookups. Both
 * inflate overloads create the tree and pass it to bind, and callers can also call bind directly
 * on a tree inflated elsewhere. bind resolves every child by id in a fixed order and calls the
 * constructor only when all of them were found. The first child that cannot be found aborts
 * binding with a NullPointerException naming that id, so a binding returned by bind never holds a
 * null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talrivan.live.R;
import com.alsania.show.fragment.InputFragment;
import com.alsania.view.X5WebView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatInputBinding implements ViewBinding {
  /**
   * When built by bind, rootView and chatInputRootLayout refer to the same object, because both
   * come from the bound root.
   */
  public final RelativeLayout rootView;

  public final RelativeLayout chatInputRootLayout;

  public final ConstraintLayout chatInputToolbarLayout;

  public final FrameLayout flChatInputSend;

  public final FrameLayout flChatTalkOpen;

  public final ImageView ivChatInputSend;

  public final ImageView ivChatOpen;

  public final ImageView ivCommonTalk;

  public final ImageView ivShowHotTalk;

  public final ImageView ivTalkClose;

  public final ImageView ivTalkDown;

  public final RelativeLayout layoutGameEmpty;

  public final InputFragment showMoudleFragment;

  public final TextView tvCQA;

  public final TextView tvDayGoal;

  public final TextView tvInputSend;

  public final X5WebView webviewGameChat;

  /**
   * Stores the references it is given without null or type checks; bind is the path that
   * guarantees every view is present.
   */
  public ChatInputBinding(RelativeLayout rootView,
      RelativeLayout chatInputRootLayout,
      ConstraintLayout chatInputToolbarLayout, FrameLayout flChatInputSend,
      FrameLayout flChatTalkOpen, ImageView ivChatInputSend,
      ImageView ivChatOpen, ImageView ivCommonTalk,
      ImageView ivShowHotTalk, ImageView ivTalkClose,
      ImageView ivTalkDown, RelativeLayout layoutGameEmpty,
      InputFragment showMoudleFragment, TextView tvCQA,
      TextView tvDayGoal, TextView tvInputSend,
      X5WebView webviewGameChat) {
    this.rootView = rootView;
    this.chatInputRootLayout = chatInputRootLayout;
    this.chatInputToolbarLayout = chatInputToolbarLayout;
    this.flChatInputSend = flChatInputSend;
    this.flChatTalkOpen = flChatTalkOpen;
    this.ivChatInputSend = ivChatInputSend;
    this.ivChatOpen = ivChatOpen;
    this.ivCommonTalk = ivCommonTalk;
    this.ivShowHotTalk = ivShowHotTalk;
    this.ivTalkClose = ivTalkClose;
    this.ivTalkDown = ivTalkDown;
    this.layoutGameEmpty = layoutGameEmpty;
    this.showMoudleFragment = showMoudleFragment;
    this.tvCQA = tvCQA;
    this.tvDayGoal = tvDayGoal;
    this.tvInputSend = tvInputSend;
    this.webviewGameChat = webviewGameChat;
  }

  /**
   * Returns the RelativeLayout root, narrowing ViewBinding's View return type so callers need no
   * cast.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the layout's root gets no parent-derived layout params and
   * nothing is attached.
   */
  public static ChatInputBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChatInputBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done separately below. This way
    // bind receives the layout's own root rather than the parent, which inflate returns when it
    // attaches by itself.
    View root = inflater.inflate(R.layout.r, parent, false);
    // Passing attachToParent as true with a null parent fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChatInputBinding bind(View rootView) {
    // Records which lookup failed; it is read only after the labelled block is left by a break.
    int id;
    missingId: {
      // Casting the root first means a root that is not a RelativeLayout fails with a
      // ClassCastException before any child lookup runs.
      RelativeLayout chatInputRootLayout = (RelativeLayout) rootView;

      // Each lookup searches below the root, not the root itself. The first null stores its id and
      // breaks out, so later lookups are skipped: if R.id.s5 is absent, id becomes R.id.s5 and the
      // remaining thirteen lookups never run.
      ConstraintLayout chatInputToolbarLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.Z2);
      if (chatInputToolbarLayout == null) {
        id = R.id.Z2;
        break missingId;
      }

      FrameLayout flChatInputSend = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.s5);
      if (flChatInputSend == null) {
        id = R.id.s5;
        break missingId;
      }

      FrameLayout flChatTalkOpen = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.r5);
      if (flChatTalkOpen == null) {
        id = R.id.r5;
        break missingId;
      }

      ImageView ivChatInputSend = (ImageView) ViewBindings.findChildViewById(rootView, R.id.E8);
      if (ivChatInputSend == null) {
        id = R.id.E8;
        break missingId;
      }

      ImageView ivChatOpen = (ImageView) ViewBindings.findChildViewById(rootView, R.id.H8);
      if (ivChatOpen == null) {
        id = R.id.H8;
        break missingId;
      }

      ImageView ivCommonTalk = (ImageView) ViewBindings.findChildViewById(rootView, R.id.X8);
      if (ivCommonTalk == null) {
        id = R.id.X8;
        break missingId;
      }

      ImageView ivShowHotTalk = (ImageView) ViewBindings.findChildViewById(rootView, R.id.za);
      if (ivShowHotTalk == null) {
        id = R.id.za;
        break missingId;
      }

      ImageView ivTalkClose = (ImageView) ViewBindings.findChildViewById(rootView, R.id.zb);
      if (ivTalkClose == null) {
        id = R.id.zb;
        break missingId;
      }

      ImageView ivTalkDown = (ImageView) ViewBindings.findChildViewById(rootView, R.id.Ab);
      if (ivTalkDown == null) {
        id = R.id.Ab;
        break missingId;
      }

      RelativeLayout layoutGameEmpty = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.Vw);
      if (layoutGameEmpty == null) {
        id = R.id.Vw;
        break missingId;
      }

      InputFragment showMoudleFragment = (InputFragment) ViewBindings.findChildViewById(rootView, R.id.ay);
      if (showMoudleFragment == null) {
        id = R.id.ay;
        break missingId;
      }

      TextView tvCQA = (TextView) ViewBindings.findChildViewById(rootView, R.id.oG);
      if (tvCQA == null) {
        id = R.id.oG;
        break missingId;
      }

      TextView tvDayGoal = (TextView) ViewBindings.findChildViewById(rootView, R.id.pG);
      if (tvDayGoal == null) {
        id = R.id.pG;
        break missingId;
      }

      TextView tvInputSend = (TextView) ViewBindings.findChildViewById(rootView, R.id.yG);
      if (tvInputSend == null) {
        id = R.id.yG;
        break missingId;
      }

      X5WebView webviewGameChat = (X5WebView) ViewBindings.findChildViewById(rootView, R.id.LY);
      if (webviewGameChat == null) {
        id = R.id.LY;
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again so the same object fills
      // both root parameters.
      return new ChatInputBinding((RelativeLayout) rootView, chatInputRootLayout,
          chatInputToolbarLayout, flChatInputSend, flChatTalkOpen, ivChatInputSend, ivChatOpen,
          ivCommonTalk, ivShowHotTalk, ivTalkClose, ivTalkDown, layoutGameEmpty, showMoudleFragment,
          tvCQA, tvDayGoal, tvInputSend, webviewGameChat);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; an id
    // unknown to the resources would instead raise Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
