/*
 * Wraps a ConstraintLayout holding two picker views and three texts. inflate creates the layout
 * and passes its root to bind. bind looks up the five children by id in a fixed order, nesting
 * each step inside the previous success. It returns a binding only when every child is found;
 * otherwise it throws an exception naming the id that failed.
 */
package app.binding;

import com.talrivan.live.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alsania.view.lantavan.SimplePickerView;

/**
 * 含两个 SimplePickerView 与三个 TextView 的布局绑定
 */
public final class PickerBinding2 implements ViewBinding {
    public final ConstraintLayout rootView;
    public final SimplePickerView firstPicker;
    public final SimplePickerView secondPicker;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;

    public PickerBinding2(ConstraintLayout rootView,
                          SimplePickerView firstPicker, SimplePickerView secondPicker,
                          TextView firstText, TextView secondText, TextView thirdText) {
        this.rootView = rootView;
        this.firstPicker = firstPicker;
        this.secondPicker = secondPicker;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PickerBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // attachToRoot is false, so the parent only lends layout params. With attach true the view
        // is added here, and parent must then be non-null.
        View view = inflater.inflate(R.layout.I1, parent, false);
        if (attach) parent.addView(view);
        return bind(view);
    }

    /**
     * The view passed in must itself be a ConstraintLayout, since it is cast to one at the end. A
     * missing child is reported before that cast is reached.
     */
    public static PickerBinding2 bind(View view) {
        int id;
        id = R.id.Yz;
        SimplePickerView firstPicker = (SimplePickerView) ViewBindings.findChildViewById(view, id);
        if (firstPicker != null) {
            id = R.id.Zz;
            SimplePickerView secondPicker = (SimplePickerView) ViewBindings.findChildViewById(view, id);
            if (secondPicker != null) {
                id = R.id.CE;
                TextView firstText = (TextView) ViewBindings.findChildViewById(view, id);
                if (firstText != null) {
                    id = R.id.bG;
                    TextView secondText = (TextView) ViewBindings.findChildViewById(view, id);
                    if (secondText != null) {
                        id = R.id.uH;
                        TextView thirdText = (TextView) ViewBindings.findChildViewById(view, id);
                        if (thirdText != null) {
                            return new PickerBinding2((ConstraintLayout) view, firstPicker, secondPicker, firstText, secondText, thirdText);
                        }
                    }
                }
            }
        }
        // For example, if both pickers are found but the first text is not, id is R.id.CE here.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
