/*
 * Builds the host's live-streaming room screen. onCreate sets the layout and calls init, which
 * puts a PkLiveFragment in the container, wires the input bar, and sets up a two-page pager over
 * the control and room fragments, starting on page 1. init then lays a bottom bar over the content
 * and probes microphone access. EventBus handlers update box download progress on the room
 * fragment's items and re-run checkH5Notice, which shows at most one queued H5 notice. The
 * pendingMessage field is shared with the video fragment's subtitle calls.
 */
package com.alsania.ui.show;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.AppConfig;
import app.adapter2.TabPagerAdapter;
import app.audience.TelraFenControlFragment;
import app.audience.TelraFenRoomFragment;
import app.audience.PkLiveFragment;
import app.telrafen.overlay.TelraFenBottomBar;
import app.util.Logger2;
import com.blankj.utilcode.util.ServiceUtils;
import app.util.StatusBarUtils;

import com.talrivan.live.R;
import com.alsania.domain.RecordInfo;
import com.alsania.h5notice.H5NoticeManager;
import com.alsania.h5notice.H5NotificationDialog;
import com.alsania.h5notice.NewsHandleEvent;
import com.alsania.h5notice.NewsNoticeInfo;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.show.fragment.InputFragment;
import com.alsania.ui.ShowselfService;
import com.alsania.utils.Utils;
import com.alsania.view.AppUpdateDialog;
import com.alsania.view.CustomViewPager;
import com.alsania.view.DialogHelper;

import java.util.Iterator;
import java.util.List;

