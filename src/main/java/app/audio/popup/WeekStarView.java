/*
 * Clickable banner that starts hidden and, when tapped, enters the room held in roomId. createView
 * inflates and binds it, and hide() hides it, clears its animation and cancels its countdown
 * timer.
 */
package app.audio.popup;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.ui.show.RoomEnterHelper;

public class WeekStarView {
   private CountDownTimer countDownTimer;
   private int roomId;
   private TelraFenActivity activity;
   private LinearLayout container;
   private TextView titleView;
   private TextView subtitleView;
   private ImageView iconView;

   public WeekStarView(TelraFenActivity activity) {
      this.activity = activity;
   }

   public View createView(ViewGroup parent) {
      // With a non-null parent, View.inflate attaches the layout and returns the parent, so the
      // views are looked up within the whole parent.
      View rootView = View.inflate(this.activity, R.layout.ha, parent);
      this.bindViews(rootView);
      return rootView;
   }

   private void bindViews(View rootView) {
      this.container = (LinearLayout)rootView.findViewById(R.id.my);
      this.titleView = (TextView)rootView.findViewById(R.id.py);
      this.subtitleView = (TextView)rootView.findViewById(R.id.oy);
      this.iconView = (ImageView)rootView.findViewById(R.id.ny);
      this.container.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            // Enters the room in the roomId field, tagged with the week-star entry source code.
            RoomEnterHelper.enterRoomWithContext(WeekStarView.this.activity, WeekStarView.this.roomId, (java.util.HashMap)null, RoomEnterHelper.EnterSource.ROOM_WEEK_STAR.getCode());
         }
      });
      this.container.setVisibility(View.GONE);
   }

   public void hide() {
      // Does nothing when the container is not currently shown.
      if (this.container.isShown()) {
         this.container.setVisibility(View.GONE);
         this.container.clearAnimation();
         this.cancelTimer();
      }

   }

   private void cancelTimer() {
      if (this.countDownTimer != null) {
         this.countDownTimer.cancel();
         // Cleared so a later cancel is a no-op.
         this.countDownTimer = null;
      }

   }
}
