package telrafen;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.ui.show.TelraFenActivity;

import org.greenrobot.eventbus.EventBus;

import live.room.events.BagMoneyEvent;

/**
 * The line that names the room this room is linked with in a PK; a tap goes to that room. Showing
 * and hiding it with a notice moves the room's layout for the PK.
 */
public class PkRelatingPanel {
    private static final String PK_TYPE = "PK_TYPE_CHUN_HUANG_PK";

    private final TelraFenActivity activity;
    private final RelativeLayout smallScreenLayout;
    private TextView textView;
    private int roomId;

    public PkRelatingPanel(TelraFenActivity activity, RelativeLayout fullScreenLayout, RelativeLayout smallScreenLayout) {
        this.activity = activity;
        this.smallScreenLayout = smallScreenLayout;
    }

    public void show(int roomId, String nickname) {
        updateText(roomId, nickname);
        if (textView == null) {
            return;
        }
        textView.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_RELATING_LAYOUT, PK_TYPE, true));
    }

    public void updateText(int roomId, String nickname) {
        this.roomId = roomId;
        if (textView == null && smallScreenLayout != null) {
            textView = new TextView(activity);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setVisibility(View.GONE);
            textView.setOnClickListener(v -> RoomEnterHelper.enterRoomWithRoute(activity, this.roomId,
                    RoomEnterHelper.EnterSource.PK_FIGHT_THE_LANDLORD.getCode()));
            smallScreenLayout.addView(textView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
        if (textView != null) {
            textView.setText("与" + nickname + "连线PK中");
        }
    }

    public void hide() {
        if (textView != null) {
            textView.setVisibility(View.GONE);
        }
    }

    public void hideAndNotify() {
        hide();
        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_PK_RELATING_LAYOUT, PK_TYPE, false));
    }

    public void release() {
        hideAndNotify();
        if (textView != null && smallScreenLayout != null) {
            smallScreenLayout.removeView(textView);
        }
        textView = null;
    }
}
