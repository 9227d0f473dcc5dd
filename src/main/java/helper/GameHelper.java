package helper;

import androidx.fragment.app.Fragment;

import com.alsania.ui.show.TelraFenActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.audience.RoomFragment;
import app.audience.TelraFenRoomFragment;
import openfire.PacketCallback;

/**
 * Carries the messages that a room's game layer sends out (TelraFenActivity.sendCocosXmppMsg) to
 * the room's chat server, over the room fragment's packet channel; a reply goes back into the game
 * as an XMPP message. Messages sent before the game reports ready wait and go out in order on
 * onGameReady; while the room is paused they wait for onResume.
 */
public class GameHelper {
    private final TelraFenActivity activity;
    private final List<String> pending = new ArrayList<>();
    private boolean ready;
    private boolean paused;
    private boolean released;

    public GameHelper(TelraFenActivity activity) {
        this.activity = activity;
    }

    public void sendMessage(String json) {
        if (released) {
            return;
        }
        if (!ready || paused) {
            pending.add(json);
            return;
        }
        send(json);
    }

    public void onGameReady() {
        ready = true;
        flush();
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        flush();
    }

    /** The room was entered (its chat channel is up again): messages still queued go out now. */
    public void onEnterRoom() {
        flush();
    }

    public void release() {
        released = true;
        pending.clear();
    }

    private void flush() {
        if (!ready || paused) {
            return;
        }
        List<String> queued = new ArrayList<>(pending);
        pending.clear();
        for (String json : queued) {
            send(json);
        }
    }

    private void send(String json) {
        PacketCallback packet = new PacketCallback(json) {
            @Override
            public void onResult(JSONObject result) {
                if (result != null && !released) {
                    activity.sendXmppMessage(result);
                }
            }
        };
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TelraFenRoomFragment) {
                ((TelraFenRoomFragment) fragment).sendPacket(packet);
                return;
            }
            if (fragment instanceof RoomFragment) {
                ((RoomFragment) fragment).sendXmppPacket(packet);
                return;
            }
        }
    }
}
