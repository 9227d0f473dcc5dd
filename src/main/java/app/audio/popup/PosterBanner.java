package app.audio.popup;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.util.DensityUtils;

import com.alsania.domain.ActivityBanner;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.view.X5WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The room's game poster: the H5 banner page (refBannerHtml) of the activity posters flagged with
 * a banner, one at a time, turning to the next every take_turn_time seconds.
 */
public class PosterBanner {
    private final TelraFenActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ActivityBanner> banners = new ArrayList<>();
    private FrameLayout container;
    private X5WebView webView;
    private int index;
    private long turnMillis;
    private boolean contentVisible = true;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            index = (index + 1) % banners.size();
            showCurrent();
            handler.postDelayed(this, turnMillis);
        }
    };

    public PosterBanner(TelraFenActivity activity) {
        this.activity = activity;
    }

    /** Adds the poster view at the bottom end of root and returns it; it stays hidden until data comes. */
    public View createView(ViewGroup root) {
        container = new FrameLayout(activity);
        webView = new X5WebView(activity);
        container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtils.dp2px(80.0f), DensityUtils.dp2px(80.0f));
        root.addView(container, params);
        container.setVisibility(View.GONE);
        return container;
    }

    /** Replaces the posters; time is the turn interval in seconds. */
    public void setData(List<ActivityBanner> posters, int time) {
        handler.removeCallbacks(turn);
        banners.clear();
        if (posters != null) {
            banners.addAll(posters);
        }
        index = 0;
        turnMillis = time * 1000L;
        updateVisibility();
        if (banners.isEmpty()) {
            return;
        }
        showCurrent();
        if (banners.size() > 1) {
            handler.postDelayed(turn, turnMillis);
        }
    }

    /** A poster pushed in the room: shown alone; null clears the poster. */
    public void applyPosterUpdate(JSONObject posters) {
        List<ActivityBanner> list = new ArrayList<>();
        if (posters != null) {
            list.add(ActivityBanner.fromJsonObject(posters));
        }
        setData(list, (int) (turnMillis / 1000L));
    }

    /** Hands new data to the page on show when it is the one at url. */
    public void refreshWebView(String url, String jsonStr) {
        if (webView == null || TextUtils.isEmpty(url) || webView.getUrl() == null || !webView.getUrl().contains(url)) {
            return;
        }
        webView.loadUrl(TextUtils.isEmpty(jsonStr) ? "javascript:refresh()" : "javascript:refresh(" + jsonStr + ")");
    }

    public void setContentVisible(boolean visible) {
        contentVisible = visible;
        updateVisibility();
    }

    /** Stops turning the posters. */
    public void reset() {
        handler.removeCallbacks(turn);
    }

    private void showCurrent() {
        String url = banners.get(index).getRefBannerHtml();
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void updateVisibility() {
        if (container != null) {
            container.setVisibility(contentVisible && !banners.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
