package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alsania.view.TitleBarNew;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.activity_modify_notice that the code uses; bind() requires every one.
 */
public final class ModifyNoticeBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TitleBarNew toolbar;

  public final EditText noticeInput;

  public final TextView countText;

  public ModifyNoticeBinding(LinearLayout rootView, TitleBarNew toolbar, EditText noticeInput, TextView countText) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.noticeInput = noticeInput;
    this.countText = countText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ModifyNoticeBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_modify_notice, null, false));
  }

  public static ModifyNoticeBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      TitleBarNew toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.notice_input;
      EditText noticeInput = ViewBindings.findChildViewById(rootView, id);
      if (noticeInput == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      return new ModifyNoticeBinding((LinearLayout) rootView, toolbar, noticeInput, countText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
