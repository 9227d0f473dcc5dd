/*
 * Two-argument Kotlin lambda that markAccepted in PkMultipleLaunchDialog invokes once for each
 * slot-to-user entry of slotUsers. For the entry whose user ID equals the captured userId, it sets
 * that slot's status label to the accepted text in a fixed ARGB color. It reaches the views
 * through the dialog's static getBinding accessor.
 */
package app.audio.popup;

import app.binding.PkDialogBinding;

import android.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * markAccepted 对每个槽位执行的更新：该用户所在槽位显示"已接受"
 */
public final class AcceptUpdater extends Lambda implements Function2 {
    /**
     * User whose slot should be marked; each entry's value is compared against it.
     */
    public final int userId;
    /**
     * Dialog whose binding is updated; its views must already be created when invoke runs.
     */
    public final PkMultipleLaunchDialog dialog;

    public AcceptUpdater(int userId, PkMultipleLaunchDialog dialog) {
        // Arity 2 tells the Kotlin Lambda base that invoke takes two arguments.
        super(2);
        this.userId = userId;
        this.dialog = dialog;
    }

    public final void setAccepted(Integer slotKey, Integer uid) {
        // Free slots carry null and are skipped, and the Integer is unboxed to compare with the
        // int field. Example: entry (4, 42) with userId 42 updates slot 4, while entry (5, null)
        // changes nothing.
        if (uid != null && uid == userId) {
            // Only slots 2 to 8 have a label here; key 1 and any other key fall through with no
            // change.
            switch (slotKey) {
                case 2:
                    PkMultipleLaunchDialog.getBinding(dialog).slot2Status.setText("已接受");
                    PkMultipleLaunchDialog.getBinding(dialog).slot2Status.setTextColor(Color.parseColor("#FFC773FF"));
                    break;
                case 3:
                    PkMultipleLaunchDialog.getBinding(dialog).slot3Status.setText("已接受");
                    PkMultipleLaunchDialog.getBinding(dialog).slot3Status.setTextColor(Color.parseColor("#FFC773FF"));
                    break;
                case 4:
                    PkMultipleLaunchDialog.getBinding(dialog).slot4Status.setText("已接受");
                    PkMultipleLaunchDialog.getBinding(dialog).slot4Status.setTextColor(Color.parseColor("#FFC773FF"));
                    break;
                case 5:
                    PkMultipleLaunchDialog.getBinding(dialog).slot5Status.setText("已接受");
                    PkMultipleLaunchDialog.getBinding(dialog).slot5Status.setTextColor(Color.parseColor("#FFC773FF"));
                    break;
                case 6:
                    PkMultipleLaunchDialog.getBinding(dialog).slot6Status.setText("已接受");
                    PkMultipleLaunchDialog.getBinding(dialog).slot6Status.setTextColor(Color.parseColor("#FFC773FF"));
                    break;
                case 7:
                    PkMultipleLaunchDialog.getBinding(dialog).slot7Status.setText("已接受");
                    PkMultipleLaunchDialog.getBinding(dialog).slot7Status.setTextColor(Color.parseColor("#FFC773FF"));
                    break;
                case 8:
                    PkMultipleLaunchDialog.getBinding(dialog).slot8Status.setText("已接受");
                    PkMultipleLaunchDialog.getBinding(dialog).slot8Status.setTextColor(Color.parseColor("#FFC773FF"));
                    break;
            }
        }
    }

    @Override
    public Object invoke(Object slotKey, Object uid) {
        // Casts the boxed map key and value back to Integer and returns Unit, as Function2 callers
        // expect.
        setAccepted((Integer) slotKey, (Integer) uid);
        return Unit.INSTANCE;
    }
}
