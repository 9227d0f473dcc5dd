package telrafen;

import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.alsania.ui.show.TelraFenActivity;
import com.talrivan.live.R;

import java.util.Locale;

import app.binding.PkLayoutBaseBinding;

import org.json.JSONObject;

/**
 * The bounty PK bar (room message 234, product 76051): the two sides' names and scores, the title
 * and the time left. Subtype 2 ends the bounty and hides the bar; any other message shows or
 * updates it.
 */
public class PkBountyPanel {
    private final TelraFenActivity activity;
    private final RelativeLayout container;
    private PkLayoutBaseBinding binding;
    private CountDownTimer timer;

    public PkBountyPanel(TelraFenActivity activity, RelativeLayout container) {
        this.activity = activity;
        this.container = container;
    }

    public void handleMessage(JSONObject json) {
        if (json.optInt("subtype") == 2) {
            reset();
            return;
        }
        if (binding == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.room_bounty_pk_layout, container, true);
        }
        binding.getRoot().setVisibility(View.VISIBLE);
        binding.titleText.setText(json.optString("title"));
        binding.leftNameText.setText(json.optString("fromNickname"));
        binding.rightNameText.setText(json.optString("toNickname"));
        binding.leftScoreText.setText(String.valueOf(json.optLong("fromScore")));
        binding.rightScoreText.setText(String.valueOf(json.optLong("toScore")));
        startTimer(json.optInt("leftSeconds"));
    }

    private void startTimer(int seconds) {
        cancelTimer();
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime((int) ((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                showTime(0);
            }
        };
        showTime(seconds);
        timer.start();
    }

    private void showTime(int seconds) {
        if (binding != null) {
            binding.timeText.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** Hides the bar and stops its clock. */
    public void reset() {
        cancelTimer();
        if (binding != null) {
            binding.getRoot().setVisibility(View.GONE);
        }
    }

    public void release() {
        reset();
        if (binding != null) {
            container.removeView(binding.getRoot());
            binding = null;
        }
    }
}
