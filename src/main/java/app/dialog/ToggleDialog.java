/*
 * Shows a full-screen dialog in one of two fixed states chosen by the flag passed to newInstance.
 * onViewCreated picks the icon and background drawables for that state. It shows exactly one of
 * the collapsed and expanded content views and hides the other. Close and confirm both only
 * dismiss, and nothing in the dialog changes the flag after creation.
 */
package app.dialog;

import com.talrivan.live.R;

import app.binding.DialogToggleBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.elneza.BaseViewBindingDialog;


public final class ToggleDialog extends BaseViewBindingDialog<DialogToggleBinding> implements View.OnClickListener {
    public static final Companion Companion = new Companion(null);
    /**
     * Read once in onViewCreated. As a primitive it defaults to false, so an instance built
     * without newInstance shows the collapsed state.
     */
    public boolean expanded;

    public static final class Companion {
        public Companion() {
        }

        public final ToggleDialog newInstance(boolean expanded) {
            ToggleDialog toggleDialog = new ToggleDialog();
            toggleDialog.expanded = expanded;
            toggleDialog.setWidth(-1);
            toggleDialog.setHeight(-1);
            return toggleDialog;
        }

        public Companion( DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    @Override
    public DialogToggleBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        DialogToggleBinding inflate = DialogToggleBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, container, false)");
        return inflate;
    }

    public void onClick( View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        int id = view.getId();
        // Any id other than X8 and fa is ignored.
        if (id == R.id.X8 || id == R.id.fa) {
            dismiss();
        }
    }

    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        if (this.expanded) {
            this.binding.toggleIcon.setImageResource(R.drawable.D1);
            this.binding.toggleBackground.setImageResource(R.drawable.B1);
            // GONE rather than INVISIBLE, so the hidden content takes no layout space.
            this.binding.collapsedContent.setVisibility(View.GONE);
            this.binding.expandedContent.setVisibility(View.VISIBLE);
        } else {
            this.binding.toggleIcon.setImageResource(R.drawable.E1);
            this.binding.toggleBackground.setImageResource(R.drawable.C1);
            this.binding.collapsedContent.setVisibility(View.VISIBLE);
            this.binding.expandedContent.setVisibility(View.GONE);
        }
        this.binding.closeButton.setOnClickListener(this);
        this.binding.confirmButton.setOnClickListener(this);
    }

}
