/*
 * Opens the room's rank panel as a dialog when the recommend area is tapped, and can dismiss it
 * again.
 */
package app.audio.popup;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.alsania.ui.show.TelraFenActivity;

public final class RecommendPanelController {
    public final TelraFenActivity activity;

    /**
     * Holds the most recently shown panel; it is replaced on each show and set to null after
     * dismissDialog.
     */
    public RoomRankFragment dialog;

    public RecommendPanelController(TelraFenActivity activity, RelativeLayout rlRecommendRoot) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(rlRecommendRoot, "rlRecommendRoot");
        this.activity = activity;
        rlRecommendRoot.setOnClickListener(view -> RecommendPanelController.onRootClicked(RecommendPanelController.this, view));
    }

    public final void dismissDialog() {
        RoomRankFragment roomRankFragment = dialog;
        if (roomRankFragment != null) {
            roomRankFragment.dismiss();
        }
        this.dialog = null;
    }

    /**
     * Each tap creates a new panel for the current room id, so two taps in a row show two panels,
     * and only the latest is kept for dismissDialog.
     */
    public final void showDialog() {
        dialog = RoomRankFragment.Companion.newInstance(activity.getRoomId());
        if (dialog != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            Intrinsics.checkNotNullExpressionValue(fragmentManager, "activity.supportFragmentManager");
            dialog.showFragment(fragmentManager);
        }
    }

    public static final void onRootClicked(RecommendPanelController this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.showDialog();
    }
}
