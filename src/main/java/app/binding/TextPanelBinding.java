/*
 * Binds a ConstraintLayout panel with four required TextViews and one plain View. inflate builds
 * the tree, optionally adds it to parent, and calls bind. bind resolves the five children in order
 * and returns a binding only if all of them exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;

/**
 * 文本面板绑定。
 */
public final class TextPanelBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TextView firstText;

    public final TextView secondText;

    public final TextView thirdText;

    public final TextView fourthText;

    /**
     * Typed as a plain View, so a view of any class under R.id.bV satisfies the lookup.
     */
    public final View firstView;

    public TextPanelBinding(ConstraintLayout rootView, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText, View firstView) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.firstView = firstView;
    }

    /**
     * The texts are checked before firstView. On the first null the nested ifs exit with id still
     * naming that view; for example, a missing third text puts the resource name of R.id.eH in the
     * message. The root must be a ConstraintLayout for the final cast to succeed.
     */
    public static TextPanelBinding bind(View rootView) {
        int id = R.id.EG;
        TextView firstText = ViewBindings.findChildViewById(rootView, id);
        if (firstText != null) {
            id = R.id.ZG;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText != null) {
                id = R.id.eH;
                TextView thirdText = ViewBindings.findChildViewById(rootView, id);
                if (thirdText != null) {
                    id = R.id.fH;
                    TextView fourthText = ViewBindings.findChildViewById(rootView, id);
                    if (fourthText != null) {
                        id = R.id.bV;
                        View firstView = ViewBindings.findChildViewById(rootView, id);
                        if (firstView != null) {
                            return new TextPanelBinding((ConstraintLayout) rootView, firstText, secondText, thirdText, fourthText, firstView);
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static TextPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent. With false, parent only supplies layout
        // params and may be null.
        View view = inflater.inflate(R.layout.y4, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
