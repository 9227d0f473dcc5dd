/*
 * Random video-call matching screen. On the first visit it shows the intro dialog once, recording
 * that in SettingsStore, and the toolbar's right item reopens the dialog at any time. A match tap
 * first requests camera and microphone permission, with MatchRestartAction leading to
 * restartMatching and then to startMatching. startMatching posts to the call recommendation
 * endpoint, blocks overlapping requests with the matching flag, and handles the reply by response
 * code.
 */
package com.alsania.social;

import binding.ActivitySocialVideoMatchBinding;

import android.os.Bundle;
import android.view.Window;

import app.ImageUtils;

import com.alsania.show.bean.RandomCallBean;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import kotlin.collections.MapsKt;

import roomdialog.FirstRechargeDialog;

import app.stats.DatingEvents;

import app.util.AppPrefs;
import app.util.JsonUtils;
import app.util.PermissionHelper;
import app.util.SettingsStore;
import app.util.WindowUtils;

/**
 * 随机视频匹配
 */
public final class SocialVideoMatchActivity extends BaseActivity {
    public ActivitySocialVideoMatchBinding binding;
    public boolean matching;

    /**
     * Static entry used by MatchRestartAction after the permission request; it delegates to
     * startMatching, so the matching guard still applies.
     */
    public static final void restartMatching(SocialVideoMatchActivity activity) {
        activity.startMatching();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySocialVideoMatchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Window window = getWindow();

        if (window != null) {
            WindowUtils.INSTANCE.setTransparentStatusBar(window, true);
        }

        // The flag is saved right after showing, so the intro appears only once even if the dialog
        // is closed at once or the screen is left.
        if (!SettingsStore.Companion.getInstance().isVideoMatchIntroShown()) {
            SocialMatchDialog.factory.create().showDialog(getSupportFragmentManager());
            SettingsStore.Companion.getInstance().setVideoMatchIntroShown(true);
        }

        binding.toolbar.setToolBarTvRightClickListener((v) -> {
            SocialMatchDialog.factory.create().showDialog(getSupportFragmentManager());
        });

        // Matching is not started from the tap directly. It goes through
        // PermissionHelper.requestCameraAndMic$default, with MatchRestartAction as the action to run.
        binding.tvMatch.setOnClickListener(v -> {
            PermissionHelper.requestCameraAndMic$default(
                    this,
                    null,
                    new MatchRestartAction(this),
                    null,
                    5,
                    null
            );
        });

        ImageUtils.loadImageFromView(
                AppPrefs.getCurrentUser().getAvatar(),
                binding.ivAvatar
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void startMatching() {
        if (matching) return;
        matching = true;
        // Unlike the CP screen, the button text is set here, so only a tap that actually starts a
        // request changes it.
        binding.tvMatch.setText("正在匹配中");
        RequestManager.sendJavaPostRequest(
                "v2/social/video/recommend/call", MapsKt.emptyMap(), this
        ).doFinally(() -> SocialVideoMatchActivity.this.matching = false).subscribe(
                new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResp resp) {
                        switch (code) {
                            case 0:
                                if (resp != null) {
                                    String data = resp.data;
                                    if (data != null) {
                                        RandomCallBean callBean = JsonUtils.parseJson(data, RandomCallBean.class);
                                        if (callBean != null) {
                                            // A true result toasts that the call is starting and
                                            // reports the event; false toasts a try-later message.
                                            // Both then reset the button.
                                            if (callBean.getCallVideoResult()) {
                                                Utils.showToastDefault("正在启动视频通话..");
                                                DatingEvents.reportVideoDatingCallingClick();
                                            } else {
                                                Utils.showToastDefault("稍后再来寻找你的有缘人吧！");
                                            }

                                            binding.tvMatch.setText("开始匹配");
                                        }
                                    }
                                }
                                break;
                            // This code opens a FirstRechargeDialog, built through its factory
                            // with the given text, instead of showing the server message.
                            case -1680002:
                                FirstRechargeDialog.Factory.createForRoomType$default(
                                        FirstRechargeDialog.FACTORY, "金币不足", null,
                                        2,
                                        null
                                ).showDialog(getSupportFragmentManager());
                                binding.tvMatch.setText("开始匹配");
                                break;
                            // Any other code resets the button and shows the server message.
                            default:
                                binding.tvMatch.setText("开始匹配");
                                Utils.showToastDefault(msg);
                                break;
                        }
                    }
                }
        );
    }

}
