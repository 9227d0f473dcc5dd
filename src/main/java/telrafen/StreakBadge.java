package telrafen;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;
import com.android.volley.toolbox.ImageLoader;

import app.util.DensityUtils;

/**
 * An anchor's PK badge beside the PK bar: the PK grade icon and the win streak ("N连胜"). It shows
 * while a PK is on (setShowing) and only when there is a grade or a streak to show.
 */
public class StreakBadge {
    private final TelraFenActivity activity;
    private LinearLayout root;
    private ImageView gradeIcon;
    private TextView streakText;
    private int streak;
    private int grade;
    private boolean showing;

    public StreakBadge(TelraFenActivity activity) {
        this.activity = activity;
    }

    public void attach(ViewGroup parent) {
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        gradeIcon = new ImageView(activity);
        int size = DensityUtils.dp2px(18f);
        root.addView(gradeIcon, new LinearLayout.LayoutParams(size, size));
        streakText = new TextView(activity);
        streakText.setTextColor(Color.WHITE);
        streakText.setTextSize(10);
        root.addView(streakText);
        parent.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refresh();
    }

    public void setPkGrade(int grade, int power) {
        this.grade = grade;
        if (gradeIcon != null) {
            String url = grade > 0 ? Utils.getGradeIcon(grade) : null;
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance(activity).displayImage(url, gradeIcon);
            }
        }
        refresh();
    }

    /** The streak as the PK starts. */
    public void initStreak(int streak) {
        setStreak(streak);
    }

    public void setStreak(int streak) {
        this.streak = Math.max(streak, 0);
        refresh();
    }

    /** After the result: the new streak of a win; a loss ends the streak. */
    public void onResult(boolean win, int streak) {
        setStreak(win ? streak : 0);
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
        refresh();
    }

    public void show() {
        setShowing(true);
    }

    public void hide() {
        setShowing(false);
    }

    public void reset() {
        streak = 0;
        grade = 0;
        showing = false;
        refresh();
    }

    private void refresh() {
        if (root == null) {
            return;
        }
        streakText.setText(streak > 0 ? streak + "连胜" : "");
        gradeIcon.setVisibility(grade > 0 ? ViewGroup.VISIBLE : ViewGroup.GONE);
        root.setVisibility(showing && (grade > 0 || streak > 0) ? ViewGroup.VISIBLE : ViewGroup.GONE);
    }
}
