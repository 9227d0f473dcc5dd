package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;

/**
 * View binding for a layout rooted at a {@link ConstraintLayout}.
 * @see ConstraintLayout
 */
public final class ItemStatsBinding implements ViewBinding {

    /**
     * Root node: {@link #rootLayout}
     */
    public final ConstraintLayout rootLayout;

    /**
     * View with ID {@code kC}.
     */
    public final TextView cancelButton;

    /**
     * View with ID {@code rC}.
     */
    public final TextView confirmButton;

    /**
     * View with ID {@code sC}.
     */
    public final TextView messageText;

    /**
     * View with ID {@code uH}.
     */
    public final TextView textView4;

    public ItemStatsBinding(ConstraintLayout rootLayout, TextView cancelButton, TextView confirmButton,
                            TextView messageText, TextView textView4) {
        this.rootLayout = rootLayout;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.messageText = messageText;
        this.textView4 = textView4;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /*
     * @return A new {@link ItemStatsBinding} bound to {@code rootView}.
     * @param rootView Rooted at {@link ConstraintLayout}
     * @throws NullPointerException if a required view is missing from {@code rootView}.
     */
    @NonNull
    public static ItemStatsBinding bind(@NonNull View rootView) {

        int id;

        // Four lookups run in this order and stop at the first null, so a layout missing several
        // views reports only the earliest.
        id = R.id.kC;
        TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
        if (cancelButton != null) {
            id = R.id.rC;
            TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton != null) {
                id = R.id.sC;
                TextView messageText = ViewBindings.findChildViewById(rootView, id);
                if (messageText != null) {
                    id = R.id.uH;
                    TextView textView4 = ViewBindings.findChildViewById(rootView, id);
                    if (textView4 != null) {
                        // The root is cast only after all four views are found. A root of another
                        // type then throws ClassCastException instead of NullPointerException.
                        return new ItemStatsBinding((ConstraintLayout) rootView, cancelButton, confirmButton, messageText, textView4);
                    }
                }
            }
        }
        // id still holds the failed lookup's ID. getResourceName turns it into its resource name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemStatsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so this layout's root is the view bound and returned, while
        // parent still supplies layout params. Passing attachToParent true with a null parent
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.w1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
