/*
 * Declares the view fields of a data-binding layout and the static entry points that inflate it;
 * the data-binding runtime picks the concrete subclass that fills these fields from the layout id.
 * Both inflate overloads end in ViewDataBinding.inflateInternal with layout show_gift_grid_item,
 * and the three-argument form passes a null component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talrivan.live.R;

public abstract class DialogBinding extends ViewDataBinding {

    public final View divider;

    public final ImageView iconImage;

    public final ImageView closeImage;

    public final TextView titleText;

    public final TextView messageText;

    public final TextView confirmText;

    public final TextView cancelText;

    public final TextView extraText;

    public final View overlayView;

    public final ConstraintLayout root;

    /**
     * Called by the concrete subclass with the views it located; _localFieldCount goes to the
     * superclass, which sizes its tracking of observable fields from it.
     */
    public DialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout root, View divider,
            ImageView iconImage, ImageView closeImage, TextView titleText, TextView messageText,
            TextView confirmText, TextView cancelText, TextView extraText, View overlayView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.divider = divider;
        this.iconImage = iconImage;
        this.closeImage = closeImage;
        this.titleText = titleText;
        this.messageText = messageText;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.extraText = extraText;
        this.overlayView = overlayView;
    }

    public static DialogBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The result is not used; the binding is inflated without a component.
        DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, null);
    }

    public static DialogBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        // attachToRoot is handed on to inflation, so when it is true the view is added to root,
        // while the returned binding still refers to the layout's own root view.
        return ViewDataBinding.inflateInternal(inflater, R.layout.show_gift_grid_item, root, attachToRoot, component);
    }
}
