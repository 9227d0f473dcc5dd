/*
 * Zero-argument callback that, when run, reloads the profile shown in one user info dialog through
 * its controller and returns Unit.
 */
package app.audio.popup;

import app.telrafen.overlay.UserInfoDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DelayedRefresh extends Lambda implements Function0 {
   private final UserInfoDialogFragment dialog;
   private final UserInfoController controller;

   public Object invoke() {
      this.refresh();
      return Unit.INSTANCE;
   }

   /**
    * Requests nothing once the fragment is detached, so a refresh scheduled before dismissal is
    * dropped.
    */
   public final void refresh() {
      if (this.dialog.isAdded()) {
         this.controller.requestUserInfo(this.dialog.getTargetUid());
      }

   }

   public DelayedRefresh(UserInfoDialogFragment dialog, UserInfoController controller) {
      super(0);
      this.dialog = dialog;
      this.controller = controller;
   }
}