import live.room.events.BoxEvent;
import live.room.events.DownloadEvent;
import live.room.events.SvgaEvent;
import live.room.events.VapEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PushStreamActivity extends TelraFenActivity {
    public TabPagerAdapter pagerAdapter;
    public TelraFenRoomFragment streamFragment;
    public TelraFenControlFragment sideFragment;
    /**
     * Both are set in init from getMetrics; the later getRealMetrics height goes into a local that
     * shadows screenHeight, so the field keeps the first value.
     */
    public int screenWidth;
    public int screenHeight;
    public FragmentManager fragmentManager;
    public PkLiveFragment videoFragment;
    public InputFragment inputFragment;
    public CustomViewPager viewPager;
    /**
     * Last subtitle record passed to setPendingMessage; resendPendingMessage reapplies it, and
     * releaseVideo clears the on-screen subtitle without clearing this field.
     */
    public RecordInfo pendingMessage;
    /**
     * Gates "room" notices in checkH5Notice; this class only reads it.
     */
    public boolean inRoom = false;

    @Override
    public void init() {
        super.init();
        attachGlView(R.id.s5);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        busy = true;
        // The video fragment is created with the room's quality parameter and added under the tag
        // "push"; commitAllowingStateLoss lets the commit proceed even after state has been saved.
        videoFragment = PkLiveFragment.newInstance(roomInfo.getParam_quality());
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.hy, videoFragment, "push").commitAllowingStateLoss();
        inputFragment = findViewById(R.id.ay);
        // A tap on the input bar's blank area opens the room fragment's chat panel.
        inputFragment.setOnBlankClickListener(this::onInputBlankClick);
        // Only a VIP level above zero raises the input limit to the app-configured room message
        // length, through handleRoomAction; otherwise the InputFragment keeps its own limit.
        if (roomInfo != null && roomInfo.getVipLevel() > 0) { // VIP可以输入较长的信息
            handleRoomAction(AppConfig.getRoomMessageLengthLimit());
        }
        streamFragment = new TelraFenRoomFragment();
        Bundle bundle = new Bundle();
        // The room fragment receives the getMetrics height as "mWindowHeight", not the real height
        // measured below.
        bundle.putInt("mWindowHeight", screenHeight);
        streamFragment.setArguments(bundle);
        sideFragment = new TelraFenControlFragment();
        viewPager = (CustomViewPager) findViewById(R.id.u7);
        pagerAdapter = new TabPagerAdapter(fragmentManager, sideFragment, streamFragment);
        viewPager.setAdapter(pagerAdapter);
        // Page 1 is shown first.
        viewPager.setCurrentItem(1);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 sets hideAnimations and removes the current animation through
                // removeAnimationAndNotify(0); any other page clears the flag.
                if (position == 0) {
                    hideAnimations = true;
                    removeAnimationAndNotify(0);
                } else {
                    hideAnimations = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch is passed to the video fragment, and returning false leaves the event
                // to the pager so swiping still works.
                getVideoFragment(PushStreamActivity.this).onTouch(event);
                return false;
            }
        });
        // getRealMetrics reuses the same metrics object and includes system bars; the container
        // height becomes that height minus the status bar, e.g. 2400 - 80 = 2320 px.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        findViewById(R.id.hy).getLayoutParams().height = screenHeight - Utils.getStatusBarHeight();
        // The overlay is added after the content is set up, so it sits above it.
        addOverlayView();

        checkAudioPermission();
    }

    /**
     * 检测录音权限
     */
    public void checkAudioPermission() {
        // Probes the microphone by opening a 22050 Hz mono 16-bit recorder with the minimum
        // buffer; if startRecording leaves it in any state other than STOPPED, recording really
        // began and access counts as granted. Any exception leaves hasPermission false, and
        // finally releases the recorder whenever one was built.
        boolean hasPermission = false;
        AudioRecord audioRecord = null;
        try {
            int samplePerSecond = 22050;
            int readBufferSize = AudioRecord.getMinBufferSize(samplePerSecond,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    samplePerSecond,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, readBufferSize);
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
                audioRecord.stop();
                hasPermission = true;
            }
        } catch (Exception e) {
        } finally {
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
        if (hasPermission == false) {
            // Only shows a dialog; no permission request is made here.
            showMessageDialog("您未开启录音权限，请先开启后再试！");
        }
    }

    private void onInputBlankClick(View ignored) {
        streamFragment.showChatPanel();
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightNavigationBar(this, false);
        StatusBarUtils.setNavigationBarColor(this, getResources().getColor(R.color.colorRes30));
        setContentView(R.layout.activity_show_self);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        init();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // An intent with no "roomid" extra, or with 0, is dropped entirely, and super is not
        // called for it.
        int roomId = intent.getIntExtra("roomid", 0);
        if (roomId == 0) {
            return;
        }
        super.onNewIntent(intent);
    }

    /**
     * Returns whether the room fragment's audio dialog is showing.
     */
    public boolean isStreamReady() {
        return streamFragment.isAudioDialogShowing();
    }

    /** The private message list over the room (a message banner tapped while in the room). */
    public void showChatMenu() {
        streamFragment.showPkDialog();
    }

    /**
     * Returns null when the room fragment is absent or has no item for the URL.
     */
    public final BoxItemBean findBoxItem(String urlZip) {
        if (streamFragment == null) {
            return null;
        }
        return streamFragment.getBoxItemBean(urlZip);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(BoxEvent event) {
        // args[0] is the item's URL and args[1] its progress as an Integer; events for unknown
        // URLs are ignored.
        String url = (String) event.args[0];
        BoxItemBean item = findBoxItem(url);
        if (item == null) {
            return;
        }
        item.progress = (Integer) event.args[1];
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(DownloadEvent event) {
        String url = (String) event.args[0];
        BoxItemBean item = findBoxItem(url);
        if (item == null) {
            return;
        }
        // args[2] is the success flag and args[3] a room id. On success, with no game showing and
        // a matching room, the URL is parsed as a game id, e.g. "12" starts game 12; a non-numeric
        // URL is only logged.
        if (((Boolean) event.args[2])
                && !this.isGameShowing && this.roomId == ((Integer) event.args[3])) {
            try {
                this.startSmallHostGm(Integer.parseInt(url));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Success marks the item state 2 with progress 100; failure resets both to 0.
        item.downloadState = ((Boolean) event.args[2]) ? 2 : 0;
        item.progress = ((Boolean) event.args[2]) ? 100 : 0;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Notices are rechecked on every resume, and ShowselfService is started only when it is
        // not already running.
        checkH5Notice();
        if (!ServiceUtils.isServiceRunning(ShowselfService.class)) {
            Utils.startServiceSafely(this, new Intent(this, ShowselfService.class));
        }
    }

    public synchronized void checkH5Notice() {
        // While the app update dialog is showing, no notice is taken or shown.
        if (AppUpdateDialog.getInstance().isDialogShowing()) {
            return;
        }
        List<NewsNoticeInfo> mLocations = H5NoticeManager.getNotification();
        if (mLocations != null) {
            Logger2.log("H5NoticeManager---TelraFen", mLocations.size() + "");
            NewsNoticeInfo info = null;
            Iterator<NewsNoticeInfo> ite = mLocations.iterator();
            // Takes the first non-null notice whose location is "room" or "all"; others stay in
            // the list.
            while (ite.hasNext()) {
                NewsNoticeInfo next = ite.next();
                if (next == null) {
                    continue;
                } else {
                    String loaction = next.getLocation();
                    if (!TextUtils.isEmpty(loaction) && (loaction.equals("room") || loaction.equals("all"))) {
                        Logger2.log("H5NoticeManager-TelraFen", next.toString());
                        info = next;
                        break;
                    }
                }
            }
            // If a notice dialog is already open, nothing is removed, so the chosen notice waits
            // for the next check.
            boolean isshow = H5NotificationDialog.getInstance().dialogIsShowing();
            if (info != null) {
                String loaction = info.getLocation();
                if (!TextUtils.isEmpty(loaction)) {
                    if (loaction.equals("all")) {
                        if (isshow) {
                            return;
                        } else {
                            // An "all" notice needs only this activity on top; removing it before
                            // showing keeps it from being shown twice.
                            if (Utils.isTopActivity(PushStreamActivity.class.getCanonicalName())) {
                                H5NoticeManager.removeNotice(mLocations, info);
                                H5NoticeManager.showH5Notice(this, info);
                            }
                        }
                    } else if (loaction.equals("room")) {
                        if (isshow) {
                            return;
                        } else {
                            // A "room" notice also requires inRoom.
                            if (Utils.isTopActivity(PushStreamActivity.class.getCanonicalName()) && inRoom) {
                                H5NoticeManager.removeNotice(mLocations, info);
                                H5NoticeManager.showH5Notice(this, info);
                            }
                        }
                    }
                } else {
                    H5NoticeManager.removeNotice(mLocations, info);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNews(NewsHandleEvent stock) {
        // Any non-null news event triggers a fresh notice check.
        if (stock == null) {
            return;
        }
        checkH5Notice();
    }


    @Override
    public void handleRoomAction(int action) {
        // Treats the action as the input's maximum length; the call is ignored before
        // inputFragment is set.
        if (inputFragment != null) {
            inputFragment.setMaxLength(action);
        }
    }

    public void addOverlayView() {
        new DialogHelper().setCancelable2(false);
        TelraFenBottomBar bottomBar = new TelraFenBottomBar(this);
        // The bottom bar view is added full-screen over the existing content.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addContentView(bottomBar.createView(), rp);
    }

    @Override
    public void onToAppPlayPlatFormAnimation(JSONObject msgInfo) {
        // An SVGA URL takes priority; VAP is posted only when "svga" is empty, and nothing is
        // posted when both are empty.
        String svgaUrl = msgInfo.optString("svga");
        if (!TextUtils.isEmpty(svgaUrl)) {
            EventBus.getDefault().post(new SvgaEvent(0, msgInfo));
        } else {
            String vapUrl = msgInfo.optString("vap");
            if (!TextUtils.isEmpty(vapUrl)) {
                EventBus.getDefault().post(new VapEvent(0, msgInfo));
            }
        }
    }

    @Override
    public void onCocosToAppMinimize(int gameId, String nickname) {
        // Stores the minimized game's id and has the room fragment show its background with the
        // nickname.
        lastGameId = gameId;
        streamFragment.setBackgroundImage(true, nickname);

    }

    public static PkLiveFragment getVideoFragment(PushStreamActivity activity) {
        return activity.videoFragment;
    }

    @Override
    public void exitRoom(boolean clickH5notice, boolean isGameShowing) {

        // Does nothing once exit is already flagged. Without roomBaseInfo the activity flags exit
        // and finishes directly; otherwise the room fragment asks the host to confirm stopping the
        // live, passing clickH5notice.
        if (!isShouldExitActivity()) {
            if (roomBaseInfo == null) {
                setShouldExit(true);
                finish();
            } else {
                streamFragment.confirmStopLive(clickH5notice);
            }
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Any focus change, gained or lost, clears RoomEnterHelper.entering.
        RoomEnterHelper.entering = false;
    }

    public void hideInput() {
        // The input layout is hidden only if shown, but the audio dialog is always dismissed.
        if (inputFragment.isShown()) {
            inputFragment.hideInputLayout2();
        }
        streamFragment.dismissAudioDialog();
    }

    public void resendPendingMessage() {
        if (pendingMessage != null)
            videoFragment.setSubtitle(pendingMessage);
    }

    public void setPendingMessage(RecordInfo msg) {
        pendingMessage = msg;
        videoFragment.setSubtitle(pendingMessage);
    }

    public void releaseVideo() {
        videoFragment.clearSubtitle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 111 reaches the room fragment, and only when it exists; super is
        // always called afterwards.
        if (requestCode == 111) {
            if(streamFragment!=null)
            streamFragment.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
