/*
 * Coordinates two poster areas in a room screen: a game banner and an auto-scrolling pager.
 * requestGamePoster sends request 20005 through the activity's task queue, and the reply comes
 * back through the handler into handleResponse, which splits the posters between the two views. An
 * enabled flag, read per user at construction and flipped by PosterEvent, chooses the shared
 * static margin and the visibility passed to both views, and each change is announced with a
 * BagMoneyEvent. The instance registers on EventBus when built, so release() must run to
 * unregister it and drop pending handler messages.
 */
package app.audio.popup;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.LoginPrefs;

import com.alsania.domain.ActivityBanner;
import com.alsania.domain.UserInfo2;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import live.room.events.BagMoneyEvent;
import live.room.events.PosterEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import task.LoadingDialogHelper;
import task.RequestTask;

public class PosterManager {
   private PosterBanner gamePosterManager;
   private PosterPagerView posterView;
   /**
    * Packs what, obj and arg1 into the array that handleResponse reads by index; once release()
    * has nulled this field, a message still delivered is ignored.
    */
   private Handler handler = new Handler() {
      public void handleMessage(Message msg) {
         if (PosterManager.this.handler != null) {
            PosterManager.this.handleResponse(new Object[]{msg.what, msg.obj, msg.arg1});
         }

      }
   };
   private TelraFenActivity activity;
   private boolean loading;
   private boolean posterHidden = false;
   private UserInfo2 roomInfo;
   private LoginPrefs settings;
   private boolean enabled;
   /**
    * Static, so every instance and any reader share it: 5dp after construction, then 48dp while
    * enabled or 6dp while disabled once refreshLayout runs.
    */
   public static int margin;

   /**
    * Only honored while posters are enabled; when disabled the flag is forced back to false and
    * the pager is not touched.
    */
   public void setPosterHidden(boolean posterHidden) {
      if (this.enabled) {
         if (posterHidden) {
            this.posterHidden = true;
         } else {
            this.posterHidden = false;
         }

         this.posterView.setVisible(!posterHidden);
      } else {
         this.posterHidden = false;
      }

   }

   /**
    * Flips the enabled flag in memory and reapplies margin and visibility.
    */
   public void togglePoster() {
      if (this.enabled) {
         this.enabled = false;
      } else {
         this.enabled = true;
      }

      this.refreshLayout();
   }

   public PosterManager(TelraFenActivity activity) {
      this.activity = activity;
      this.gamePosterManager = new PosterBanner(this.activity);
      this.posterView = new PosterPagerView(this.activity);
      this.roomInfo = AppPrefs.loadCurrentUser(this.activity);
      this.settings = LoginPrefs.getInstance();
      // The enabled state is read once here with the current user's id; later toggles live only in
      // the field.
      this.enabled = this.settings.isPosterEnabled(this.roomInfo.getUserId());
      EventBus.getDefault().register(this);
      margin = DensityUtils.dp2px(5.0F);
   }

   public void release() {
      if (this.handler != null) {
         this.handler.removeCallbacksAndMessages((Object)null);
         this.handler = null;
      }

      if (this.gamePosterManager != null) {
         this.gamePosterManager.reset();
      }

      EventBus.getDefault().unregister(this);
   }

   public View createView(ViewGroup root) {
      return this.gamePosterManager.createView(root);
   }

   public View getView() {
      return this.posterView.createView();
   }

   /**
    * The loading flag drops repeat calls while a request is in flight; handleResponse clears it
    * for any reply.
    */
   public void requestGamePoster() {
      if (!this.loading) {
         this.loading = true;
         HashMap<String, Object> map = new HashMap();
         map.put("roomid", this.activity.getRoomId());
         map.put("ver", Utils.getPackageInfoOf(ShowSelfApp.getInstance2().getApplicationContext()).versionName);
         map.put("withBanner", true);
         this.activity.addTask(new RequestTask(20005, map), this.activity, this.handler);
      }

   }

   private void handleResponse(Object... params) {
      // Cleared and the loading dialog hidden before the null check, so even an empty reply
      // unblocks the next request.
      this.loading = false;
      LoadingDialogHelper.hideLoading(this.activity);
      int msg = (Integer)params[0];
      HashMap<String, Object> data = (HashMap)params[1];
      if (data != null) {
         int status = (Integer)data.get(ApiConstants.statusCodeKey);
         switch (msg) {
            case 20005:
               // Layout is reapplied for every 20005 reply, whatever its status.
               this.refreshLayout();
               if (ApiConstants.resultSuccess == status) {
                  ArrayList<ActivityBanner> posters = (ArrayList)data.get("posters");
                  int time = (Integer)data.get("take_turn_time");
                  // A rotation time of 0 falls back to 90, which the pager turns into 90000 ms.
                  if (time == 0) {
                     time = 90;
                  }

                  if (posters != null) {
                     ArrayList<ActivityBanner> viewPagerBanner = new ArrayList();
                     ArrayList<ActivityBanner> gameArray = new ArrayList();

                     // Posters flagged with a banner go to the game poster, the rest to the pager
                     for(int i = 0; i < posters.size(); ++i) {
                        if (posters.get(i).getHasBanner() == 1) {
                           gameArray.add(posters.get(i));
                        } else {
                           viewPagerBanner.add(posters.get(i));
                        }
                     }

                     // The pager keeps its old posters when no non-banner poster arrived, while
                     // the game banner is always given its list, even when it is empty.
                     if (viewPagerBanner.size() > 0) {
                        this.posterView.setPosters(viewPagerBanner, time);
                     }

                     this.gamePosterManager.setData(gameArray, time);
                  }
               }
         }
      }

   }

   public void updateGamePoster(String animUrl, String staticUrl) {
      this.gamePosterManager.refreshWebView(animUrl, staticUrl);
   }

   /**
    * posterHidden overrides only the pager; the game banner follows visible unless show type is 1
    * with seat model 3, where it is always hidden.
    */
   public void updateVisibility(boolean visible) {
      if (!this.posterHidden) {
         this.posterView.setVisible(visible);
      }

      if (this.activity.roomInfo.getShowType() == 1 && this.activity.roomInfo.getSeatModel() == 3) {
         this.gamePosterManager.setContentVisible(false);
      } else {
         this.gamePosterManager.setContentVisible(visible);
      }

   }

   public void refreshLayout() {
      if (this.enabled) {
         margin = DensityUtils.dp2px(48.0F);
         this.updateVisibility(true);
      } else {
         margin = DensityUtils.dp2px(6.0F);
         this.updateVisibility(false);
      }

      // Posted after margin and visibility are set, so listeners see the new values.
      EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.POSTER_VISIBLE_CHANGE));
   }

   /**
    * With hasGamePoster the whole poster set is fetched again, subject to the loading guard;
    * otherwise the posters object, which optJSONObject may return as null, goes to the game
    * banner.
    */
   public void handlePosterData(JSONObject json) {
      if (json.optBoolean("hasGamePoster")) {
         this.requestGamePoster();
      } else {
         JSONObject posters = json.optJSONObject("posters");
         this.gamePosterManager.applyPosterUpdate(posters);
      }

   }

   /**
    * Delivered on the main thread; only CHANGE_POSTER_STATE is acted on.
    */
   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onPosterManagerEvent(PosterEvent event) {
      switch (event.getType()) {
         case CHANGE_POSTER_STATE:
            this.togglePoster();
      }

   }
}
