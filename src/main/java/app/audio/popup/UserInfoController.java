/*
 * Fetches a room member's profile and shows it in a bottom-sheet dialog, reusing the dialog while
 * it is attached. ProfileDialogEvent messages from EventBus start a fetch or schedule a delayed
 * refresh. requestUserInfo cancels any earlier request, builds the room/user path from the static
 * room id, and either updates the attached dialog or creates and shows a new one. Factory.create
 * sets the room id and the static instance that getInstance returns.
 */
package app.audio.popup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.elneza.BaseBottomSheetFragment;
import app.telrafen.overlay.UserInfoDialogFragment;

import com.alsania.show.bean.UserInfoDialogBean;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.Arrays;

import kotlin.collections.MapsKt;

import live.room.events.ProfileDialogEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class UserInfoController {
   private final TelraFenActivity activity;
   /**
    * Static and set only by Factory.create, so every request uses the room of the most recently
    * created controller.
    */
   private static int currentRoomId;
   /**
    * Subscription of the latest request, kept so the next call can cancel it and only the newest
    * reply applies.
    */
   private io.reactivex.disposables.Disposable disposable;
   private UserInfoDialogFragment userInfoDialog;
   private int seatIndex;
   private int seatType;
   private static UserInfoController instance;
   public static final UserInfoController.Factory factory = new UserInfoController.Factory();

   private UserInfoController(TelraFenActivity activity) {
      this.activity = activity;
      EventBus.getDefault().register(this);
   }

   public final TelraFenActivity getActivity() {
      return this.activity;
   }

   public static final UserInfoController getInstance() {
      return instance;
   }

   public final void requestUserInfo(int userId) {
      if (this.disposable != null) {
         this.disposable.dispose();
      }

      // With room 12 and user 34 the path is v2/yrooms/12/user/34.
      String path = String.format("v2/yrooms/%s/user/%s", Arrays.copyOf(new Object[]{currentRoomId, userId}, 2));
      RequestManager.sendJavaGetRequest(path, MapsKt.emptyMap(), this.activity).subscribe(new ResponseObserver() {
         @Override
         public void onResponseFinish(int resultCode, String msg, BaseResp resp) {
            // A result code of 0 is success; any other code shows the server message as a toast.
            if (resultCode == 0) {
               UserInfoDialogBean userInfo = UserInfoDialogBean.Companion.from(resp != null ? resp.data : null);
               // The dialog is only touched while the activity is still alive.
               if (userInfo != null && Utils.isContextAlive(UserInfoController.this.getActivity())) {
                  // An already attached dialog is refreshed in place instead of being shown again
                  if (UserInfoController.this.userInfoDialog != null) {
                     Fragment dialogFragment = UserInfoController.this.userInfoDialog;
                     if (dialogFragment.isAdded()) {
                        UserInfoDialogFragment dialog = UserInfoController.this.userInfoDialog;
                        if (dialog != null) {
                           dialog.updateUserInfo(userInfo);
                        }

                        return;
                     }
                  }

                  // Reached when no dialog exists or the previous one is detached; the new dialog
                  // replaces the stored reference.
                  UserInfoController.this.userInfoDialog = UserInfoDialogFragment.Companion.newInstance(userInfo, UserInfoController.this.getActivity());
                  BaseBottomSheetFragment bottomSheet = UserInfoController.this.userInfoDialog;
                  if (bottomSheet != null) {
                     FragmentManager fragmentManager = UserInfoController.this.getActivity().getSupportFragmentManager();
                     bottomSheet.showFragment(fragmentManager);
                  }
               }
            } else {
               Utils.showToastDefault(msg);
            }

         }

         @Override
         public void onSubscribe(io.reactivex.disposables.Disposable d) {
            super.onSubscribe(d);
            // Stored here so a later requestUserInfo can dispose this request.
            UserInfoController.this.disposable = d;
         }
      });
   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public final void onEvent(ProfileDialogEvent event) {
      ProfileDialogEvent.Type type = event.getType();
      // Seat index and type are recorded before the chosen user's profile is fetched.
      if (type == ProfileDialogEvent.Type.SHOW_PROFILE_DIALOG) {
         this.seatIndex = event.seatIndex;
         this.seatType = event.seatType;
         this.requestUserInfo(event.getUser().getUserId());
      } else if (type == ProfileDialogEvent.Type.REFRESH_PROFILE_DIALOG) {
         UserInfoDialogFragment dialog = this.userInfoDialog;
         if (dialog != null) {
            // The refresh waits one second and runs through DelayedRefresh, which skips it if the
            // dialog was detached in the meantime.
            dialog.runDelayed(new DelayedRefresh(dialog, this), 1000L);
         }
      }

   }

   public final void unregister() {
      EventBus.getDefault().unregister(this);
   }

   public final void onRoomChanged(int newRoomId) {
   }

   public final void dismissDialog() {
      UserInfoDialogFragment dialog = this.userInfoDialog;
      // Only a visible dialog is dismissed; the reference is kept.
      if (dialog != null && dialog.isVisible()) {
         dialog.dismiss();
      }

   }

   public static final UserInfoController create(TelraFenActivity activity) {
      return factory.create(activity);
   }

   public static final class Factory {
      private Factory() {
      }

      public final UserInfoController getInstance() {
         return UserInfoController.instance;
      }

      /**
       * Each call replaces the static instance and registers a new controller on EventBus; the
       * previous one stays registered until its own unregister runs.
       */
      public final UserInfoController create(TelraFenActivity activity) {
         int roomId = activity.getRoomId();
         UserInfoController.currentRoomId = roomId;
         UserInfoController.instance = new UserInfoController(activity);
         return UserInfoController.instance;
      }
   }
}
