/*
 * Runs a free-gift widget for a live room: it fetches the room's gift data, shows its icon and
 * count, and plays a circular progress run whose normal end fetches again. createView must run
 * before any response arrives, since binding touches the views found in initViews. A click sends
 * the gift when the count is positive and otherwise shows a toast note. A successful send redraws
 * icon and count and starts a run if none was started. The cancelled flag lets a cancelled run
 * skip the refetch that a finished one makes.
 */
package app.audio.popup;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.show.bean.FreeGiftBean;
import com.alsania.show.view.ArcView;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;
import com.alsania.view.CircleProgressView;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.HashMap;

import app.ImageUtils;

public class FreeGiftView {
    private TelraFenActivity activity;
    private View rootView;
    private boolean cancelled = false;

    /**
     * No entries are put into this map here, so both the fetch and the send request go out with
     * empty parameters.
     */
    private final HashMap params = new HashMap();

    private RelativeLayout layout;
    private TextView countText;
    private ImageView iconView;
    private CircleProgressView progressView;
    private FreeGiftBean gift;
    private Context context;
    private ArcView arcView;
    /**
     * Set true when animateGrow starts a progress run; sendGift reads it so it does not restart a
     * run already started.
     */
    private boolean growing;

    public FreeGiftView(TelraFenActivity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Requests gift data for the current room; on code 0 with a parsed bean it replaces gift and
     * calls bindGift, and any other result is ignored.
     */
    public void fetchGift() {
        String path = String.format("v2/free/gift/%s/data", activity.getRoomId());
        RequestManager.sendJavaGetRequest(path, params, activity).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResp resp) {
                if (code==0){
                    gift = FreeGiftBean.from(resp.getData());
                    if (gift!=null){
                        bindGift();
                    }
                }
            }
        });
    }

    public View createView(ViewGroup root) {
        // With a non-null root the layout is attached and root itself is returned, so findView
        // searches the whole parent.
        rootView = View.inflate(activity, R.layout.layout_audio_free_gift, root);
        initViews();
        return rootView;
    }

    private void initViews() {
        layout = (RelativeLayout) findView(R.id.fl_free_gift_parent);
        countText = (TextView) findView(R.id.tv_free_gift_count);
        iconView = (ImageView) findView(R.id.audio_free_gift_icon);
        progressView = (CircleProgressView) findView(R.id.audio_free_gift_progress);
        arcView = (ArcView) findView(R.id.audio_free_gift_circle);
        layout.setOnClickListener(v->{
            onGiftClick(v);
        });
    }

    private boolean isLiveRunning() {
        // A null roomInfo counts as not live; only live_status 1 counts as running.
        return activity.roomInfo != null && activity.roomInfo.getLive_status() == 1;
    }

    private void onGiftClick(View v) {
        // Checks run in order: not live shows a host-resting toast, no gift does nothing, a
        // positive count sends, and a zero or negative count toasts the growing note or the limit
        // note depending on getGrow.
        if (!isLiveRunning()) {
            Utils.showToast(context,"主播休息中，阳光不能赠送呦！");
            return;
        }
        if (gift==null){
            return;
        }
        if (gift.getNum()>0){
            sendGift(); //抢阳光奖励
        }else{
            if (gift.getGrow()){
                Utils.showToast(context,gift.getNote());
            }else{
                Utils.showToast(context,gift.getNoteForGrowMax());
            }

        }
    }

    private void sendGift() {
        //POST v2/free/gift/:liveRoomId/send
        String path = String.format("v2/free/gift/%s/send",activity.getRoomId());
        RequestManager.sendJavaPostRequest(path,params,activity).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResp resp) {
                if (code==0){
                    gift = FreeGiftBean.from(resp.getData());
                    if (gift!=null){
                        // A speed of 0 falls back to 60, but the restart below uses getSendNum
                        // instead, e.g. a send number of 30 gives a 30000 ms run.
                        if (gift.getSpeed()==0){
                            gift.setSpeed(60);
                        }
                        ImageUtils.loadImage(context,gift.getIcon(),iconView);
                        // Negative counts are clamped, so -2 shows as 0.
                        countText.setText(String.valueOf(Math.max(0,gift.getNum())));
                        if (isLiveRunning()&&!growing){
                            animateGrow(gift.getSendNum()*1000);
                        }
                    }
                }else{
                    Utils.showToastDefault(message);
                }
            }
        });
    }

    public void bindGift() {
        if (gift == null) {
            return;
        }
        // Speed is in seconds: the fallback 60 becomes a 60000 ms progress run below.
        if (gift.getSpeed() == 0) {
            gift.setSpeed(60);
        }
        countText.setText("0");
        countText.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(gift.getNote())) {
            // A default waiting note is filled in so the zero-count click toast has text.
            gift.setNote("阳光正在增长，请耐心等待！");
        }
        ImageUtils.loadImage(context, gift.getIcon(), iconView);
        countText.setText(String.valueOf(Math.max(0,gift.getNum())));
        if (isLiveRunning()) {
            // Cancelling first marks the old run cancelled, so its end callback skips the refetch
            // before the new run starts.
            progressView.cancelProgress();
            animateGrow(gift.getSpeed() * 1000);
        } else {
            countText.setText("");
            progressView.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
        }
    }

    public void stopAnimation() {
        progressView.cancelProgress();
    }

    private void animateGrow(int millisUntilFinished) {
        if (gift == null) {
            return;
        }
        growing = false;
        if (isLiveRunning()) {
            if (gift.getGrow()) {
                progressView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);

                growing = true;
                progressView.startProgress(0, 100, millisUntilFinished, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Android delivers onAnimationEnd after onAnimationCancel, so a cancelled
                        // run reaches here with the flag set and skips the fetch; the flag is then
                        // reset for the next run.
                        if (!cancelled) {
                            if (gift!=null) {
                                FreeGiftView.this.fetchGift();
                            }
                        }
                        cancelled = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            } else {
                progressView.setVisibility(View.GONE);
            }
        } else {
            countText.setText("");
            progressView.setVisibility(View.GONE);
            countText.setVisibility(View.GONE);
        }
    }
}
