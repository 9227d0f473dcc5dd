/*
 * Bottom sheet offering two options as a left and a right image, with a confirm button. Tapping an
 * image moves the check mark onto it and records the choice in leftChecked. Confirm dismisses the
 * sheet and passes the choice to the callback. Companion.create sets the sheet height and the
 * callback.
 */
package app.dialog2;

import app.binding.ChoiceDialogBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.elneza.BaseBottomSheetFragment;
import app.util.DensityUtils;

import com.talrivan.live.R;
import com.alsania.utils.Utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ChoiceDialog extends BaseBottomSheetFragment<ChoiceDialogBinding> implements View.OnClickListener {
    public static final Companion Companion = new Companion();
    public int selectedIndex;
    /**
     * Starts true so that confirming without a tap reports the left option, which matches the
     * check mark onViewCreated draws on the left image.
     */
    public boolean leftChecked = true;
    /**
     * Receives true for the left option and false for the right. While it is null the confirm
     * button does nothing, and does not even dismiss.
     */
    public Function1<? super Boolean, Unit> callback;

    public static final class Companion {
        public Companion() {
        }

        public final ChoiceDialog create(int selectedIndex, Function1<? super Boolean, Unit> callback) {
            ChoiceDialog dialog = new ChoiceDialog();
            // The sheet height is 178 dp converted to pixels.
            dialog.setDialogHeight(DensityUtils.dpToPx(178.0F));
            dialog.setSelectedIndex(selectedIndex);
            dialog.callback = callback;
            return dialog;
        }
    }

    @Override
    public ChoiceDialogBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        ChoiceDialogBinding inflate = ChoiceDialogBinding.inflate(getLayoutInflater(), container, false);
        return inflate;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onClick(View v) {
        // Taps that Utils.isRapidClick flags are dropped before any state or image changes.
        if (Utils.isRapidClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.left_image) {
            this.leftChecked = true;
            // Only one image carries the check drawable at a time; passing resource 0 clears the
            // other image.
            getViewRoot().leftImage.setImageResource(R.drawable.choice);
            getViewRoot().rightImage.setImageResource(0);
        } else if (id == R.id.right_image) {
            this.leftChecked = false;
            getViewRoot().leftImage.setImageResource(0);
            getViewRoot().rightImage.setImageResource(R.drawable.choice);
        } else if (id == R.id.confirm_button && this.callback != null) {
            // The sheet is dismissed before the callback runs, and the callback receives the
            // leftChecked value from the last tap.
            dismiss();
            this.callback.invoke(Boolean.valueOf(this.leftChecked));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // All three views share this fragment as their click listener, and onClick tells them
        // apart by view id.
        getViewRoot().leftImage.setImageResource(R.drawable.choice);
        getViewRoot().leftImage.setOnClickListener(this);
        getViewRoot().rightImage.setOnClickListener(this);
        getViewRoot().confirmButton.setOnClickListener(this);
    }
}
