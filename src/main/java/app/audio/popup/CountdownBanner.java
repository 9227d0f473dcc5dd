/*
 * Shows a banner from a ViewStub with a title, an hours:minutes:seconds countdown and two tappable
 * icons, positioned against an anchor view after its first layout. bind fills it from a JSON body
 * and may be called repeatedly; each call cancels the previous timer, so at most one
 * BannerCountdownTimer runs. When a countdown ends, the timer reports the timeout to the server
 * and hides the banner if the reply's success is false. onDestroy stops any running timer.
 */
package app.audio.popup;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import app.event.EventBuilder;
import app.event.Tracker;
import app.ImageUtils;
import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.SchemeRouter;

import com.talrivan.live.R;
import com.alsania.ui.show.TelraFenActivity;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import drawable.DrawableUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CountdownBanner implements ChestEventObserver {
    public TelraFenActivity activity;
    public View bannerView; // 倒计时条
    public TextView titleText; // 标题
    public TextView timerText; // 计时文本
    public ImageView leftIcon; // 左侧图标
    public ImageView rightIcon; // 右侧图标
    public BannerCountdownTimer timer; // 计时器

    public CountdownBanner(TelraFenActivity activity, ViewStub stub, View anchorView) {
        this.activity = activity;
        registerSelf();
        setupViews(stub, anchorView);
    }

    // 跳转并上报点击
    private void reportClick(String landingProtocol, JSONObject logDetail, View view) {
        // Navigation always happens, and it happens before any logging, whether or not logDetail
        // exists.
        SchemeRouter.routeUri(bannerView.getContext(), landingProtocol);

        if (logDetail != null) {
            String categoryName = logDetail.optString("category");
            JSONObject params = logDetail.optJSONObject("params");
            // The click event is built from the category and params inside logDetail and is tagged
            // as a click on the RoomHome page.
            if (categoryName != null) {
                // 发送日志事件
                Tracker.send(EventBuilder.create()
                        .withCategoryName(categoryName)
                        .withPage(PageName.RoomHome)
                        .withAction(ClickElement.PageView)
                        .withType(EventAction.Click)
                        .putAllParams(params)
                        .build());
            }
        }
    }

    private void openProtocol(String protocol, View view) {
        SchemeRouter.routeUri(bannerView.getContext(), protocol);
    }

    @Override
    public void onChestUpdate() {
    }

    @Override
    public void onDestroy() {
        cancelTimer();
    }


    /**
     * Setting the field to null lets later calls tell that no timer is running.
     */
    public final void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    // 绑定标题与图标
    public void bind(JSONObject body) {
        // An over value of 2 hides both texts and stops the clock, but the icons below are still
        // bound and loaded.
        if (body.optInt("over") == 2) {
            titleText.setVisibility(View.INVISIBLE);
            timerText.setVisibility(View.INVISIBLE);
            cancelTimer();
        } else {
            String title = body.optString("title");
            // Given in seconds: for example, 90 becomes a 90000 ms timer that ticks every 1000 ms.
            int remainingTime = body.optInt("remainingTime");

            titleText.setText(title);
            titleText.setVisibility(TextUtils.isEmpty(title) ? View.INVISIBLE : View.VISIBLE);

            // Cancelling before starting a new timer stops two timers from writing to the same
            // text view.
            cancelTimer();

            // Zero or a missing value shows no countdown.
            if (remainingTime > 0) {
                timerText.setVisibility(View.VISIBLE);
                timer = new BannerCountdownTimer(remainingTime * 1000, 1000, timerText);

                timer.start();
            } else {
                timerText.setVisibility(View.INVISIBLE);
            }
        }

        String icon = body.optString("icon");
        String mapIcon = body.optString("mapIcon");
        String protocol = body.optString("protocol");
        String mapProtocol = body.optString("mapProtocol");
        JSONObject logDetail = body.optJSONObject("logDetail");
        //路由跳转
        leftIcon.setOnClickListener(view -> reportClick(protocol, logDetail, view));
        rightIcon.setOnClickListener(view -> openProtocol(mapProtocol, view));

        ImageUtils.loadImageFromView(icon, leftIcon);
        ImageUtils.loadImageFromView(mapIcon, rightIcon);
    }

    public final void setupViews(ViewStub stub, View anchorView) {
        // A ViewStub can be inflated only once, so this runs a single time per banner, from the
        // constructor.
        bannerView = stub.inflate();
        titleText = bannerView.findViewById(R.id.jT);
        timerText = bannerView.findViewById(R.id.iT);
        leftIcon = bannerView.findViewById(R.id.Ff);
        rightIcon = bannerView.findViewById(R.id.kg);

        titleText.setBackground(DrawableUtils.createRoundedDrawable("#66000000", 5));
        timerText.setBackground(DrawableUtils.createRoundedDrawable("#A3501E1E", 5));

        // Kept invisible until it has been moved into place, so it never appears at its default
        // position.
        bannerView.setVisibility(View.INVISIBLE);
        bannerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            private void showBanner() {
                bannerView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                // Lines the banner's right edge up with the anchor's width, so an anchor width of
                // 1080 and a banner width of 300 give a left margin of 780. The top margin puts
                // the banner's bottom 25 dp above the anchor's bottom.
                params.leftMargin = anchorView.getWidth() - (right - left);
                params.topMargin = (anchorView.getBottom() - (bottom - top)) - DensityUtils.dp2px(25);

                // requestLayout applies the new margins, and showing the banner is posted to the
                // view's queue rather than done inside the layout callback.
                view.requestLayout();
                view.post(() -> showBanner());
                // The listener runs only once, so later layout changes do not move the banner
                // again.
                bannerView.removeOnLayoutChangeListener(this);
            }
        });
    }


    // 倒计时
    public class BannerCountdownTimer extends CountDownTimer {
        public TextView timerText;

        public BannerCountdownTimer(long millisInFuture, long countDownInterval, TextView tv) {
            super(millisInFuture, countDownInterval);

            timerText = tv;
        }

        public final String formatTime(long seconds) {
            // Hours are not wrapped at 24: 3725 seconds shows as 01:02:05, and 90000 seconds as
            // 25:00:00.
            long h = seconds / 3600; // 小时
            long m = seconds % 3600 / 60; // 分钟
            long s = seconds % 3600 % 60; // 秒

            DecimalFormat format = new DecimalFormat("00");

            return format.format(h) + ":" + format.format(m) + ":" + format.format(s);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 89999 ms shows as 00:01:29.
            timerText.setText(formatTime(millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            timerText.setText("00:00:00"); //倒计时结束后强制置0

            final Map<String, Object> query = new HashMap<>();
            query.put("roomId", activity.getRoomId());

            // The user id goes into the path and the room id into the query.
            RequestManager.sendJavaGetRequest(String.format("v2/users/mazeTask/timeOut/%d", AppPrefs.getCurrentUser().getUserId()),
                    query, activity)
                    .subscribe(new ResponseObserver() {

                        @Override
                        public void onResponseFinish(int code, String msg, BaseResp baseResp) {
                            try {
                                if (code == 0 && baseResp != null) {
                                    JSONObject result = new JSONObject(baseResp.data);

                                    // success defaults to true, so only an explicit false hides
                                    // the banner; a nonzero code, a null reply or unparsable data
                                    // leaves it shown.
                                    boolean success = result.optBoolean("success", true);

                                    if (!success) {
                                        bannerView.setVisibility(View.GONE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }
}
