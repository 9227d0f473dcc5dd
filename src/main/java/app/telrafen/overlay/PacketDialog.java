package app.telrafen.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;
import com.alsania.view.TelraFenDialog;

import java.util.HashMap;

import app.ImageUtils;
import app.response.ApiConstants;
import task.RequestTask;

/**
 * The grab dialog of one red packet in the room (index of total ready packets). Opening asks the
 * server (20105) for a share. The state is 0 until the user taps open, 1 while the request runs
 * and 2 once the share is shown; RedPacketManager holds new packets back while it is not 0.
 * Closing by the user goes through TelraFenDialog.dismiss, which posts CLOSEREDPACKET.
 */
public class PacketDialog {
    public TelraFenActivity activity;
    public int uid;
    public int roomId;
    public int gameId;
    public int packetType;
    public int total;
    public int index;
    public int showType;
    public int state = 0;
    public TelraFenDialog dialog;
    public TextView resultText;
    public Button openButton;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onResponse(msg.what, msg.obj);
        }
    };

    public PacketDialog(TelraFenActivity activity, int uid, String avatar, String nickname, int roomId, int gameId,
                        int packetType, int total, int index, int showType) {
        this.activity = activity;
        this.uid = uid;
        this.roomId = roomId;
        this.gameId = gameId;
        this.packetType = packetType;
        this.total = total;
        this.index = index;
        this.showType = showType;
        View view = LayoutInflater.from(activity).inflate(R.layout.live_packet_dialog, null);
        ImageUtils.loadCircleImage(activity, avatar, (ImageView) view.findViewById(R.id.packet_avatar));
        ((TextView) view.findViewById(R.id.packet_nickname)).setText(activity.getString(R.string.live_packet_from, nickname));
        resultText = view.findViewById(R.id.packet_result);
        openButton = view.findViewById(R.id.packet_open);
        openButton.setOnClickListener(v -> openPacket());
        view.findViewById(R.id.packet_close).setOnClickListener(v -> dialog.dismiss());
        dialog = new TelraFenDialog(activity, R.style.BaseDialog, activity);
        dialog.setContentView(view);
        dialog.show();
    }

    public int getState() {
        return state;
    }

    public final void openPacket() {
        if (state != 0) {
            return;
        }
        state = 1;
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("roomId", roomId);
        params.put("gameId", gameId);
        params.put("packetType", packetType);
        activity.addTask(new RequestTask(20105, params), activity, handler);
    }

    public final void onResponse(int what, Object result) {
        if (what != 20105 || dialog == null) {
            return;
        }
        HashMap<String, Object> data = (HashMap<String, Object>) result;
        Object status = data == null ? null : data.get(ApiConstants.statusCodeKey);
        if (status instanceof Integer && (Integer) status == 0) {
            state = 2;
            Object coins = data.get("coins");
            resultText.setText(activity.getString(R.string.live_packet_got, coins == null ? "0" : String.valueOf(coins)));
            resultText.setVisibility(View.VISIBLE);
            openButton.setVisibility(View.GONE);
        } else {
            // A refused open (taken, empty) leaves the packet to be closed.
            state = 2;
            openButton.setVisibility(View.GONE);
            if (data != null) {
                Utils.showToastDefault((String) data.get(ApiConstants.messageKey));
            }
        }
    }

    /** Closes the dialog without posting CLOSEREDPACKET (the manager rebuilds its dialogs). */
    public void closeDialog() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismissDialog();
        }
        dialog = null;
    }
}
