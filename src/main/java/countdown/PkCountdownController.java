package countdown;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 * Counts a PK down second by second. State 1 is the PK stage, 2 the punishment (result) stage and 0
 * no PK. Each second the listener gets the time left as "mm:ss" for the current stage; at zero the
 * PK stage ends with onPkStageEnd and the punishment stage with onPunishEnd. While inactive the
 * count runs on but reports nothing; a new start makes it active again.
 */
public class PkCountdownController {
    private static final int STATE_NONE = 0;
    private static final int STATE_PK = 1;
    private static final int STATE_PUNISH = 2;

    private final PkCountdownListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private int state = STATE_NONE;
    private boolean active;
    private long totalMillis;
    private long leftMillis;

    public PkCountdownController(Context context, PkCountdownListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void startSeconds(int seconds) {
        startMillis(seconds * 1000L, 0);
    }

    /**
     * Counts millis down, the first second after delaySeconds more; the time left is shown at
     * once.
     */
    public void startMillis(long millis, int delaySeconds) {
        handler.removeCallbacks(tick);
        active = true;
        totalMillis = Math.max(millis, 0);
        leftMillis = totalMillis;
        report();
        handler.postDelayed(tick, 1000L + delaySeconds * 1000L);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    /** Stops and forgets the time; the state is left as it is. */
    public void clear() {
        stop();
        totalMillis = 0;
        leftMillis = 0;
    }

    private void tick() {
        leftMillis = Math.max(leftMillis - 1000L, 0);
        report();
        if (leftMillis > 0) {
            handler.postDelayed(tick, 1000L);
        } else if (active) {
            if (state == STATE_PK) {
                listener.onPkStageEnd();
            } else if (state == STATE_PUNISH) {
                listener.onPunishEnd();
            }
        }
    }

    private void report() {
        if (!active) {
            return;
        }
        long seconds = (leftMillis + 999) / 1000;
        String text = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        if (state == STATE_PK) {
            listener.onPkTimeText(text);
        } else if (state == STATE_PUNISH) {
            listener.onPunishTimeText(text);
            listener.onPunishProgress(totalMillis == 0 ? 0f : (float) leftMillis / totalMillis);
        }
    }
}
