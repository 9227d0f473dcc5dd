/*
 * Shows a full-screen ticket notice whose title is a fixed prefix followed by the count passed to
 * newInstance. The close and confirm buttons both use this class as their listener. onClick
 * dismisses for either id X8 or fa, so the dialog has no other action.
 */
package app.dialog;

import com.talrivan.live.R;

import app.binding.DialogTicketBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.elneza.BaseViewBindingDialog;


public final class TicketDialog extends BaseViewBindingDialog<DialogTicketBinding> implements View.OnClickListener {
    public static final Companion Companion = new Companion(null);
    /**
     * Kept as text and appended unchanged; only newInstance sets it.
     */
    public String count;

    public static final class Companion {
        public Companion() {
        }

        public final TicketDialog newInstance( String count) {
            Intrinsics.checkNotNullParameter(count, "count");
            TicketDialog ticketDialog = new TicketDialog();
            ticketDialog.count = count;
            ticketDialog.setWidth(-1);
            // Both are -1, the value of ViewGroup.LayoutParams.MATCH_PARENT.
            ticketDialog.setHeight(-1);
            return ticketDialog;
        }

        public Companion( DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        int id = view.getId();
        // Clicks on any other id do nothing.
        if (id == R.id.X8 || id == R.id.fa) {
            dismiss();
        }
    }

    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.binding.closeButton.setOnClickListener(this);
        this.binding.confirmButton.setOnClickListener(this);
        TextView textView = this.binding.titleText;
        // For a count of "3" the title reads "赏金赛门票*3".
        StringBuilder append = new StringBuilder().append("赏金赛门票*");
        String countText = this.count;
        if (countText == null) {
            // Throws UninitializedPropertyAccessException when count was never set, so the null
            // assignment is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("count");
            countText = null;
        }
        textView.setText(append.append(countText).toString());
    }

    @Override
    public DialogTicketBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        DialogTicketBinding inflate = DialogTicketBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, container, false)");
        return inflate;
    }

}
